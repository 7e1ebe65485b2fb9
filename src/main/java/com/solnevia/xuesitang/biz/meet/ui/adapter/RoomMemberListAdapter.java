/*
 * Binds each room member, keyed by user id, into a list row with a role label, microphone state,
 * hand-up flag, name and avatar, and turns taps into actions reported through a StateHandler.
 * Member and room data are not stored in the list; they are looked up in the
 * TRTCPersonManagerControl singleton at bind time, so a row shows whatever that manager holds when
 * it is rebound. The operation icon opens an action sheet whose items depend on whether the viewer
 * is host or assistant and whether the row is the viewer's own. The adapter only checks limits and
 * forwards the choice; the audio, video, rename, removal and hand-up work is left to the handler
 * given to setStateHandler.
 */
package com.solnevia.xuesitang.biz.meet.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.ConfigBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.customview.ActionSheetDialog;
import com.solnevia.xuesitang.utils.ConfigUtil;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.widget.RecyclerListAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * List items are user ids (Long), not member objects, so a member's details can change without the
 * list changing, and they show up on the next bind.
 */
public class RoomMemberListAdapter extends RecyclerListAdapter<Long> {

  public Activity activity;
  /**
   * Read once in the constructor and never updated, so the teacher/host wording in toasts and the
   * remove item is fixed when the adapter is built; if no join-room bean exists yet, it stays
   * false.
   */
  public boolean classMode = false;//是否是课程
  /**
   * May stay null; every click path checks it first, so taps do nothing until a handler is set.
   */
  public StateHandler stateHandler;

  public void setStateHandler(StateHandler stateHandler) {
    this.stateHandler = stateHandler;
  }

  /**
   * actionType is one of the CLICK_* constants below, and member is the bean looked up when the
   * row was bound.
   */
  public interface StateHandler {
    void onItemAction(@CLICK_TYPE int actionType, WebRoomMemberBean member);
  }

  /**
   * These values are passed as the first argument of StateHandler.onItemAction to say which
   * control was used.
   */
  public static final int CLICK_AUDIO = 0;//操作语音
  public static final int CLICK_VIDEO = 1;//操作视频
  public static final int CLICK_REMOVE = 2;//移出教室
  public static final int CLICK_RENAME = 3;//更改昵称
  public static final int CLICK_HAND_UP = 4;//举手
  public static final int CLICK_EXTRA = 5;//其他


