/*
 * Wraps one SharedPreferences file named "setting_info" with static typed getters and putters. The
 * preferences object and a single editor are created lazily on first use and then cached in static
 * fields for the life of the process, so the context passed on later calls is ignored. Every put
 * writes one value and commits it at once.
 */
package com.ixreno.gsense.newinLux.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

	/**
	 * Filled from whichever context reaches getPreferences first; every later lookup reuses it.
	 */
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editor;
	public static final String sp_name = "setting_info";

	public static SharedPreferences getPreferences(Context context){
		if(sharedPreferences==null){
			sharedPreferences=context.getSharedPreferences(sp_name, Context.MODE_APPEND);
		}

		return sharedPreferences;
	}
	/**
	 * Hands out one shared editor; all puts stage and commit through this same instance.
	 */
	public static SharedPreferences.Editor getEditor(Context context){
		if(editor==null){
			if(sharedPreferences==null){
				sharedPreferences=getPreferences(context);
			}
			editor=sharedPreferences.edit();
		}
		return editor;
	}
	/**
	 * Commit writes synchronously and returns only once the value is stored, so a read right after
	 * sees the new value.
	 */
	public static void putIng(Context context,String key,int value ){
		if(editor==null){
			editor=getEditor(context);
		}
		editor.putInt(key,value);
		editor.commit();
	}
	public static void putString(Context context,String key,String value ){
		if(editor==null){
			editor=getEditor(context);
		}
		editor.putString(key,value);
		editor.commit();
	}

	public static void putBoolean(Context context,String key,Boolean value ){
		if(editor==null){
			editor=getEditor(context);
		}
		editor.putBoolean(key,value);
		editor.commit();
	}

	public static void putLong(Context context,String key,Long value ){
		if(editor==null){
			editor=getEditor(context);
		}
		editor.putLong(key,value);
		editor.commit();
	}
	public static void putFloat(Context context,String key,Float value ){
		if(editor==null){
			editor=getEditor(context);
		}
		editor.putFloat(key,value);
		editor.commit();
	}

	public static String getSpName() {
		return sp_name;
	}

	public static int getInt(Context context,String key,int default_){
		if(sharedPreferences==null){
			sharedPreferences=getPreferences(context);
		}
		return sharedPreferences.getInt(key,default_);
	}

	public static String getString(Context context,String key,String default_){
		if(sharedPreferences==null){
			sharedPreferences=getPreferences(context);
		}
		return sharedPreferences.getString(key,default_);
	}

	public static boolean getBoolean(Context context,String key,Boolean default_){
		if(sharedPreferences==null){
			sharedPreferences=getPreferences(context);
		}
		return sharedPreferences.getBoolean(key,default_);
	}
	/**
	 * The default is unboxed for the underlying call, so it must not be null.
	 */
	public static Long getLong(Context context,String key,Long default_){
		if(sharedPreferences==null){
			sharedPreferences=getPreferences(context);
		}
		return sharedPreferences.getLong(key,default_);
	}
	/**
	 * As with getLong, the boxed default is unboxed and must be non-null.
	 */
	public static Float getFloat(Context context,String key,Float default_){
		if(sharedPreferences==null){
			sharedPreferences=getPreferences(context);
		}
		return sharedPreferences.getFloat(key,default_);
	}
}
