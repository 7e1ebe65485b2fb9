/*
 * Looks up the views of ForgetPassWordActivity by id, stores them in the activity's fields, and
 * routes clicks on three of them to target.onClick. unbind undoes this by clearing the fields and
 * removing the listeners.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class ForgetPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  public ForgetPassWordActivity target;

  /**
   * These views are kept here so unbind can remove their listeners after the activity's own fields
   * are cleared.
   */
  public View tvForgetStartView;
  public View phoneSendCodeView;
  public View forgetPassChangeView;

  @UiThread
  public ForgetPassWordActivity_ViewBinding(ForgetPassWordActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassWordActivity_ViewBinding(final ForgetPassWordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_forget_start, "field 'tv_forget_start' and method 'onClick'");
    target.tv_forget_start = Utils.castView(view, R.id.tv_forget_start, "field 'tv_forget_start'", TextView.class);
    tvForgetStartView = view;
    // The debouncing listener suppresses clicks that arrive in quick succession before passing
    // them to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // login_phone gets no click listener, so it is only looked up and cast.
    target.login_phone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'login_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_send_code, "field 'phone_send_code' and method 'onClick'");
    target.phone_send_code = Utils.castView(view, R.id.phone_send_code, "field 'phone_send_code'", TextView.class);
    phoneSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pass_change, "field 'forget_pass_change' and method 'onClick'");
    target.forget_pass_change = Utils.castView(view, R.id.forget_pass_change, "field 'forget_pass_change'", TextView.class);
    forgetPassChangeView = view;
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
    ForgetPassWordActivity target = this.target;
    // The guard makes a repeated unbind fail loudly instead of calling setOnClickListener on views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_forget_start = null;
    target.login_phone = null;
    target.phone_send_code = null;
    target.forget_pass_change = null;

    tvForgetStartView.setOnClickListener(null);
    tvForgetStartView = null;
    phoneSendCodeView.setOnClickListener(null);
    phoneSendCodeView = null;
    forgetPassChangeView.setOnClickListener(null);
    forgetPassChangeView = null;
  }
}
