/*
 * Wires a LanguageSettingActivity to its views. The two-argument constructor looks up the language
 * list and the back layout under the given root view. It stores the list in the activity's
 * languageList field and forwards item clicks to onItemClick and debounced back clicks to onClick.
 * The one-argument constructor uses the window's decor view as that root. unbind undoes all of
 * this: it clears the field and both listeners, so the views stop holding the activity.
 */
package com.ixreno.gsense.newinLux.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixreno.gsense.newinLux.R;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  private LanguageSettingActivity target;

  private View view7f080185;

  private View view2131230785;

  @UiThread
  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSettingActivity_ViewBinding(final LanguageSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.LanguageList, "field 'languageList' and method 'onItemClick'");
    target.languageList = Utils.castView(view, R.id.LanguageList, "field 'languageList'", ListView.class);
    view7f080185 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view2131230785 = view;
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
    LanguageSettingActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageList = null;

    ((AdapterView<?>) view7f080185).setOnItemClickListener(null);
    view7f080185 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
