/*
 * Drives the main aphorism screen and shares its static state with the home-screen widget code.
 * The first creation in a process only opens Splash and finishes. A later creation loads saved
 * colors through DBLocale, prepares the click sound, reads the text lines through PrendeAforisma
 * and shows one aphorism. Button handlers then move forward, step back through the AforismiLetti
 * history, copy, share or exit, and the mode and the Progressivo position are stored in the local
 * "Aforismi" SQLite database. Color picker and transparency changes are saved through DBLocale and
 * followed by a call to Widgets1.onReceive with the activity's intent.
 */
package com.drameno.aforismi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity implements ColorPickerDialog.OnColorChangedListener {
	/**
	 * Plain text that the copy button puts on the clipboard; CaricaAforisma sets it to the
	 * aphorism followed by its author in parentheses.
	 */
	String Testo="";
	/**
	 * Chooses what the next colorChanged call recolors: 1 background, 2 text, 3 title. It stays -1
	 * until one of the three color buttons is pressed, and any other value only saves the
	 * preference and refreshes the widget.
	 */
	int QualeColore=-1;
    SoundPool soundPool;
    /**
     * Maps the activity's own sound key 1 to the sample ID that SoundPool.load returns for
     * R.raw.premuto.
     */
    HashMap<Integer, Integer> soundPoolMap;
	static Intent intent;
	/**
	 * Static so MyWidgetIntentReceiver can read the loaded lines and their count without an
	 * activity instance.
	 */
	public static String[] Aforisma;
	static int MaxRighe;
	static RadioButton OptCasuale;
	static TextView txtColore, txtNumAforisma, txtTitolo;
	static Context context;
	static DatiColori ColorWidget;
	private static final String COLOR_PREFERENCE_KEY = "color";
	private static final String BRIGHTNESS_PREFERENCE_KEY = "brightness";
	/**
	 * History of shown aphorism numbers, kept as strings. The back handler treats the last entry
	 * as the one on screen and needs at least two entries to step back.
	 */
	static ArrayList<String> AforismiLetti=new ArrayList<String>();
	static AudioManager audioManager;
	static boolean Entrato=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_main);
	    context=this;
	    
	    // Entrato is static, so it lasts for the whole process: the first creation only launches
	    // Splash and closes this instance, and any later creation builds the screen.
	    if (!Entrato) {
	    	Entrato=true;
	    	Intent Splash1=new Intent(this,
			  Splash.class);
	    	startActivity(Splash1);
	    	finish();
	    } else {
		    // Banner
		    new Banner(context,(RelativeLayout) findViewById(R.id.adMobFox2));
		    
		    // Valorizza oggetti
		    OptCasuale=(RadioButton) findViewById(R.id.optRCasuale);
		    txtNumAforisma=(TextView) findViewById(R.id.txtVisualizzato);
		    txtColore=(TextView) findViewById(R.id.txtEsempioColore);
		    txtTitolo=(TextView) findViewById(R.id.txtEsempioTitolo);
		    
		    // Imposta colori
		    DBLocale dbl=new DBLocale();
		    dbl.CreaDB(context);
		    ColorWidget=dbl.PrendeOpzioni(context);
		    // Text and title are drawn fully opaque (alpha 255), while the sample background takes
		    // its alpha from TrasparenzaT, the same value the seek bar edits.
		    txtColore.setTextColor(Color.argb(255, ColorWidget.getRossoT(),ColorWidget.getVerdeT(),ColorWidget.getBluT()));
			txtColore.setBackgroundColor(Color.argb(ColorWidget.getTrasparenzaT(), ColorWidget.getRosso(),ColorWidget.getVerde(), ColorWidget.getBlu()));
			txtTitolo.setTextColor(Color.argb(255, ColorWidget.getRossoTi(),ColorWidget.getVerdeTi(),ColorWidget.getBluTi()));

			// Audio
		    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		    // Allows up to 4 simultaneous streams on the music stream; the third argument is the
		    // sample-rate converter quality.
		    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		    soundPoolMap = new HashMap<Integer, Integer>();				
		    soundPoolMap.put(1, soundPool.load(this, R.raw.premuto, 1));
		    
		    boolean PulisceTutto=false;
		    if (PulisceTutto) {		   
		    	PulisceDB();	    	
		    } else {
				// Order matters: the Modalita and Progressivo tables are created before
				// CaricaModalita reads Modalita, and LeggeRighe runs before the first
				// CaricaAforisma asks for a line.
				CreaDB();
				PrendeAforisma pa=new PrendeAforisma();
				pa.LeggeRighe(context);
				CaricaModalita();
				// Pulisce visualizzati
				TextView NumAfo=(TextView)findViewById(R.id.txtVisualizzato);
				NumAfo.setText("");
				TextView Aut=(TextView)findViewById(R.id.txtAutoreW);
				Aut.setText("");
				// Imposta larghezza corretta
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				TextView Aforisma=(TextView)findViewById(R.id.txtAforisma);
				// Leaves 80 pixels of margin, so on a screen 1080 pixels wide the aphorism view
				// gets 1000.
				Aforisma.setWidth(metrics.widthPixels-80);				
				// Prende aforisma
				CaricaAforisma(context, false, 0);
				// Pulsante caffe
				ImageView imgCaffe = (ImageView) findViewById(R.id.imgCaffe);
	            imgCaffe.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
						Intent intent = new Intent();
					    intent.setAction(Intent.ACTION_VIEW);
					    intent.addCategory(Intent.CATEGORY_BROWSABLE);
					    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.aforismi_donate"));
					    startActivity(intent);
		    		   }
		    	   });
				// Copia
				ImageView cmdCopia =(ImageView)findViewById(R.id.imgCopia);
				cmdCopia.setOnClickListener(new View.OnClickListener() {
	    			@SuppressLint("NewApi")
	    			@TargetApi(11)
					public void onClick(View v) {
	    				SuonAudio s=new SuonAudio();
	    				s.SuonaAudio(1,soundPool);
	    				// ClipData and the android.content clipboard exist only from API 11
	    				// (Honeycomb); older devices use android.text.ClipboardManager.setText
	    				// instead.
	    				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	    					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
							android.content.ClipData clip = android.content.ClipData.newPlainText("Aforisma", Testo); 
							clipboard.setPrimaryClip(clip); 
	    				} else {
	    					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
							clipboard.setText(Testo); 
	    				}
						Toast.makeText(getApplicationContext(), "Aforisma copiato nella clipboard", Toast.LENGTH_SHORT).show();
	    			}
	    		});
				// Torna indietro
				ImageView cmdPrecedente =(ImageView)findViewById(R.id.imgIndietro);
				cmdPrecedente.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// With one entry or none there is no earlier aphorism, so the click does
						// nothing, not even the sound.
						if (AforismiLetti.size()>1) {
							SuonAudio s=new SuonAudio();
							s.SuonaAudio(1,soundPool);
							CaricaAforismaPrecedente(context);
						}
					}
				});
				// Condividi
				ImageView cmdCondividi =(ImageView)findViewById(R.id.imgCondividi);
				cmdCondividi.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SuonAudio s=new SuonAudio();
						s.SuonaAudio(1,soundPool);
						CondividiAforisma();
					}
				});
				// Nuovo aforisma
				ImageView cmdNuovo =(ImageView)findViewById(R.id.imgAvanti);
				cmdNuovo.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SuonAudio s=new SuonAudio();
						s.SuonaAudio(1,soundPool);
						CaricaAforisma(context,false,0);
					}
				});
				ImageView cmdUscita =(ImageView)findViewById(R.id.imgUscita);
				cmdUscita.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SuonAudio s=new SuonAudio();
						s.SuonaAudio(1,soundPool);
						// Operation 1 in VisualizzaPOPUP ends the process when OK is pressed.
						VisualizzaPOPUP(context,"Si vuole uscire dal programma?",true,1);
					}
				});
				RadioButton rc=(RadioButton)findViewById(R.id.optRCasuale);
				rc.setOnClickListener(new View.OnClickListener() {
	    		   public void onClick(View v) {
	    				SuonAudio s=new SuonAudio();
	    				s.SuonaAudio(1,soundPool);
						// Each mode handler unchecks the other radio button itself and stores the
						// new mode, so the stored Modalita value follows the last click.
						RadioButton rp=(RadioButton)findViewById(R.id.optRProgressivo);
						rp.setChecked(false);
						ImpostaRicercaCasuale();
	    		   }
	    	    });
				RadioButton rp=(RadioButton)findViewById(R.id.optRProgressivo);
				rp.setOnClickListener(new View.OnClickListener() {
		    		   public void onClick(View v) {
		    				SuonAudio s=new SuonAudio();
		    				s.SuonaAudio(1,soundPool);
							RadioButton rc=(RadioButton)findViewById(R.id.optRCasuale);
							rc.setChecked(false);
							ImpostaRicercaProgressivo();
		    		   }
		    	    });
		    }
			ImageView btnc1=(ImageView)findViewById(R.id.imgColoriT);
			btnc1.setOnClickListener(new View.OnClickListener() {
    		   public void onClick(View v) {
    			   // QualeColore records which button opened the picker, because colorChanged
    			   // receives only the color.
    			   QualeColore=1;
    			   // All three pickers start from the last picked color saved under the same
    			   // preference key, or white the first time.
    			   int color = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getInt(COLOR_PREFERENCE_KEY, Color.WHITE);
    			   new ColorPickerDialog(MainActivity.this,MainActivity.this,color).show();
    		   }
    	    });
			ImageView btnc2=(ImageView)findViewById(R.id.imgColoriS);
			btnc2.setOnClickListener(new View.OnClickListener() {
	    		   public void onClick(View v) {
	    			   QualeColore=2;
					   int color = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getInt(COLOR_PREFERENCE_KEY, Color.WHITE);
					   new ColorPickerDialog(MainActivity.this,MainActivity.this,color).show();
					  }
	    	    });
			ImageView btnc3=(ImageView)findViewById(R.id.imgTitolo);
			btnc3.setOnClickListener(new View.OnClickListener() {
	    		   public void onClick(View v) {
	    			   QualeColore=3;
					   int color = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getInt(COLOR_PREFERENCE_KEY, Color.WHITE);
					   new ColorPickerDialog(MainActivity.this,MainActivity.this,color).show();
					  }
	    	    });
			
			// Kept in the static field so the seek bar listener can pass it to Widgets1.onReceive.
			intent=getIntent(); 
			
			SeekBar sb2=(SeekBar) findViewById(R.id.seekBar1);
			// 255 matches the alpha range of Color.argb, so the progress is used directly as
			// alpha.
			sb2.setMax(255);
			sb2.setProgress(ColorWidget.getTrasparenzaT());
			sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// Only releasing the bar applies the value to the samples, saves it under "TESTO"
				// and refreshes through Widgets1, so dragging does not write to storage on every
				// step.
				public void onStopTrackingTouch(SeekBar bar) {
					txtColore.setBackgroundColor(Color.argb(ColorWidget.getTrasparenzaT(), ColorWidget.getRosso(),ColorWidget.getVerde(), ColorWidget.getBlu()));
					txtTitolo.setBackgroundColor(Color.argb(ColorWidget.getTrasparenzaT(), ColorWidget.getRosso(),ColorWidget.getVerde(), ColorWidget.getBlu()));
					DBLocale dbl=new DBLocale();
					dbl.ScriveOpzioni(context, "TESTO", ColorWidget);
					Widgets1 w=new Widgets1();
					w.onReceive(context, intent);
				}
		   		@Override
		   		public void onStartTrackingTouch(SeekBar bar) {							
				}
		   		// Each step updates only the in-memory ColorWidget; onStopTrackingTouch then reads
		   		// that value.
		   		@Override
		   		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	                // Recupera trasparenza
		   			ColorWidget.setTrasparenzaT(progress);
				}
		   	});
	    }
    }
 
    @Override
    protected void onDestroy() {
    	// Only a creation past the splash builds a sound pool.
    	if (soundPool != null) soundPool.release();
    	super.onDestroy();
    }

    /**
     * Back returns false without calling the superclass; every other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {        
        	return false;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }
    
    private void CondividiAforisma() {
    	TextView ta=(TextView)findViewById(R.id.txtAforisma);
		TextView tc=(TextView)findViewById(R.id.txtAutoreW);
		// The shared text is read from the views on screen, not from the Testo field, in the same
		// "aphorism (author)" form.
		String Testo=ta.getText().toString()+" ("+tc.getText().toString()+")";
		
		Boolean multipleAttachments=false;
		ArrayList<Uri> attachments=new ArrayList<Uri>();
	
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT,"Invio aforisma Aforismi");
		intent.putExtra(Intent.EXTRA_TEXT, Testo);
		
		// The chooser lists the apps that accept a plain-text send.
		startActivity(Intent.createChooser(intent,"Invio mail..."));
    }
    
    /**
     * Tasti=true adds the Annulla button and lets OK run the operation chosen by QualeOperazione;
     * with false, OK only closes the dialog.
     */
    private void VisualizzaPOPUP(Context context, String Messaggio, Boolean Tasti, final int QualeOperazione) {
	   AlertDialog.Builder builder=new AlertDialog.Builder(context);
	   builder.setTitle("Downloader");
	   builder.setMessage(Messaggio);
	   builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   public void onClick(DialogInterface dialog, int id) {
		   SuonAudio s=new SuonAudio();
		   s.SuonaAudio(1,soundPool);
		   dialog.cancel();
		   if (Tasti) {
		  	switch(QualeOperazione) {
		  	   case 1:
					// Ends the whole process, not just this activity.
					System.exit(0);
					break;
		  	}
		   }
		}
	   });
	   if(Tasti) {
	   builder.setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
	   public void onClick(DialogInterface dialog, int id) {
		   SuonAudio s=new SuonAudio();
		   s.SuonaAudio(1,soundPool);
 		   dialog.cancel();
		}
	   });
	   }
	   builder.show();
    }
    
    private void CaricaAforismaPrecedente(Context context) {
    	TextView Aforisma;
    	TextView tAutore;
    	
    	Aforisma=(TextView)findViewById(R.id.txtAforisma);
    	tAutore=(TextView)findViewById(R.id.txtAutoreW);
    	
		// Example: with history [5, 9, 12] and 12 on screen, entry 9 is loaded, Progressivo
		// becomes 9, and removing the last entry leaves [5, 9].
		String sArrivo=AforismiLetti.get(AforismiLetti.size()-2);
		int Arrivo=Integer.parseInt(sArrivo);
		SQLiteDatabase myDB=openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		// No WHERE clause, so every row in Progressivo gets the new number.
		myDB.execSQL("Update Progressivo Set Numero="+sArrivo);
		myDB.close();
		TextView NumAfo=(TextView)findViewById(R.id.txtVisualizzato);
		NumAfo.setText("Visualizzato: "+sArrivo+" - Totale: "+MaxRighe);
    	CaricaAforisma(context,true,Arrivo);
        // The last entry is removed only after loading, so the entry that was shown becomes the
        // last one again.
        AforismiLetti.remove(AforismiLetti.size()-1);
    }
    
	/**
	 * Gets a raw line from afo.txt through PrendeAforisma, splits the author off at the last '^'
	 * and shows both parts.
	 */
	private void CaricaAforisma(Context context,boolean Normale, int QualeNumero) {
		TextView Aforisma=(TextView)findViewById(R.id.txtAforisma);
    	TextView tAutore=(TextView)findViewById(R.id.txtAutoreW);

    	PrendeAforisma pa=new PrendeAforisma();
		String line=pa.PrendeAforisma(context,"afo.txt",Normale,QualeNumero,OptCasuale,txtNumAforisma);
		String Autore="";
		// Scans backwards for the last '^'; at i=length the substring is empty and is skipped.
		// Example: "Chi va piano ^Anonimo" has '^' at index 13, so the author is "Anonimo" and the
		// text is substring(0,12), which also drops the space before the marker.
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
		// Removes any earlier '^' still left in the text; a line with no '^' keeps an empty
		// author.
		line=line.replace("^", "");
		
		Aforisma.setText(line);
		tAutore.setText(Autore);
		Testo=line+" ("+Autore+")";
	}
	
	private void ImpostaRicercaCasuale() {
		SQLiteDatabase myDB;
		myDB=openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		// Modalita 1 means random order and 2 progressive; CaricaModalita checks only for 1.
		myDB.execSQL("Update Modalita Set Valore=1");			
		myDB.close();
	}
	
	private void ImpostaRicercaProgressivo() {
		SQLiteDatabase myDB;
		myDB=openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		myDB.execSQL("Update Modalita Set Valore=2");			
		myDB.close();				
	}
	
	/**
	 * Creates both tables if missing and inserts the default rows, mode 1 and position 0.
	 */
	private void CreaDB() {
      	SQLiteDatabase myDB = null;
		
      	try {
	      	myDB = openOrCreateDatabase("Aforismi",Context.MODE_PRIVATE,null);
	
	      	myDB.execSQL("CREATE TABLE IF NOT EXISTS Modalita (Valore Int(1));");
	      	myDB.execSQL("CREATE TABLE IF NOT EXISTS Progressivo (Numero Int(4));");
	
	      	myDB.execSQL("Insert Into Modalita (Valore) Values (1);");
	      	myDB.execSQL("Insert Into Progressivo (Numero) Values (0);");
	      	
	      	myDB.close();
		} catch (Exception e) {
			
		} finally {
	    	// The finally closes the handle even when a statement throws; the exception itself is
	    	// ignored.
	    	if (myDB != null) myDB.close();  		
		}
	}
 
	/**
	 * Drops both tables and ignores errors such as a table that is already missing.
	 */
	private void PulisceDB() {
		try {
		   	SQLiteDatabase myDB;
			myDB=openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		   	myDB.execSQL("DROP TABLE Progressivo;");
		   	myDB.execSQL("DROP TABLE Modalita;");
		} catch (Exception e) {
			
		}
	}
	
    /**
     * Reads the first Modalita row and checks one radio button: value 1 selects random, and any
     * other value selects progressive.
     */
    private void CaricaModalita() {
    	SQLiteDatabase myDB;
		myDB=openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
		
		String Sql = "SELECT Valore FROM Modalita;" ;
		Cursor c=myDB.rawQuery( Sql, null);
		c.moveToFirst();
		int Modalita=c.getInt(0);
		
		c.close();
		myDB.close();
		if (Modalita==1) {
			RadioButton rc=(RadioButton)findViewById(R.id.optRCasuale);
			rc.setChecked(true);
			RadioButton rp=(RadioButton)findViewById(R.id.optRProgressivo);
			rp.setChecked(false);
		} else {
			RadioButton rc=(RadioButton)findViewById(R.id.optRCasuale);
			rc.setChecked(false);
			RadioButton rp=(RadioButton)findViewById(R.id.optRProgressivo);
			rp.setChecked(true);
		}
    }
    
	@Override
	public void colorChanged(int color) {
		   DBLocale dbl=new DBLocale();
		   // Saved first, whatever the target, so the next picker opens on this color.
		   SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(COLOR_PREFERENCE_KEY, color);
		   editor.commit();
		   if (QualeColore==1) {
			   // Colore del background
			   int Trasparenza=ColorWidget.getTrasparenza();
			   txtColore.setBackgroundColor(Color.argb(ColorWidget.getTrasparenzaT(), Color.red(color), Color.green(color), Color.blue(color)));
			   ColorWidget.setTrasparenza(Trasparenza);
			   ColorWidget.setRosso(Color.red(color));
			   ColorWidget.setVerde(Color.green(color));
			   ColorWidget.setBlu(Color.blue(color));
			   dbl.ScriveOpzioni(context, "BACKGROUND", ColorWidget);
		   } else if (QualeColore==2) {
			   // Colore del testo
			   int Trasparenza=ColorWidget.getTrasparenzaT();
			   // The text sample receives the full picked color, including its alpha, while
			   // ColorWidget keeps only the RGB parts.
			   txtColore.setTextColor(color);
			   ColorWidget.setTrasparenzaT(Trasparenza);
			   ColorWidget.setRossoT(Color.red(color));
			   ColorWidget.setVerdeT(Color.green(color));
			   ColorWidget.setBluT(Color.blue(color));
		       dbl.ScriveOpzioni(context, "TESTO", ColorWidget);
		   } else if (QualeColore==3) {
			   // Colore del titolo
			   int Trasparenza=ColorWidget.getTrasparenzaTi();
			   txtTitolo.setTextColor(color);
			   ColorWidget.setTrasparenzaTi(Trasparenza);
			   ColorWidget.setRossoTi(Color.red(color));
			   ColorWidget.setVerdeTi(Color.green(color));
			   ColorWidget.setBluTi(Color.blue(color));
		       dbl.ScriveOpzioni(context, "TITOLO", ColorWidget);
		   }
		   // After any change the widget is refreshed through Widgets1.onReceive with this
		   // activity's intent.
		   Widgets1 w=new Widgets1();
		   Intent intent=getIntent(); 
		   w.onReceive(context, intent);
		}

}
