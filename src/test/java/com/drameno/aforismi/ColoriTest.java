/*
 * Tests the colour settings on the main screen. Each of three buttons opens ColorPickerDialog. A
 * confirmed colour must show at once in the example texts and still be there in a new
 * MainActivity, which reads it back from the database. The transparency bar must save when
 * released and redraw the widget.
 */
package com.drameno.aforismi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ColoriTest extends AforismiTest {
	/**
	 * A depth-first, pre-order walk, so the dialog's bars are collected in layout order: red,
	 * green, blue.
	 */
	static void raccoglie(View v, List<View> viste) {
		viste.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) raccoglie(((ViewGroup) v).getChildAt(i), viste);
		}
	}

	/** Opens the picker with the given button, checks its starting colour, and confirms a new one. */
	static void sceglie(MainActivity a, int tasto, int iniziale, int colore) {
		a.findViewById(tasto).performClick();
		ColorPickerDialog d = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		List<View> viste = new ArrayList<>();
		raccoglie(d.getWindow().getDecorView(), viste);
		List<SeekBar> barre = new ArrayList<>();
		Button ok = null;
		for (View v : viste) {
			if (v instanceof SeekBar) barre.add((SeekBar) v);
			if (v instanceof Button && "OK".equals(((Button) v).getText().toString())) ok = (Button) v;
		}
		int[] iniz = {Color.red(iniziale), Color.green(iniziale), Color.blue(iniziale)};
		int[] nuovo = {Color.red(colore), Color.green(colore), Color.blue(colore)};
		for (int i = 0; i < 3; i++) {
			// Each bar must open at the matching byte of the expected starting colour. setProgress
			// then fires the dialog's listener only when the value changes.
			assertEquals(iniz[i], barre.get(i).getProgress());
			barre.get(i).setProgress(nuovo[i]);
		}
		ok.performClick();
		assertFalse(d.isShowing());
	}

	static int sfondo(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void coloriSceltiCambianoLAnteprimaERestano() {
		MainActivity a = principale();
		TextView esempio = a.findViewById(R.id.txtEsempioColore);
		TextView titolo = a.findViewById(R.id.txtEsempioTitolo);
		// The picker always yields alpha 255, but the background keeps this stored alpha.
		int alfa = Color.alpha(sfondo(esempio));

		sceglie(a, R.id.imgColoriT, Color.WHITE, Color.rgb(10, 20, 30));
		assertEquals(Color.argb(alfa, 10, 20, 30), sfondo(esempio));
		// The expected starting colours run on from the previous pick: white the first time, then
		// 10, 20, 30, then 200, 100, 50.
		sceglie(a, R.id.imgColoriS, Color.rgb(10, 20, 30), Color.rgb(200, 100, 50));
		assertEquals(Color.rgb(200, 100, 50), esempio.getCurrentTextColor());
		sceglie(a, R.id.imgTitolo, Color.rgb(200, 100, 50), Color.rgb(1, 2, 3));
		assertEquals(Color.rgb(1, 2, 3), titolo.getCurrentTextColor());

		// A new activity has no state from a, so these values can only come from the database.
		MainActivity b = principale();
		assertEquals(Color.argb(alfa, 10, 20, 30), sfondo(b.findViewById(R.id.txtEsempioColore)));
		assertEquals(Color.rgb(200, 100, 50), ((TextView) b.findViewById(R.id.txtEsempioColore)).getCurrentTextColor());
		assertEquals(Color.rgb(1, 2, 3), ((TextView) b.findViewById(R.id.txtEsempioTitolo)).getCurrentTextColor());
	}

	@Test
	public void trasparenzaSalvataAlRilascioERidisegnaIlWidget() {
		// Registers a widget instance so that its redraw can be inspected afterwards.
		int widget = shadowOf(AppWidgetManager.getInstance(ctx)).createWidget(Widgets1.class, R.layout.widget);
		MainActivity a = principale();
		SeekBar barra = a.findViewById(R.id.seekBar1);
		barra.setProgress(200);
		// setProgress alone saves nothing. Saving happens on release, which is called directly
		// here because there is no real touch.
		shadowOf(barra).getOnSeekBarChangeListener().onStopTrackingTouch(barra);

		// This bar stores the alpha of the TESTO row.
		assertEquals(200, new DBLocale().PrendeOpzioni(ctx).getTrasparenzaT());
		assertEquals(200, Color.alpha(sfondo(a.findViewById(R.id.txtEsempioColore))));
		View vista = shadowOf(AppWidgetManager.getInstance(ctx)).getViewFor(widget);
		assertEquals(200, Color.alpha(sfondo(vista.findViewById(R.id.layWidget))));
		MainActivity b = principale();
		assertEquals(200, ((SeekBar) b.findViewById(R.id.seekBar1)).getProgress());
		assertEquals(200, Color.alpha(sfondo(b.findViewById(R.id.txtEsempioColore))));
	}
}
