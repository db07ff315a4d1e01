/*
 * Binds StartActivity's root layout to its startlayout field and clears that field again on
 * unbind. Unbind can be called only once.
 */
package com.ixreno.gsense.newinLux.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // Looks the layout up under the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.startlayout = Utils.findRequiredViewAsType(source, R.id.startlayout, "field 'startlayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startlayout = null;
  }
}
