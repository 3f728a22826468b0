package com.drameno.aforismi;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad banner, an outside ad service that is not rebuilt here: it loads no ad and
 * reaches no network, and only marks the banner area with a plain label.
 */
public class Banner {
	public Banner(Context context, RelativeLayout layout) {
		TextView etichetta = new TextView(context);
		etichetta.setText("Pubblicità");
		layout.addView(etichetta);
	}
}
