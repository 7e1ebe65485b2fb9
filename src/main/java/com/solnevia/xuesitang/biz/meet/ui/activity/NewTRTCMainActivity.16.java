package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hjq.toast.ToastUtils;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.updatafile.model.FileInfo;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class NewTRTCMainActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver,
        TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    public List<DoodleFragmentOne> doodleFragments;
    public IDoodleSelectableItem selectedItem;
    public DoodleFragmentOne doodleFragment;
    public DoodleFragmentOne secondDoodleFragment;
    public DoodleFragmentOne thirdDoodleFragment;
    public DoodleConfigParams doodleConfigParams;
    public AlphaAnimation showAnimation;
    public AlphaAnimation hideAnimation;
    public PowerManager.WakeLock wakeLock;
    public LinearLayoutManager layoutManager;
    public SmallHeadAdapter smallHeadAdapter;
    public RelativeLayout topLayout;
    public SharePopupWindow sharePopupWindow;
    public RoomDetailBean roomDetailBean;
    public WebJoinRoomBean joinRoomBean;
    public RelativeLayout bottomLayout;
    @BindView(com.solnevia.xuesitang.R.id.id_horizontalScrollView)
    public RecyclerView mHorizontalScrollView;
    @BindView(com.solnevia.xuesitang.R.id.vp_doodles)
    public NoScrollViewPager mViewPager;
    public boolean isStarted;
    public CameraChangePopup cameraChangePopup;
    public TRTCCloudDef.TRTCParams trtcParams;
    public TextView titleView;
    public boolean isInitialized = false;
    public boolean isBoardShown = false;
    public boolean isNetworkPoor = false;
    public Handler handler = new Handler();
    public boolean isReleased = false;

    /**
     * A null Intent is ignored. Request code 0 carries an image path list under "result", and
     * request code 2 carries a FileInfo under "updata_file_info". Other codes are ignored.
     */
    public void handleActivityResult(int requestCode, boolean isNewBoard, @Nullable Intent data) {
        if (data != null) {
            String result = "onActivityResult：" + data.getStringArrayListExtra("result");
            if (requestCode == 0) {//0是图片
                String teststr = "图片：" + data.getStringArrayListExtra("result");
                ArrayList<String> stringExtra = data.getStringArrayListExtra("result");
                // An empty or missing image list starts no share, so hideLoading is not called
                // from here in that case.
                if (stringExtra != null && stringExtra.size() > 0) {
                    // Both outcomes hide the loading indicator. A failure also shows the returned
                    // message.
                    BoardManagerControl.getInstance().shareImages(stringExtra, isNewBoard, new BoardManagerControl.ShareControlHandler() {
                        @Override
                        public void onFailed(int code, String msg) {
                            hideLoading();
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void onSuccess() {
                            hideLoading();
                        }
                    });
                }

            } else if (requestCode == 2) {
                FileInfo fileInfo = data.getParcelableExtra("updata_file_info");
                BoardManagerControl.getInstance().shareFile(fileInfo, isNewBoard, new BoardManagerControl.ShareControlHandler() {
                    @Override
                    public void onFailed(int code, String msg) {
                        hideLoading();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();
                    }
                });
            }
        }
    }

    private void handleBitmap(Bitmap bitmap, int pageIndex) {
    }


    @Override
    public void attachPresenter() {

    }

    @Override
    public void detachPresenter() {

    }

    @Override
    public int getLayoutResID() {
        return com.solnevia.xuesitang.R.layout.new_trtc_main_layout;
    }

    @Override
    public void onGlobalLayout() {

    }

    public class TRTCCloudListenerImpl extends TRTCCloudListener {
        public WeakReference<NewTRTCMainActivity> mContext;

        /**
         * The activity is held weakly. Callbacks that read mContext do nothing once it is cleared.
         */
        public TRTCCloudListenerImpl(NewTRTCMainActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            String log = "onError: errCode = " + errCode + " errMsg = " + errMsg;
            NewTRTCMainActivity activity = mContext.get();
            if (activity == null) {
                return;
            }

            // 麦克风或摄像头出错时关闭对应的本地设备
            switch (errCode) {
                case -1317:
                case -1302:
                    // Each toggle is guarded by the current enabled state, so a device error can
                    // only switch the device off, never on.
                    if (TRTCPersonManagerControl.getInstance().isSelfAudioEnabled()) {
                        activity.toggleAudio();
                    }
                    break;
                case -1314:
                case -1301:
                    if (TRTCPersonManagerControl.getInstance().isSelfVideoEnabled()) {
                        activity.toggleVideo();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEnterRoom(long result) {
            String log = "onEnterRoom: elapsed = " + result;
            final NewTRTCMainActivity activity = mContext.get();
            if (activity != null) {
                // A result of 0 or more means the room was entered. A negative result shows a
                // blocking dialog, and confirming it leaves the room.
                if (result >= 0) {
                    //如果本地音频已启用，则直接开启声音
                    if (TRTCPersonManagerControl.getInstance().isSelfAudioEnabled()) {
                        getTrtcCloud(activity).muteLocalAudio(false);
                    }
                    TRTCPersonManagerControl.getInstance().requestRefresh(3);
                } else {
                    String message = getJoinRoomBean(NewTRTCMainActivity.this).isClass() ? "无法加入课程，请关闭App之后重试" : "无法加入会议，请关闭App之后重试";
                    DialogUtils.showDialog1(activity, "错误提示", message, new TipDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(View view) {
                            exitRoom(activity, null);
                        }
                    });

                }
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            String log = "onFirstVideoFrame: userId = " + userId + " streamType = " + streamType + " width = " + width + " height = " + height;
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            // Volumes are keyed by user id, and entries with a null or empty id are dropped. If an
            // id appears twice, the later entry wins.
            Map<String, TRTCCloudDef.TRTCVolumeInfo> volumeInfoMap = new HashMap<>();
            for (int i = 0; i < userVolumes.size(); i++) {
                if (userVolumes.get(i).userId == null || userVolumes.get(i).userId.isEmpty()) {
                    continue;
                }
                volumeInfoMap.put(userVolumes.get(i).userId, userVolumes.get(i));
            }
            for (int i = getLayoutManager(NewTRTCMainActivity.this).findFirstVisibleItemPosition(); i < getLayoutManager(NewTRTCMainActivity.this).findLastVisibleItemPosition(); i++) {
                if (mHorizontalScrollView == null || mHorizontalScrollView.getChildAt(i) == null || mHorizontalScrollView.getChildCount() > i) {
                    break;
                }
                SmallHeadAdapter.ViewHolder viewHolder = (SmallHeadAdapter.ViewHolder) mHorizontalScrollView.getChildViewHolder(mHorizontalScrollView.getChildAt(i));
                if (viewHolder.getMember() != null && viewHolder.getMember().getAudio_status().equalsIgnoreCase("opened")) {
                    String userId = String.valueOf(viewHolder.getMember().getUser_id());
                    int volume = 0;
                    if (volumeInfoMap.get(userId) != null) {
                        volume = volumeInfoMap.get(userId).volume;
                    }
                    // The speaking icon shows only above volume 20, and only for members whose
                    // audio status is "opened". Members missing from the volume list count as
                    // volume 0.
                    viewHolder.leftIcon.setVisibility(volume > 20 ? View.VISIBLE : View.GONE);
                } else {
                    viewHolder.leftIcon.setVisibility(View.GONE);
                }


            }
        }

        @Override
        public void onConnectOtherRoom(String userId, int err, String errMsg) {

        }

        @Override
        public void onDisConnectOtherRoom(int err, String errMsg) {

        }

        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            String log = "onUserVideoAvailable: userId = " + userId + " available = " + available;
            // The TRTC user id must be a decimal long, because members are looked up by that
            // number.
            long user_sig_id = Long.valueOf(userId);
            WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(user_sig_id);
            if (webRoomMemberBean != null) {
                webRoomMemberBean.setVideoTrtcAvalible(available);
            }
            // The remote video is cleared only when it becomes unavailable. The refresh below runs
            // in both cases.
            if (!available) {
                NewTRTCMainActivity activity = mContext.get();
                if (activity != null) {
                    activity.clearRemoteVideo(user_sig_id);
                }
            }
            TRTCPersonManagerControl.getInstance().requestRefresh(2);
        }

        @Override
        public void onUserAudioAvailable(final String userId, boolean available) {
            String log = "onUserAudioAvailable: userId = " + userId + " available = " + available;
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            String log = "onUserSubStreamAvailable: userId = " + userId + " available = " + available;
            NewTRTCMainActivity activity = mContext.get();
            if (activity == null) return;
            // Only one sub-stream is shown at a time. The previous sender's view is stopped before
            // the new sender is bound.
            if (available) {
                if (getSubStreamUserId(NewTRTCMainActivity.this) != null)
                    getTrtcCloud(NewTRTCMainActivity.this).stopRemoteSubStreamView(getSubStreamUserId(NewTRTCMainActivity.this));

                setBoardId(NewTRTCMainActivity.this, userId);
                // The sub-stream view is created once and reused, with a black background behind
                // the fit-mode picture.
                if (getSubStreamView(NewTRTCMainActivity.this) == null) {
                    setLocalVideoView(NewTRTCMainActivity.this, new TXCloudVideoView(activity));
                    getSubStreamView(NewTRTCMainActivity.this).setBackgroundColor(0xff000000);
                }
                getTrtcCloud(NewTRTCMainActivity.this).startRemoteSubStreamView(userId, getSubStreamView(NewTRTCMainActivity.this));
                getTrtcCloud(NewTRTCMainActivity.this).setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                // The board fragment list is built only when none exists yet and local video is
                // allowed. Later sub-streams reuse the same pager adapter.
                if (getDoodleFragment(NewTRTCMainActivity.this) == null && isLocalVideoAllowed(NewTRTCMainActivity.this)) {
                    setDoodleFragment(NewTRTCMainActivity.this, new DoodleFragmentOne(NewTRTCMainActivity.this, null, 1, 16, 9));
                    setDoodleFragments(NewTRTCMainActivity.this, new ArrayList<DoodleFragmentOne>());

                    getDoodleFragments(NewTRTCMainActivity.this).add(0, getDoodleFragment(NewTRTCMainActivity.this));
                    setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0));
                    setPagerAdapter(NewTRTCMainActivity.this, new NewFragmentPagerAdapter(getSupportFragmentManager(), getDoodleFragments(NewTRTCMainActivity.this)));
                    mViewPager.setAdapter(getPagerAdapter(NewTRTCMainActivity.this));
                }
            } else {
                getTrtcCloud(NewTRTCMainActivity.this).stopRemoteSubStreamView(userId);
                // The shared view and board id are released only when the stream that ended
                // belongs to the current sender. The view is detached from a FrameLayout parent so
                // it can be attached again later.
                if (getSubStreamUserId(NewTRTCMainActivity.this).equalsIgnoreCase(userId)) {
                    if (getSubStreamView(NewTRTCMainActivity.this) != null) {
                        if (getSubStreamView(NewTRTCMainActivity.this).getParent() != null) {
                            if (getSubStreamView(NewTRTCMainActivity.this).getParent() instanceof FrameLayout) {
                                ((FrameLayout) getSubStreamView(NewTRTCMainActivity.this).getParent()).removeView(getSubStreamView(NewTRTCMainActivity.this));
                            }
                        }
                    }
                    setLocalVideoView(NewTRTCMainActivity.this, (TXCloudVideoView) null);
                    setBoardId(NewTRTCMainActivity.this, (String) null);
                }
            }
            TRTCPersonManagerControl.getInstance().requestRefresh(2);
            // The sub-stream layout is recomputed only when local video is allowed. The refresh
            // request above runs regardless.
            if (isLocalVideoAllowed(NewTRTCMainActivity.this)) {
                updateSubStreamLayout(NewTRTCMainActivity.this);
            }
        }

        @Override
        public void onUserEnter(String userId) {
            String log = "onUserEnter: userId = " + userId;

        }

        @Override
        public void onUserExit(String userId, int reason) {
            String log = "onUserExit: userId = " + userId + " reason = " + reason;
            onUserAudioAvailable(userId, false);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

        }


        @Override
        public void onStatistics(TRTCStatistics statistics) {
            // The target bitrate is the fallback, so if no big-stream entry is found, or own video
            // is off, the bitrate test passes and only loss can mark the sample poor.
            int videoBitrate = getTargetBitrate(NewTRTCMainActivity.this);
            if (TRTCPersonManagerControl.getInstance().isSelfVideoEnabled() && statistics.localArray != null) {
                for (TRTCStatistics.TRTCLocalStatistics localStatistics : statistics.localArray) {
                    if (localStatistics.streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
                        videoBitrate = localStatistics.videoBitrate;
                        break;
                    }
                }
            }
            int loss = Math.max(statistics.upLoss, statistics.downLoss);
            // Statistics push a network level that is held between 0 and 2 and moves one step per
            // sample. A sample counts as poor when loss is over 15 or the bitrate is below half
            // the target. With a target of 1000, a bitrate of 499 or a loss of 16 counts as poor.
            // Starting from 0, it takes two poor samples in a row to reach 2, and one good sample
            // drops it back to 1.
            if (loss > 15 || videoBitrate < getTargetBitrate(NewTRTCMainActivity.this) / 2) {
                if (getNetworkQualityLevel(NewTRTCMainActivity.this) < 2) {
                    setNetworkQualityLevel(NewTRTCMainActivity.this, getNetworkQualityLevel(NewTRTCMainActivity.this) + 1);
                }
            } else {
                if (getNetworkQualityLevel(NewTRTCMainActivity.this) > 0) {
                    setNetworkQualityLevel(NewTRTCMainActivity.this, getNetworkQualityLevel(NewTRTCMainActivity.this) - 1);
                }
            }
            boolean prevSharing = isSharing(NewTRTCMainActivity.this);
            // Sharing turns on only at level 2 and turns off at level 1 or 0, so one good sample
            // after a poor stretch stops it. Each branch checks the current state first, so the
            // setter is called only on an actual change.
            if (getNetworkQualityLevel(NewTRTCMainActivity.this) >= 2) {
                if (!isSharing(NewTRTCMainActivity.this)) {
                    setRecordingActive(NewTRTCMainActivity.this, true);
                }
            } else {
                if (isSharing(NewTRTCMainActivity.this)) {
                    setRecordingActive(NewTRTCMainActivity.this, false);
                }
            }
            // The UI is refreshed only when the sharing state actually flipped during this sample,
            // not on every statistics tick.
            if (isSharing(NewTRTCMainActivity.this) != prevSharing) {
                refreshSharingUi(NewTRTCMainActivity.this);
            }
        }
    }

    /**
     * The annotation has source retention, so it is discarded at compile time and has no members
     * to read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMode {
    }

}
