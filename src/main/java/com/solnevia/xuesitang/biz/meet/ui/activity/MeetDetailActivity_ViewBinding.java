/*
 * Wires MeetDetailActivity's view fields to views in its layout and routes taps on the invite and
 * delete entries to the activity's onClick. The constructor looks up every view under a root view
 * (the window's decor view by default) and assigns it to the matching field. Later, unbind nulls
 * those fields and detaches both click listeners. Between those calls the binding holds the
 * activity and the two clickable views, and unbind may run only once.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class MeetDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a second unbind is detected.
   */
  public MeetDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the invite view; delMeetView below
   * serves the same purpose for the delete view.
   */
  public View invitationMeetView;

  public View delMeetView;

  @UiThread
  public MeetDetailActivity_ViewBinding(MeetDetailActivity target) {
    // Uses the whole window as the lookup root, so the activity's content must already be set or
    // the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetDetailActivity_ViewBinding(final MeetDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // missing or the view has another type, so one absent view aborts the binding and leaves every
    // later field unset.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMeetID = Utils.findRequiredViewAsType(source, R.id.tv_meet_id, "field 'tvMeetID'", TextView.class);
    target.tvMeetUrl = Utils.findRequiredViewAsType(source, R.id.tv_meet_url, "field 'tvMeetUrl'", TextView.class);
    target.tvCreator = Utils.findRequiredViewAsType(source, R.id.tv_meet_creator, "field 'tvCreator'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.meetCreator = Utils.findRequiredViewAsType(source, R.id.meet_creator, "field 'meetCreator'", TextView.class);
    target.studio = Utils.findRequiredViewAsType(source, R.id.meet_studio, "field 'studio'", TextView.class);
    target.mMeetTitle = Utils.findRequiredViewAsType(source, R.id.meet_title, "field 'mMeetTitle'", TextView.class);
    target.mMeetId = Utils.findRequiredViewAsType(source, R.id.meet_id, "field 'mMeetId'", TextView.class);
    target.mMeetStartTime = Utils.findRequiredViewAsType(source, R.id.meet_start_time, "field 'mMeetStartTime'", TextView.class);
    target.mMeetEnd = Utils.findRequiredViewAsType(source, R.id.meet_duration, "field 'mMeetEnd'", TextView.class);
    target.mMeetUrl = Utils.findRequiredViewAsType(source, R.id.meet_url, "field 'mMeetUrl'", TextView.class);
    target.mStartMeet = Utils.findRequiredViewAsType(source, R.id.start_meet, "field 'mStartMeet'", TextView.class);
    // Looked up untyped first because this one view serves both a field and a click handler;
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.invitation_meet, "field 'mInvitationMeet' and method 'onClick'");
    target.mInvitationMeet = Utils.castView(view, R.id.invitation_meet, "field 'mInvitationMeet'", TextView.class);
    invitationMeetView = view;
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Invite and delete taps both reach the same onClick, which must tell them apart by the
        // view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_meet, "field 'mDelMeet' and method 'onClick'");
    target.mDelMeet = Utils.castView(view, R.id.del_meet, "field 'mDelMeet'", TextView.class);
    delMeetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.meet_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.trtc_user_name, "field 'mUserName'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.trtc_start_time, "field 'mStartTime'", TextView.class);
    target.mXiaoChengyuLayout = Utils.findRequiredViewAsType(source, R.id.xiao_chengyu_layout, "field 'mXiaoChengyuLayout'", LinearLayout.class);
    target.meet_assistant = Utils.findRequiredViewAsType(source, R.id.meet_assistant, "field 'meet_assistant'", TextView.class);
    target.detail_assistant_text = Utils.findRequiredViewAsType(source, R.id.detail_assistant_text, "field 'detail_assistant_text'", TextView.class);
    target.detail_students = Utils.findRequiredViewAsType(source, R.id.detail_students, "field 'detail_students'", TextView.class);
    target.detail_join_txt = Utils.findRequiredViewAsType(source, R.id.detail_join_txt, "field 'detail_join_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target before anything else makes any repeated call hit
    // the exception on the next line.
    MeetDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMeetID = null;
    target.tvMeetUrl = null;
    target.tvCreator = null;
    target.imgHead = null;
    target.meetCreator = null;
    target.studio = null;
    target.mMeetTitle = null;
    target.mMeetId = null;
    target.mMeetStartTime = null;
    target.mMeetEnd = null;
    target.mMeetUrl = null;
    target.mStartMeet = null;
    target.mInvitationMeet = null;
    target.mDelMeet = null;
    target.mMainLayout = null;
    target.mTitle = null;
    target.mUserName = null;
    target.mStartTime = null;
    target.mXiaoChengyuLayout = null;
    target.meet_assistant = null;
    target.detail_assistant_text = null;
    target.detail_students = null;
    target.detail_join_txt = null;

    // Removing the listeners drops the anonymous classes that still hold a reference to the
    // activity.
    invitationMeetView.setOnClickListener(null);
    invitationMeetView = null;
    delMeetView.setOnClickListener(null);
    delMeetView = null;
  }
}
