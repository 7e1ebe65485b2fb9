/*
 * Connects NewTRTCMainActivity to the views of its layout and sends their taps to the activity's
 * single onClick method. The constructor looks up each view by resource id under a root view.
 * Where the activity has a field for the view, it casts the view to that field's type and stores
 * it there. Clickable views also get a debouncing listener whose doClick calls target.onClick(v),
 * and each such view is kept in one of this class's View fields so that unbind can detach its
 * listener later. Construction must run on the UI thread once the views exist, and unbind clears
 * the activity's fields and the listeners and can run only once per instance.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.solnevia.xuesitang.bubblepopupwindow.BubbleLayout;
import com.solnevia.xuesitang.view.mine_ImageViewPlus;

/**
 * Binds the views of {@link NewTRTCMainActivity} and routes their clicks to its onClick.
 */
public class NewTRTCMainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and cleared first thing in unbind, so a
   * null value here means unbind has already run.
   */
  public NewTRTCMainActivity target;

  /**
   * Each View field below holds a view that was given a click listener in the constructor. It is
   * kept only so unbind can remove that listener, and it is assigned next to the activity field
   * for the same view, or on its own where the activity has no field for that view.
   */
  public View viewImgHeadBackground;

  public View viewImgUserAvatars;

  public View viewTrtcMainLayout;

  public View viewStartLocalPreview;

  public View viewStartLocalPreviewRight;

  public View viewAudioHand;

  public View viewAudioHandRight;

  public View viewIvCloseRoom;

  public View viewIvCloseRoomRight;

  public View viewLyMeetingShare;

  public View viewLyMeetingShareRight;

  public View viewTrtcTitleStart;

  public View viewAddInvitation;

  public View viewMeetingMember;

  public View viewMeetingMemberRight;

  public View viewLandscapeButton;

  public View viewIconLaserPenDoodle;

  public View viewIconLaserPenDoodleRight;

  public View viewIconTextPenDoodle;

  public View viewIconTextPenDoodleRight;

  public View viewIconEraserPenDoodle;

  public View viewIconEraserPenDoodleRight;

  public View viewAsyCancel;

  public View viewIconBackDoodleHor;

  public View viewIconCleanPenDoodle;

  public View viewIconCleanPenDoodleRight;

  public View viewTvDoodleEditRight;

  public View viewTvDoodleEdit;

  public View viewTvDoodlePage;

  public View viewTvDoodlePageRight;

  /**
   * Holds m_doodle_title_bar. The activity stores that view as a plain View, with no castView
   * check.
   */
  public View viewDoodleTitleBar;

  public View viewPenColorViewRight;

  public View viewIconSmallPenDoodle;

  public View viewIconLargePenDoodle;

  public View viewIconSmallPenDoodleRight;

  public View viewIconLargePenDoodleRight;

  /**
   * This holder and the ones after it belong to views the activity has no field for. Besides the
   * view tree, they are the only references this code keeps, and unbind uses them to detach the
   * listeners.
   */
  public View viewTrtcTitleStartRight;

  public View viewRlHeadBackground;

  public View viewDoodleBtnBackRight;

  public View viewIconBackDoodleVer;

  public View viewPenColor;

  public View viewPenColorRight;

  public View viewIconBackDoodle;

  @UiThread
  public NewTRTCMainActivity_ViewBinding(NewTRTCMainActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's window. The content view therefore has to be set before this constructor
    // runs, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. Any root works as long as each listed id exists
   * under it with the expected type.
   */
  @UiThread
  public NewTRTCMainActivity_ViewBinding(final NewTRTCMainActivity target, View source) {
    // Stored before any lookup so unbind can reach the activity. The listeners below capture the
    // constructor parameter, not this field, so they keep calling the activity after unbind nulls
    // the field. That is why unbind must also remove them.
    this.target = target;

    // findRequiredViewAsType both finds and casts. If the id is absent under source, or the view
    // is not a RelativeLayout, it throws an IllegalStateException whose message includes the
    // quoted description, and the activity is left partly bound.
    target.trtc_rl_all = Utils.findRequiredViewAsType(source, R.id.trtc_rl_all, "field 'trtc_rl_all'", RelativeLayout.class);
    // Scratch variable reused for each clickable view. It lets the same instance be cast into the
    // activity's field, kept in a holder and given a listener.
    View view;
    // Clickable views are fetched uncast first, because the listener goes on the raw view.
    // castView then checks the type separately; for example, img_headBackground must be an
    // ImageView, or the cast fails with the field's name in the message.
    view = Utils.findRequiredView(source, R.id.img_headBackground, "field 'img_headBackground' and method 'onClick'");
    target.img_headBackground = Utils.castView(view, R.id.img_headBackground, "field 'img_headBackground'", ImageView.class);
    viewImgHeadBackground = view;
    // DebouncingOnClickListener uses one flag shared by all its instances. The first tap clears
    // the flag and posts a task that sets it again, so a second tap on this view or any other
    // debounced view is ignored until that task runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards the tapped view itself, so the activity's onClick must tell the
        // sources apart, for instance by v.getId().
        target.onClick(v);
      }
    });
    // If the activity field is renamed, both the assignment and the quoted description must
    // change. Only the assignment is checked by the compiler, so a stale description just misnames
    // the field in error messages.
    view = Utils.findRequiredView(source, R.id.img_mUserAvatars, "field 'img_mUserAvatars' and method 'onClick'");
    // The cast target is the app's mine_ImageViewPlus, so the view at img_mUserAvatars must be of
    // that class or a subclass.
    target.img_mUserAvatars = Utils.castView(view, R.id.img_mUserAvatars, "field 'img_mUserAvatars'", mine_ImageViewPlus.class);
    viewImgUserAvatars = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views such as this TextView get an activity field but no listener and no
    // holder, so unbind only nulls their field.
    target.tv_user_big_name = Utils.findRequiredViewAsType(source, R.id.tv_user_big_name, "field 'tv_user_big_name'", TextView.class);
    // The required type is RecyclerView, so the view at id_horizontalScrollView must be a
    // RecyclerView whatever the field is called.
    target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.id_horizontalScrollView, "field 'mHorizontalScrollView'", RecyclerView.class);
    target.mXiaoChengyuLayout = Utils.findRequiredViewAsType(source, R.id.xiao_chengyu_layout, "field 'mXiaoChengyuLayout'", LinearLayout.class);
    // The main container itself takes clicks, so a tap on it that no child consumes reaches
    // onClick with trtc_main_layout as the source.
    view = Utils.findRequiredView(source, R.id.trtc_main_layout, "field 'mMainLayout' and method 'onClick'");
    target.mMainLayout = Utils.castView(view, R.id.trtc_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    viewTrtcMainLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // more_setting is bound without a listener, so taps on it do not reach onClick through this
    // class.
    target.more_setting = Utils.findRequiredViewAsType(source, R.id.more_setting, "field 'more_setting'", ImageView.class);
    // Here the activity field is mStartLocalPreview while the id is start_local_preview, and the
    // holder name follows the id. The description string uses the field name.
    view = Utils.findRequiredView(source, R.id.start_local_preview, "field 'mStartLocalPreview' and method 'onClick'");
    target.mStartLocalPreview = Utils.castView(view, R.id.start_local_preview, "field 'mStartLocalPreview'", ImageView.class);
    viewStartLocalPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The _right variant is a separate view with its own id, field and holder. Both variants call
    // the same onClick, which sees a different id for each.
    view = Utils.findRequiredView(source, R.id.start_local_preview_right, "field 'start_local_preview_right' and method 'onClick'");
    target.start_local_preview_right = Utils.castView(view, R.id.start_local_preview_right, "field 'start_local_preview_right'", ImageView.class);
    viewStartLocalPreviewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // hand_up_bottom is cast to the app's BubbleLayout. It gets a field only, with no listener.
    target.hand_up_bottom = Utils.findRequiredViewAsType(source, R.id.hand_up_bottom, "field 'hand_up_bottom'", BubbleLayout.class);
    target.hand_up_bottom_txt = Utils.findRequiredViewAsType(source, R.id.hand_up_bottom_txt, "field 'hand_up_bottom_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audio_hand, "field 'audio_hand' and method 'onClick'");
    target.audio_hand = Utils.castView(view, R.id.audio_hand, "field 'audio_hand'", ImageView.class);
    viewAudioHand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_hand_right, "field 'audio_hand_right' and method 'onClick'");
    target.audio_hand_right = Utils.castView(view, R.id.audio_hand_right, "field 'audio_hand_right'", ImageView.class);
    viewAudioHandRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_room, "field 'iv_close_room' and method 'onClick'");
    target.iv_close_room = Utils.castView(view, R.id.iv_close_room, "field 'iv_close_room'", ImageView.class);
    viewIvCloseRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_room_right, "field 'iv_close_room_right' and method 'onClick'");
    target.iv_close_room_right = Utils.castView(view, R.id.iv_close_room_right, "field 'iv_close_room_right'", ImageView.class);
    viewIvCloseRoomRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_meeting_share, "field 'ly_meeting_share' and method 'onClick'");
    // The cast here is to ImageView, so the view at ly_meeting_share must be an ImageView even
    // though it is clickable like the containers.
    target.ly_meeting_share = Utils.castView(view, R.id.ly_meeting_share, "field 'ly_meeting_share'", ImageView.class);
    viewLyMeetingShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_meeting_share_right, "field 'ly_meeting_share_right' and method 'onClick'");
    target.ly_meeting_share_right = Utils.castView(view, R.id.ly_meeting_share_right, "field 'ly_meeting_share_right'", ImageView.class);
    viewLyMeetingShareRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_title_ice_lock = Utils.findRequiredViewAsType(source, R.id.iv_title_ice_lock, "field 'iv_title_ice_lock'", ImageView.class);
    // trtc_title_start is a RelativeLayout with a listener. Its _right counterpart later gets a
    // listener but no activity field.
    view = Utils.findRequiredView(source, R.id.trtc_title_start, "field 'trtc_title_start' and method 'onClick'");
    target.trtc_title_start = Utils.castView(view, R.id.trtc_title_start, "field 'trtc_title_start'", RelativeLayout.class);
    viewTrtcTitleStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both number views are required lookups. Either one missing from the view tree stops binding
    // with an exception.
    target.trtc_participants_number = Utils.findRequiredViewAsType(source, R.id.trtc_participants_number, "field 'trtc_participants_number'", TextView.class);
    target.trtc_participants_number_right = Utils.findRequiredViewAsType(source, R.id.trtc_participants_number_right, "field 'trtc_participants_number_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_invitation, "field 'add_invitation' and method 'onClick'");
    target.add_invitation = Utils.castView(view, R.id.add_invitation, "field 'add_invitation'", ImageView.class);
    viewAddInvitation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // meeting_member and its _right twin are RelativeLayouts that take clicks as a whole. A tap on
    // a child without its own listener falls through to them.
    view = Utils.findRequiredView(source, R.id.meeting_member, "field 'meeting_member' and method 'onClick'");
    target.meeting_member = Utils.castView(view, R.id.meeting_member, "field 'meeting_member'", RelativeLayout.class);
    viewMeetingMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_member_right, "field 'meeting_member_right' and method 'onClick'");
    target.meeting_member_right = Utils.castView(view, R.id.meeting_member_right, "field 'meeting_member_right'", RelativeLayout.class);
    viewMeetingMemberRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTv_trtc_top_join_new_user = Utils.findRequiredViewAsType(source, R.id.tv_trtc_top_join_new_user, "field 'mTv_trtc_top_join_new_user'", TextView.class);
    target.mRoomTime = Utils.findRequiredViewAsType(source, R.id.room_time, "field 'mRoomTime'", TextView.class);
    target.tv_join_user_num = Utils.findRequiredViewAsType(source, R.id.tv_join_user_num, "field 'tv_join_user_num'", TextView.class);
    target.tv_join_user_num_right = Utils.findRequiredViewAsType(source, R.id.tv_join_user_num_right, "field 'tv_join_user_num_right'", TextView.class);
    target.iv_join_user_num = Utils.findRequiredViewAsType(source, R.id.iv_join_user_num, "field 'iv_join_user_num'", ImageView.class);
    target.iv_join_user_num_right = Utils.findRequiredViewAsType(source, R.id.iv_join_user_num_right, "field 'iv_join_user_num_right'", ImageView.class);
    target.mRoomIdText = Utils.findRequiredViewAsType(source, R.id.room_id, "field 'mRoomIdText'", TextView.class);
    target.mNotifyImg = Utils.findRequiredViewAsType(source, R.id.notify_img, "field 'mNotifyImg'", ImageView.class);
    target.mNotifyContent = Utils.findRequiredViewAsType(source, R.id.notify_content, "field 'mNotifyContent'", TextView.class);
    target.mNotifyName = Utils.findRequiredViewAsType(source, R.id.notify_name, "field 'mNotifyName'", TextView.class);
    target.llNotify = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
    // landscape_button is a TextView that takes clicks. Its tap reaches the same onClick as the
    // image buttons, with a TextView as the argument.
    view = Utils.findRequiredView(source, R.id.landscape_button, "field 'landscape_button' and method 'onClick'");
    target.landscape_button = Utils.castView(view, R.id.landscape_button, "field 'landscape_button'", TextView.class);
    viewLandscapeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.trtc_rl_bottom = Utils.findRequiredViewAsType(source, R.id.trtc_rl_bottom, "field 'trtc_rl_bottom'", RelativeLayout.class);
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", RelativeLayout.class);
    target.doodle_ry = Utils.findRequiredViewAsType(source, R.id.doodle_ry, "field 'doodle_ry'", RelativeLayout.class);
    // mViewPager is cast to the app's NoScrollViewPager, so the view at vp_doodles must be that
    // class or a subclass.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_doodles, "field 'mViewPager'", NoScrollViewPager.class);
    target.trtc_ll_controller_panel_right = Utils.findRequiredViewAsType(source, R.id.trtc_ll_controller_panel_right, "field 'trtc_ll_controller_panel_right'", LinearLayout.class);
    target.trtc_ll_controller_panel = Utils.findRequiredViewAsType(source, R.id.trtc_ll_controller_panel, "field 'trtc_ll_controller_panel'", LinearLayout.class);
    // The laser, text and eraser icons each come as a pair with a _right id. All six get their own
    // activity field, holder and listener.
    view = Utils.findRequiredView(source, R.id.icon_laser_pen_doodle, "field 'iconLaserPenDoodle' and method 'onClick'");
    target.iconLaserPenDoodle = Utils.castView(view, R.id.icon_laser_pen_doodle, "field 'iconLaserPenDoodle'", ImageView.class);
    viewIconLaserPenDoodle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The _right field names add a suffix to the camel-case name, as in iconLaserPenDoodle_right.
    // That name must match the activity's declaration exactly.
    view = Utils.findRequiredView(source, R.id.icon_laser_pen_doodle_right, "field 'iconLaserPenDoodle_right' and method 'onClick'");
    target.iconLaserPenDoodle_right = Utils.castView(view, R.id.icon_laser_pen_doodle_right, "field 'iconLaserPenDoodle_right'", ImageView.class);
    viewIconLaserPenDoodleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_text_pen_doodle, "field 'iconTextPenDoodle' and method 'onClick'");
    target.iconTextPenDoodle = Utils.castView(view, R.id.icon_text_pen_doodle, "field 'iconTextPenDoodle'", ImageView.class);
    viewIconTextPenDoodle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_text_pen_doodle_right, "field 'iconTextPenDoodle_right' and method 'onClick'");
    target.iconTextPenDoodle_right = Utils.castView(view, R.id.icon_text_pen_doodle_right, "field 'iconTextPenDoodle_right'", ImageView.class);
    viewIconTextPenDoodleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_eraser_pen_doodle, "field 'iconEraserPenDoodle' and method 'onClick'");
    target.iconEraserPenDoodle = Utils.castView(view, R.id.icon_eraser_pen_doodle, "field 'iconEraserPenDoodle'", ImageView.class);
    viewIconEraserPenDoodle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_eraser_pen_doodle_right, "field 'iconEraserPenDoodle_right' and method 'onClick'");
    target.iconEraserPenDoodle_right = Utils.castView(view, R.id.icon_eraser_pen_doodle_right, "field 'iconEraserPenDoodle_right'", ImageView.class);
    viewIconEraserPenDoodleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.trtc_title_top_ly = Utils.findRequiredViewAsType(source, R.id.trtc_title_top_ly, "field 'trtc_title_top_ly'", LinearLayout.class);
    target.trtc_title = Utils.findRequiredViewAsType(source, R.id.trtc_title, "field 'trtc_title'", TextView.class);
    target.asy_trans_iv = Utils.findRequiredViewAsType(source, R.id.asy_trans_iv, "field 'asy_trans_iv'", ImageView.class);
    target.asy_ly_up = Utils.findRequiredViewAsType(source, R.id.asy_ly_up, "field 'asy_ly_up'", RelativeLayout.class);
    target.asy_ly_load = Utils.findRequiredViewAsType(source, R.id.asy_ly_load, "field 'asy_ly_load'", RelativeLayout.class);
    target.asy_trans_title_tv = Utils.findRequiredViewAsType(source, R.id.asy_trans_title_tv, "field 'asy_trans_title_tv'", TextView.class);
    target.asy_iv = Utils.findRequiredViewAsType(source, R.id.asy_iv, "field 'asy_iv'", ImageView.class);
    target.asy_title_tv = Utils.findRequiredViewAsType(source, R.id.asy_title_tv, "field 'asy_title_tv'", TextView.class);
    target.asy_file_size_tv = Utils.findRequiredViewAsType(source, R.id.asy_file_size_tv, "field 'asy_file_size_tv'", TextView.class);
    // progressBar and progressBar_text are lookups only. Any update to them is done by the
    // activity.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBar_text = Utils.findRequiredViewAsType(source, R.id.progressBar_text, "field 'progressBar_text'", TextView.class);
    target.trtc_user_name = Utils.findRequiredViewAsType(source, R.id.trtc_user_name, "field 'trtc_user_name'", TextView.class);
    target.trtc_start_time = Utils.findRequiredViewAsType(source, R.id.trtc_start_time, "field 'trtc_start_time'", TextView.class);
    // asy_cancel is the only clickable view among the asy_ ids. The other asy_ views get fields
    // only.
    view = Utils.findRequiredView(source, R.id.asy_cancel, "field 'asy_cancel' and method 'onClick'");
    target.asy_cancel = Utils.castView(view, R.id.asy_cancel, "field 'asy_cancel'", TextView.class);
    viewAsyCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.asy_all_rl = Utils.findRequiredViewAsType(source, R.id.asy_all_rl, "field 'asy_all_rl'", RelativeLayout.class);
    target.net_layout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'net_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.icon_back_doodle_hor, "field 'icon_back_doodle_hor' and method 'onClick'");
    target.icon_back_doodle_hor = Utils.castView(view, R.id.icon_back_doodle_hor, "field 'icon_back_doodle_hor'", ImageView.class);
    viewIconBackDoodleHor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_no_net = Utils.findRequiredViewAsType(source, R.id.tv_no_net, "field 'tv_no_net'", TextView.class);
    // These two are stored as plain View through findRequiredView, without castView. Any view
    // class is accepted at these ids, and no listener is attached.
    target.color_popup_right_layout = Utils.findRequiredView(source, R.id.color_popup_right_layout, "field 'color_popup_right_layout'");
    target.color_popup_layout = Utils.findRequiredView(source, R.id.color_popup_layout, "field 'color_popup_layout'");
    // The field name whiteBoardClearBtn differs from the id icon_clean_pen_doodle. The description
    // uses the field name, so an error here names whiteBoardClearBtn.
    view = Utils.findRequiredView(source, R.id.icon_clean_pen_doodle, "field 'whiteBoardClearBtn' and method 'onClick'");
    target.whiteBoardClearBtn = Utils.castView(view, R.id.icon_clean_pen_doodle, "field 'whiteBoardClearBtn'", ImageView.class);
    viewIconCleanPenDoodle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_clean_pen_doodle_right, "field 'whiteBoardClearBtnLandscape' and method 'onClick'");
    target.whiteBoardClearBtnLandscape = Utils.castView(view, R.id.icon_clean_pen_doodle_right, "field 'whiteBoardClearBtnLandscape'", ImageView.class);
    viewIconCleanPenDoodleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.menuTools = Utils.findRequiredViewAsType(source, R.id.menu_tools, "field 'menuTools'", LinearLayout.class);
    target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_doodle_edit_right, "field 'tv_doodle_edit_right' and method 'onClick'");
    target.tv_doodle_edit_right = Utils.castView(view, R.id.tv_doodle_edit_right, "field 'tv_doodle_edit_right'", TextView.class);
    viewTvDoodleEditRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_doodle_edit is bound after its _right twin. The order of lookups does not change the
    // result, since each one reads the same finished view tree.
    view = Utils.findRequiredView(source, R.id.tv_doodle_edit, "field 'tv_doodle_edit' and method 'onClick'");
    target.tv_doodle_edit = Utils.castView(view, R.id.tv_doodle_edit, "field 'tv_doodle_edit'", TextView.class);
    viewTvDoodleEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The page and edit labels are TextViews that take clicks, so onClick receives TextView
    // instances for these ids.
    view = Utils.findRequiredView(source, R.id.tv_doodle_page, "field 'tv_doodle_page' and method 'onClick'");
    target.tv_doodle_page = Utils.castView(view, R.id.tv_doodle_page, "field 'tv_doodle_page'", TextView.class);
    viewTvDoodlePage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_doodle_page_right, "field 'tv_doodle_page_right' and method 'onClick'");
    target.tv_doodle_page_right = Utils.castView(view, R.id.tv_doodle_page_right, "field 'tv_doodle_page_right'", TextView.class);
    viewTvDoodlePageRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.m_doodle_title_bar_right = Utils.findRequiredViewAsType(source, R.id.m_doodle_title_bar_right, "field 'm_doodle_title_bar_right'", RelativeLayout.class);
    // m_doodle_title_bar is assigned without castView, so any view type is accepted. Unlike
    // m_doodle_title_bar_right, which is bound just above, it gets a listener.
    view = Utils.findRequiredView(source, R.id.m_doodle_title_bar, "field 'm_doodle_title_bar' and method 'onClick'");
    target.m_doodle_title_bar = view;
    viewDoodleTitleBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The right-side containers, doodle_text_right, mMenuToolsRight and penColorView are lookups
    // only. The next clickable view is penColorView_right.
    target.rl_edit_right = Utils.findRequiredViewAsType(source, R.id.rl_edit_right, "field 'rl_edit_right'", RelativeLayout.class);
    target.rl_bottom_layout_right = Utils.findRequiredViewAsType(source, R.id.rl_bottom_layout_right, "field 'rl_bottom_layout_right'", RelativeLayout.class);
    target.doodle_text_right = Utils.findRequiredViewAsType(source, R.id.doodle_text_right, "field 'doodle_text_right'", TextView.class);
    target.mMenuToolsRight = Utils.findRequiredViewAsType(source, R.id.menu_tools_right, "field 'mMenuToolsRight'", LinearLayout.class);
    // penColorView has no listener, while penColorView_right does. Taps on pen_color_view itself
    // are not routed to onClick by this class; a separate pen_color id gets a listener near the
    // end.
    target.penColorView = Utils.findRequiredViewAsType(source, R.id.pen_color_view, "field 'penColorView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pen_color_view_right, "field 'penColorView_right' and method 'onClick'");
    target.penColorView_right = Utils.castView(view, R.id.pen_color_view_right, "field 'penColorView_right'", ImageView.class);
    viewPenColorViewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The small and large pen size icons and their _right twins follow the same pattern of field,
    // holder and listener.
    view = Utils.findRequiredView(source, R.id.icon_small_pen_doodle, "field 'iconSmallPenDoodle' and method 'onClick'");
    target.iconSmallPenDoodle = Utils.castView(view, R.id.icon_small_pen_doodle, "field 'iconSmallPenDoodle'", ImageView.class);
    viewIconSmallPenDoodle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_large_pen_doodle, "field 'iconLargePenDoodle' and method 'onClick'");
    target.iconLargePenDoodle = Utils.castView(view, R.id.icon_large_pen_doodle, "field 'iconLargePenDoodle'", ImageView.class);
    viewIconLargePenDoodle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_small_pen_doodle_right, "field 'iconSmallPenDoodle_right' and method 'onClick'");
    target.iconSmallPenDoodle_right = Utils.castView(view, R.id.icon_small_pen_doodle_right, "field 'iconSmallPenDoodle_right'", ImageView.class);
    viewIconSmallPenDoodleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_large_pen_doodle_right, "field 'iconLargePenDoodle_right' and method 'onClick'");
    target.iconLargePenDoodle_right = Utils.castView(view, R.id.icon_large_pen_doodle_right, "field 'iconLargePenDoodle_right'", ImageView.class);
    viewIconLargePenDoodleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, views get a listener only. The description names just the method, the activity
    // has no field for these views, and the holder is assigned straight from findRequiredView with
    // no cast.
    viewTrtcTitleStartRight = Utils.findRequiredView(source, R.id.trtc_title_start_right, "method 'onClick'");
    viewTrtcTitleStartRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_headBackground and img_headBackground both forward to onClick. A tap on either reaches
    // the same method, with a different view id.
    viewRlHeadBackground = Utils.findRequiredView(source, R.id.rl_headBackground, "method 'onClick'");
    viewRlHeadBackground.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewDoodleBtnBackRight = Utils.findRequiredView(source, R.id.doodle_btn_back_right, "method 'onClick'");
    viewDoodleBtnBackRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // icon_back_doodle_ver, icon_back_doodle_hor and icon_back_doodle are three distinct ids, each
    // with its own listener. Only icon_back_doodle_hor is also stored on the activity.
    viewIconBackDoodleVer = Utils.findRequiredView(source, R.id.icon_back_doodle_ver, "method 'onClick'");
    viewIconBackDoodleVer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // pen_color and pen_color_right get listeners, while the pen_color_view ids get fields. A tap
    // on pen_color reaches onClick with the pen_color id, not pen_color_view.
    viewPenColor = Utils.findRequiredView(source, R.id.pen_color, "method 'onClick'");
    viewPenColor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewPenColorRight = Utils.findRequiredView(source, R.id.pen_color_right, "method 'onClick'");
    viewPenColorRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last lookup. If it throws, every earlier activity field and listener stays set,
    // and no binding instance exists to undo them.
    viewIconBackDoodle = Utils.findRequiredView(source, R.id.icon_back_doodle, "method 'onClick'");
    viewIconBackDoodle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target is nulled.
    NewTRTCMainActivity target = this.target;
    // A second call throws. Callers must remember whether they have already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so even if a later step throws, the next call reports
    // the bindings as already cleared instead of trying again.
    this.target = null;

    // Nulling the activity's view fields lets the activity drop its references to the view tree.
    // Any activity code that reads these fields afterwards sees null.
    target.trtc_rl_all = null;
    target.img_headBackground = null;
    target.img_mUserAvatars = null;
    target.tv_user_big_name = null;
    target.mHorizontalScrollView = null;
    target.mXiaoChengyuLayout = null;
    target.mMainLayout = null;
    target.more_setting = null;
    target.mStartLocalPreview = null;
    target.start_local_preview_right = null;
    target.hand_up_bottom = null;
    target.hand_up_bottom_txt = null;
    target.audio_hand = null;
    target.audio_hand_right = null;
    target.iv_close_room = null;
    target.iv_close_room_right = null;
    target.ly_meeting_share = null;
    target.ly_meeting_share_right = null;
    target.iv_title_ice_lock = null;
    target.trtc_title_start = null;
    target.trtc_participants_number = null;
    target.trtc_participants_number_right = null;
    target.add_invitation = null;
    target.meeting_member = null;
    target.meeting_member_right = null;
    target.mTv_trtc_top_join_new_user = null;
    target.mRoomTime = null;
    target.tv_join_user_num = null;
    target.tv_join_user_num_right = null;
    target.iv_join_user_num = null;
    target.iv_join_user_num_right = null;
    target.mRoomIdText = null;
    target.mNotifyImg = null;
    target.mNotifyContent = null;
    target.mNotifyName = null;
    target.llNotify = null;
    // Fields are cleared in the order they were bound. The order has no effect, because each
    // assignment is independent.
    target.landscape_button = null;
    target.trtc_rl_bottom = null;
    target.top_layout = null;
    target.doodle_ry = null;
    target.mViewPager = null;
    target.trtc_ll_controller_panel_right = null;
    target.trtc_ll_controller_panel = null;
    target.iconLaserPenDoodle = null;
    target.iconLaserPenDoodle_right = null;
    target.iconTextPenDoodle = null;
    target.iconTextPenDoodle_right = null;
    target.iconEraserPenDoodle = null;
    target.iconEraserPenDoodle_right = null;
    target.trtc_title_top_ly = null;
    target.trtc_title = null;
    target.asy_trans_iv = null;
    target.asy_ly_up = null;
    target.asy_ly_load = null;
    target.asy_trans_title_tv = null;
    target.asy_iv = null;
    target.asy_title_tv = null;
    target.asy_file_size_tv = null;
    target.progressBar = null;
    target.progressBar_text = null;
    target.trtc_user_name = null;
    target.trtc_start_time = null;
    target.asy_cancel = null;
    target.asy_all_rl = null;
    target.net_layout = null;
    target.icon_back_doodle_hor = null;
    target.tv_no_net = null;
    target.color_popup_right_layout = null;
    target.color_popup_layout = null;
    target.whiteBoardClearBtn = null;
    target.whiteBoardClearBtnLandscape = null;
    target.menuTools = null;
    target.rl_edit = null;
    target.tv_doodle_edit_right = null;
    target.tv_doodle_edit = null;
    target.tv_doodle_page = null;
    target.tv_doodle_page_right = null;
    target.m_doodle_title_bar_right = null;
    target.m_doodle_title_bar = null;
    target.rl_edit_right = null;
    target.rl_bottom_layout_right = null;
    target.doodle_text_right = null;
    target.mMenuToolsRight = null;
    target.penColorView = null;
    target.penColorView_right = null;
    target.iconSmallPenDoodle = null;
    target.iconLargePenDoodle = null;
    target.iconSmallPenDoodle_right = null;
    target.iconLargePenDoodle_right = null;

    // Each listener is detached before its holder is nulled, which drops the view's reference to a
    // listener that holds the activity through its captured target. The holders are read without
    // null checks; that is sound here because the constructor either assigns all of them or
    // throws, so no instance ever exists with one unset.
    viewImgHeadBackground.setOnClickListener(null);
    viewImgHeadBackground = null;
    viewImgUserAvatars.setOnClickListener(null);
    viewImgUserAvatars = null;
    viewTrtcMainLayout.setOnClickListener(null);
    viewTrtcMainLayout = null;
    viewStartLocalPreview.setOnClickListener(null);
    viewStartLocalPreview = null;
    viewStartLocalPreviewRight.setOnClickListener(null);
    viewStartLocalPreviewRight = null;
    viewAudioHand.setOnClickListener(null);
    viewAudioHand = null;
    viewAudioHandRight.setOnClickListener(null);
    viewAudioHandRight = null;
    viewIvCloseRoom.setOnClickListener(null);
    viewIvCloseRoom = null;
    viewIvCloseRoomRight.setOnClickListener(null);
    viewIvCloseRoomRight = null;
    viewLyMeetingShare.setOnClickListener(null);
    viewLyMeetingShare = null;
    viewLyMeetingShareRight.setOnClickListener(null);
    viewLyMeetingShareRight = null;
    viewTrtcTitleStart.setOnClickListener(null);
    viewTrtcTitleStart = null;
    viewAddInvitation.setOnClickListener(null);
    viewAddInvitation = null;
    viewMeetingMember.setOnClickListener(null);
    viewMeetingMember = null;
    viewMeetingMemberRight.setOnClickListener(null);
    viewMeetingMemberRight = null;
    viewLandscapeButton.setOnClickListener(null);
    viewLandscapeButton = null;
    viewIconLaserPenDoodle.setOnClickListener(null);
    viewIconLaserPenDoodle = null;
    viewIconLaserPenDoodleRight.setOnClickListener(null);
    viewIconLaserPenDoodleRight = null;
    viewIconTextPenDoodle.setOnClickListener(null);
    viewIconTextPenDoodle = null;
    viewIconTextPenDoodleRight.setOnClickListener(null);
    viewIconTextPenDoodleRight = null;
    viewIconEraserPenDoodle.setOnClickListener(null);
    viewIconEraserPenDoodle = null;
    viewIconEraserPenDoodleRight.setOnClickListener(null);
    viewIconEraserPenDoodleRight = null;
    viewAsyCancel.setOnClickListener(null);
    viewAsyCancel = null;
    viewIconBackDoodleHor.setOnClickListener(null);
    viewIconBackDoodleHor = null;
    viewIconCleanPenDoodle.setOnClickListener(null);
    viewIconCleanPenDoodle = null;
    viewIconCleanPenDoodleRight.setOnClickListener(null);
    viewIconCleanPenDoodleRight = null;
    viewTvDoodleEditRight.setOnClickListener(null);
    viewTvDoodleEditRight = null;
    viewTvDoodleEdit.setOnClickListener(null);
    viewTvDoodleEdit = null;
    viewTvDoodlePage.setOnClickListener(null);
    viewTvDoodlePage = null;
    viewTvDoodlePageRight.setOnClickListener(null);
    viewTvDoodlePageRight = null;
    viewDoodleTitleBar.setOnClickListener(null);
    viewDoodleTitleBar = null;
    viewPenColorViewRight.setOnClickListener(null);
    viewPenColorViewRight = null;
    viewIconSmallPenDoodle.setOnClickListener(null);
    viewIconSmallPenDoodle = null;
    viewIconLargePenDoodle.setOnClickListener(null);
    viewIconLargePenDoodle = null;
    viewIconSmallPenDoodleRight.setOnClickListener(null);
    viewIconSmallPenDoodleRight = null;
    viewIconLargePenDoodleRight.setOnClickListener(null);
    viewIconLargePenDoodleRight = null;
    // The listener-only views are released the same way as the others. They are the only
    // references this class holds to them.
    viewTrtcTitleStartRight.setOnClickListener(null);
    viewTrtcTitleStartRight = null;
    viewRlHeadBackground.setOnClickListener(null);
    viewRlHeadBackground = null;
    viewDoodleBtnBackRight.setOnClickListener(null);
    viewDoodleBtnBackRight = null;
    viewIconBackDoodleVer.setOnClickListener(null);
    viewIconBackDoodleVer = null;
    viewPenColor.setOnClickListener(null);
    viewPenColor = null;
    viewPenColorRight.setOnClickListener(null);
    viewPenColorRight = null;
    // After this final pair every holder is null and the binding cannot be reused. Binding again
    // takes a new instance built with a constructor.
    viewIconBackDoodle.setOnClickListener(null);
    viewIconBackDoodle = null;
  }
}
