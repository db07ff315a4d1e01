/*
 * Connects RGBPageFragment to its inflated layout: finds the seek bar, light view, connect layout
 * and six preset buttons in the given root view, stores them in the fragment's fields, and
 * attaches debounced click listeners that call onClick1 and onClick. unbind reverses this once,
 * clearing the fields and listeners; a second call throws IllegalStateException.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.view.MyCheckedButton;
import com.ixreno.gsense.newinLux.view.MyLightView;

public class RGBPageFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private RGBPageFragment target;

  /**
   * The connect layout view, kept so unbind can detach its listener.
   */
  private View view2131230811;

  /**
   * The six preset views in rgbmode0 to rgbmode5 order, kept so unbind can detach their listeners.
   */
  private View[] presetButtons;

  @UiThread
  public RGBPageFragment_ViewBinding(final RGBPageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so the layout must contain each of these views.
    target.rgbseekbar = Utils.findRequiredViewAsType(source, R.id.rgbseekbar, "field 'rgbseekbar'", SeekBar.class);
    target.rgblight = Utils.findRequiredViewAsType(source, R.id.rgblight, "field 'rgblight'", MyLightView.class);
    view = Utils.findRequiredView(source, R.id.connectLayout, "field 'connectLayout' and method 'onClick1'");
    target.connectLayout = Utils.castView(view, R.id.connectLayout, "field 'connectLayout'", LinearLayout.class);
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    // The plain onClick handler goes to each of the six preset buttons.
    int[] presetIds = {R.id.rgbmode0, R.id.rgbmode1, R.id.rgbmode2, R.id.rgbmode3, R.id.rgbmode4, R.id.rgbmode5};
    presetButtons = new View[presetIds.length];
    for (int i = 0; i < presetIds.length; i++) {
      view = Utils.findRequiredView(source, presetIds[i], "method 'onClick'");
      presetButtons[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // The same six ids are looked up again as MyCheckedButton, so the listed buttons are the views
    // that got click listeners, in the order of the fragment's statuses.
    target.checkedButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rgbmode0, "field 'checkedButtons'", MyCheckedButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rgbmode1, "field 'checkedButtons'", MyCheckedButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rgbmode2, "field 'checkedButtons'", MyCheckedButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rgbmode3, "field 'checkedButtons'", MyCheckedButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rgbmode4, "field 'checkedButtons'", MyCheckedButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rgbmode5, "field 'checkedButtons'", MyCheckedButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RGBPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a repeated call hits the exception above.
    this.target = null;

    target.rgbseekbar = null;
    target.rgblight = null;
    target.connectLayout = null;
    target.checkedButtons = null;

    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    for (View button : presetButtons) button.setOnClickListener(null);
    presetButtons = null;
  }
}
