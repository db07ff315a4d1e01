/*
 * Binds MusicPageFragment's five views and routes the back button's clicks to onClick, then clears
 * all of them again in unbind. Every lookup is required, so a layout missing one of these ids
 * fails at binding time instead of leaving a null field.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;

public class MusicPageFragment_ViewBinding implements Unbinder {
    private MusicPageFragment target;

    /**
     * The back button's view, kept only so that unbind can remove its click listener.
     */
    private View view2131230785;

    @UiThread
    public MusicPageFragment_ViewBinding(final MusicPageFragment target, View source) {
        this.target = target;

        View view;
        target.topLinelayout = Utils.findRequiredViewAsType(source, R.id.topLinelayout, "field 'topLinelayout'", LinearLayout.class);
        target.music_group = Utils.findRequiredViewAsType(source, R.id.music_group, "field 'music_group'", RadioGroup.class);
        target.net_music_radiobutton = Utils.findRequiredViewAsType(source, R.id.net_music_radiobutton, "field 'net_music_radiobutton'", RadioButton.class);
        target.local_music_radiobutton = Utils.findRequiredViewAsType(source, R.id.local_music_radiobutton, "field 'local_music_radiobutton'", RadioButton.class);
        //绑定布局和监听器
        target.web_music_title = Utils.findRequiredViewAsType(source, R.id.web_music_title, "field 'web_music_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'onClick'");
        view2131230785 = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
        // double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MusicPageFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, the fragment's hideRadioGroup, showRadioGroup and
        // setWebTitleText return early.
        target.topLinelayout = null;
        target.music_group = null;
        target.net_music_radiobutton = null;
        target.local_music_radiobutton = null;
        target.web_music_title = null;

        view2131230785.setOnClickListener(null);
        view2131230785 = null;
    }
}
