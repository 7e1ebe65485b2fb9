/*
 * Hosts the app's main screen, where a four-tab bottom radio menu swaps HomeFragment,
 * MeetFragment, FileFragment and MineFragment in one container, and drives room joining over the
 * WebSocket connection. A room can come from VerificationPhoneActivity.roomDetailCache, from
 * enterRoom, or from a room code looked up through meetModel. Each of these paths ends in
 * joinRoom, which sends "room.join" and starts NewTRTCMainActivity on the reply. When the socket
 * is down, joinRoom reconnects instead, and onWebConnected retries with the shared roomDetail
 * field. onResume also offers to rejoin an unfinished room, shows the tip and feedback popup left
 * by NewTRTCMainActivity, and reloads the corporation list that decides whether the file tab
 * shows.
 */
package com.solnevia.xuesitang;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.EnterpriseBean;
import com.solnevia.xuesitang.bean.ResultCorpListBean;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebLeaveBean;
import com.solnevia.xuesitang.bean.WebRoomJoinBean;
import com.solnevia.xuesitang.biz.account.model.AccountModel;
import com.solnevia.xuesitang.biz.account.model.AccountModelImpl;
import com.solnevia.xuesitang.biz.account.presenter.ChoiceWorkPresenterImpl;
import com.solnevia.xuesitang.biz.account.presenter.ChoiceWorksActivityView;
import com.solnevia.xuesitang.biz.account.presenter.ChoiceWorksPresenter;
import com.solnevia.xuesitang.biz.account.ui.activity.VerificationPhoneActivity;
import com.solnevia.xuesitang.biz.meet.model.MeetModel;
import com.solnevia.xuesitang.biz.meet.model.MeetModelImpl;
import com.solnevia.xuesitang.biz.meet.ui.activity.MeetDetailActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.FeedBackPopupWindow;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.common.BaseFragment;
import com.solnevia.xuesitang.event.OnInitTimEvent;
import com.solnevia.xuesitang.event.onUpdataApkEvent;
import com.solnevia.xuesitang.fragment.FileFragment;
import com.solnevia.xuesitang.fragment.HomeFragment;
import com.solnevia.xuesitang.fragment.MeetFragment;
import com.solnevia.xuesitang.fragment.MineFragment;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.utils.ApkVersionCodeUtils;
import com.solnevia.xuesitang.utils.AppInnerDownLoder;
import com.solnevia.xuesitang.utils.ConfigUtil;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.ErrorCode;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.PermissionUtil;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ChoiceWorksActivityView, EasyPermissions.PermissionCallbacks {
    public static String TAG = MainActivity.class.getSimpleName();

    /**
     * Set in onCreate to the latest created activity, so getInstance returns null until the first
     * onCreate has run past its early-finish check.
     */
    public static MainActivity instance = null;

    public static MainActivity getInstance() {
        return instance;
    }

    public LinearLayout menuContainer;

    public RadioGroup menuGroup;
    public RadioButton homeRadioButton;
    public RadioButton meetRadioButton;
    public RadioButton fileRadioButton, mineRadioButton;

    public HomeFragment homeFragment;
    public MeetFragment meetFragment;
    public FileFragment fileFragment;
    public MineFragment mineFragment;
    /**
     * The fragment now shown in the container; showFragment replaces it with the fragment it
     * shows, and switchFragment sets it to null when no tab matches.
     */
    public BaseFragment currentFragment;


    public AccountModel accountModel;
    public ChoiceWorksPresenter choiceWorksPresenter;
    /**
     * Room waiting to be joined; enterRoom, setRoomDetail and the verification cache fill it,
     * while joinRoom (once the join request is sent) and onPause clear it. onWebConnected retries
     * the join with it after a reconnect.
     */
    public RoomDetailBean roomDetail;
    public MeetModel meetModel;


    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    public long lastBackPressTime;
    // The room whose feedback window has opened: it opens once per room left.
    public static WebJoinRoomBean feedbackRoom;

    /**
     * All three must be held before checkAppUpdate runs, and they are always requested together as
     * one group.
     */
    public String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    public int getLayoutResID() {
        return R.layout.activity_main;
    }

    /**
     * Last id passed to onCheckedChanged, including an id that matches no tab.
     */
    public int checkedId = 0;

    /**
     * Compares MiaApplication.updateInfo's versionName with the installed one, both split at dots,
     * and forces an update when the server's version is newer. Example: server 2.3.0 against local
     * 2.2.9 has equal majors and minor 3 > 2, so the second branch forces the update; server 2.2.9
     * against local 2.3.0 matches no branch. A part that is not a number makes Integer.valueOf
     * throw NumberFormatException.
     */
    private void checkAppUpdate() {
        //更新版本
        if (null != MiaApplication.updateInfo && null != MiaApplication.updateInfo.getVersionName()) {
            String[] versionNetStr = MiaApplication.updateInfo.getVersionName().split("\\.");
            String versionLocalStr = ApkVersionCodeUtils.getVerName(MiaApplication.getInstance());
            String[] versionLocalS1 = versionLocalStr.split("\\.");
            // Only versions of exactly three parts are compared; "2.3" against "2.2.9" skips the
            // check entirely.
            if (versionNetStr.length == 3 && versionLocalS1.length == 3) {
                if (Integer.valueOf(versionNetStr[0]).compareTo(Integer.valueOf(versionLocalS1[0])) > 0) {
                    AppInnerDownLoder.forceUpdate(this, MiaApplication.updateInfo.getVersionName(), MiaApplication.updateInfo.getDownloadUrl(), MiaApplication.updateInfo.getReleaseNotes());
                } else if (Integer.valueOf(versionNetStr[0]) == Integer.valueOf(versionLocalS1[0]) && Integer.valueOf(versionNetStr[1]) > Integer.valueOf(versionLocalS1[1])) {
                    AppInnerDownLoder.forceUpdate(this, MiaApplication.updateInfo.getVersionName(), MiaApplication.updateInfo.getDownloadUrl(), MiaApplication.updateInfo.getReleaseNotes());
                } else if (Integer.valueOf(versionNetStr[0]) == Integer.valueOf(versionLocalS1[0]) && Integer.valueOf(versionNetStr[1]) == Integer.valueOf(versionLocalS1[1]) && Integer.valueOf(versionNetStr[2]) > Integer.valueOf(versionLocalS1[2])) {
                    AppInnerDownLoder.forceUpdate(this, MiaApplication.updateInfo.getVersionName(), MiaApplication.updateInfo.getDownloadUrl(), MiaApplication.updateInfo.getReleaseNotes());
                }
            }

        }
    }


    @Override
    public void attachPresenter() {
        // The presenter is rebuilt and attached on every attach, accountModel is kept if it
        // already exists, and meetModel is always recreated; onResume's loadWorks and the
        // room-code lookups need this attached state.
        choiceWorksPresenter = new ChoiceWorkPresenterImpl(this);
        choiceWorksPresenter.attachView(this);

        if (accountModel == null) {
            accountModel = new AccountModelImpl(this);
        }

        meetModel = new MeetModelImpl(this);
    }

    @Override
    public void detachPresenter() {
        // Drops the presenter and meetModel, so the lookups and loadWorks must not run between
        // detach and the next attach.
        choiceWorksPresenter.detachView();
        choiceWorksPresenter = null;
        meetModel = null;
    }


    public EnterpriseBean enterprise;

    /**
     * Returns whatever setEnterprise last stored, which is null until it is called.
     */
    public EnterpriseBean verifyApkCrc() {
        return enterprise;
    }

    public List<ResultCorpListBean> corpList;

    public List<ResultCorpListBean> getCorpList() {
        return corpList;
    }

    /**
     * Asks the server, via "room.status.get", whether the user is still in a room, and only when
     * the socket is connected; otherwise onWebConnected calls this again once connected. A reply
     * with a room_code opens a dialog: confirm looks the room up by code and joins it, and cancel
     * sends "room.leave" for that code with no listener. Errors are ignored.
     */
    public void initHook() {
        if (WebSocketUtils.getInstance().isConnected()) {
            WebSocketUtils.getInstance().send("room.status.get", null, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String action, Object obj) {
                    // The loading indicator is hidden on any reply, whether or not a room is
                    // found.
                    hideLoading();
                    Gson gson = GsonUtils.getGson();
                    WebJoinRoomBean bean = gson.fromJson(obj.toString(), WebJoinRoomBean.class);
                    if (bean.getRoom_code() != null) {
                        // isClass picks the course wording over the meeting wording, here and in
                        // the loading text on confirm.
                        DialogUtils.showDialog3(MainActivity.this, null, bean.isClass() ? "正在参与的课程还未结束，是否快速进入？" : "正在参与的会议还未结束，是否快速进入？", new TipDialog.OnTwoClickListener() {
                            @Override
                            public void onClickConfirm(View view) {
                                showLoading(bean.isClass() ? "正在加入课程" : "正在加入会议");
                                requestJoinByCode(MainActivity.this, bean.getRoom_code());
                            }

                            @Override
                            public void onCancelClickConfirm(View view) {
                                WebLeaveBean webLeaveBean = new WebLeaveBean();
                                webLeaveBean.setRoom_code(bean.getRoom_code());
                                WebSocketUtils.getInstance().send("room.leave", webLeaveBean, 0, null);
                            }
                        });
                    }
                }

                @Override
                public void onWebRequestErr(int action, String message, String errorMessage) {

                }
            });
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates each tab's fragment the first time its button is checked and tags it with the button
     * id as a string, so showFragment can find it again by that tag. An id matching no tab leaves
     * targetFragment null, and switchFragment then hides the current fragment.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        BaseFragment targetFragment = null;
        boolean isShowFragment = true;
        String tag = "";
        switch (id) {
            case R.id.rb_home:
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                }
                targetFragment = homeFragment;
                tag = String.valueOf(R.id.rb_home);
                break;
            case R.id.rb_meet:
                if (null == meetFragment) {
                    meetFragment = new MeetFragment();
                }
                targetFragment = meetFragment;
                tag = String.valueOf(R.id.rb_meet);
                break;
            case R.id.rb_file:
                if (null == fileFragment) {
                    fileFragment = new FileFragment();
                }
                targetFragment = fileFragment;
                tag = String.valueOf(R.id.rb_file);
                break;
            case R.id.rb_mine:
                if (null == mineFragment) {
                    mineFragment = new MineFragment();
                }
                targetFragment = mineFragment;
                tag = String.valueOf(R.id.rb_mine);
                break;
            default:
                isShowFragment = false;
                break;
        }
        checkedId = id;
        switchFragment(isShowFragment, targetFragment, tag);
    }

    public static final int BackPressRequestCode = 17;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes this instance at once and
        // returns before instance is set, permissions are checked or views are wired.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        ConfigUtil.getInstance().getconfig(this);

        instance = this;
        if (EasyPermissions.hasPermissions(this, permissions)) {
            checkAppUpdate();
        } else {
            // Request code 2 is shared by every update-permission request here, and
            // onPermissionsGranted checks that same code.
            EasyPermissions.requestPermissions(this, "申请更新app权限", 2, permissions);
        }


        menuGroup = (RadioGroup) findViewById(R.id.radioMenu);
        homeRadioButton = (RadioButton) findViewById(R.id.rb_home);
        meetRadioButton = (RadioButton) findViewById(R.id.rb_meet);
        fileRadioButton = (RadioButton) findViewById(R.id.rb_file);
        mineRadioButton = (RadioButton) findViewById(R.id.rb_mine);

        menuGroup.setOnCheckedChangeListener(this);
        // Checking home after the listener is set makes onCheckedChanged show the home tab. On
        // recreation this runs before the restore loop below, so homeFragment is still null and a
        // new one is made, but showFragment finds the restored fragment by its tag and makes that
        // one current.
        homeRadioButton.setChecked(true);

        // After recreation, points the tab fields at the fragments the FragmentManager restored,
        // so later tab switches reuse them instead of creating new instances.
        if (savedInstanceState != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof HomeFragment) {
                        homeFragment = (HomeFragment) fragment;
                    } else if (fragment instanceof MeetFragment) {
                        meetFragment = (MeetFragment) fragment;
                    } else if (fragment instanceof FileFragment) {
                        fileFragment = (FileFragment) fragment;
                    } else if (fragment instanceof MineFragment) {
                        mineFragment = (MineFragment) fragment;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases Glide's in-memory image cache for the whole application when this activity is
        // destroyed.
        Glide.get(MiaApplication.getInstance()).clearMemory();
    }

    // Pressing back twice within two seconds exits the app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with lastBackPressTime at 0 the difference exceeds 2000 ms, so the toast
            // shows and the time is recorded; a second press 1500 ms later takes the else branch
            // and exits.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                MiaApplication.getInstance().exitApp(true, false);
            }
            // Back is consumed on both branches, so the default back handling never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with addObserver in onResume, so network-state callbacks reach this activity only
        // while it is resumed.
        NetStateChangeReceiver.removeObserver(this);
        // A join still pending at pause time is dropped here, so onWebConnected will not retry it
        // after the activity resumes.
        roomDetail = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Kept so that onPermissionsDenied does not stack a second settings dialog while one is still
     * showing.
     */
    public AlertDialog permissionDialog = null;


    @Override
    public void onResume() {
        super.onResume();
        // As on every other path, the update check waits for the update permissions.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            checkAppUpdate();
        }
        NetStateChangeReceiver.addObserver(this);


        // A room left in the verification screen's static cache is taken and cleared here, so it
        // is joined only once; with no cached room, the server is asked about an unfinished room
        // instead.
        if (VerificationPhoneActivity.roomDetailCache != null) {
            showLoading("正在加入会议...");
            roomDetail = VerificationPhoneActivity.roomDetailCache;
            VerificationPhoneActivity.roomDetailCache = null;
            joinRoom(roomDetail);
        } else {
            initHook();
        }

        // The quit tip is read once and cleared before it is shown, so it appears in only one
        // resume; the dialog's confirm does nothing beyond closing it.
        if (NewTRTCMainActivity.quitTip != null) {
            String text = NewTRTCMainActivity.quitTip;
            NewTRTCMainActivity.quitTip = null;
            DialogUtils.showDialog1(this, "提示", text, new TipDialog.OnClickListener() {
                @Override
                public void onClickConfirm(View view) {
                }
            });
        }
        // joinRoomInfo holds the room just left until another is entered; the feedback posts on it.
        if (NewTRTCMainActivity.joinRoomInfo != null && NewTRTCMainActivity.joinRoomInfo != feedbackRoom) {
            feedbackRoom = NewTRTCMainActivity.joinRoomInfo;
            final View decorView = getWindow().getDecorView();
            // Posting to the decor view runs the popup after onResume returns, once the window can
            // host it.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    new FeedBackPopupWindow(MainActivity.this).showAtLocation(decorView, Gravity.CENTER, 0, 0);
                }
            });
        }
        // Reloads the corporation list on every resume; the presenter reports back through
        // showWorks or showError.
        choiceWorksPresenter.loadWorks(this);
    }

    /**
     * Runs on the main thread; it checks for an update, or requests the permissions with the same
     * code 2 that onPermissionsGranted handles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("WrongConstant")
    public void onUpdataApkEvent(onUpdataApkEvent event) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            //更新版本
            checkAppUpdate();
        } else {
            EasyPermissions.requestPermissions(this, "申请更新app权限", 2, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // perms may hold only part of the group, so all three permissions are checked again before
        // the update check runs.
        if (requestCode == 2) {
            if (EasyPermissions.hasPermissions(this, permissions)) {
                checkAppUpdate();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        String message = getString(R.string.message_permission_always_failed) + "升级app权限";
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            // The dialog cannot be dismissed by tapping outside it; the settings button opens the
            // permission screen through PermissionUtil, and cancel just closes it.
            permissionDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.title_dialog)
                    .setMessage(message)
                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtil.gotoPermission(MainActivity.this);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onWebConnected(boolean opened, String errorMessage) {
        super.onWebConnected(opened, errorMessage);
        if (roomDetail != null) {
            joinRoom(roomDetail);
        } else {
            if (VerificationPhoneActivity.roomDetailCache != null) {
                roomDetail = VerificationPhoneActivity.roomDetailCache;
                VerificationPhoneActivity.roomDetailCache = null;
                joinRoom(roomDetail);
            } else {
                initHook();
            }
        }
    }


    @Override
    public void showWorks(JSONObject jsonObject) {
        try {
            Gson gson = GsonUtils.getGson();
            Type resultType = new TypeToken<List<ResultCorpListBean>>() {
            }.getType();
            corpList = gson.fromJson(jsonObject.getJSONArray("data").toString(), resultType);
            String str = "列表：" + corpList.toString();
            if (corpList != null && corpList.size() > 0) {
                fileRadioButton.setVisibility(View.VISIBLE);
            } else {
                fileRadioButton.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fileRadioButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error, int code) {

    }

    /**
     * A null detail only hides the loading indicator. With a connection, it sends "room.join" with
     * the saved avatar, nick and the room code. Without one, it reconnects and keeps roomDetail,
     * so onWebConnected can retry the join.
     */
    private void joinRoom(final RoomDetailBean roomDetail) {
        if (roomDetail == null) {
            hideLoading();
            return;
        }

        if (WebSocketUtils.getInstance().isConnected()) {
            WebRoomJoinBean bean = new WebRoomJoinBean();

            bean.setAvatar_url(SettingUtils.getInstance().getAvatar());
            bean.setNick(SettingUtils.getInstance().getName());
            bean.setRoom_code(roomDetail.getRoom_code());
            WebSocketUtils.getInstance().send("room.join", bean, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String action, Object obj) {
                    hideLoading();
                    Gson gson = GsonUtils.getGson();
                    WebJoinRoomBean bean = gson.fromJson(obj.toString(), WebJoinRoomBean.class);
                    // The flag is set before the meeting screen starts, so a later reply while it
                    // is set shows a toast instead of starting a second meeting screen.
                    if (!Contents.IS_IN_ROOM_MEETING) {
                        Contents.IS_IN_ROOM_MEETING = true;
                        Intent intentTrtcMeeting = new Intent(MainActivity.this, NewTRTCMainActivity.class);
                        intentTrtcMeeting.putExtra("ROOM_CODE", bean.getRoom_code());
                        intentTrtcMeeting.putExtra("ROOM_HOST_DATA", bean);
                        intentTrtcMeeting.putExtra("ROOM_DETAIL_DATA", roomDetail);
                        MainActivity.this.startActivity(intentTrtcMeeting);

                    } else {
                        ToastUtils.show("界面跳转异常");
                    }
                }

                @Override
                public void onWebRequestErr(int action, String message, String errorMessage) {
                    // Reports the failure through the application, with isClass deciding which
                    // kind of room the error refers to.
                    MiaApplication.getInstance().showJoinError(action, roomDetail.isClass());
                    hideLoading();
                }
            });

            // Both pending sources are cleared as soon as the request is sent, without waiting for
            // the reply, so a reconnect cannot send the same join again.
            this.roomDetail = null;
            VerificationPhoneActivity.roomDetailCache = null;

        } else {
            WebSocketUtils.getInstance().reconnect();
        }
    }


    public void setCorpList(List<ResultCorpListBean> corpList) {
        this.corpList = corpList;
    }

    public void setEnterprise(EnterpriseBean enterpriseBean) {
        this.enterprise = enterpriseBean;
    }

    /**
     * roomDetail is stored before connecting, so after reconnect() onWebConnected joins this room;
     * passing null clears any pending room and does nothing else.
     */
    public void enterRoom(RoomDetailBean data) {
        roomDetail = data;
        if (data != null) {
            showLoading("正在加入" + (data.isClass() ? "教室" : "会议") + "...");
            if (WebSocketUtils.getInstance().isConnected()) {
                joinRoom(data);
            } else {
                WebSocketUtils.getInstance().reconnect();
            }
        }
    }

    /**
     * Looks up a room's detail by code through meetModel. On result code 0, it stores the detail
     * and joins at once if connected, or otherwise reconnects so onWebConnected joins the stored
     * detail. A nonzero code shows ErrorCode's message, and a network error shows the connection
     * toast; both hide the loading indicator.
     */
    private void isSignatureValid(String code) {
        meetModel.getRoomDetail(this, code, new ResultListener() {
            @Override
            public void onError(NetError error) {
                ToastUtils.show(getString(R.string.no_connection_error));
                hideLoading();
            }

            @Override
            public void onSuccess(ResultSupport result) {
                if (result.getCode() == 0) {
                    Gson gson = GsonUtils.getGson();
                    setRoomDetail(MainActivity.this, gson.fromJson(result.getData().toString(), RoomDetailBean.class));
                    String text = "result = " + result.getData().toString();
                    if (WebSocketUtils.getInstance().isConnected()) {
                        joinRoomFrom(MainActivity.this, getRoomDetail(MainActivity.this));
                    } else {
                        WebSocketUtils.getInstance().reconnect();
                    }
                } else {
                    ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));
                    hideLoading();
                }
            }
        });
    }

    /**
     * Looks up the room by code and, on result code 0, opens MeetDetailActivity with the fetched
     * detail under the "data" extra. Failures show a toast and hide the loading indicator.
     */
    public void openMeetDetail(String code, final RoomDetailBean bean) {

        meetModel.getRoomDetail(this, code, new ResultListener() {
            @Override
            public void onError(NetError error) {
                ToastUtils.show(getString(R.string.no_connection_error));
                hideLoading();
            }

            @Override
            public void onSuccess(ResultSupport result) {
                if (result.getCode() == 0) {
                    Gson gson = GsonUtils.getGson();
                    RoomDetailBean bean2 = gson.fromJson(result.getData().toString(), RoomDetailBean.class);
                    String text = "result = " + result.getData().toString();
                    Intent intent = new Intent(MainActivity.this, MeetDetailActivity.class);
                    intent.putExtra("data", bean2);
                    startActivity(intent);
                } else {
                    ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));
                    hideLoading();
                }
            }
        });
    }

    /**
     * The choice rests only on targetFragment: null hides the current fragment and clears
     * currentFragment, so the next showFragment has nothing left to hide.
     */
    public void switchFragment(boolean isShowFragment, BaseFragment targetFragment, String tag) {

        if (targetFragment != null) {
            showFragment(targetFragment, tag);
        } else {
            hideFragment(currentFragment);
            currentFragment = null;
        }
    }

    /**
     * 关于Fragment显示
     */

    public void showFragment(BaseFragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (ft == null) return;
        // The fragment is found by its tag, so it is added only the first time and just shown
        // after that; the one found, such as a fragment restored after recreation, becomes
        // current. The previous fragment is hidden unless it is the same one.
        BaseFragment fragmentContent = (BaseFragment) manager.findFragmentByTag(tag);
        if (fragmentContent == null) {
            ft.add(R.id.continer, fragment, tag);
            fragmentContent = fragment;
        } else {
            ft.show(fragmentContent);
        }
        if (currentFragment != null && currentFragment != fragmentContent) {
            ft.hide(currentFragment);
        }
        currentFragment = fragmentContent;
        // Committing while allowing state loss keeps a tab switch after onSaveInstanceState from
        // throwing, though that change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 关于Fragment隐藏
     */

    public void hideFragment(BaseFragment hideFragment) {
        // A null fragment, as when no tab has been shown yet, is ignored.
        if (hideFragment == null) return;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (ft == null) return;
        ft.hide(hideFragment);
        ft.commitAllowingStateLoss();
        return;
    }

    /**
     * These static helpers give the anonymous listeners and outside callers a route to the private
     * joinRoom and to the roomDetail field.
     */
    public static void joinRoomFrom(MainActivity activity, RoomDetailBean detailBeano) {
        activity.joinRoom(detailBeano);
    }

    public static RoomDetailBean getRoomDetail(MainActivity activity) {
        return activity.roomDetail;
    }

    public static RoomDetailBean setRoomDetail(MainActivity activity, RoomDetailBean detailBean) {
        // Returns the value just assigned, so callers can chain on it.
        return activity.roomDetail = detailBean;
    }

    /**
     * Entry point for joining by room code; the caller shows its own loading text first, as
     * initHook does before calling it.
     */
    public static void requestJoinByCode(MainActivity context, String code) {
        context.isSignatureValid(code);

    }

    /**
     * Receives OnInitTimEvent on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserEvent(OnInitTimEvent event) {
    }

}
