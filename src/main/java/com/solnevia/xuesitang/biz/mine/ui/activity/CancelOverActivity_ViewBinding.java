/*
 * Binds the tip_text TextView into CancelOverActivity on construction and clears that field on
 * unbind.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class CancelOverActivity_ViewBinding implements Unbinder {
  public CancelOverActivity target;

  @UiThread
  public CancelOverActivity_ViewBinding(CancelOverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelOverActivity_ViewBinding(CancelOverActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if tip_text is absent or is not a TextView, so the activity can
    // use the field without a null check.
    target.tip_text = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tip_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first makes any further unbind call throw.
    this.target = null;

    target.tip_text = null;
  }
}
