/*
 * Picks which aphorism to show and loads the list it comes from. LeggeRighe runs first: it fills
 * MainActivity.Aforisma from the afo.txt asset and sets MainActivity.MaxRighe, which bounds every
 * index. PrendeAforisma chooses an index, updates the counter label and returns that line's text.
 */
package com.drameno.aforismi;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

///////// Legge l'aforisma
public class PrendeAforisma extends Activity {
     /**
      * There are three modes. With Normale true, QualeNumero is shown as given. Otherwise a
      * checked optCasuale draws a random index in 0..MaxRighe-1, and if it is unchecked the stored
      * counter steps forward by one. Only the random and stepping modes write the index to
      * Progressivo and append it to AforismiLetti.
      */
     public String PrendeAforisma(Context ctx, String nomeFile, boolean Normale, int QualeNumero, RadioButton optCasuale,TextView tNumAforisma) {
		int Arrivo;
		if (Normale == false && optCasuale.isChecked() == true) {
			Random r = new Random();
			Arrivo = r.nextInt(MainActivity.MaxRighe);
			
			SQLiteDatabase myDB = ctx.openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
	        // Storing the random pick makes the next sequential step continue from it.
	        myDB.execSQL("Update Progressivo Set Numero=" + Arrivo);
	        String sArrivo=Arrivo+"";
	        MainActivity.AforismiLetti.add(sArrivo);
	        myDB.close(); 
			
		} else if (Normale == true) {
			Arrivo = QualeNumero;
		} else {
			SQLiteDatabase myDB=ctx.openOrCreateDatabase("Aforismi", Context.MODE_PRIVATE, null);
	        String Sql = "SELECT Numero FROM Progressivo;";
	        Cursor c = myDB.rawQuery(Sql,null);
	        c.moveToFirst();       
	        int NumAforisma = c.getInt(0);
	        
		    NumAforisma++;
		    // This wraps past the last line: with MaxRighe 3, a stored 2 becomes 3, which exceeds
		    // 2, so the counter restarts at 0.
		    if (NumAforisma > MainActivity.MaxRighe - 1) {
		    	NumAforisma = 0;
		    }
	                                                  
            c.close(); 

            myDB.execSQL("Update Progressivo Set Numero=" + NumAforisma);
            String sArrivo=NumAforisma+"";
            MainActivity.AforismiLetti.add(sArrivo);
            myDB.close();  
            
            Arrivo = NumAforisma;
		}	
		
		tNumAforisma.setText("Visualizzato: " + Arrivo + " - Totale: " + MainActivity.MaxRighe);

		return (MainActivity.Aforisma[Arrivo]);
	}
     
////////////// Legge le righe e le mette nell'array
     public void LeggeRighe(Context ctx)  {
		 		int Riga=0;
		        // The array holds at most 20000 lines. MaxRighe is set only at end of file, so an
		        // asset that fails to open leaves it unchanged.
		        MainActivity.Aforisma = new String[20000];
		        String NomeFile="afo.txt";

		        BufferedReader reader;
		        try {
		            reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(NomeFile)));
		        } catch (IOException e) {
		            return;
		        }
		        try {
		            // do reading, usually loop until end of file reading
		            while (true) {
		                String mLine = reader.readLine();
		                if (mLine == null) {
		                    reader.close();
		                    MainActivity.MaxRighe = Riga;
		                    break;
		                } else {
		                    // Lines are stored from index 0: three lines fill 0..2 and MaxRighe
		                    // becomes 3.
		                    MainActivity.Aforisma[Riga] = mLine;
		                    Riga++;
		                }
		            }
		        } catch (IOException e) {
		        }
		}
}
