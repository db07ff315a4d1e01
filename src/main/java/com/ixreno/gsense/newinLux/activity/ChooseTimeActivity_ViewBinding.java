/*
 * Wires ChooseTimeActivity's views and click handlers in ButterKnife binding style. The
 * constructor finds the time picker and the seven day buttons, gives each of nine clickable views
 * a DebouncingOnClickListener, and fills the weekDays list. The day buttons forward clicks to
 * onClick, and Cancel and Submit forward them to onClick1. Each clickable view is kept in its own
 * field so that unbind can detach its listener. unbind clears the target's fields and every
 * listener and may run only once per binding.
 */
package com.ixreno.gsense.newinLux.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.view.MyCheckedButton1;

public class ChooseTimeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as already released.
   */
  private ChooseTimeActivity target;

  /**
   * Each of these nine fields holds one clickable view so that unbind can later remove its
   * listener.
   */
  private View view2131231037;

  private View view2131231038;

  private View view2131231039;

  private View view2131231040;

  private View view2131231041;

  private View view2131231042;

  private View view2131231043;

  private View view2131230722;

  private View view2131230729;

  @UiThread
  public ChooseTimeActivity_ViewBinding(ChooseTimeActivity target) {
    // Binds against the window's decor view, so the content view must already be set;
    // ChooseTimeActivity calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTimeActivity_ViewBinding(final ChooseTimeActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired methods throw if the id is missing from the source; the quoted
    // text names the field or method in that error.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.weekDay1, "method 'onClick'");
    view2131231037 = view;
    // The debouncing listener drops a rapid repeat click, so a quick double tap does not toggle a
    // day twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekDay2, "method 'onClick'");
    view2131231038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekDay3, "method 'onClick'");
    view2131231039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekDay4, "method 'onClick'");
    view2131231040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekDay5, "method 'onClick'");
    view2131231041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekDay6, "method 'onClick'");
    view2131231042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekDay7, "method 'onClick'");
    view2131231043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel and Submit share onClick1, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.Cancel, "method 'onClick1'");
    view2131230722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Submit, "method 'onClick1'");
    view2131230729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    // The list is built in weekDay1 to weekDay7 order; initWeekDaysCheckedStatus labels the
    // buttons by this index order.
    target.weekDays = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.weekDay1, "field 'weekDays'", MyCheckedButton1.class), 
        Utils.findRequiredViewAsType(source, R.id.weekDay2, "field 'weekDays'", MyCheckedButton1.class), 
        Utils.findRequiredViewAsType(source, R.id.weekDay3, "field 'weekDays'", MyCheckedButton1.class), 
        Utils.findRequiredViewAsType(source, R.id.weekDay4, "field 'weekDays'", MyCheckedButton1.class), 
        Utils.findRequiredViewAsType(source, R.id.weekDay5, "field 'weekDays'", MyCheckedButton1.class), 
        Utils.findRequiredViewAsType(source, R.id.weekDay6, "field 'weekDays'", MyCheckedButton1.class), 
        Utils.findRequiredViewAsType(source, R.id.weekDay7, "field 'weekDays'", MyCheckedButton1.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTimeActivity target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.timePicker = null;
    target.weekDays = null;

    // Each listener is removed before its field is cleared, so the views no longer call into the
    // released target.
    view2131231037.setOnClickListener(null);
    view2131231037 = null;
    view2131231038.setOnClickListener(null);
    view2131231038 = null;
    view2131231039.setOnClickListener(null);
    view2131231039 = null;
    view2131231040.setOnClickListener(null);
    view2131231040 = null;
    view2131231041.setOnClickListener(null);
    view2131231041 = null;
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
    view2131231043.setOnClickListener(null);
    view2131231043 = null;
    view2131230722.setOnClickListener(null);
    view2131230722 = null;
    view2131230729.setOnClickListener(null);
    view2131230729 = null;
  }
}
