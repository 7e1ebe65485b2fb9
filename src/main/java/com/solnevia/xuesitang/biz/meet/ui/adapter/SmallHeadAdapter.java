/*
 * Shows room members as a run of square tiles, three per screen width, each with a role-tagged
 * name, mic, hand-up and online markers, an avatar and, when the member's camera is on, a
 * TXCloudVideoView rendered through TRTCCloud. refreshMembers copies the ordered ids from
 * TRTCPersonManagerControl into userIds and then either rebinds everything or only the visible
 * range. notifyVisibleItemsChanged rebinds just the positions that scrolled into view. Video is
 * bound only while the RecyclerView is visible, and the tile of the active speaker is not given
 * video here. setTrtcCloud must be called before any tile with video is bound, because renderVideo
 * calls the cloud object directly.
 */
package com.solnevia.xuesitang.biz.meet.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.widget.newvideolayout.TRTCVideoManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;

public class SmallHeadAdapter extends RecyclerView.Adapter<SmallHeadAdapter.ViewHolder> {

  /**
   * Must be set through setTrtcCloud before video binding; renderVideo dereferences it both
   * directly and through getTrtcCloud.
   */
  public TRTCCloud trtcCloud;
  public LayoutInflater inflater;
  /**
   * Item count from the previous refreshMembers; a change in it forces a full
   * notifyDataSetChanged.
   */
  public int lastItemCount = 0;
  /**
   * Cached visible range, -1 until updateVisibleItems first runs; notifyVisibleItemsChanged
   * compares new positions against it.
   */
  public int firstVisiblePosition = -1;
  public int lastVisiblePosition = -1;
  public Context context;
  public RecyclerView recyclerView;
  /**
   * Replaced in place by refreshMembers and read by getItemCount, both while synchronized on the
   * list; onBindViewHolder reads it without that lock.
   */
  public ArrayList<Long> userIds = new ArrayList<>();

  /**
   * The cast needs a LinearLayoutManager or a subclass; when nothing is laid out both positions
   * come back as RecyclerView.NO_POSITION (-1).
   */
  private void updateVisibleItems() {
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int firstVisible = layoutManager.findFirstVisibleItemPosition();
    int lastVisible = layoutManager.findLastVisibleItemPosition();
    firstVisiblePosition = firstVisible;
    lastVisiblePosition = lastVisible;
  }

  private void refreshVisibleItems() {
    updateVisibleItems();
    String log =
        "refreshVisibleItems start: " + firstVisiblePosition + " end: " + lastVisiblePosition;
    // Count is last - first + 1, e.g. positions 3 through 8 rebind 6 items.
    notifyItemRangeChanged(firstVisiblePosition, lastVisiblePosition - firstVisiblePosition + 1);
  }

  public TRTCCloud getTrtcCloud() {
    return trtcCloud;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;
    public ImageView triangleIcon;
    public RelativeLayout borderLayout;
    public RelativeLayout itemLayout;
    public TextView nameText;
    public ImageView leftIcon;
    public ImageView handUpIcon;
    public ImageView rightIcon;
    public RelativeLayout videoContainer;
    public RelativeLayout offlineLayout;
    /**
     * Null for padding tiles and unknown ids, set on every bind.
     */
    public WebRoomMemberBean member;

    public WebRoomMemberBean getMember() {
      return member;
    }

    public void setMember(WebRoomMemberBean member) {
      this.member = member;
    }

    public ViewHolder(View itemView) {
      super(itemView);
      avatar = itemView.findViewById(R.id.id_index_gallery_item_image);
      itemLayout = itemView.findViewById(R.id.small_item_ly);
      nameText = itemView.findViewById(R.id.tv_name);
      handUpIcon = itemView.findViewById(R.id.iv_left_icon_handup);
      leftIcon = itemView.findViewById(R.id.iv_left_icon);
      rightIcon = itemView.findViewById(R.id.iv_right_icon);
      borderLayout = itemView.findViewById(R.id.rl_small_window_border);
      videoContainer = itemView.findViewById(R.id.trtc_small_tc_cloud_addview);
      triangleIcon = itemView.findViewById(R.id.iv_triangle);
      offlineLayout = itemView.findViewById(R.id.trtc_small_tc_cloud_unline);
    }
  }


