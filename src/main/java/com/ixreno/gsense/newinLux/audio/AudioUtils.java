/*
 * Holds one process-wide AudioManager and uses audio focus on the music stream for the app's own
 * sounds. initAudio must be called first, because stop and start do nothing while the manager is
 * null. stop requests transient focus, which asks other players to pause briefly, and start
 * abandons focus with the same listener so the request is released.
 */
package com.ixreno.gsense.newinLux.audio;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ixreno.gsense.newinLux.service.InLuxHelper;

public class AudioUtils {
	private static final String TAG = "AudioUtils";
	private static AudioUtils  instance;
	private AudioUtils(){
	
	}
	
	public static AudioUtils getInstance(){
		if(instance==null){
			instance =new AudioUtils();
		}
		return instance;
	}
	private AudioManager  audioManager;
	
	public void initAudio(Context context){
		// Only the first call fetches the manager; the contexts passed in later calls are ignored.
		if(audioManager!=null){
			return;
		}
		  audioManager  = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);  
	}
	
	private AudioManager.OnAudioFocusChangeListener focuslistener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			Log.i(TAG, "音乐播放焦点发生变化");
			PlayState	play	= InLuxHelper.getInstance().getPlayState();
		}
	};
	
	public void stop(){
		   int request	 = 0 ;
		   int tries	 = 0 ;
		   try{
			   if(audioManager==null){
				   return ;
			   }
		   // retry the focus request up to 10 times
		   do {
			    // The pre-increment caps the loop at ten calls: after the tenth refusal tries
			    // becomes 10 and the condition fails, so the method returns without focus.
			    request = audioManager.requestAudioFocus(focuslistener, AudioManager.STREAM_MUSIC,  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		        } while(request!=AudioManager.AUDIOFOCUS_REQUEST_GRANTED && ++tries<10);
		   }catch(Exception e){
			   e.printStackTrace();
		   }
	}
	
	public void start(){
		try{
		  if(audioManager!=null){
		    // Must pass the same listener as requestAudioFocus or the system will not match the
		    // request to release.
		    audioManager.abandonAudioFocus(focuslistener);
		  }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
