/*
 * Detects a shake from accelerometer events, plays a bundled sound and notifies a callback. The
 * sound is loaded and the playback volume fixed in the constructor; setCallback arms detection and
 * starts the timer; onSensorChanged fires at most once per second while a callback is set. The
 * object must be registered with a SensorManager elsewhere to receive events.
 */
package com.ixreno.gsense.newinLux.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.intface.OnSensorListener;

import java.util.HashMap;
import java.util.Map;

public class ShakeListenerUtils implements SensorEventListener{

	private OnSensorListener callback;
	private long time;
	private AudioManager am=null;
	private SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC,0);
	private Map<Integer, Integer> map = new HashMap<>();

	float audioMaxVolumn;
    float audioCurrentVolumn;
    float volumnRatio;

	public ShakeListenerUtils(Context context){

		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Computed once here, so later volume changes are not followed; a stream at 5 of 15 plays
        // at 0.333.
        volumnRatio = audioCurrentVolumn / audioMaxVolumn;

		// Key 0 holds the sample ID that SoundPool returns; play looks it up by that key.
		map.put(0,soundPool.load(context, R.raw.yd, 1));

	}


	public void setCallback(OnSensorListener callback) {
		this.callback = callback;
		// Resets the timer, so a shake within one second of setting the callback is ignored.
		time = System.currentTimeMillis();
	}




	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}


	@Override
	public void onSensorChanged(SensorEvent e) {
		int sensorType = e.sensor.getType();
		float[] values = e.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Checks x and y against 18 m/s², about twice gravity; motion along z alone never
			// triggers.
			if ((Math.abs(values[0]) > 18 || Math.abs(values[1]) > 18)) {
				// Debounce: a shake at 1,500 ms after the last trigger fires, one at 800 ms does
				// not.
				if (callback != null && System.currentTimeMillis() - time > 1000) {
					time = System.currentTimeMillis();
					// The loop argument 2 repeats the clip twice, so it sounds three times in all.
					soundPool.play(map.get(0), volumnRatio, volumnRatio, 1, 2, 1.0f);
					callback.onSensorChanged();

				}
			}
		}
	}

}
