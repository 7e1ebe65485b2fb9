/*
 * Binds LoginPhoneAndPassActivity's views and click handlers in ButterKnife style. The constructor
 * looks up each view by id and stores it in the target's public fields. For the seven clickable
 * views it also installs a DebouncingOnClickListener that forwards to target.onClick, and it keeps
 * those views in its own fields. unbind clears the target's fields and removes those listeners,
 * and a second call throws IllegalStateException.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class LoginPhoneAndPassActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null here marks a binder that has already been
   * cleared.
   */
  public LoginPhoneAndPassActivity target;

  /**
   * Each view field keeps a clickable view so unbind can remove its listener after the target's
   * matching field has been nulled.
   */
  public View viewForgetPassBtn;

  public View viewLoginBtn;

  public View viewForgetEmailBtn;

  public View viewUserAgreement;

  public View viewImgVisible;

  public View viewRadioBtn;

  public View viewDropPhoneTitle;

  @UiThread
  public LoginPhoneAndPassActivity_ViewBinding(LoginPhoneAndPassActivity target) {
    // This form searches the window's decor view, so the layout must already be set on the
    // activity for the required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPhoneAndPassActivity_ViewBinding(final LoginPhoneAndPassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted text names the field in the
    // exception thrown when the id is missing or the view has another type.
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    target.mPassTitle = Utils.findRequiredViewAsType(source, R.id.pass_title, "field 'mPassTitle'", TextView.class);
    target.mLoginPass = Utils.findRequiredViewAsType(source, R.id.login_pass, "field 'mLoginPass'", EditText.class);
    target.mPhonePassLayout = Utils.findRequiredViewAsType(source, R.id.phone_pass_layout, "field 'mPhonePassLayout'", RelativeLayout.class);
    // Clickable views are found and cast in two steps so the same View can be stored in a view
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.forget_pass_btn, "field 'mForgetPassBtn' and method 'onClick'");
    target.mForgetPassBtn = Utils.castView(view, R.id.forget_pass_btn, "field 'mForgetPassBtn'", TextView.class);
    viewForgetPassBtn = view;
    // DebouncingOnClickListener drops a click that comes in before the previous one has finished
    // processing, then passes the clicked view to onClick so it can dispatch on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_email_btn, "field 'forget_email_btn' and method 'onClick'");
    target.forget_email_btn = Utils.castView(view, R.id.forget_email_btn, "field 'forget_email_btn'", TextView.class);
    viewForgetEmailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tv_user_agreement' and method 'onClick'");
    target.tv_user_agreement = Utils.castView(view, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mPhone only gets a field binding; the activity reads it for input but gives it no click
    // handler.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_visible, "field 'img_visible' and method 'onClick'");
    target.img_visible = Utils.castView(view, R.id.img_visible, "field 'img_visible'", ImageView.class);
    viewImgVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn, "field 'radio_btn' and method 'onClick'");
    target.radio_btn = Utils.castView(view, R.id.radio_btn, "field 'radio_btn'", RadioButton.class);
    viewRadioBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drop_phone_title, "field 'tv_drop_phone_title' and method 'onClick'");
    target.tv_drop_phone_title = Utils.castView(view, R.id.tv_drop_phone_title, "field 'tv_drop_phone_title'", TextView.class);
    viewDropPhoneTitle = view;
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
    LoginPhoneAndPassActivity target = this.target;
    // Guards against unbinding twice; target is cleared before the fields so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the layout's views.
    target.mTitleTop = null;
    target.mPhoneLayout = null;
    target.mPassTitle = null;
    target.mLoginPass = null;
    target.mPhonePassLayout = null;
    target.mForgetPassBtn = null;
    target.mLoginBtn = null;
    target.forget_email_btn = null;
    target.tv_user_agreement = null;
    target.mPhone = null;
    target.img_visible = null;
    target.radio_btn = null;
    target.tv_drop_phone_title = null;

    // Each listener is removed before the reference is dropped, so the views no longer call back
    // into the activity.
    viewForgetPassBtn.setOnClickListener(null);
    viewForgetPassBtn = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewForgetEmailBtn.setOnClickListener(null);
    viewForgetEmailBtn = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewImgVisible.setOnClickListener(null);
    viewImgVisible = null;
    viewRadioBtn.setOnClickListener(null);
    viewRadioBtn = null;
    viewDropPhoneTitle.setOnClickListener(null);
    viewDropPhoneTitle = null;
  }
}
