/*
 * Wires ChangePhoneActivity's view fields from a root view and routes clicks on the send-code
 * button, the resend label and the region label to activity.onClick. Each required lookup throws
 * if the id is missing or the view has another type. DebouncingOnClickListener drops rapid repeat
 * taps. unbind nulls every field and detaches the three listeners, and it refuses a second call.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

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
import com.solnevia.xuesitang.widget.PwdEditText;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that bindings were cleared.
   */
  public ChangePhoneActivity activity;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  public View phoneSendCodeView;

  public View resendView;

  public View regionView;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity activity) {
    // Searches from the window's decor view, so the layout must already be set before this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity activity, View source) {
    this.activity = activity;

    activity.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    View view;
    // One lookup serves both the field and the click handler, so the same view instance gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.phone_send_code_btn, "field 'phone_send_code_btn' and method 'onClick'");
    activity.phone_send_code_btn = Utils.castView(view, R.id.phone_send_code_btn, "field 'phone_send_code_btn'", TextView.class);
    phoneSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.phone_layout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phone_layout'", LinearLayout.class);
    activity.phone_layout2 = Utils.findRequiredViewAsType(source, R.id.phone_layout2, "field 'phone_layout2'", LinearLayout.class);
    activity.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    activity.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", PwdEditText.class);
    activity.tv_change_phone = Utils.findRequiredViewAsType(source, R.id.tv_change_phone, "field 'tv_change_phone'", TextView.class);
    activity.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tv_resend' and method 'onClick'");
    activity.tv_resend = Utils.castView(view, R.id.tv_resend, "field 'tv_resend'", TextView.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.tv_qiu2 = Utils.findRequiredViewAsType(source, R.id.tv_qiu2, "field 'tv_qiu2'", TextView.class);
    activity.tv_loginphone_set_phone = Utils.findRequiredViewAsType(source, R.id.tv_loginphone_set_phone, "field 'tv_loginphone_set_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_drop_phone_region, "field 'regionLabel' and method 'onClick'");
    activity.regionLabel = Utils.castView(view, R.id.tv_drop_phone_region, "field 'regionLabel'", TextView.class);
    regionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws instead of clearing again.
    ChangePhoneActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.et_phone = null;
    activity.phone_send_code_btn = null;
    activity.phone_layout = null;
    activity.phone_layout2 = null;
    activity.line = null;
    activity.et_pwd = null;
    activity.tv_change_phone = null;
    activity.view_line = null;
    activity.tv_resend = null;
    activity.tv_qiu2 = null;
    activity.tv_loginphone_set_phone = null;
    activity.regionLabel = null;

    // Listeners are removed after the fields are nulled, using the separately kept view
    // references.
    phoneSendCodeView.setOnClickListener(null);
    phoneSendCodeView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    regionView.setOnClickListener(null);
    regionView = null;
  }
}