  public SmallHeadAdapter(Context context, RecyclerView recyclerView) {
    this.context = context;
    this.recyclerView = recyclerView;
  }

  /**
   * Does nothing while the list is hidden, so userIds keeps the old ids until a call made while
   * visible.
   */
  public void refreshMembers() {
    if (recyclerView.getVisibility() == View.VISIBLE) {
      synchronized (userIds) {
        userIds.clear();
        userIds.addAll(TRTCPersonManagerControl.getInstance().getOrderedUserIds());
      }
      int itemCount = getItemCount();
      // Because the count is padded to a multiple of three, e.g. going from 4 to 5 members keeps 6
      // items, so only the visible range is rebound instead of the whole list.
      if (itemCount != lastItemCount) {
        notifyDataSetChanged();
      } else {
        refreshVisibleItems();
      }
      lastItemCount = itemCount;
    }
  }

  /**
   * Rebinds only positions newly brought into view since the last cached range. Scrolling back
   * rebinds [new first, old first). Scrolling on rebinds (old last, new last], e.g. old last 5
   * and new last 8 gives 3 items starting at 6.
   */
  public void notifyVisibleItemsChanged() {
    int origFirstVisible = firstVisiblePosition;
    int origLastVisible = lastVisiblePosition;
    updateVisibleItems();
    if (origFirstVisible > firstVisiblePosition) {
      notifyItemRangeChanged(firstVisiblePosition, origFirstVisible - firstVisiblePosition);
    } else {
      if (lastVisiblePosition > origLastVisible) {
        int start = origLastVisible + 1;
        notifyItemRangeChanged(start, lastVisiblePosition - start + 1);
      }
    }
  }

  @Override
  public int getItemCount() {
    //对齐到3的整数倍
    synchronized (userIds) {
      if (userIds == null || userIds.size() <= 0) {
        return 0;
      } else {
        // Rounds up to a multiple of three, e.g. 7 ids give 9 items and 9 give 9; the extra
        // positions bind as empty tiles.
        return (userIds.size() + 2) / 3 * 3;
      }
    }
  }

