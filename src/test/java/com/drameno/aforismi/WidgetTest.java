/*
 * Tests the widget. An update broadcast draws a quote in the default colours. A broadcast with
 * another action changes nothing. The refresh button redraws with a new pick, which is stored in
 * Progressivo.
 */
package com.drameno.aforismi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

public class WidgetTest extends AforismiTest {
	/** Checks that the widget shows a line of afo.txt, split into quote and author, in the default colours. */
	void disegnato(View w) throws Exception {
		String quota = testo(w, R.id.txtAforismaW), autore = testo(w, R.id.txtAutoreW);
		// Rebuilds the afo.txt line from the two parts, joined with " ^", or uses the quote alone
		// when the author is empty.
		assertTrue(righe().contains(autore.isEmpty() ? quota : quota + " ^" + autore));
		// These are CreaDB's defaults, except that the quote text is expected in opaque white, not
		// with the TESTO row's alpha of 128.
		assertEquals(Color.argb(128, 0, 0, 0), ((ColorDrawable) w.findViewById(R.id.layWidget).getBackground()).getColor());
		assertEquals(Color.WHITE, ((TextView) w.findViewById(R.id.txtAforismaW)).getCurrentTextColor());
		assertEquals(Color.rgb(255, 255, 128), ((TextView) w.findViewById(R.id.txtAutoreW)).getCurrentTextColor());
	}

	@Test
	public void widgetMostraUnAforismaEAggiornaAlTocco() throws Exception {
		ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(ctx));
		int id = manager.createWidget(Widgets1.class, R.layout.widget);
		ctx.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClassName(ctx, Widgets1.class.getName()));
		ShadowLooper.idleMainLooper();
		View w = manager.getViewFor(id);
		disegnato(w);

		SQLiteDatabase db = ctx.openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		// 99 marks Progressivo, and clearing the statics below exposes any load, so the foreign
		// action can be shown to leave both untouched.
		db.execSQL("INSERT INTO Progressivo (Numero) VALUES (99)");
		db.close();
		MainActivity.MaxRighe = 0;
		MainActivity.Aforisma = null;
		new MyWidgetIntentReceiver().onReceive(ctx, new Intent("com.drameno.aforismi.ALTRO"));
		assertEquals(0, MainActivity.MaxRighe);
		assertEquals(99, numero("Progressivo"));

		// The tap fires the AGGIORNA PendingIntent, and idling the looper delivers the broadcast.
		w.findViewById(R.id.imgAggiorna).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(righe().size(), MainActivity.MaxRighe);
		// After a new pick, the first row of Progressivo no longer holds 99.
		assertNotEquals(99, numero("Progressivo"));
		disegnato(manager.getViewFor(id));
	}
}
