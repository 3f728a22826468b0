/*
 * Every broadcast this provider receives, whatever its action, is turned into a fresh AGGIORNA
 * intent for MyWidgetIntentReceiver. That receiver is what draws the widget. The two static
 * helpers serve it: one gives the refresh button's broadcast, and the other pushes one RemoteViews
 * to every instance of this provider.
 */
package com.drameno.aforismi;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The home-screen widget's provider. Its drawing is MyWidgetIntentReceiver's: a random quote in the
 * stored colours, with the refresh button wired to the AGGIORNA broadcast.
 */
public class Widgets1 extends AppWidgetProvider {
	static final String AGGIORNA = "com.drameno.aforismi.AGGIORNA";

	/**
	 * Redraws on the system's APPWIDGET_UPDATE and when MainActivity calls it directly with its own
	 * intent (action MAIN, or none), so it does not hand that intent on.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		new MyWidgetIntentReceiver().onReceive(context, new Intent(AGGIORNA));
	}

	public static PendingIntent buildButtonPendingIntent(Context context) {
		Intent intent = new Intent(AGGIORNA);
		// Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse and refresh the same
		// PendingIntent instead of piling up new ones.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Every placed instance of the widget gets the same views.
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, Widgets1.class)), remoteViews);
	}
}