  public void setTrtcCloud(TRTCCloud trtcCloud) {
    this.trtcCloud = trtcCloud;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.activity_index_gallery_item, parent, false);
    ViewHolder viewHolder = new ViewHolder(view);
    return viewHolder;
  }

  /**
   * Positions beyond userIds, or ids the manager no longer knows, get a cleared and hidden tile
   * with a null member, which also wipes state left by a recycled holder.
   */
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    WebJoinRoomBean joinRoomBean = TRTCPersonManagerControl.getInstance().getJoinRoomBean();
    long userID = 0;
    WebRoomMemberBean member = null;
    if (position < userIds.size()) {
      userID = userIds.get(position);
      member = TRTCPersonManagerControl.getInstance().getMember(userID);
    }
    if (member == null) {
      //未定义的用户直接清除底色
      holder.itemLayout.setVisibility(View.GONE);
      holder.triangleIcon.setVisibility(View.GONE);
      holder.nameText.setText("");
      holder.leftIcon.setVisibility(View.GONE);
      holder.rightIcon.setVisibility(View.GONE);
      holder.offlineLayout.setVisibility(View.GONE);
      holder.setMember(null);
      //加载头像
      Glide.with(MiaApplication.getInstance())
          .load("")
          .into(holder.avatar);
      return;
    }
    if (member.isOnline()) {
      //在线
      holder.offlineLayout.setVisibility(View.GONE);
    } else {
      //不在线
      holder.offlineLayout.setVisibility(View.VISIBLE);
    }
    //这个针对于点击头像
    boolean isFullWindow = TRTCPersonManagerControl.getInstance().getActiveSpeakerId() == userID;
    // The size is taken from the shorter screen side, so it does not change with orientation; e.g.
    // 1080 px at density 3 gives 360 - 66 = 294 px square.
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int widthPx = dm.widthPixels;
    int heightPx = dm.heightPixels;
    if (widthPx > heightPx) {
      widthPx = heightPx;
    }
    holder.setMember(member);
    //设置每一个条目的宽高
    ViewGroup.LayoutParams paramLayout = holder.borderLayout.getLayoutParams();
    paramLayout.width = widthPx / 3 - (int) (22 * dm.density);
    paramLayout.height = widthPx / 3 - (int) (22 * dm.density);
    holder.borderLayout.setLayoutParams(paramLayout);
    //设置用户名称排版
    if (userID == TRTCPersonManagerControl.getInstance().getJoinRoomBean().getHost_id()) {
      holder.nameText.setText((joinRoomBean.isClass() ? "(老师)" : "(主持人)") + member.getNick());
    } else if (userID == TRTCPersonManagerControl.getInstance().getJoinRoomBean().getAssistant_id()) {
      holder.nameText.setText((joinRoomBean.isClass() ? "(助教)" : "(助理)") + member.getNick());
    } else if (userID == SettingUtils.getInstance().getUserIdAsLong()) {
      holder.nameText.setText("(我)" + member.getNick());
    } else {
      holder.nameText.setText(member.getNick());
    }
    //选中边框的中间有个三角形
    holder.triangleIcon.setVisibility(isFullWindow ? View.VISIBLE : View.INVISIBLE);
    //左下角的麦克风的打开状况
    boolean voice = member.isVoice();
    holder.leftIcon.setVisibility(voice ? View.VISIBLE : View.GONE);
    //举手状态
    holder.handUpIcon.setVisibility(member.isIs_handup() ? View.VISIBLE : View.GONE);
    //是否显示视频容器
    boolean userVideoEnabled = TRTCPersonManagerControl.getInstance()
        .isUserVideoEnabled(userID);
    // Container visibility follows the manager's per-user video flag, separately from whether
    // renderVideo attaches a view.
    holder.videoContainer.setVisibility(userVideoEnabled ? View.VISIBLE : View.GONE);
    //选中时显示边框背景
    holder.avatar.setBackgroundResource(isFullWindow ? R.drawable.imagepading : 0);
    long finalUserID1 = userID;
    //点击这个边框条目的时候对画面进行更改
    holder.borderLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        TRTCPersonManagerControl.getInstance().setActiveSpeakerId(finalUserID1);
        String log =
            "rl_small_window_border  onClick position 位置：" + position + " userID :"
                + finalUserID1;
      }
    });

    // A URL loads the remote avatar; an empty or null one loads the default drawable. Both use 9
    // px rounded corners and full disk caching, with the default drawable as placeholder.
    if (member.getAvatar_url() != null && !member.getAvatar_url()
        .isEmpty()) {
      RequestOptions options = new RequestOptions()
          .error(R.drawable.default_head_trtc);
      RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(9));
      Glide.with(MiaApplication.getInstance()).
          load(member.getAvatar_url())
          .placeholder(R.drawable.default_head_trtc)
          .apply(options1.diskCacheStrategy(DiskCacheStrategy.ALL))
          .into(holder.avatar);
    } else {
      RequestOptions options = new RequestOptions()
          .error(R.drawable.default_head_trtc);
      RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(9));
      Glide.with(MiaApplication.getInstance()).
          load(R.drawable.default_head_trtc)
          .placeholder(R.drawable.default_head_trtc)
          .apply(options1.diskCacheStrategy(DiskCacheStrategy.ALL))
          .into(holder.avatar);
    }
    // Video is attached only while the list is shown, so binds done while it is hidden just update
    // the static parts.
    boolean videoVisible = recyclerView.getVisibility() == View.VISIBLE;
    if (videoVisible) {
      renderVideo(userID, holder.videoContainer);
    }
    holder.itemLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Attaches the user's shared video view to this tile and starts playback the first time; later
   * binds only reset the fill mode. Nothing happens for unknown members or the active speaker.
   */
  private void renderVideo(long userID, RelativeLayout holder) {
    WebRoomMemberBean selfMember = TRTCPersonManagerControl.getInstance().getSelfMember();
    WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(userID);
    String userId = String.valueOf(userID);
    boolean isFullWindow = TRTCPersonManagerControl.getInstance().getActiveSpeakerId() == userID;
    if (member != null && !isFullWindow) {
      //当前成员不为空
      if (member.isEnableVideo()) {
        // One video view exists per user id, so a tile has to take it over from wherever it
        // currently sits.
        TXCloudVideoView txCloudVideoView = TRTCVideoManager.getInstance()
            .getOrCreateVideoView(userId);
        //创建不可复用的视图
        if (holder != null) {
          ViewGroup viewgroup = (ViewGroup) txCloudVideoView.getParent();
          // A View may have only one parent, so it is detached from any other container before
          // addView; otherwise addView throws IllegalStateException.
          if (viewgroup == null || viewgroup != holder) {
            holder.removeAllViews();
            holder.setVisibility(View.VISIBLE);

            if (viewgroup != null) {
              viewgroup.removeView(txCloudVideoView);
            }
            //关联播放画面和ItemHolder
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
            txCloudVideoView.setLayoutParams(param);
            holder.addView(txCloudVideoView);

            // Self is detected by comparing the bean references returned by the manager, which
            // picks the local or the remote fill-mode call.
            if (selfMember == member) {
              //自己
              getTrtcCloud().setLocalViewFillMode(0);
            } else {
              //其他人
              getTrtcCloud().setRemoteViewFillMode(userId, 0);
            }
          }
        }
        if (txCloudVideoView != null) {
          // The view stays attached even when the member cannot render yet; playback simply does
          // not start on this bind.
          if (!member.canRenderVideo()) {
            return;
          }
          // First playback: self gets a bitrate update and local preview, others get the remote
          // stream pulled into the view; startPlaying is then set so later binds take the cheaper
          // branch.
          if (!member.isStartPlaying()) {
            if (selfMember == member) {
              //本地预览自己
              if (NewTRTCMainActivity.instance != null) {
                NewTRTCMainActivity.instance.updateVideoBitrate();
              }

              getTrtcCloud().startLocalPreview(
                  TRTCPersonManagerControl.getInstance().isAutoRefresh(),
                  txCloudVideoView);
              if (NewTRTCMainActivity.instance != null) {
                NewTRTCMainActivity.instance.currentIndex = 0;
              }
              trtcCloud.setLocalViewFillMode(0);
            } else {
              //拉流远端的画面
              trtcCloud.startRemoteView(userId, txCloudVideoView);
              getTrtcCloud().setRemoteViewFillMode(userId, 0);
            }
            String log = "user " + userId + "own " + selfMember.getUser_id();
            member.setStartPlaying(true);
          } else {
            if (selfMember == member) {
              //先暂停再恢复
              if (NewTRTCMainActivity.instance != null) {
                if (NewTRTCMainActivity.instance.verifyApkCrc() != 0) {
                  NewTRTCMainActivity.instance.currentIndex = 0;
                  trtcCloud.setLocalViewFillMode(0);
                } else {
                  // Stopping and restarting the local preview points it again at the view now
                  // placed in this tile.
                  trtcCloud.stopLocalPreview();
                  trtcCloud.startLocalPreview(
                      TRTCPersonManagerControl.getInstance().isAutoRefresh(),
                      txCloudVideoView);
                  trtcCloud.setLocalViewFillMode(0);
                }
              } else {
                trtcCloud.setLocalViewFillMode(0);
              }

            } else {
              // Remote playback is already running, so only the fill mode is applied again.
              getTrtcCloud().setRemoteViewFillMode(userId, 0);
            }
          }
        }
      } else {
        //摄像头关闭，停止私流画面
        if (member.isStartPlaying()) {
          NewTRTCMainActivity.instance.removeMemberVideo(userID);
        }
      }
    }
  }

}
