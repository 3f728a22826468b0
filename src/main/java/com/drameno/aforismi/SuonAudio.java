/*
 * Plays one SoundPool sound once at normal speed, scaled to the music stream's current volume as a
 * fraction of its maximum.
 */
package com.drameno.aforismi;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

public class SuonAudio extends Activity {
	public  void SuonaAudio(int QualeSuono,SoundPool soundPool) {
	    float curVolume = MainActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    float maxVolume = MainActivity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    // For example, a current volume of 5 out of a maximum of 15 gives 0.333 on both channels.
	    float leftVolume = curVolume/maxVolume;
	    float rightVolume = curVolume/maxVolume;
		
		int priority = 1;
		int no_loop = 0; // 0 no loop, -1 loop
		float normal_playback_rate = 1f;
		
		soundPool.play(QualeSuono, leftVolume, rightVolume, priority, no_loop, normal_playback_rate);		
	}

}
