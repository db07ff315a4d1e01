/*
 * Plays two short notification sounds through a static SoundPool. init fetches the AudioManager,
 * fixes the playback volume as the music stream's current level over its maximum, and loads both
 * clips. The two notice methods throw if init has not run, and otherwise play one clip at that
 * volume.
 */
package com.ixreno.gsense.newinLux.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.ixreno.gsense.newinLux.R;

public class NoticeMusic {

	/**
	 * At most two streams play at once; a third play call steals one.
	 */
	private  static  SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
	private static SparseIntArray map = new SparseIntArray();
	private static float audioCurrentVolumn;
	private static float audioMaxVolumn; 

	private static float volumnRatio;
	 
	private static AudioManager am=null;
	private static NoticeMusic instan=null;
	
	public static NoticeMusic getInstance(){
		if(instan==null){
			instan	= new NoticeMusic();
		}
		return instan;
	}
	private Context mContext;
	
	/**
	 * 初始化
	 * @param  mContext
	 */
	public void init(Context mContext) {
		this.mContext	= mContext;
		am = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);

		audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Computed once: with a maximum of 15 and a current level of 6 the ratio is 0.4, and it
		// does not follow later volume changes.
		volumnRatio = audioCurrentVolumn / audioMaxVolumn;
		// Keys 0 and 1 map to the SoundPool sound IDs. load decodes asynchronously, so a play call
		// issued right after init may be silent.
		map.put(0, soundPool.load(this.mContext, R.raw.pairing_cn, 1));
		map.put(1, soundPool.load(this.mContext, R.raw.lowpower_cn2, 1));
	}

	/**
	 * 断开
	 * @throws Exception 
	 */
	public void disConnedNotice() throws Exception {
		if(mContext	==null){
			throw	new Exception();
		}
		// Plays once at priority 1 with no loop and normal rate.
		soundPool.play(map.get(1), volumnRatio, volumnRatio, 1, 0, 1f);
	}
	
	/**
	 * 连接成功
	 * @throws Exception 
	 */
	public void successConnNotice() throws Exception{
		if(mContext	==null){
			throw	new Exception();
		}
		soundPool.play(map.get(0), volumnRatio, volumnRatio, 1, 0, 1f);
	}
}
