/*
 * Lists the languages with a check mark on the one equal to defaultlanguage. Tapping a different
 * language saves its code under the "language" preference and relaunches MainActivity. Tapping the
 * language already in use does nothing. The adapter receives the same languages list that the tap
 * handler and getView index, so a position means the same entry in all three places.
 */
package com.ixreno.gsense.newinLux.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.bean.Language;
import com.ixreno.gsense.newinLux.utils.AppManager;
import com.ixreno.gsense.newinLux.utils.PreferencesUtils;

import java.util.ArrayList;

public class LanguageSettingActivity extends BaseActivity {
    @BindView(R.id.LanguageList)
    ListView languageList;
    LanguageAdapter languageAdapter;

    @OnItemClick(R.id.LanguageList)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the current language is ignored, which avoids a needless relaunch.
        if (defaultlanguage.equals(languages.get(position).getLug())) {
        } else {
            // The code is saved before restart() runs, so it is already in preferences when
            // MainActivity starts.
            PreferencesUtils.putString(mContext, "language", languages.get(position).getLug());
            restart();
        }
    }

    @OnClick(R.id.back_layout)
    public void onClick(View v) {
        AppManager.getInstance().killActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.languagesetting);
        ButterKnife.bind(this);
        languageAdapter = new LanguageAdapter(mContext, languages);
        languageList.setAdapter(languageAdapter);
    }

    /**
     * With a stack of Main, then another screen, then this one, CLEAR_TOP finishes both screens
     * above Main. If Main uses the standard launch mode, it is also recreated.
     */
    private void restart() {
        Intent i = new Intent(mContext, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Wraps the languages list without copying it; rows follow its order.
     */
    class LanguageAdapter extends BaseAdapter {
        ArrayList<Language> mlanuages;
        Context mContext;
        LayoutInflater layoutInflater;

        LanguageAdapter(Context context, ArrayList<Language> languages) {
            mlanuages = languages;
            mContext = context;
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mlanuages.size();
        }

        @Override
        public Object getItem(int position) {
            return mlanuages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            lanageHander handler = null;
            if (convertView == null) {
                handler = new lanageHander();
                convertView = layoutInflater.inflate(R.layout.languagelistitem, parent, false);
                handler.checkedimage = (ImageView) convertView.findViewById(R.id.languagecheckImage);
                handler.languagetext = (TextView) convertView.findViewById(R.id.language);
                convertView.setTag(handler);
            } else {
                handler = (lanageHander) convertView.getTag();
            }
            // Compares by language code, not by display name.
            if (defaultlanguage.equals(languages.get(position).getLug())) {
                handler.checkedimage.setImageResource(R.drawable.checked);
            } else {
                handler.checkedimage.setImageResource(R.drawable.unchecked);
            }
            handler.languagetext.setText(mlanuages.get(position).getName());
            return convertView;
        }
    }

    /**
     * Row holder with the check image and the label.
     */
    class lanageHander {
        ImageView checkedimage;
        TextView languagetext;
    }
}
