/*
 * Checks start-up. The launcher activity from the manifest is MainActivity, which on its first
 * creation opens Splash and finishes. Splash fills the screen less 5 pixels and ignores Back. It
 * opens MainActivity once, either after 5 seconds or on a tap.
 */
package com.drameno.aforismi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class AvvioTest extends AforismiTest {
	@Test
	public void launcherApreLoSplashAllaPrimaCreazione() throws Exception {
		Intent avvio = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// The class comes from the package manager, so the test follows whatever the manifest
		// names as the launcher.
		Class<? extends Activity> classe = Class.forName(avvio.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(classe, avvio).setup().get();

		assertTrue(main instanceof MainActivity);
		assertTrue(main.isFinishing());
		assertEquals(Splash.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(MainActivity.Entrato);
	}

	@Test
	public void splashApreMainDopoCinqueSecondiOAlTocco() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		ImageView immagine = splash.findViewById(R.id.imageSplash);
		DisplayMetrics m = splash.getResources().getDisplayMetrics();
		assertEquals(m.widthPixels - 5, immagine.getLayoutParams().width);
		assertEquals(m.heightPixels - 5, immagine.getLayoutParams().height);

		// A full Back press, down then up, must leave the splash open.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(splash.isFinishing());

		// Advancing 4900 ms and then 100 ms brackets the 5-second delay: nothing has started just
		// before it, and MainActivity has started once it is reached.
		ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Splash toccato = Robolectric.buildActivity(Splash.class).setup().get();
		toccato.findViewById(R.id.imageSplash).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(toccato).getNextStartedActivity().getComponent().getClassName());
		assertTrue(toccato.isFinishing());
		// After a tap, the pending timer must not open a second MainActivity.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertNull(shadowOf(toccato).getNextStartedActivity());

		// Rotated before the 5 seconds are up: only the new splash opens MainActivity.
		ActivityController<Splash> ruotato = Robolectric.buildActivity(Splash.class).setup();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ruotato.recreate();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertNotNull(shadowOf(ruotato.get()).getNextStartedActivity());
		// getNextStartedActivity removes what it returns, so null here proves there was exactly
		// one start.
		assertNull(shadowOf(ruotato.get()).getNextStartedActivity());
	}
}