  /**
   * Source-retention marker only: it is dropped after compilation and documents that an int
   * parameter takes a CLICK_* value.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface CLICK_TYPE {

  }

  public LayoutInflater inflater;

  public RoomMemberListAdapter(Activity activity) {
    super(activity);
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
    if (TRTCPersonManagerControl.getInstance().getJoinRoomBean() != null) {
      classMode = TRTCPersonManagerControl.getInstance().getJoinRoomBean().isClass();
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ChildViewHolder(
        inflater.inflate(R.layout.room_meet_item_layout, parent, false));
  }

  public class ChildViewHolder extends ViewHolder {

    public ImageView avatarView;
    public TextView hostLabel;
    public ImageView chairmanIcon;
    public ImageView handUpIcon;
    public ImageView audioIcon;//麦克风操作
    public TextView nameText;
    public RelativeLayout mainLayout;

    public ChildViewHolder(View view) {
      super(view);
      this.avatarView = view.findViewById(R.id.user_avatar);
      this.hostLabel = view.findViewById(R.id.is_host);
      this.chairmanIcon = view.findViewById(R.id.icon_is_chairman_push);
      this.handUpIcon = view.findViewById(R.id.icon_hand_up);
      this.audioIcon = view.findViewById(R.id.icon_open_audio);
      this.nameText = view.findViewById(R.id.user_name);
      mainLayout = view.findViewById(R.id.main_layout);
    }

    @Override
    public void bindData(Long datum, int dataPosition) {
      super.bindData(datum, dataPosition);
      WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(datum);
      WebJoinRoomBean joinRoomBean = TRTCPersonManagerControl.getInstance().getJoinRoomBean();
      if (member == null || joinRoomBean == null) {
        return;
      }
      // Labels are checked in order host, assistant, then self, so a viewer who is also the host
      // sees the host label rather than "(我)".
      if (joinRoomBean.getHost_id() == member.getUser_id()) {//主持人
        hostLabel.setVisibility(View.VISIBLE);
        hostLabel.setText(joinRoomBean.isClass() ? "(老师)" : "(主持人)");
      } else if (joinRoomBean.getAssistant_id() == member.getUser_id()) {
        hostLabel.setVisibility(View.VISIBLE);
        hostLabel.setText(joinRoomBean.isClass() ? "(助教)" : "(助理)");
      } else if (SettingUtils.getInstance().getUserIdAsLong() == member.getUser_id()) {
        hostLabel.setVisibility(View.VISIBLE);
        hostLabel.setText("(我)");
      } else {
        hostLabel.setVisibility(View.GONE);
      }
      String asl = member.getAudio_status() + "  position=" + dataPosition;
      //音频状态
      switch (member.getAudio_status()) {
        case "opened":
          audioIcon.setVisibility(View.VISIBLE);
          audioIcon.setImageResource(R.drawable.icon_open_audio);
          break;
        case "closed":
          audioIcon.setVisibility(View.VISIBLE);
          audioIcon.setImageResource(R.drawable.icon_close_audio);
          break;
        case "disable":
          audioIcon.setVisibility(View.INVISIBLE);
          break;
        default:
          break;
      }
      //视频
      member.getVideo_status();
      ConfigBean config = ConfigUtil.getInstance().getAllConfig();
      //视频操作
      if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()
          || datum == SettingUtils.getInstance().getUserIdAsLong()) {
        chairmanIcon.setVisibility(View.VISIBLE);
        chairmanIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //如果是主持人，显示操作视频,和语音
            //如果不是主持人,如果操作自己

            ActionSheetDialog pop = new ActionSheetDialog(activity).builder()
                .setCancelable(false).setCanceledOnTouchOutside(true);
            if (datum == SettingUtils.getInstance().getUserIdAsLong()) {
              pop.setTitle("对\"" + "我自己\"");
            } else {
              pop.setTitle("对\"" + member.getNick() + "\"");
            }
            // The camera item is left out when video status is "disable" (case-insensitive); its
            // label flips on isEnableVideo.
            if (!member.getVideo_status()
                .equalsIgnoreCase("disable")) {
              pop.addSheetItem(member.isEnableVideo() ? "关闭摄像头" : "打开摄像头",
                  ActionSheetDialog.SheetItemColor.Blue,
                  new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                      //操作视频
                      if (SettingUtils.getInstance().getUserIdAsLong() == member.getUser_id()) {
                        if (!member.isEnableVideo() && !TRTCPersonManagerControl.getInstance()
                            .canOpenVideo()) {
                          if (TRTCPersonManagerControl.getInstance().isVideoLocked()) {
                            ToastUtils.show((classMode ? "老师" : "主持人") + "禁用了你的视频");
                          } else {
                            ToastUtils.show(
                                "暂时只支持" + config.getMax_audio_open_num() + "人同时打开视频，待他人关闭摄像头后再重试");
                          }

                        } else {
                          if (stateHandler != null) {
                            stateHandler.onItemAction(RoomMemberListAdapter.CLICK_VIDEO,
                                member);
                          }
                        }
                      } else {
                        // Another member's row: only hosts and assistants act. Closing is always
                        // forwarded; opening is allowed only below the cap, e.g. cap 6 with 6
                        // cameras open shows the toast instead.
                        if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
                          //点击别人打开/关闭摄像头
                          if (member.isEnableVideo() || TRTCPersonManagerControl.getInstance()
                              .getVideoOpenCount() < config.getMax_audio_open_num()) {
                            if (stateHandler != null) {
                              stateHandler.onItemAction(RoomMemberListAdapter.CLICK_VIDEO,
                                  member);
                            }
                          } else {
                            ToastUtils.show(
                                "暂时只支持" + config.getMax_audio_open_num() + "人同时打开视频，待他人关闭摄像头后再重试");
                          }
                        }
                      }
                    }
                  });
            }

            // Rename is offered on every sheet; whether it is allowed is left to the handler.
            pop.addSheetItem("改名", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                  @Override
                  public void onClick(int position) {
                    if (stateHandler != null) {
                      stateHandler.onItemAction(RoomMemberListAdapter.CLICK_RENAME, member);
                    }
                  }
                });
            WebJoinRoomBean joinRoomBean = TRTCPersonManagerControl.getInstance().getJoinRoomBean();
            // Removal is offered only when the viewer is host or assistant and the target is
            // neither the viewer, the host nor the assistant.
            if (datum != SettingUtils.getInstance().getUserIdAsLong()
                && datum != joinRoomBean.getHost_id()
                && datum != joinRoomBean.getAssistant_id() && TRTCPersonManagerControl.getInstance()
                .isSelfHostOrAssistant()) {
              pop.addSheetItem(classMode ? "移出教室" : "移出会议室", ActionSheetDialog.SheetItemColor.Blue,
                  new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                      if (stateHandler != null) {
                        stateHandler.onItemAction(RoomMemberListAdapter.CLICK_REMOVE, member);
                      }
                    }
                  });
            }
            pop.show();
          }
        });
      } else {
        chairmanIcon.setVisibility(View.GONE);
      }
      //操作举手
      handUpIcon.setVisibility(member.isIs_handup() ? View.VISIBLE : View.GONE);
      // The hand-up and microphone taps forward without any permission check, so the handler
      // decides what is allowed.
      handUpIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (stateHandler != null) {
            stateHandler.onItemAction(RoomMemberListAdapter.CLICK_HAND_UP, member);
          }
        }
      });
      //操作语音
      audioIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (stateHandler != null) {
            stateHandler.onItemAction(RoomMemberListAdapter.CLICK_AUDIO, member);
          }
        }
      });

      nameText.setText(member.getNick());
      //加载头像
      GlideUtils.getInstance()
          .loadCircleIcon(activity, member.getAvatar_url(), R.drawable.cent_defalut_ico,
              avatarView);

    }
  }
}
