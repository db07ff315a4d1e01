/*
 * Connects an OnScenePageFragment to its inflated layout. It assigns the scenegridview field,
 * sends grid item taps to onItemClick and sends connectLayout clicks to onClick. It keeps both
 * views so that unbind can remove their listeners and clear the field.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;

public class OnScenePageFragment_ViewBinding implements Unbinder {
  private OnScenePageFragment target;

  /**
   * Keeps the grid so unbind can remove its item-click listener.
   */
  private View view7f0bd695;

  /**
   * Keeps connectLayout so unbind can remove its click listener, since the fragment has no field
   * for it.
   */
  private View view7f0bd672;

  @UiThread
  public OnScenePageFragment_ViewBinding(final OnScenePageFragment target, View source) {
    this.target = target;

    View view;
    // If either required view is missing from the layout, binding fails here with the given
    // description.
    view = Utils.findRequiredView(source, R.id.scenegridview, "field 'scenegridview' and method 'onItemClick'");
    target.scenegridview = Utils.castView(view, R.id.scenegridview, "field 'scenegridview'", GridView.class);
    view7f0bd695 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.connectLayout, "method 'onClick'");
    view7f0bd672 = view;
    // DebouncingOnClickListener ignores repeat clicks until it resets, so a quick burst of taps
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnScenePageFragment target = this.target;
    // Calling unbind twice throws. The target is cleared first so that neither listener can reach
    // the fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenegridview = null;

    ((AdapterView<?>) view7f0bd695).setOnItemClickListener(null);
    view7f0bd695 = null;
    view7f0bd672.setOnClickListener(null);
    view7f0bd672 = null;
  }
}
