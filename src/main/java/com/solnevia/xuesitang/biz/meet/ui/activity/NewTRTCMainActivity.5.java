package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.bean.doodle.BoardRemoveBean;
import com.solnevia.xuesitang.bean.doodle.BoardSwitchPageBean;
import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatRootView;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatingManage;
import com.solnevia.xuesitang.biz.doodle.floatingview.listener.FloatClickListener;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.JoinMemberDialog;
import com.solnevia.xuesitang.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.xuesitang.biz.newboradview.TrtcChatDialog;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.popup.MyPopup;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.DpUtil;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.Util;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 会议对应的activity
 */
public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static NewTRTCMainActivity instance;
    public FloatingManage floatingManage;
    public TrtcFloatingManage trtcFloatingManage;
    public NewFragmentPagerAdapter pagerAdapter;
    public DoodleFragmentOne doodleFragment;
    public List<DoodleFragmentOne> doodleFragments;
    public IDoodleSelectableItem selectedItem;
    public DoodleFragmentOne firstDoodleFragment;
    public DoodleFragmentOne secondDoodleFragment;
    public DoodleFragmentOne thirdDoodleFragment;
    public CountDownTimer countDownTimer;
    @BindView(com.solnevia.xuesitang.R.id.add_invitation)
    public ImageView add_invitation;
    @BindView(com.solnevia.xuesitang.R.id.asy_trans_iv)
    public ImageView asy_trans_iv;
    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;
    @BindView(com.solnevia.xuesitang.R.id.color_popup_layout)
    public View color_popup_layout;
    public PowerManager.WakeLock wakeLock;
    @BindView(com.solnevia.xuesitang.R.id.doodle_text_right)
    public TextView doodle_text_right;
    public JoinMemberDialog joinMemberDialog;
    public TrtcChatDialog trtcChatDialog;
    public LinearLayoutManager layoutManager;
    public SmallHeadAdapter smallHeadAdapter;
    public RelativeLayout containerLayout;
    public SharePopupWindow sharePopupWindow;
    public RoomDetailBean roomDetail;
    public WebJoinRoomBean joinRoomBean;
    @BindView(com.solnevia.xuesitang.R.id.trtc_main_layout)
    public RelativeLayout mMainLayout;
    @BindView(com.solnevia.xuesitang.R.id.room_id)
    public TextView mRoomIdText;
    @BindView(com.solnevia.xuesitang.R.id.vp_doodles)
    public NoScrollViewPager mViewPager;
    @BindView(com.solnevia.xuesitang.R.id.more_setting)
    public ImageView more_setting;
    public boolean isLandscape;
    @BindView(com.solnevia.xuesitang.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.solnevia.xuesitang.R.id.progressBar_text)
    public TextView progressBar_text;
    public boolean isSharing;
    @BindView(com.solnevia.xuesitang.R.id.tv_doodle_page)
    public TextView tv_doodle_page;
    @BindView(com.solnevia.xuesitang.R.id.tv_doodle_page_right)
    public TextView tv_doodle_page_right;
    @BindView(com.solnevia.xuesitang.R.id.tv_user_big_name)
    public TextView tv_user_big_name;
    public CameraChangePopup cameraChangePopup;
    public TextView titleText;
    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public boolean chatEnabled = false;
    public boolean isActive = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity.
     */
    public Handler mainHandler = new Handler();
    public boolean isAudioPending = false;
    /**
     * Board mode 1 is the default. The floating views switch it between 1 and 2.
     */
    public int boardMode = 1;


    private void initBoardListener() {
        // Any listener already registered for this activity is removed before the new one is
        // added.
        BoardManagerControl.getInstance().removeListener(this);
        BoardManagerControl.getInstance().addListener(this, new BoardManagerControl.OnVectorListener() {
            @Override
            public void onVector(BoardVectorBean bean) {
                String tag = "onReceiveVector bean = " + GsonUtils.getGson().toJson(bean);
                // Vectors, clears and removals are applied only in layout mode 2. In any other
                // mode they are dropped.
                if (NewTRTCMainActivity.getLayoutMode(NewTRTCMainActivity.this) == 2) {
                    NewTRTCMainActivity.this.drawBoardItem(bean, true);
                    if (null != NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this)) {
                        NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodleView().refresh();
                    }
                }
            }

            @Override
            public void onClear() {

                if (NewTRTCMainActivity.getLayoutMode(NewTRTCMainActivity.this) == 2) {
                    if (null != NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this))
                        NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getItemHolder().clear();
                }
            }

            @Override
            public void onSwitchPageChanged(BoardSwitchPageBean bean) {
                // Loading is hidden before the null check, so a null page bean still clears the
                // spinner.
                hideLoading();
                if (bean == null) {
                    return;
                }
                if (NewTRTCMainActivity.getLayoutMode(NewTRTCMainActivity.this) == 2) {
                    NewTRTCMainActivity.showBoardPage(NewTRTCMainActivity.this, bean);
                    String tag = "编辑模式：" + NewTRTCMainActivity.isSwitchEnabled(NewTRTCMainActivity.this) + "  收到翻页通知:" + bean.getCurPage();
                    if (mViewPager != null) {
                        boolean shouldUpdateDoodle = true ;
                        int pageCount = BoardManagerControl.getInstance().getPageCount();
                        //房主 需要额外判断一次
                        if(NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isShareOwner()){
                            // The share owner reloads the doodle only while not in the room. Every
                            // other member keeps shouldUpdateDoodle true and always reloads.
                            shouldUpdateDoodle = !NewTRTCMainActivity.isInRoom(NewTRTCMainActivity.this) ;
                            if(shouldUpdateDoodle){
                                int currIndex =  -1;
                                if(pageCount<3){
                                    currIndex = bean.getCurPage() -1 ;
                                }else{
                                    int currentPage = bean.getCurPage();
                                    //收到远端的翻页消息
                                    NewTRTCMainActivity.setAudioPending(NewTRTCMainActivity.this, false);
                                    // With three or more pages the pager holds only three
                                    // fragments, so the first page maps to index 0, the last to 2
                                    // and every middle page to 1. For example, with 10 pages, page
                                    // 1 gives 0, page 10 gives 2 and page 5 gives 1. With fewer
                                    // than 3 pages the index is the page number minus one, so page
                                    // 2 gives 1.
                                    currIndex = currentPage == 1?0:(currentPage== pageCount?2:1);
                                }
                                // The pager and the current fragment change only when the index
                                // differs. The fragment is read at that same index, so
                                // getDoodleFragments must hold at least currIndex + 1 entries.
                                // Passing false jumps to the page without the smooth-scroll
                                // animation.
                                if(mViewPager.getCurrentItem() != currIndex){
                                    mViewPager.setCurrentItem(currIndex , false);
                                    NewTRTCMainActivity.setDoodleFragment(NewTRTCMainActivity.this,
                                            (DoodleFragmentOne) NewTRTCMainActivity.getDoodleFragments(NewTRTCMainActivity.this).get(currIndex));
                                }

                            }
                        }
                        NewTRTCMainActivity.refreshPageText(NewTRTCMainActivity.this);

                        if (NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this) != null && shouldUpdateDoodle) {
                            NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).loadPage(bean.getW(), bean.getH(),
                                    bean.getCurPage(), bean.getResizeUrl(),
                                    Boolean.valueOf(NewTRTCMainActivity.isSwitchEnabled(NewTRTCMainActivity.this)),
                                    NewTRTCMainActivity.getDoodleConfig(NewTRTCMainActivity.this));
                            NewTRTCMainActivity.setBoardPage(NewTRTCMainActivity.this, bean);
                        }
                        // The flag is the inverse of the reload decision, so it becomes true only
                        // for an owner who is in the room.
                        NewTRTCMainActivity.setSharingFlag(NewTRTCMainActivity.this, !shouldUpdateDoodle);
                    }
                }
            }


            @Override
            public void onRemove(BoardRemoveBean bean) {
                String deleteTip = "删除的id：" + bean.getRmID();
                if (NewTRTCMainActivity.getLayoutMode(NewTRTCMainActivity.this) == 2) {
                    if (null != NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this))
                        NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getItemHolder().removeItem(bean.getRmID());
                }
            }

            @Override
            public void onSendFailed() {
                DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", "发送矢量失败，请重试", new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        // The busy flag is cleared only when the user confirms the dialog. Until
                        // then it keeps whatever value it had.
                        BoardManagerControl.getInstance().setBusyFlag(false);
                    }
                });
            }
        });
    }

    private void initFloatingViews() {
        (trtcFloatingManage = new TrtcFloatingManage(this)).hide();
        trtcFloatingManage.getView().setFloatClickListener(new FloatClickListener() {
            @Override
            public void onFloatClick(FloatRootView view) {
                color_popup_layout.setVisibility(View.GONE);
                // Only the owner of a locked board gets the locked handling. Everyone else
                // switches to board mode 1.
                if(NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isIs_board_locked()
                        && NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isShareOwner()){
                    //加锁
                    NewTRTCMainActivity.handleLockedFloatClick(NewTRTCMainActivity.this);

                }else{
                    NewTRTCMainActivity.this.setBoardMode(1);
                }
            }
        });
        (floatingManage = new FloatingManage(this)).show();

        floatingManage.getView().setFloatClickListener(new FloatClickListener() {
            @Override
            public void onFloatClick(FloatRootView view) {
                NewTRTCMainActivity.this.setBoardMode(2);
            }
        });
        //设置录制状态
        updateRecordingIndicator(joinRoomBean.isIs_recording());

        // joinRoomBean must already be set here, because the recording state and room code are
        // read from it.
        syncPersonState();
        mRoomIdText.setText(Util.formatCode(joinRoomBean.getRoom_code()));
        RequestOptions gifOptions = new RequestOptions().centerCrop().error(android.R.drawable.stat_notify_error).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.e);
        Glide.with(this).load(Integer.valueOf(com.solnevia.xuesitang.R.drawable.uploading_file)).apply(gifOptions).into(asy_trans_iv);

        more_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MyPopup(NewTRTCMainActivity.this, view, 1)
                        .showAtLocation(NewTRTCMainActivity.this.add_invitation, 80, 0, 0);
            }
        });
    }

    private void adjustUserNameWidth() {
        // The division happens first, in integers. A width of 1080 gives 720, and 1000 gives 333 ×
        // 2 = 666.
        tv_user_big_name.setWidth(DpUtil.getScreenSizeWidth(this) / 3 * 2);
    }


    /**
     * 连接board服务端并监听共享状态
     */
    private void initShareStateListener() {
        BoardManagerControl.getInstance().startMeeting(joinRoomBean);
        BoardManagerControl.getInstance().setShareStateListener(new BoardManagerControl.ShareStateListener() {
            @Override
            public void onStateChanged(BoardManagerControl control) {
                //全局的分享状态
                NewTRTCMainActivity.notifyShareStateChanged(NewTRTCMainActivity.this);
            }

            @Override
            public void onPageChanged(BoardManagerControl control) {
                //当前页码切换
                if (!TimUtils.getInstance().isInGroup()) {
                    return;
                }

                NewTRTCMainActivity.refreshPageText(NewTRTCMainActivity.this);
                // detailRequest is compared by reference, not by equals. The page is shown again
                // only when the adapter holds a different object from the current board.
                if (null != control.getCurrentBoard() && control.getSwitchPage() != null
                        && NewTRTCMainActivity.getPagerAdapter(NewTRTCMainActivity.this) != null
                        && NewTRTCMainActivity.getPagerAdapter(NewTRTCMainActivity.this).detailRequest != null
                        && NewTRTCMainActivity.getPagerAdapter(NewTRTCMainActivity.this).detailRequest != control.getCurrentBoard()) {
                    NewTRTCMainActivity.showBoardPage(NewTRTCMainActivity.this, control.getSwitchPage());
                }
            }

            @Override
            public void onProgress(int progress) {
                String tip = "上传进度 " + progress;
                // The progress callback is posted to the UI thread because it touches views. The
                // bar updates only for the owner while the board is locked.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isShareOwner()
                                && NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isIs_board_locked()){
                            progressBar.setProgress(progress);
                            // A progress of 45 shows as "45%".
                            progressBar_text.setText(progress + "%");
                        }
                    }
                });
            }

            @Override
            public void onBoardChanged(BoardManagerControl control) {
            }
        });

       // Sharing state is synced only after the listener is registered, so any change it reports
       // can reach onStateChanged.
       BoardManagerControl.getInstance().syncSharingState();
    }


    /**
     * 邀请好友
     */
    private void showInvitePopup() {
        InvitePopupWindow invitePopupWindow = new InvitePopupWindow(this, roomDetail);
        invitePopupWindow.showAsDropDown(mMainLayout, 0, 0);
        // Only the invite-friend action dismisses the popup. The page and material actions leave
        // it open.
        invitePopupWindow.setOnClickListener(new InvitePopupWindow.OnInviteClickListener() {
            @Override
            public void onInviteFriendClick(Bitmap bitmap) {
                NewTRTCMainActivity.setBoardBitmap(NewTRTCMainActivity.this, bitmap);
                invitePopupWindow.dismiss();
            }

            @Override
            public void onCurrentPageClick(Bitmap bitmap) {
                // Current page and course material both apply the bitmap at index 1, while first
                // page uses index 0.
                NewTRTCMainActivity.applyBitmapAt(NewTRTCMainActivity.this, bitmap, 1);
            }

            @Override
            public void onFirstPageClick(Bitmap bitmap) {
                NewTRTCMainActivity.applyBitmapAt(NewTRTCMainActivity.this, bitmap, 0);
            }

            @Override
            public void onCourseMaterialClick(Bitmap bitmap) {
                NewTRTCMainActivity.applyBitmapAt(NewTRTCMainActivity.this, bitmap, 1);
            }
        });
    }


    /**
     * 进入房间需要校验房间状态
     */
    private void requestRoomStatus() {
        WebSocketUtils.getInstance().send("room.status.get", null, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String cmd, Object d) {
                hideLoading();
                // The payload is parsed from its toString() form, which must be JSON for
                // WebJoinRoomBean.
                WebJoinRoomBean tempJoinRoomBean = GsonUtils.getGson().fromJson(d.toString(), WebJoinRoomBean.class);
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setClose_board_edit(tempJoinRoomBean.isClose_board_edit());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setOpen_board_preview(tempJoinRoomBean.isOpen_board_preview());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_muted(tempJoinRoomBean.isIs_muted());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_screen_started(tempJoinRoomBean.isIs_screen_started());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_screen_started(tempJoinRoomBean.isIs_screen_started());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_board_locked(tempJoinRoomBean.isIs_board_locked());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_board_started(tempJoinRoomBean.isIs_board_started());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_recording(tempJoinRoomBean.isIs_recording());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setTitle(tempJoinRoomBean.getTitle());

                // The server flags are copied into the existing bean first, so the join runs with
                // fresh room state while the other fields of the bean are kept.
                NewTRTCMainActivity.joinRoomFromActivity(NewTRTCMainActivity.this, true, Boolean.valueOf(true), 0);
                BoardManagerControl.getInstance().syncSharingState();
                TRTCPersonManagerControl.getInstance().requestRefresh(3);
            }

            @Override
            public void onWebRequestErr(int code, String err, String data) {
                String msg = "code = " + code + "err = " + err;
                // Only error code 2002 routes to handleRoomError. Any other code just hides the
                // loading.
                if (code==2002){
                    NewTRTCMainActivity.handleRoomError(NewTRTCMainActivity.this, "test_room_expire");
                }
                // Loading is hidden on both the success path and the error path.
                hideLoading();
            }
        });

    }



    /**
     * 设置页码显示
     */
    private void updatePageText(){
        // If there is no switch-page bean, both labels keep their previous text.
        BoardSwitchPageBean pageBean = BoardManagerControl.getInstance().getSwitchPage();
        if (pageBean != null) {
            String txt = "第" + pageBean.getCurPage() + "页" ;
            DetailRequestBean board = BoardManagerControl.getInstance().getCurrentBoard() ;
            if(board !=null && board.isSuccess()){
                // With a successfully loaded board the text becomes current/total, for example
                // "3/12". Otherwise it stays "第3页". Both page labels always get the same text.
                txt = pageBean.getCurPage()+"/"+BoardManagerControl.getInstance().getPageCount();
            }
            tv_doodle_page.setText(txt);
            tv_doodle_page_right.setText(txt);

        }
    }

    /**
     * 设置当前共享状态
     */
    private void updateShareStatusText(){

        // The share status is written only in board mode 2. In mode 1 both labels are left
        // unchanged.
        if(boardMode == 2){
            long sharerId = joinRoomBean.getSharer_id();
            WebRoomMemberBean sharer = TRTCPersonManagerControl.getInstance().getMember(joinRoomBean.getSharer_id());
            // The current user is shown as "我". Another sharer is shown by nickname, or as "其他人"
            // when no member with that id is known.
            String name = sharerId == SettingUtils.getInstance().getUserIdAsLong() ? "我" : (sharer != null? sharer.getNick() : "其他人");

            String txt = name;
            // Screen sharing takes precedence over a locked board, and a locked board over the
            // board title.
            if (joinRoomBean.isIs_screen_started()) {
                txt += "正在分享屏幕";
            } else {
                if (joinRoomBean.isIs_board_locked()) {
                    txt += "正在准备分享";
                }else{
                    if(BoardManagerControl.getInstance().getCurrentBoard()!=null){
                        txt += "正在共享" + BoardManagerControl.getInstance().getCurrentBoard().getTitle() ;
                    }else{
                        txt += "正在共享";
                    }
                }
            }
            doodle_text_right.setText(txt);
            // This replaces the formatted room code shown in the same view.
            mRoomIdText.setText(txt);
        }
    }


}
