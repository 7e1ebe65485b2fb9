/*
 * Connects JoinMeetActivity's annotated fields to its layout: the constructor looks up each
 * required view by id and casts it into the activity's fields, and routes the join button's clicks
 * through a debouncing listener to the activity's onClick. unbind reverses this, so it must run
 * after the constructor and only once.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class JoinMeetActivity_ViewBinding implements Unbinder {
  private JoinMeetActivity target;

  private View phoneSendCodeView;

  @UiThread
  public JoinMeetActivity_ViewBinding(JoinMeetActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinMeetActivity_ViewBinding(final JoinMeetActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mRoomCodeTitle = Utils.findRequiredViewAsType(source, R.id.room_code_title, "field 'mRoomCodeTitle'", TextView.class);
    target.mRoomCode = Utils.findRequiredViewAsType(source, R.id.room_code, "field 'mRoomCode'", EditText.class);
    target.mNickTitleLabel = Utils.findRequiredViewAsType(source, R.id.nick_title_label, "field 'mNickTitleLabel'", TextView.class);
    target.mMeetNick = Utils.findRequiredViewAsType(source, R.id.meet_nick, "field 'mMeetNick'", EditText.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    // The join button is bound both as a field and as a click source, so it is kept for removing
    // its listener in unbind.
    view = Utils.findRequiredView(source, R.id.phone_send_code, "field 'mPhoneSendCode' and method 'onClick'");
    target.mPhoneSendCode = Utils.castView(view, R.id.phone_send_code, "field 'mPhoneSendCode'", TextView.class);
    phoneSendCodeView = view;
    // The debouncing listener drops clicks that come too close together before onClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIsMuteJoin = Utils.findRequiredViewAsType(source, R.id.is_mute_join, "field 'mIsMuteJoin'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinMeetActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mRoomCodeTitle = null;
    target.mRoomCode = null;
    target.mNickTitleLabel = null;
    target.mMeetNick = null;
    target.mLine = null;
    target.mPhoneSendCode = null;
    target.mIsMuteJoin = null;

    // Removing the listener means the button no longer holds the activity through the click
    // callback.
    phoneSendCodeView.setOnClickListener(null);
    phoneSendCodeView = null;
  }
}
