/*
 * Builds its whole layout in code, so there is no layout resource: a 100-pixel preview strip, then
 * three bars from 0 to 255, then OK. All three bar callbacks read and write the one field mColor,
 * so the bars' edits add up, and OK reports whatever mColor holds at that moment.
 */
package com.drameno.aforismi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with three bars, red, green and blue, over a preview. OK hands the colour to the
 * listener once and closes.
 */
public class ColorPickerDialog extends Dialog {
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final OnColorChangedListener mListener;
	private int mColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Colore");
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		final View anteprima = new View(getContext());
		anteprima.setBackgroundColor(mColor);
		layout.addView(anteprima, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
		// Bar 0 is red (bits 16-23), 1 green, 2 blue.
		for (int i = 0; i < 3; i++) {
			final int shift = 16 - 8 * i;
			SeekBar bar = new SeekBar(getContext());
			bar.setMax(255);
			// Each bar starts at its byte of the initial colour. For example, 0x336699 with shift
			// 8 gives 0x66, which is 102. The listener is attached only afterwards, so this
			// setProgress leaves mColor untouched.
			bar.setProgress((mColor >> shift) & 0xFF);
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					// Clears this bar's byte and puts progress in its place. OR-ing Color.BLACK
					// forces alpha to 0xFF, so the alpha of initialColor is lost after the first
					// move. For example, 0x80112233 with green set to 0x44 gives 0xFF114433.
					mColor = (mColor & ~(0xFF << shift)) | (progress << shift) | Color.BLACK;
					anteprima.setBackgroundColor(mColor);
				}

				public void onStartTrackingTouch(SeekBar bar) {
				}

				public void onStopTrackingTouch(SeekBar bar) {
				}
			});
			layout.addView(bar);
		}
		Button ok = new Button(getContext());
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mListener.colorChanged(mColor);
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
