/*
 * Callback for changes in playback position and playback state.
 */
package com.ixreno.gsense.newinLux.audio;

public interface onMusicPlayPositionChanageListener {
	
     void onMusicPositionChanage(int position);
     void onMusicStateChanage(PlayState  playState);
}
