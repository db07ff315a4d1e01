/*
 * Binds the alarm clock screen's views to fields of an OnAlarmClockActivity and sends their events
 * to two shared handlers on it. The constructor looks up each required view under a root view and
 * assigns it to a field of the target. Switches get a check-change listener that calls
 * target.onCheckedChanged, and layouts get a click listener that calls target.onClick. Every view
 * that received a listener is also kept in a private field of this binding, so unbind can detach
 * the listeners and drop the views. Unbind may run only once after construction.
 */
package com.ixreno.gsense.newinLux.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;

public class OnAlarmClockActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where it is set to null to mark the bindings as
   * cleared.
   */
  private OnAlarmClockActivity target;

  @UiThread
  public OnAlarmClockActivity_ViewBinding(OnAlarmClockActivity target) {
    // The window's decor view is used as the search root, so the activity must already have set
    // its content view or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnAlarmClockActivity_ViewBinding(final OnAlarmClockActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string only feeds
    // that error message.
    view = Utils.findRequiredView(source, R.id.light_switch, "field 'light_switch' and method 'onCheckedChanged'");
    // castView throws if the found view is not a Switch, so a layout type change surfaces here
    // rather than as a later ClassCastException.
    target.light_switch = Utils.castView(view, R.id.light_switch, "field 'light_switch'", Switch.class);
    // Retained so unbind can remove the listener attached on the next line.
    lightSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The four switches and music_switch all share this one handler, so the activity must tell
        // them apart from the CompoundButton it receives.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm1, "field 'alarm1' and method 'onCheckedChanged'");
    target.alarm1 = Utils.castView(view, R.id.alarm1, "field 'alarm1'", Switch.class);
    alarm1SwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm2, "field 'alarm2' and method 'onCheckedChanged'");
    target.alarm2 = Utils.castView(view, R.id.alarm2, "field 'alarm2'", Switch.class);
    alarm2SwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm3, "field 'alarm3' and method 'onCheckedChanged'");
    target.alarm3 = Utils.castView(view, R.id.alarm3, "field 'alarm3'", Switch.class);
    alarm3SwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // These text views get no listener and so are not kept in this binding; unbind only nulls the
    // activity's fields.
    target.light_on_time_text = Utils.findRequiredViewAsType(source, R.id.light_on_time, "field 'light_on_time_text'", TextView.class);
    target.light_off_time_text = Utils.findRequiredViewAsType(source, R.id.light_off_time, "field 'light_off_time_text'", TextView.class);
    target.alarm1_time_text = Utils.findRequiredViewAsType(source, R.id.alarm1_time, "field 'alarm1_time_text'", TextView.class);
    target.alarm2_time_text = Utils.findRequiredViewAsType(source, R.id.alarm2_time, "field 'alarm2_time_text'", TextView.class);
    target.alarm3_time_text = Utils.findRequiredViewAsType(source, R.id.alarm3_time, "field 'alarm3_time_text'", TextView.class);
    target.lightOnWeeks = Utils.findRequiredViewAsType(source, R.id.lightOnWeeks, "field 'lightOnWeeks'", TextView.class);
    target.lightOffWeeks = Utils.findRequiredViewAsType(source, R.id.lightOffWeeks, "field 'lightOffWeeks'", TextView.class);
    target.weeks1 = Utils.findRequiredViewAsType(source, R.id.weeks1, "field 'weeks1'", TextView.class);
    target.weeks2 = Utils.findRequiredViewAsType(source, R.id.weeks2, "field 'weeks2'", TextView.class);
    target.weeks3 = Utils.findRequiredViewAsType(source, R.id.weeks3, "field 'weeks3'", TextView.class);
    // music_switch has no activity field; only its listener is bound, so this private reference is
    // the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.music_switch, "method 'onCheckedChanged'");
    musicSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    backLayoutView = view;
    // Butterknife's debouncing listener drops clicks that arrive before the previous one has been
    // released on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight layouts route to the same onClick, which has to branch on the clicked view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_on_layout, "method 'onClick'");
    lightOnLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_off_layout, "method 'onClick'");
    lightOffLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_start_layout, "method 'onClick'");
    musicStartLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_stop_layout, "method 'onClick'");
    musicStopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm1_layout, "method 'onClick'");
    alarm1LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm2_layout, "method 'onClick'");
    alarm2LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm3_layout, "method 'onClick'");
    alarm3LayoutView = view;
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
    OnAlarmClockActivity target = this.target;
    // A second unbind, or one after a failed construction left target unset, ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the teardown below so the binding no longer refers to the activity.
    this.target = null;

    // Nulling the fields stops the activity from holding views after the layout is released.
    target.light_switch = null;
    target.alarm1 = null;
    target.alarm2 = null;
    target.alarm3 = null;
    target.light_on_time_text = null;
    target.light_off_time_text = null;
    target.alarm1_time_text = null;
    target.alarm2_time_text = null;
    target.alarm3_time_text = null;
    target.lightOnWeeks = null;
    target.lightOffWeeks = null;
    target.weeks1 = null;
    target.weeks2 = null;
    target.weeks3 = null;

    ((CompoundButton) lightSwitchView).setOnCheckedChangeListener(null);
    // The listener was removed on the line above before the reference is dropped; otherwise a
    // surviving switch would still call into the old activity.
    lightSwitchView = null;
    ((CompoundButton) alarm1SwitchView).setOnCheckedChangeListener(null);
    alarm1SwitchView = null;
    ((CompoundButton) alarm2SwitchView).setOnCheckedChangeListener(null);
    alarm2SwitchView = null;
    ((CompoundButton) alarm3SwitchView).setOnCheckedChangeListener(null);
    alarm3SwitchView = null;
    ((CompoundButton) musicSwitchView).setOnCheckedChangeListener(null);
    musicSwitchView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    lightOnLayoutView.setOnClickListener(null);
    lightOnLayoutView = null;
    lightOffLayoutView.setOnClickListener(null);
    lightOffLayoutView = null;
    musicStartLayoutView.setOnClickListener(null);
    musicStartLayoutView = null;
    musicStopLayoutView.setOnClickListener(null);
    musicStopLayoutView = null;
    alarm1LayoutView.setOnClickListener(null);
    alarm1LayoutView = null;
    alarm2LayoutView.setOnClickListener(null);
    alarm2LayoutView = null;
    alarm3LayoutView.setOnClickListener(null);
    alarm3LayoutView = null;
  }
  /**
   * These fields are set only in the constructor; unbind dereferences each one, so all must be
   * non-null when it runs.
   */
  private View lightSwitchView;
  private View alarm1SwitchView;
  private View alarm2SwitchView;
  private View alarm3SwitchView;
  private View musicSwitchView;
  private View backLayoutView;
  private View lightOnLayoutView;
  private View lightOffLayoutView;
  private View musicStartLayoutView;
  private View musicStopLayoutView;
  private View alarm1LayoutView;
  private View alarm2LayoutView;
  private View alarm3LayoutView;
}
