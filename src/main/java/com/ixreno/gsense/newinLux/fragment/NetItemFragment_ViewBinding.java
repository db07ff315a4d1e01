/*
 * Binds a NetItemFragment to its inflated layout by assigning its net_music_gridview field and
 * sending grid item taps to its onItemClick method, then reverses both steps when unbind is
 * called.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;

public class NetItemFragment_ViewBinding implements Unbinder {
  private NetItemFragment target;

  /**
   * Holds the grid after binding so that unbind can still detach its listener once the fragment's
   * own field has been cleared.
   */
  private View view7f090014;

  @UiThread
  public NetItemFragment_ViewBinding(final NetItemFragment target, View source) {
    this.target = target;

    View view;
    // If the layout has no net_music_gridview, findRequiredView fails at bind time with this
    // description instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.net_music_gridview, "field 'net_music_gridview' and method 'onItemClick'");
    target.net_music_gridview = Utils.castView(view, R.id.net_music_gridview, "field 'net_music_gridview'", GridView.class);
    view7f090014 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes the parent, row view, position and id through to the fragment unchanged.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetItemFragment target = this.target;
    // A second unbind throws. The target is nulled before anything else, so this binding cannot be
    // used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.net_music_gridview = null;

    ((AdapterView<?>) view7f090014).setOnItemClickListener(null);
    view7f090014 = null;
  }
}
