/*
 * Callback for changes in playback state, the current MusicMedia, and progress given as a percent.
 */
package com.ixreno.gsense.newinLux.audio;

import com.ixreno.gsense.newinLux.bean.MusicMedia;

public interface onMusicPlayStatusChanageListener {
     
	void onMusicPlayStateChanage(PlayState  playState);
	void onMusicInfoChanage(MusicMedia  media);
	void onMusicPresseChanage(int percent);
}
