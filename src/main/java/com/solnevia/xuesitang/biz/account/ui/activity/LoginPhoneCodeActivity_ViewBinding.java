/*
 * Connects a LoginPhoneCodeActivity's password field, phone label and resend view to its fields,
 * and sends taps on the resend view to the activity's onClick. The constructor must run after the
 * layout is set, because each lookup is required and fails on a missing id. unbind reverses the
 * work once, by clearing the fields and removing the listener kept in viewResend.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.widget.PwdEditText;

public class LoginPhoneCodeActivity_ViewBinding implements Unbinder {
  public LoginPhoneCodeActivity target;

  /**
   * Holds the resend view so unbind can still reach it after target.tv_resend has been nulled.
   */
  public View viewResend;

  @UiThread
  public LoginPhoneCodeActivity_ViewBinding(LoginPhoneCodeActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPhoneCodeActivity_ViewBinding(final LoginPhoneCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", PwdEditText.class);
    target.tv_loginphone_set_phone = Utils.findRequiredViewAsType(source, R.id.tv_loginphone_set_phone, "field 'tv_loginphone_set_phone'", TextView.class);
    // Fetched as a plain View first, so one instance can be cast into the field, kept in
    // viewResend and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tv_resend' and method 'onClick'");
    target.tv_resend = Utils.castView(view, R.id.tv_resend, "field 'tv_resend'", TextView.class);
    viewResend = view;
    // The Butter Knife debouncing listener drops rapid repeat taps, so a double tap produces one
    // onClick.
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
    LoginPhoneCodeActivity target = this.target;
    // A second unbind throws instead of passing silently; nulling this.target right after the
    // check is what arms it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPwd = null;
    target.tv_loginphone_set_phone = null;
    target.tv_resend = null;

    // Removing the listener drops the anonymous class's reference to the old activity.
    viewResend.setOnClickListener(null);
    viewResend = null;
  }
}
