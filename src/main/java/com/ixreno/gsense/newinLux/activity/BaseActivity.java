/*
 * Base for the app's activities: on create it registers with AppManager, picks a UI language and
 * applies it to the resources configuration. The language comes from the saved "language"
 * preference, otherwise from the system locale if it matches a listed code, otherwise from the
 * static default "en". switchLanguage maps the code to a Locale, updates the Resources
 * configuration and writes the code back to preferences, so later launches reuse the first
 * language resolved. Toast helpers are also provided.
 */
package com.ixreno.gsense.newinLux.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.ixreno.gsense.newinLux.bean.Language;
import com.ixreno.gsense.newinLux.utils.AppManager;
import com.ixreno.gsense.newinLux.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Locale;

public class BaseActivity extends FragmentActivity{
	public final String TAG = getClass().getSimpleName();
	/**
	 * Set in onCreate, so it is null until a subclass has called super.onCreate.
	 */
	protected Context mContext;
	public final static String lanuageKey="language";
	private final static Locale Locale_Russia=new Locale("ru", "RU");
	private final static Locale Locale_German=new Locale("de", "DE");
	/**
	 * Order matters: getSysLanguage returns the first code that prefixes the system language.
	 */
	static ArrayList<Language> languages=new ArrayList<Language>();
	/**
	 * Static and shared by all activities; each onCreate may overwrite it.
	 */
	public static String defaultlanguage;
	static {
		Language chinese=new Language("中文","zh");
		languages.add(chinese);
		Language english=new Language("English","en");
		languages.add(english);
		Language Russia=new Language("Русский","ru");
		languages.add(Russia);
		Language German=new Language("Deutsch","de");
		languages.add(German);
		defaultlanguage="en";//设置默认语言到底是什么
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		AppManager.getInstance().addActivity(this);
		String language_sys=getSysLanguage(mContext);
		String language=PreferencesUtils.getString(mContext,lanuageKey,"");

		// An empty preference means nothing was saved; if the system language is also unsupported,
		// defaultlanguage keeps its current value.
		if(language.equals(""))
		{
			if(!language_sys.equals(""))
			{
				defaultlanguage=language_sys;
			}

		}
		else{
			defaultlanguage=language;
		}
		Log.i(TAG, "设置语言为："+language);
		switchLanguage(defaultlanguage);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void show(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

	}

	public void show(int resId) {
		Toast.makeText(this, getResources().getText(resId),Toast.LENGTH_SHORT).show();
	}

	protected void switchLanguage(String language) {
		Resources resources=getResources();    //获得res资源对象
		Configuration config=resources.getConfiguration();    //获得设置对象
		DisplayMetrics dm=resources.getDisplayMetrics();    //获得屏幕参数：主要是分辨率，像素等。
		// Prefix match: "en" gives ENGLISH, and any unrecognised code falls back to
		// Locale.getDefault().
		if (language.startsWith("en")) {
			config.locale=Locale.ENGLISH;
		} else if (language.startsWith("zh")){
			config.locale=Locale.SIMPLIFIED_CHINESE;
		}else if (language.startsWith("ru")) {
			config.locale=Locale_Russia;
		}
		else if (language.startsWith("de")){
			config.locale=Locale_German;
		}
		else{
			config.locale=Locale.getDefault();
		}
		resources.updateConfiguration(config, dm);
		PreferencesUtils.putString(mContext,lanuageKey,language);
	}

	/**
	 * 获取系统当前语言
	 */
	public String getSysLanguage(Context context) {
		// For example, a system language "ru" returns "ru", and "fr" matches no entry and returns
		// "".
		String sysLanguage = context.getResources().getConfiguration().locale.getLanguage();
		for (int i=0;i<languages.size();i++)
		{
			String lug=languages.get(i).getLug();
			if(sysLanguage.startsWith(lug))
			{
				return lug;
			}

		}
		return "";
	}




}
