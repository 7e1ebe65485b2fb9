/*
 * Finds ChangePasswordActivty's password field and eye icon by id and stores them on the activity.
 * Clicks on the eye icon and the OK button go to the activity's onClick through debouncing
 * listeners. unbind clears both fields and both listeners, and throws IllegalStateException on a
 * second call.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class ChangePasswordActivty_ViewBinding implements Unbinder {
  public ChangePasswordActivty target;

  /**
   * Kept so unbind can detach the listener. The OK button has no field on the activity and is held
   * only in viewPasswordOkBtn.
   */
  public View viewImgVisible;

  public View viewPasswordOkBtn;

  @UiThread
  public ChangePasswordActivty_ViewBinding(ChangePasswordActivty target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivty_ViewBinding(final ChangePasswordActivty target, View source) {
    this.target = target;

    View view;
    target.login_pass = Utils.findRequiredViewAsType(source, R.id.login_pass, "field 'login_pass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_visible, "field 'img_visible' and method 'onClick'");
    target.img_visible = Utils.castView(view, R.id.img_visible, "field 'img_visible'", ImageView.class);
    viewImgVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The description names only the method, since this button is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.password_ok_btn, "method 'onClick'");
    viewPasswordOkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivty target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_pass = null;
    target.img_visible = null;

    viewImgVisible.setOnClickListener(null);
    viewImgVisible = null;
    viewPasswordOkBtn.setOnClickListener(null);
    viewPasswordOkBtn = null;
  }
}
