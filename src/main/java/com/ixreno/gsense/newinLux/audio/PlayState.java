/*
 * Playback states: nil, play, pause and stop. The listener interfaces report them, and AudioUtils
 * reads them from InLuxHelper.
 */
package com.ixreno.gsense.newinLux.audio;

public enum PlayState {
	nil,play,pause,stop
}
