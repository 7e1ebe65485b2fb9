/*
 * Connects the logout_btn view to CancelAccountActivity.onClick through a debouncing click
 * listener and undoes that link on unbind.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class CancelAccountActivity_ViewBinding implements Unbinder {
  public CancelAccountActivity target;

  public View logoutButton;

  @UiThread
  public CancelAccountActivity_ViewBinding(CancelAccountActivity target) {
    // With no source view given, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelAccountActivity_ViewBinding(final CancelAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if logout_btn is not in the layout, rather than returning null.
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onClick'");
    logoutButton = view;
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
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    logoutButton.setOnClickListener(null);
    logoutButton = null;
  }
}
