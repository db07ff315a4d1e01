/*
 * Connects CWPageFragment's annotated fields and handlers to the views in its layout for
 * ButterKnife. The constructor looks up the two seek bars, the light view and the mode grid by id,
 * forwards grid item taps to onItemClick and forwards connect-area taps through a debouncing click
 * listener to onClick. unbind reverses this by clearing the fragment's fields and both listeners.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.view.MyLightView;

public class CWPageFragment_ViewBinding implements Unbinder {
  private CWPageFragment target;

  /**
   * Kept so unbind can detach the item-click listener from the grid.
   */
  private View cwModeGridView;

  private View connectLayout;

  @UiThread
  public CWPageFragment_ViewBinding(final CWPageFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type, so a layout
    // without these views fails here.
    target.cwseekbar = Utils.findRequiredViewAsType(source, R.id.cwseekbar, "field 'cwseekbar'", SeekBar.class);
    target.brightnessseekbar = Utils.findRequiredViewAsType(source, R.id.brightnessseekbar, "field 'brightnessseekbar'", SeekBar.class);
    target.cwlight = Utils.findRequiredViewAsType(source, R.id.cwlight, "field 'cwlight'", MyLightView.class);
    view = Utils.findRequiredView(source, R.id.cw_mode_gridview, "field 'cw_mode_gridview' and method 'onItemClick'");
    target.cw_mode_gridview = Utils.castView(view, R.id.cw_mode_gridview, "field 'cw_mode_gridview'", GridView.class);
    cwModeGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.connectLayout, "method 'onClick'");
    connectLayout = view;
    // DebouncingOnClickListener drops taps that follow too quickly after another, so the drawer
    // toggle is not fired twice.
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
    CWPageFragment target = this.target;
    // Clearing twice is an error; target is nulled first so any later unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cwseekbar = null;
    target.brightnessseekbar = null;
    target.cwlight = null;
    target.cw_mode_gridview = null;

    ((AdapterView<?>) cwModeGridView).setOnItemClickListener(null);
    cwModeGridView = null;
    connectLayout.setOnClickListener(null);
    connectLayout = null;
  }
}
