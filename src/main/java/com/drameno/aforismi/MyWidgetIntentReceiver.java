/*
 * Handles the widget's refresh broadcast by picking a random aphorism and pushing it, with the
 * saved colors, to the widget layout. It uses the static lines and count held in MainActivity and
 * reads them through PrendeAforisma when the count is still zero. Like the activity, it stores the
 * chosen number in the Progressivo table.
 */
package com.drameno.aforismi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Random;

public class MyWidgetIntentReceiver extends BroadcastReceiver {
  Runnable r;
  Handler handler;
  
  public void onReceive(Context context, Intent intent) { 
	  // Broadcasts with any other action are ignored.
	  if (intent.getAction().equals("com.drameno.aforismi.AGGIORNA")) {
		  Aggiorna(context);
	  }
  }
  
  private void Aggiorna(Context context) {
	  try {
	      DBLocale dbl=new DBLocale();
	      dbl.CreaDB(context);
	      DatiColori dc=dbl.PrendeOpzioni(context);
	      // A count of 0 means no line was read in this process, so LeggeRighe runs before the
	      // array is used.
	      if (MainActivity.MaxRighe==0) {
			  PrendeAforisma pa=new PrendeAforisma();
			  pa.LeggeRighe(context);
		  }
		  Random r = new Random();
		  // nextInt yields 0 to MaxRighe-1, a valid index into Aforisma; if the count is still 0
		  // it throws and the catch below reports it.
		  int Arrivo = r.nextInt(MainActivity.MaxRighe);
		  SQLiteDatabase myDB=context.openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		  myDB.execSQL("Update Progressivo Set Numero="+Arrivo);
		  myDB.close();
		  String line = MainActivity.Aforisma[Arrivo];
		  String Autore="";
		  // Uses the same author split as MainActivity.CaricaAforisma: the text after the last '^'
		  // becomes the author.
		  for (int i=line.length(); i>=0; i--) {
				String c=line.substring(i);
				String d="";
				if (c.length()>0) d=c.substring(0,1).trim();
				if (d.equals("^")) {
					Autore=line.substring(i+1,line.length());
					line=line.substring(0,i-1);
					break;
				}
			}
		  line=line.replace("^", "");
		  RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		  // The click intent is set on every update, so the refresh button is bound again in the
		  // new RemoteViews.
		  remoteViews.setOnClickPendingIntent(R.id.imgAggiorna, Widgets1.buildButtonPendingIntent(context));
		  remoteViews.setInt(R.id.layWidget, "setBackgroundColor", Color.argb(dc.getTrasparenzaT(), dc.getRosso(), dc.getVerde(), dc.getBlu()));
		  remoteViews.setTextColor(R.id.txtAforismaW, Color.argb(255, dc.getRossoT(), dc.getVerdeT(), dc.getBluT()));
		  remoteViews.setTextColor(R.id.txtAutoreW, Color.argb(255, dc.getRossoTi(), dc.getVerdeTi(), dc.getBluTi()));
		  remoteViews.setTextViewText(R.id.txtAforismaW, line);
		  remoteViews.setTextViewText(R.id.txtAutoreW,Autore);
		  Widgets1.pushWidgetUpdate(context.getApplicationContext(),remoteViews);
	  } catch (Exception e) {
			// The toast uses MainActivity's static context and shows the exception message.
			Toast.makeText(MainActivity.context, "Errore: "+e.getMessage(), Toast.LENGTH_LONG).show();
		}
  }
}
