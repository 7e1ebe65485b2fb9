/*
 * Binds a FeedReiseAdapter.ViewHolder's row layout, check image and text to the views found by id
 * under a row's root view, and clears them on unbind. The constructor casts each found view to its
 * field's type. unbind nulls the fields and the target, so calling it twice throws.
 */
package com.solnevia.xuesitang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class FeedReiseAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FeedReiseAdapter.ViewHolder target;

  @UiThread
  public FeedReiseAdapter$ViewHolder_ViewBinding(FeedReiseAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup fails when the id is missing or its view is not a LinearLayout; the text names
    // the field in that error.
    target.rl_works = Utils.findRequiredViewAsType(source, R.id.rl_works, "field 'rl_works'", LinearLayout.class);
    target.check_box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'check_box'", ImageView.class);
    target.tv_feed_txt = Utils.findRequiredViewAsType(source, R.id.tv_feed_txt, "field 'tv_feed_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedReiseAdapter.ViewHolder target = this.target;
    // A null target shows unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_works = null;
    target.check_box = null;
    target.tv_feed_txt = null;
  }
}
