/*
 * Runs once per binding: the constructor fills each view field of the target from the inflated
 * source view, and unbind sets the same fields back to null. The instance holds the target only
 * between these two calls. Calling unbind a second time throws.
 */
package com.solnevia.xuesitang.biz.newboradview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

/**
 * Binds the @BindView fields of TrtcChatDialog to the views of its inflated layout.
 */
public class TrtcChatDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses null here to tell that the bindings
   * are already cleared.
   */
  public TrtcChatDialog target;

  /**
   * Each lookup finds a view by its id and casts it to the field's type. A missing view or a wrong
   * type throws at once, and the message names the field string given here.
   */
  @UiThread
  public TrtcChatDialog_ViewBinding(TrtcChatDialog target, View source) {
    this.target = target;

    target.ly_trtc_chat_all = Utils.findRequiredViewAsType(source, R.id.ly_trtc_chat_all, "field 'ly_trtc_chat_all'", LinearLayout.class);
    target.mBaseActivityRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_activity_recycler_view, "field 'mBaseActivityRecyclerView'", SuperRecyclerView.class);
    target.sendToOtherLayout = Utils.findRequiredViewAsType(source, R.id.to_other_layout, "field 'sendToOtherLayout'", LinearLayout.class);
    target.mMessageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'mMessageContent'", EditText.class);
    target.mSendMessageBtn = Utils.findRequiredViewAsType(source, R.id.send_message_btn, "field 'mSendMessageBtn'", TextView.class);
    target.iv_sendPictures = Utils.findRequiredViewAsType(source, R.id.iv_sendPictures, "field 'iv_sendPictures'", ImageView.class);
    target.tv_private_chat_visite = Utils.findRequiredViewAsType(source, R.id.tv_private_chat_visite, "field 'tv_private_chat_visite'", TextView.class);
    target.rv_list_horizontal = Utils.findRequiredViewAsType(source, R.id.rv_list_horizontal, "field 'rv_list_horizontal'", RecyclerView.class);
    target.message_above_layout = Utils.findRequiredViewAsType(source, R.id.message_above_layout, "field 'message_above_layout'", LinearLayout.class);
    target.tv_chat_name = Utils.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'tv_chat_name'", TextView.class);
    target.chat_type_title = Utils.findRequiredViewAsType(source, R.id.chat_type_title, "field 'chat_type_title'", TextView.class);
    // Unlike the other lookups, this one does no cast, so the field receives a plain View.
    target.chat_popu_top_view = Utils.findRequiredView(source, R.id.chat_popu_top_view, "field 'chat_popu_top_view'");
    target.br_viewPager = Utils.findRequiredViewAsType(source, R.id.br_viewPager, "field 'br_viewPager'", NoScrollViewPager.class);
  }

  /**
   * Any subclass that overrides this must call super so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    TrtcChatDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second call hits the null check above and
    // throws.
    this.target = null;

    // Dropping each view reference stops the target from keeping views of the discarded layout
    // alive.
    target.ly_trtc_chat_all = null;
    target.mBaseActivityRecyclerView = null;
    target.sendToOtherLayout = null;
    target.mMessageContent = null;
    target.mSendMessageBtn = null;
    target.iv_sendPictures = null;
    target.tv_private_chat_visite = null;
    target.rv_list_horizontal = null;
    target.message_above_layout = null;
    target.tv_chat_name = null;
    target.chat_type_title = null;
    target.chat_popu_top_view = null;
    target.br_viewPager = null;
  }
}
