/*
 * Binds a ChoiceWorksAdapter.ViewHolder's three view fields to views found by id under a row's
 * root view, and clears them again on unbind. The constructor looks up each id and casts it to the
 * field's type. unbind nulls the fields and the stored target, so a second unbind throws.
 */
package com.solnevia.xuesitang.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class ChoiceWorksAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ChoiceWorksAdapter.ViewHolder target;

  @UiThread
  public ChoiceWorksAdapter$ViewHolder_ViewBinding(ChoiceWorksAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.rl_works = Utils.findRequiredViewAsType(source, R.id.rl_works, "field 'rl_works'", RelativeLayout.class);
    target.tv_crop_name = Utils.findRequiredViewAsType(source, R.id.tv_crop_name, "field 'tv_crop_name'", TextView.class);
    target.enterprise_ice = Utils.findRequiredViewAsType(source, R.id.enterprise_ice, "field 'enterprise_ice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceWorksAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_works = null;
    target.tv_crop_name = null;
    target.enterprise_ice = null;
  }
}
