/*
 * Assigns SignUpActivity's four view fields from a root view and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as that root, and unbind may be called
 * once per binding.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.view.mine_ImageViewPlus;

public class SignUpActivity_ViewBinding implements Unbinder {
  public SignUpActivity target;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // The decor view covers the whole window, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is absent or the view is not of the
    // requested type, leaving the later fields unassigned.
    target.sign_up_crop_name = Utils.findRequiredViewAsType(source, R.id.sign_up_crop_name, "field 'sign_up_crop_name'", TextView.class);
    target.sign_up_crop_time = Utils.findRequiredViewAsType(source, R.id.sign_up_crop_time, "field 'sign_up_crop_time'", TextView.class);
    target.img_user_avatars = Utils.findRequiredViewAsType(source, R.id.img_user_avatars, "field 'img_user_avatars'", mine_ImageViewPlus.class);
    target.sign_up_user_name = Utils.findRequiredViewAsType(source, R.id.sign_up_user_name, "field 'sign_up_user_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A cleared target means unbind already ran, so a second call fails here rather than silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sign_up_crop_name = null;
    target.sign_up_crop_time = null;
    target.img_user_avatars = null;
    target.sign_up_user_name = null;
  }
}
