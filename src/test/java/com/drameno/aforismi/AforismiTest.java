/*
 * The base class of the Robolectric tests. processoNuovo runs before each test and resets
 * MainActivity's static fields, so state from one test does not carry into the next. The helpers
 * read afo.txt, read one value from a table, and read the text of a view.
 */
package com.drameno.aforismi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up: the app's static state as in a new process, and the main screen as shown on its second creation. */
@RunWith(RobolectricTestRunner.class)
public abstract class AforismiTest {
	Context ctx;

	@Before
	public void processoNuovo() {
		ctx = RuntimeEnvironment.getApplication();
		MainActivity.Entrato = false;
		MainActivity.context = null;
		MainActivity.MaxRighe = 0;
		MainActivity.Aforisma = null;
		MainActivity.AforismiLetti.clear();
	}

	/** The main screen as Splash opens it: the second creation in the process. */
	MainActivity principale() {
		// With Entrato set, the screen builds as it does on its second creation instead of opening
		// Splash, as AvvioTest shows for the first creation.
		MainActivity.Entrato = true;
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the work posted during setup before the activity is returned.
		ShadowLooper.idleMainLooper();
		return c.get();
	}

	static String testo(View radice, int id) {
		return ((TextView) radice.findViewById(id)).getText().toString();
	}

	List<String> righe() throws Exception {
		List<String> righe = new ArrayList<>();
		BufferedReader r = new BufferedReader(new InputStreamReader(ctx.getAssets().open("afo.txt")));
		// Each line of afo.txt is one entry, and its index in the list is the number the app
		// shows.
		for (String l = r.readLine(); l != null; l = r.readLine()) righe.add(l);
		return righe;
	}

	/**
	 * Returns the first column of the first row. This suits the single-column tables Progressivo
	 * and Modalita. On an empty table, getInt on the cursor fails.
	 */
	int numero(String tabella) {
		SQLiteDatabase db = ctx.openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT * FROM " + tabella, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}
}
