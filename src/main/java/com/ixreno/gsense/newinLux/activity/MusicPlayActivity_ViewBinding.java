/*
 * Binds MusicPlayActivity's title, background image, play button and progress arc into its fields,
 * and routes clicks. The play, previous and next views go to onClick1, and the back area goes to
 * onClick. Each view with a click listener is kept in a field, so unbind can remove the listener.
 * unbind also clears the activity's fields and may run only once.
 */
package com.ixreno.gsense.newinLux.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.view.SeekArc;

public class MusicPlayActivity_ViewBinding implements Unbinder {
  private MusicPlayActivity target;

  private View view2131230934;

  private View view2131230785;

  private View view2131230936;

  private View view2131230922;

  @UiThread
  public MusicPlayActivity_ViewBinding(MusicPlayActivity target) {
    // The decor view is the lookup root, so each id must be present in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicPlayActivity_ViewBinding(final MusicPlayActivity target, View source) {
    this.target = target;

    View view;
    target.musictitle = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'musictitle'", TextView.class);
    target.play_bg = Utils.findRequiredViewAsType(source, R.id.play_bg, "field 'play_bg'", ImageView.class);
    // The play view is looked up once and serves as both the field and a click source. A missing
    // id throws IllegalStateException naming both uses.
    view = Utils.findRequiredView(source, R.id.playview, "field 'playview' and method 'onClick1'");
    target.playview = Utils.castView(view, R.id.playview, "field 'playview'", ImageView.class);
    view2131230934 = view;
    // Debouncing drops a click that comes before clicks are re-enabled after the previous one, so
    // a fast double tap reaches onClick1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    target.seekarc = Utils.findRequiredViewAsType(source, R.id.seekarc, "field 'seekarc'", SeekArc.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.previousview, "method 'onClick1'");
    view2131230936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextview, "method 'onClick1'");
    view2131230922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above throw on any later call.
    this.target = null;

    target.musictitle = null;
    target.play_bg = null;
    target.playview = null;
    target.seekarc = null;

    view2131230934.setOnClickListener(null);
    view2131230934 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
  }
}
