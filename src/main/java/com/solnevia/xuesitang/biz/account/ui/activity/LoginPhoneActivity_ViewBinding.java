/*
 * Binds LoginPhoneActivity's views by ID, using ButterKnife's helpers. The constructor looks up
 * each required view in the given root, casts it into the activity's field, and gives six of them
 * a DebouncingOnClickListener that forwards to the activity's onClick. The one-argument
 * constructor uses the window's decor view as that root. unbind nulls the activity's fields and
 * removes every listener; it may run only once.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which marks the binding as cleared.
   */
  public LoginPhoneActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the activity's own
   * fields are nulled.
   */
  public View phoneSendCodeView;

  public View userAgreementView;

  public View loginWechatBtnView;

  public View usePassLoginView;

  public View radioBtnView;

  public View forgetStartView;

  @UiThread
  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from the layout or has another type,
    // naming the field in the message.
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    // A view that is both a field and a click target is fetched once, then cast separately so the
    // uncast reference can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.phone_send_code, "field 'mPhoneSendCode' and method 'onClick'");
    target.mPhoneSendCode = Utils.castView(view, R.id.phone_send_code, "field 'mPhoneSendCode'", TextView.class);
    phoneSendCodeView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before onClick runs, so double taps
    // do not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_pass_login, "field 'mUsePassLogin' and method 'onClick'");
    target.mUsePassLogin = Utils.castView(view, R.id.use_pass_login, "field 'mUsePassLogin'", TextView.class);
    usePassLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat_btn, "field 'mLoginWechatBtn' and method 'onClick'");
    target.mLoginWechatBtn = Utils.castView(view, R.id.login_wechat_btn, "field 'mLoginWechatBtn'", ImageView.class);
    loginWechatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wechat_ly = Utils.findRequiredViewAsType(source, R.id.wechat_ly, "field 'wechat_ly'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.radio_btn, "field 'radio_btn' and method 'onClick'");
    target.radio_btn = Utils.castView(view, R.id.radio_btn, "field 'radio_btn'", RadioButton.class);
    radioBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLoginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mLoginPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tv_user_agreement' and method 'onClick'");
    target.tv_user_agreement = Utils.castView(view, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has no activity field; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.tv_forget_start, "method 'onClick'");
    forgetStartView = view;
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
    LoginPhoneActivity target = this.target;
    // Calling unbind a second time fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mPhoneLayout = null;
    target.mLine = null;
    target.mPhoneSendCode = null;
    target.mUsePassLogin = null;
    target.mLoginWechatBtn = null;
    target.wechat_ly = null;
    target.radio_btn = null;
    target.mLoginPhone = null;
    target.tv_user_agreement = null;

    // Listeners are cleared so the views no longer hold the anonymous listeners that reference the
    // activity.
    phoneSendCodeView.setOnClickListener(null);
    phoneSendCodeView = null;
    usePassLoginView.setOnClickListener(null);
    usePassLoginView = null;
    loginWechatBtnView.setOnClickListener(null);
    loginWechatBtnView = null;
    radioBtnView.setOnClickListener(null);
    radioBtnView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    forgetStartView.setOnClickListener(null);
    forgetStartView = null;
  }
}
