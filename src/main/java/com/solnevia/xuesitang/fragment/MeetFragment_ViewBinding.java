/*
 * Connects the fragment's five view fields to views looked up by id in the given root. Each lookup
 * is required and typed, and unbind sets the same fields back to null. Unbinding is allowed only
 * once, because the fragment reference is cleared first.
 */
package com.solnevia.xuesitang.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

public class MeetFragment_ViewBinding implements Unbinder {
  public MeetFragment fragment;

  @UiThread
  public MeetFragment_ViewBinding(MeetFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mSuperRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mSuperRecyclerView'", SuperRecyclerView.class);
    fragment.viewById = Utils.findRequiredView(source,R.id.net_layout,"field 'viewById'");
    fragment.no_net_tv = Utils.findRequiredViewAsType(source, R.id.tv_no_net, "field 'no_net_tv'", TextView.class);
    fragment.titleLabel = Utils.findRequiredViewAsType(source, R.id.meeting_title_label, "field 'titleLabel'", TextView.class);
    fragment.no_meeting_show = Utils.findRequiredViewAsType(source, R.id.no_meeting_show, "field 'no_meeting_show'", TextView.class);
  }


  @Override
  @CallSuper
  public void unbind() {
    MeetFragment fragment1 = fragment;
    // A second call finds the reference already null and throws IllegalStateException.
    if (fragment1 == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    fragment1.mSuperRecyclerView = null;
    fragment1.viewById = null;
    fragment1.no_net_tv = null;
    fragment1.titleLabel = null;
    fragment1.no_meeting_show = null;

  }
}
