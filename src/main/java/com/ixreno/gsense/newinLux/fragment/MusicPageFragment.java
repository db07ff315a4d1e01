/*
 * Hosts the music page, where a radio group switches the child container between
 * LocalMusicFragment and NetMusicFragment. AppManager records which one was chosen, so the same
 * one is shown when the view is rebuilt. When NetMusicFragment has a visible LoadWebFragment in
 * its own child manager, a top layout with a back button and a web title can replace the radio
 * group. The back button first asks LoadWebFragment to go back, and only when that fails is the
 * web page popped and the radio group restored. NetItemFragment drives the other direction by
 * calling hideRadioGroup and setWebTitleText.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.audio.AudioUtils;
import com.ixreno.gsense.newinLux.utils.AppManager;
import com.ixreno.gsense.newinLux.utils.FragmentNestedUtils;

import java.util.List;

public class MusicPageFragment extends Fragment {
    public static final String TAG = "MusicPageFragment";
    @BindView(R.id.local_music_radiobutton)
    RadioButton local_music_radiobutton;

    @BindView(R.id.music_group)
    RadioGroup music_group;
    @BindView(R.id.net_music_radiobutton)
    RadioButton net_music_radiobutton;
    @BindView(R.id.topLinelayout)
    LinearLayout topLinelayout;
    @BindView(R.id.web_music_title)
    TextView web_music_title;

    /**
     * Each choice swaps the child fragment, stores its class in AppManager and sets the back
     * layout: the local tab always hides the layout, while the net tab shows it only if a web page
     * is open.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.local_music_radiobutton:
                    FragmentNestedUtils.showFragment(MusicPageFragment.this, LocalMusicFragment.class, null, R.id.musicfragment, false);
                    AppManager.getInstance().setFragmentClass(LocalMusicFragment.class);
                    showBackLayout(false);
                    break;
                case R.id.net_music_radiobutton:
                    FragmentNestedUtils.showFragment(MusicPageFragment.this, NetMusicFragment.class, null, R.id.musicfragment, false);
                    AppManager.getInstance().setFragmentClass(NetMusicFragment.class);
                    showBackLayout(true);
                    break;
                // Any other id is handled like the net tab.
                default:
                    FragmentNestedUtils.showFragment(MusicPageFragment.this, NetMusicFragment.class, null, R.id.musicfragment, false);
                    AppManager.getInstance().setFragmentClass(NetMusicFragment.class);
                    showBackLayout(true);
                    break;
            }

            Log.i(TAG, AppManager.getInstance().getFragmentClass().getSimpleName());
        }
    };


    @OnClick(R.id.back_layout)
    public void onClick(View view) {
        // Only the first NetMusicFragment among the child fragments is handled; the loop stops
        // after it.
        Fragment netMusicFragment = null;
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof NetMusicFragment) {
                netMusicFragment = fragment;
                FragmentManager fm = ((NetMusicFragment) netMusicFragment).getFragmentManagerOfChild();
                if (fm != null) {
                    // goBack returns false when no LoadWebFragment is found or it cannot go back
                    // further; then the back stack entry is popped, the top bar hidden, audio
                    // stopped and the tabs shown again.
                    if (!goBack(fm)) {
                        fm.popBackStack();
                        showBackLayout(false);
                        AudioUtils.getInstance().stop();
                        showRadioGroup();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.musicpagefragment, container, false);
        ButterKnife.bind(this, view);
        music_group.setOnCheckedChangeListener(checkedChangeListener);
        // Restores the tab saved in AppManager by class simple name; any other class,
        // LocalMusicFragment included, falls back to the local tab.
        if (AppManager.getInstance().getFragmentClass().getSimpleName().equals("NetMusicFragment")) {
            // The group listener is already set here, so if this changes the check state it also
            // runs and swaps the fragment; the showFragment call below covers the case where the
            // button was already checked.
            net_music_radiobutton.setChecked(true);
            FragmentNestedUtils.showFragment(this, NetMusicFragment.class, null, R.id.musicfragment, false);
        } else {
            local_music_radiobutton.setChecked(true);
            FragmentNestedUtils.showFragment(this, LocalMusicFragment.class, null, R.id.musicfragment, false);
        }

        // The top bar starts hidden whichever tab was restored.
        showBackLayout(false);
        return view;
    }

    /**
     * Returns the result of the first LoadWebFragment's goBack, or false when the manager holds no
     * LoadWebFragment.
     */
    private boolean goBack(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof LoadWebFragment) {
                return ((LoadWebFragment) fragment).goBack();
            }
        }
        return false;
    }

    /**
     * With false the top bar is hidden at once; with true it is shown only if NetMusicFragment's
     * child manager holds a LoadWebFragment that is added and not hidden, and is hidden otherwise.
     */
    public void showBackLayout(boolean show) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (!show) {
            topLinelayout.setVisibility(View.GONE);
            return;
        }
        boolean showBackLayout = false;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof NetMusicFragment) {
                FragmentManager fm = ((NetMusicFragment) fragment).getFragmentManagerOfChild();
                if (fm != null) {
                    List<Fragment> list = fm.getFragments();
                    for (int j = 0; j < list.size(); j++) {
                        Fragment f = list.get(j);
                        if (f instanceof LoadWebFragment && f.isAdded() && !f.isHidden()) {
                            topLinelayout.setVisibility(View.VISIBLE);
                            showBackLayout = true;
                            break;
                        }
                    }
                }
                break;
            }
        }
        if (!showBackLayout) {
            topLinelayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while either view is unbound (null), so child fragments can call it at any
     * time.
     */
    public void hideRadioGroup() {
        if (music_group == null || web_music_title == null)
            return;
        music_group.setVisibility(View.GONE);
        web_music_title.setVisibility(View.VISIBLE);
    }

    public void showRadioGroup() {
        if (music_group == null || web_music_title == null)
            return;
        music_group.setVisibility(View.VISIBLE);
        web_music_title.setVisibility(View.GONE);
    }

    /**
     * Ignored while the title view is unbound.
     */
    public void setWebTitleText(String title) {
        if (web_music_title == null)
            return;
        web_music_title.setText(title);
    }
}
