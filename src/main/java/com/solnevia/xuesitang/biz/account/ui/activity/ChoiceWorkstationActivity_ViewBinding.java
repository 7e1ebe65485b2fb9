/*
 * Binds ChoiceWorkstationActivity's RecyclerView field by id, searching the window's decor view
 * when no root is given, and nulls it in unbind. unbind throws IllegalStateException if the
 * bindings were already cleared.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class ChoiceWorkstationActivity_ViewBinding implements Unbinder {
  public ChoiceWorkstationActivity target;

  @UiThread
  public ChoiceWorkstationActivity_ViewBinding(ChoiceWorkstationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceWorkstationActivity_ViewBinding(ChoiceWorkstationActivity target, View source) {
    this.target = target;

    // Fails if ry_choice_works is missing or is not a RecyclerView. This runs from
    // ButterKnife.bind, before onCreate sets the layout manager and adapter.
    target.ry_choice_works = Utils.findRequiredViewAsType(source, R.id.ry_choice_works, "field 'ry_choice_works'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceWorkstationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ry_choice_works = null;
  }
}
