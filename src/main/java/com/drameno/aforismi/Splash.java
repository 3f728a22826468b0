/*
 * Shows a full-screen splash image, then opens MainActivity after five seconds or on a tap,
 * whichever comes first. The delayed Runnable and the click listener both end in Chiude. The tap
 * removes the pending Runnable first, so MainActivity is started only once.
 */
package com.drameno.aforismi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Splash extends Activity {
	Handler handler;
	Runnable r;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
    
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The image is sized to the screen less 5 pixels each way, e.g. 1080x1920 gives 1075x1915.
        int DimeSfondoX=metrics.widthPixels-5;
		int DimeSfondoY=metrics.heightPixels-5;
        
		ImageView iSplash = (ImageView)findViewById(R.id.imageSplash);
		iSplash.setLayoutParams(new LinearLayout.LayoutParams(DimeSfondoX, DimeSfondoY));
				
		handler = new Handler();
 		r = new Runnable() {
		    public void run() {
		        Chiude();
		    }
		};

		// The Runnable is kept in a field so the tap handler and onDestroy can cancel it.
		handler.postDelayed(r, 5000);

 		ImageView cmdChiudeSplash = (ImageView) findViewById(R.id.imageSplash);
		cmdChiudeSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
 		        handler.removeCallbacks(r);
				Chiude();	
 		    }            		   		    
        });       
	}
		
	@Override
	protected void onDestroy() {
		// A splash destroyed before its 5 seconds, as on rotation, drops its timer: only the
		// splash showing opens MainActivity.
		handler.removeCallbacks(r);
		super.onDestroy();
	}

	   /**
	    * Finishing the splash means going back from MainActivity does not return here.
	    */
	   private void Chiude() {
	    	Intent Principale = new Intent(Splash.this, MainActivity.class);
	    	startActivity(Principale);
	    	Splash.this.finish();
	    }

	   
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is ignored during the splash: returning false without calling the superclass skips
	    // its default back handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return false;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
