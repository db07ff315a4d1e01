/*
 * Binds DeviceConnectActivity to its layout: it looks up scanImage and the list in a root view,
 * sends list taps, long presses and back-button clicks to the activity's handlers, and removes all
 * of this in unbind. The one-argument constructor uses the activity window's decor view as the
 * root.
 */
package com.ixreno.gsense.newinLux.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;

public class DeviceConnectActivity_ViewBinding implements Unbinder {
  private DeviceConnectActivity target;

  private View view2131230875;

  private View view2131230785;

  @UiThread
  public DeviceConnectActivity_ViewBinding(DeviceConnectActivity target) {
    // The decor view contains the content set by setContentView, so every bound id can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceConnectActivity_ViewBinding(final DeviceConnectActivity target, View source) {
    this.target = target;

    View view;
    target.scanImage = Utils.findRequiredViewAsType(source, R.id.scanimage, "field 'scanImage'", ImageView.class);
    // One lookup serves the field and both list listeners. findRequiredView throws if the id is
    // missing, and its message names what needed the view.
    view = Utils.findRequiredView(source, R.id.light_list, "field 'listView', method 'onItemClick', and method 'onItemLongClick'");
    target.listView = Utils.castView(view, R.id.light_list, "field 'listView'", ListView.class);
    view2131230875 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Returns the activity's result, so a true from onItemLongClick still stops the tap from
        // running.
        return target.onItemLongClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view2131230785 = view;
    // The debouncing listener ignores further clicks until the main looper runs again, so a double
    // tap closes the screen only once.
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
    DeviceConnectActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanImage = null;
    target.listView = null;

    ((AdapterView<?>) view2131230875).setOnItemClickListener(null);
    ((AdapterView<?>) view2131230875).setOnItemLongClickListener(null);
    view2131230875 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
