/*
 * Binds the single switch field of MeetSettingActivity from a root view and nulls it on unbind. A
 * second unbind throws IllegalStateException.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class MeetSettingActivity_ViewBinding implements Unbinder {
  public MeetSettingActivity activity;

  @UiThread
  public MeetSettingActivity_ViewBinding(MeetSettingActivity activity) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MeetSettingActivity_ViewBinding(MeetSettingActivity activity, View source) {
    this.activity = activity;

    // Throws if the layout has no view with this id or the view is not a Switch.
    activity.sw_open_meet_medio = Utils.findRequiredViewAsType(source, R.id.sw_open_meet_medio, "field 'sw_open_meet_medio'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetSettingActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.sw_open_meet_medio = null;
  }
}
