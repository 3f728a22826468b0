/*
 * A plain mutable holder with one getter and one setter per field and no range checks, so the 0 to
 * 255 range is kept only by the values callers put in. DBLocale fills all twelve fields from the
 * Colori rows and writes back one part's four fields at a time.
 */
package com.drameno.aforismi;

/**
 * The home-screen widget's colours: red, green, blue and alpha of the background, of the quote
 * text (T) and of the title (Ti), each from 0 to 255.
 */
public class DatiColori {
	/**
	 * The fields start at 0, so a part that was never set reads as fully transparent black.
	 */
	private int Rosso, Verde, Blu, Trasparenza, RossoT, VerdeT, BluT, TrasparenzaT, RossoTi, VerdeTi, BluTi, TrasparenzaTi;

	public int getRosso() {
		return Rosso;
	}

	public void setRosso(int Rosso) {
		this.Rosso = Rosso;
	}

	public int getVerde() {
		return Verde;
	}

	public void setVerde(int Verde) {
		this.Verde = Verde;
	}

	public int getBlu() {
		return Blu;
	}

	public void setBlu(int Blu) {
		this.Blu = Blu;
	}

	public int getTrasparenza() {
		return Trasparenza;
	}

	public void setTrasparenza(int Trasparenza) {
		this.Trasparenza = Trasparenza;
	}

	public int getRossoT() {
		return RossoT;
	}

	public void setRossoT(int RossoT) {
		this.RossoT = RossoT;
	}

	public int getVerdeT() {
		return VerdeT;
	}

	public void setVerdeT(int VerdeT) {
		this.VerdeT = VerdeT;
	}

	public int getBluT() {
		return BluT;
	}

	public void setBluT(int BluT) {
		this.BluT = BluT;
	}

	public int getTrasparenzaT() {
		return TrasparenzaT;
	}

	public void setTrasparenzaT(int TrasparenzaT) {
		this.TrasparenzaT = TrasparenzaT;
	}

	public int getRossoTi() {
		return RossoTi;
	}

	public void setRossoTi(int RossoTi) {
		this.RossoTi = RossoTi;
	}

	public int getVerdeTi() {
		return VerdeTi;
	}

	public void setVerdeTi(int VerdeTi) {
		this.VerdeTi = VerdeTi;
	}

	public int getBluTi() {
		return BluTi;
	}

	public void setBluTi(int BluTi) {
		this.BluTi = BluTi;
	}

	public int getTrasparenzaTi() {
		return TrasparenzaTi;
	}

	public void setTrasparenzaTi(int TrasparenzaTi) {
		this.TrasparenzaTi = TrasparenzaTi;
	}
}
