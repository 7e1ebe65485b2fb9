/*
 * Connects ChatRecordActivity's @BindView fields to views. The constructor looks each id up under
 * the given root, by default the activity window's decor view, and assigns the cast view to the
 * matching field; it fails if a required view is missing. unbind clears the same fields and the
 * stored target, so a second call throws.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

public class ChatRecordActivity_ViewBinding implements Unbinder {
  public ChatRecordActivity target;

  @UiThread
  public ChatRecordActivity_ViewBinding(ChatRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRecordActivity_ViewBinding(ChatRecordActivity target, View source) {
    this.target = target;

    // Each lookup passes its field's name, so a missing or wrongly typed view reports which field
    // failed.
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mHost = Utils.findRequiredViewAsType(source, R.id.host, "field 'mHost'", TextView.class);
    target.mBaseActivityRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mBaseActivityRecyclerView'", SuperRecyclerView.class);
    target.viewById = Utils.findRequiredView(source, R.id.net_layout, "field 'viewById'");
    target.no_net_tv = Utils.findRequiredViewAsType(source, R.id.tv_no_net, "field 'no_net_tv'", TextView.class);
    target.br_viewPager = Utils.findRequiredViewAsType(source, R.id.br_viewPager, "field 'br_viewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubject = null;
    target.mDate = null;
    target.mHost = null;
    target.mBaseActivityRecyclerView = null;
    target.viewById = null;
    target.no_net_tv = null;
    target.br_viewPager = null;
  }
}
