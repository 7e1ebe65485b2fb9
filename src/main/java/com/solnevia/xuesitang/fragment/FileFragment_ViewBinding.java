/*
 * Binds six fields of a FileFragment to views found by id under a given root View, and later
 * clears them. The constructor stores the fragment and looks up each view, while unbind nulls
 * those same fields and may run only once per binding.
 */
package com.solnevia.xuesitang.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

public class FileFragment_ViewBinding implements Unbinder {
  public FileFragment target;

  @UiThread
  public FileFragment_ViewBinding(FileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // requested class, and the quoted field name appears in that error.
    target.mSuperRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mSuperRecyclerView'", SuperRecyclerView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
    target.mLlMycollectionBottomDialog = Utils.findRequiredViewAsType(source, R.id.ll_mycollection_bottom_dialog, "field 'mLlMycollectionBottomDialog'", LinearLayout.class);
    target.mTvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'mTvSelectNum'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
    target.no_meeting_show = Utils.findRequiredViewAsType(source, R.id.no_meeting_show, "field 'no_meeting_show'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileFragment target = this.target;
    // A second call to unbind finds target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuperRecyclerView = null;
    target.tv_change = null;
    target.mLlMycollectionBottomDialog = null;
    target.mTvSelectNum = null;
    target.mBtnDelete = null;
    target.no_meeting_show = null;
  }
}
