/*
 * Every method opens the database, does its work and closes it again, so no connection is held
 * between calls. CreaDB has to run first: PrendeOpzioni queries Colori, and ScriveOpzioni only
 * updates rows, so it relies on the three rows that CreaDB inserts.
 */
package com.drameno.aforismi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The widget's colour settings, kept in the app's database "Aforismi", table Colori: one row for
 * each part, BACKGROUND, TESTO (quote text) and TITOLO, with its red, green, blue and alpha.
 */
public class DBLocale {
	public void CreaDB(Context context) {
		SQLiteDatabase myDB = context.openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		// The widget stores its pick in Progressivo, and may draw before the app has first opened.
		myDB.execSQL("CREATE TABLE IF NOT EXISTS Progressivo (Numero Int(4));");
		myDB.execSQL("CREATE TABLE IF NOT EXISTS Colori (Parte TEXT PRIMARY KEY, Rosso INT, Verde INT, Blu INT, Trasparenza INT);");
		// Defaults of a new install: light text and title on a dark, half-transparent background.
		Object[][] predefiniti = {{"BACKGROUND", 0, 0, 0, 128}, {"TESTO", 255, 255, 255, 128}, {"TITOLO", 255, 255, 128, 255}};
		for (Object[] riga : predefiniti) {
			// Parte is the primary key, so INSERT OR IGNORE skips rows that already exist. Running
			// CreaDB again therefore never resets colours the user has chosen.
			myDB.execSQL("INSERT OR IGNORE INTO Colori (Parte, Rosso, Verde, Blu, Trasparenza) VALUES (?, ?, ?, ?, ?);", riga);
		}
		myDB.close();
	}

	public DatiColori PrendeOpzioni(Context context) {
		DatiColori dc = new DatiColori();
		SQLiteDatabase myDB = context.openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		Cursor c = myDB.rawQuery("SELECT Parte, Rosso, Verde, Blu, Trasparenza FROM Colori;", null);
		// Each row fills one group of fields, and any Parte other than BACKGROUND or TESTO goes to
		// the title fields. If a part has no row, its four fields stay 0.
		while (c.moveToNext()) {
			String parte = c.getString(0);
			if (parte.equals("BACKGROUND")) {
				dc.setRosso(c.getInt(1));
				dc.setVerde(c.getInt(2));
				dc.setBlu(c.getInt(3));
				dc.setTrasparenza(c.getInt(4));
			} else if (parte.equals("TESTO")) {
				dc.setRossoT(c.getInt(1));
				dc.setVerdeT(c.getInt(2));
				dc.setBluT(c.getInt(3));
				dc.setTrasparenzaT(c.getInt(4));
			} else {
				dc.setRossoTi(c.getInt(1));
				dc.setVerdeTi(c.getInt(2));
				dc.setBluTi(c.getInt(3));
				dc.setTrasparenzaTi(c.getInt(4));
			}
		}
		c.close();
		myDB.close();
		return dc;
	}

	/** Stores the four values of one part, "BACKGROUND", "TESTO" or "TITOLO", taken from dc. */
	public void ScriveOpzioni(Context context, String parte, DatiColori dc) {
		// The values follow the order of the UPDATE placeholders, with parte last for the WHERE
		// clause.
		Object[] valori;
		if (parte.equals("BACKGROUND")) {
			valori = new Object[] {dc.getRosso(), dc.getVerde(), dc.getBlu(), dc.getTrasparenza(), parte};
		} else if (parte.equals("TESTO")) {
			valori = new Object[] {dc.getRossoT(), dc.getVerdeT(), dc.getBluT(), dc.getTrasparenzaT(), parte};
		} else {
			valori = new Object[] {dc.getRossoTi(), dc.getVerdeTi(), dc.getBluTi(), dc.getTrasparenzaTi(), parte};
		}
		SQLiteDatabase myDB = context.openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		// If parte has no row, the UPDATE changes nothing and raises no error.
		myDB.execSQL("UPDATE Colori SET Rosso=?, Verde=?, Blu=?, Trasparenza=? WHERE Parte=?;", valori);
		myDB.close();
	}
}
