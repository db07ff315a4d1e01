/*
 * Wires LocalMusicFragment to its layout: the constructor finds the required musiclistview, stores
 * it in the fragment and forwards its item clicks to onItemClick, and unbind reverses both steps.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;

/**
 * Butterknife辅助类，用来绑定控件和监听器
 */
public class LocalMusicFragment_ViewBinding implements Unbinder {
    private LocalMusicFragment target;

    /**
     * Keeps the list view so that unbind can still clear its click listener after the fragment's
     * field has been set to null.
     */
    private View view2131230911;

    @UiThread
    public LocalMusicFragment_ViewBinding(final LocalMusicFragment target, View source) {
        this.target = target;

        View view;
        //绑定ListView，并且设置监听器
        view = Utils.findRequiredView(source, R.id.musiclistview, "field 'musiclistview' and method 'onItemClick'");
        target.musiclistview = Utils.castView(view, R.id.musiclistview, "field 'musiclistview'", ListView.class);
        view2131230911 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LocalMusicFragment target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musiclistview = null;

        ((AdapterView<?>) view2131230911).setOnItemClickListener(null);
        view2131230911 = null;
    }
}
