/*
 * Tests the main screen against the afo.txt asset and the Progressivo and Modalita tables. It
 * covers the shown quote and counter, sequential and random forward steps with the position saved,
 * stepping back, the saved mode, and the copy, share, exit, store and sound actions.
 */
package com.drameno.aforismi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MainActivityTest extends AforismiTest {
	static String testo(MainActivity a, int id) {
		return testo(a.findViewById(android.R.id.content), id);
	}

	/** The number N of "Visualizzato: N - Totale: M". */
	static int visualizzato(MainActivity a) {
		// The regular expression replaces the whole text with the captured number. For example,
		// "Visualizzato: 12 - Totale: 300" becomes 12.
		return Integer.parseInt(testo(a, R.id.txtVisualizzato).replaceAll("Visualizzato: (\\d+) - .*", "$1"));
	}

	/** Checks that the screen shows line n of afo.txt, split at its last '^'. */
	void mostra(MainActivity a, int n) throws Exception {
		String riga = righe().get(n);
		int p = riga.lastIndexOf('^');
		// A line with no '^' is all quote, with an empty author.
		assertEquals(p < 0 ? riga : riga.substring(0, p - 1), testo(a, R.id.txtAforisma));
		assertEquals(p < 0 ? "" : riga.substring(p + 1), testo(a, R.id.txtAutoreW));
		// N is the zero-based index of the line, and M is the line count.
		assertEquals("Visualizzato: " + n + " - Totale: " + righe().size(), testo(a, R.id.txtVisualizzato));
	}

	@Test
	public void mostraUnAforismaConAutoreETotale() throws Exception {
		MainActivity a = principale();
		mostra(a, visualizzato(a));
		assertEquals(righe().size(), MainActivity.MaxRighe);

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back must not close the main screen.
		assertFalse(a.isFinishing());
	}

	@Test
	public void avantiProgressivoSegueLaPosizioneERicominciaDallaPrima() throws Exception {
		MainActivity a = principale();
		a.findViewById(R.id.optRProgressivo).performClick();
		int ultima = righe().size() - 1;
		// The loop stops at the second-to-last line. It is capped at ultima + 1 clicks, so a
		// broken forward button fails the assertion instead of hanging the test.
		for (int i = 0; i <= ultima && visualizzato(a) != ultima - 1; i++) a.findViewById(R.id.imgAvanti).performClick();
		assertEquals(ultima - 1, visualizzato(a));

		a.findViewById(R.id.imgAvanti).performClick();
		mostra(a, ultima);
		assertEquals(ultima, numero("Progressivo"));

		a.findViewById(R.id.imgAvanti).performClick();
		mostra(a, 0);
		assertEquals(0, numero("Progressivo"));
	}

	@Test
	public void avantiCasualeSalvaLaSceltaComePosizione() throws Exception {
		MainActivity a = principale();
		a.findViewById(R.id.optRCasuale).performClick();
		// A random pick cannot be predicted, so each one is checked against its own counter and
		// the stored position.
		for (int i = 0; i < 5; i++) {
			a.findViewById(R.id.imgAvanti).performClick();
			mostra(a, visualizzato(a));
			assertEquals(visualizzato(a), numero("Progressivo"));
		}
	}

	@Test
	public void indietroTornaAlPrecedenteSoloConDueVisti() throws Exception {
		MainActivity a = principale();
		int primo = visualizzato(a);
		String quota = testo(a, R.id.txtAforisma);
		a.findViewById(R.id.optRProgressivo).performClick();
		// With only one quote seen, back changes neither the number nor the text.
		a.findViewById(R.id.imgIndietro).performClick();
		assertEquals(primo, visualizzato(a));
		assertEquals(quota, testo(a, R.id.txtAforisma));

		a.findViewById(R.id.imgAvanti).performClick();
		assertNotEquals(primo, visualizzato(a));
		a.findViewById(R.id.imgIndietro).performClick();
		mostra(a, primo);
		assertEquals(primo, numero("Progressivo"));
		// After stepping back from two quotes seen, the history holds one entry again.
		assertEquals(1, MainActivity.AforismiLetti.size());
	}

	@Test
	public void modalitaSceltaRestaAllaProssimaCreazione() {
		MainActivity a = principale();
		// Random is the mode of a fresh database.
		assertTrue(((RadioButton) a.findViewById(R.id.optRCasuale)).isChecked());
		a.findViewById(R.id.optRProgressivo).performClick();
		assertFalse(((RadioButton) a.findViewById(R.id.optRCasuale)).isChecked());
		// Choosing sequential stores 2 in Modalita.
		assertEquals(2, numero("Modalita"));

		MainActivity b = principale();
		assertTrue(((RadioButton) b.findViewById(R.id.optRProgressivo)).isChecked());
		assertFalse(((RadioButton) b.findViewById(R.id.optRCasuale)).isChecked());

		b.findViewById(R.id.optRCasuale).performClick();
		MainActivity c = principale();
		assertTrue(((RadioButton) c.findViewById(R.id.optRCasuale)).isChecked());
		assertFalse(((RadioButton) c.findViewById(R.id.optRProgressivo)).isChecked());
	}

	@Test
	public void copiaMetteAforismaEAutoreNegliAppunti() {
		MainActivity a = principale();
		a.findViewById(R.id.imgCopia).performClick();
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text has the form "quote (author)", the same form share uses.
		String atteso = testo(a, R.id.txtAforisma) + " (" + testo(a, R.id.txtAutoreW) + ")";
		assertEquals(atteso, cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Aforisma copiato nella clipboard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void condividiApreUnaSceltaConAforismaEAutore() {
		MainActivity a = principale();
		a.findViewById(R.id.imgCondividi).performClick();
		Intent scelta = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
		Intent invio = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invio.getAction());
		assertEquals("text/plain", invio.getType());
		assertEquals(testo(a, R.id.txtAforisma) + " (" + testo(a, R.id.txtAutoreW) + ")", invio.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void esciChiedeConfermaEAnnullaChiudeSoloIlDialogo() {
		MainActivity a = principale();
		a.findViewById(R.id.imgUscita).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("Si vuole uscire dal programma?", shadowOf(d).getMessage().toString());
		// Cancel is the negative button. Idling the looper lets the dismissal run.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void caffeApreLaPaginaDelloStore() {
		MainActivity a = principale();
		a.findViewById(R.id.imgCaffe).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.aforismi_donate", i.getDataString());
	}

	@Test
	public void ogniTastoSuonaIlClic() {
		MainActivity a = principale();
		a.findViewById(R.id.imgAvanti).performClick();
		// soundPool is read straight from the activity. One click must play the premuto sound
		// exactly once.
		assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.premuto));
		List<?> suoni = shadowOf(a.soundPool).getResourcePlaybacks(R.raw.premuto);
		assertEquals(1, suoni.size());
	}
}
