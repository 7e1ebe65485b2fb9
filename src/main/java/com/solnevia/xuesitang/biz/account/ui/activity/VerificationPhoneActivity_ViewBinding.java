/*
 * Binds VerificationPhoneActivity's annotated fields to views found under a root view and routes
 * taps on four views to its onClick. Each tap listener is a DebouncingOnClickListener, so quick
 * repeat taps are collapsed. The four clickable views are kept in fields so that unbind can remove
 * their listeners after nulling the activity's fields.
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

public class VerificationPhoneActivity_ViewBinding implements Unbinder {
  public VerificationPhoneActivity target;

  public View phoneCodeVerifyView;

  public View sendCodeView;

  public View userHaveAccountView;

  public View regionView;

  @UiThread
  public VerificationPhoneActivity_ViewBinding(VerificationPhoneActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationPhoneActivity_ViewBinding(final VerificationPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is absent from the layout or, for
    // the typed lookups, if the view is not of the expected class.
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mLoginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mLoginPhone'", EditText.class);
    // phone_code_verify is both a field and a click source, so it is looked up once, cast, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.phone_code_verify, "field 'mPhoneCodeVerify' and method 'onClick'");
    target.mPhoneCodeVerify = Utils.castView(view, R.id.phone_code_verify, "field 'mPhoneCodeVerify'", TextView.class);
    phoneCodeVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mSendCode' and method 'onClick'");
    target.mSendCode = Utils.castView(view, R.id.tv_send_code, "field 'mSendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.verification_phone = Utils.findRequiredViewAsType(source, R.id.verification_phone, "field 'verification_phone'", EditText.class);
    // These two are click sources only; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.tv_user_have_account, "method 'onClick'");
    userHaveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_region, "method 'onClick'");
    regionView = view;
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
    VerificationPhoneActivity target = this.target;
    // A second unbind fails instead of clearing again; target is nulled first so that this check
    // holds on the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mLoginPhone = null;
    target.mPhoneCodeVerify = null;
    target.mSendCode = null;
    target.verification_phone = null;

    phoneCodeVerifyView.setOnClickListener(null);
    phoneCodeVerifyView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    userHaveAccountView.setOnClickListener(null);
    userHaveAccountView = null;
    regionView.setOnClickListener(null);
    regionView = null;
  }
}
