/*
 * Binds the head_preview_image view into ChangeHeadActivity.mUserAvatars as a PhotoView and clears
 * that field on unbind.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.imageselector.photoView.PhotoView;

public class ChangeHeadActivity_ViewBinding implements Unbinder {
  public ChangeHeadActivity target;

  @UiThread
  public ChangeHeadActivity_ViewBinding(ChangeHeadActivity target) {
    // Looks up views in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeHeadActivity_ViewBinding(ChangeHeadActivity target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a PhotoView, so the activity may use the field
    // unchecked.
    target.mUserAvatars = Utils.findRequiredViewAsType(source, R.id.head_preview_image, "field 'mUserAvatars'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeHeadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.mUserAvatars = null;
  }
}
