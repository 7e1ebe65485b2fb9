/*
 * Wires BindPhoneActivity to its layout. The constructor finds each required view by id, casts it
 * to the field's type and stores it on the activity. It routes clicks on the send button and on
 * the region title to the activity's onClick through debouncing listeners. unbind clears those
 * fields and both listeners, and throws IllegalStateException if it is called a second time.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the bindings as cleared.
   */
  public BindPhoneActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  public View viewPhoneSendCode;

  public View viewDropPhoneTitle;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is absent or the view is of another
    // type.
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mLoginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mLoginPhone'", EditText.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.phone_send_code, "field 'mPhoneSendCode' and method 'onClick'");
    target.mPhoneSendCode = Utils.castView(view, R.id.phone_send_code, "field 'mPhoneSendCode'", TextView.class);
    viewPhoneSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The region title gets a listener but no field on the activity, so only the method is named
    // in the description.
    view = Utils.findRequiredView(source, R.id.tv_drop_phone_title, "method 'onClick'");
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
    BindPhoneActivity target = this.target;
    // The first call nulls target, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mLoginPhone = null;
    target.mPhoneLayout = null;
    target.mLine = null;
    target.mPhoneSendCode = null;

    viewPhoneSendCode.setOnClickListener(null);
    viewPhoneSendCode = null;
    viewDropPhoneTitle.setOnClickListener(null);
    viewDropPhoneTitle = null;
  }
}
