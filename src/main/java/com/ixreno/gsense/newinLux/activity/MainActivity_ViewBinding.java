/*
 * Wires MainActivity's views and click handlers from a root view, and later removes them through
 * unbind. The constructor looks up the drawer, the bottom menu and the settings list and stores
 * them in the activity's fields. Item clicks on the list go to the activity's onItemClick, and
 * clicks on four menu views all go to its single onClick, which must tell them apart by view id.
 * Each view that gets a listener is also kept in a field here, so unbind can detach the listener
 * later.
 */
package com.ixreno.gsense.newinLux.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131230986;

  private View view2131230940;

  private View view2131230817;

  private View view2131230903;

  private View view2131230960;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so every id must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mainpage_drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.bottom_menu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottom_menu'", LinearLayout.class);
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent. The same view is then cast to ListView for the field and also gets the item
    // listener.
    view = Utils.findRequiredView(source, R.id.settingList, "field 'settingList' and method 'onItemClick'");
    target.settingList = Utils.castView(view, R.id.settingList, "field 'settingList'", ListView.class);
    view2131230986 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.rgb_menu, "method 'onClick'");
    view2131230940 = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled after the
    // previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cw_menu, "method 'onClick'");
    view2131230817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_menu, "method 'onClick'");
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_menu, "method 'onClick'");
    view2131230960 = view;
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
    MainActivity target = this.target;
    // target is cleared right after this check, so any second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.bottom_menu = null;
    target.settingList = null;

    ((AdapterView<?>) view2131230986).setOnItemClickListener(null);
    view2131230986 = null;
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
  }
}
