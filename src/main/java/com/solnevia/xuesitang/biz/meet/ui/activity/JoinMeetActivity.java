/*
 * Runs the screen where a user types a room code and display name to join a meeting or, when the
 * saved room type is 2, a course. The join button checks the input, stores the dash-free code in
 * pendingRoomCode and starts a chain of steps. A guest login runs first when no one is logged in.
 * Then getClipboardText fetches the room detail, verifyApkCrc sends "room.join" over the web
 * socket, and startMeetingWith opens the call screen. When the socket is down it is reconnected,
 * and onWebConnected resumes the chain only while pendingRoomCode is non-null, so each failure,
 * pause or disconnect clears that field. A join history loaded from settings JSON feeds a dropdown
 * under the code field.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.GeustLoginBean;
import com.solnevia.xuesitang.bean.HistoryMeetBean;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomJoinBean;
import com.solnevia.xuesitang.biz.account.model.AccountModel;
import com.solnevia.xuesitang.biz.account.model.AccountModelImpl;
import com.solnevia.xuesitang.biz.account.ui.activity.VerificationPhoneActivity;
import com.solnevia.xuesitang.biz.meet.model.MeetModel;
import com.solnevia.xuesitang.biz.meet.model.MeetModelImpl;
import com.solnevia.xuesitang.biz.meet.ui.adapter.JoinRoomListAdapter;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.utils.ConfigUtil;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.libs.util.DeviceUuidFactory;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.utils.ErrorCode;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.MaxLengthWatcher;
import com.solnevia.xuesitang.utils.Util;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class JoinMeetActivity extends BaseActivity {

    private final String simpleName = JoinMeetActivity.class.getSimpleName();

    /**
     * Room detail parsed from the last successful detail request; it is passed on to the call
     * screen and the phone verification screen, and stays null until the first success.
     */
    private RoomDetailBean roomDetail;

    @BindView(R.id.title_top)
    TextView mTitleTop;
    @BindView(R.id.room_code_title)
    TextView mRoomCodeTitle;
    @BindView(R.id.room_code)
    EditText mRoomCode;
    @BindView(R.id.nick_title_label)
    TextView mNickTitleLabel;
    @BindView(R.id.meet_nick)
    EditText mMeetNick;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.phone_send_code)
    TextView mPhoneSendCode;
    @BindView(R.id.is_mute_join)
    SwitchCompat mIsMuteJoin;


    /**
     * Dropdown listing past rooms; it opens when the code field is clicked or becomes empty.
     */
    private PopupWindow historyPopup;

    /**
     * Join history, newest first, loaded in onCreate and never null afterwards; saveHistory adds
     * to it and writes it back to settings.
     */
    private List<HistoryMeetBean> historyMeets;
    private JoinRoomListAdapter roomListAdapter;

    private AccountModel accountModel;
    private MeetModel meetModel;

    private Intent launchIntent;

    /**
     * Set in beforeTextChanged only when exactly one character is being inserted, so deletions and
     * multi-character replacements are not reformatted.
     */
    private boolean typing;
    private String placeholder = "";

    /**
     * Dash-free code of the join in progress; non-null tells onWebConnected and verifyApkCrc to
     * keep going, and each failure path, onPause and the final hand-off set it back to null.
     */
    private String pendingRoomCode;

    private String[] requiredPermissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    /**
     * Word used in titles and toasts, "会议" or "课程", chosen in onCreate from the saved room type.
     */
    private String roomTypeLabel = "会议";

    /**
     * Checks run in order (double click, empty code, empty name, network), and each failing check
     * toasts and returns before any loading indicator appears.
     */
    @OnClick({R.id.phone_send_code})
    public void onClick(View view) {
        if (view.getId() == R.id.phone_send_code) {
            if (Util.isFastDoubleClick()) {
                return;
            }
            if (TextUtils.isEmpty(mRoomCode.getText().toString().trim())) {
                ToastUtils.show(roomTypeLabel + "号不能为空");
                return;
            }

            if (TextUtils.isEmpty(mMeetNick.getText().toString().trim())) {
                ToastUtils.show("姓名不能为空");
                return;
            }
            if (!WebSocketUtils.getInstance().isNetworkConnected()) {
                ToastUtils.show("当前网络不可用");
                return;
            }

            showLoading("正在加入会议...");
            // Dashes from the display format are stripped, e.g. "123-456-789" becomes "123456789";
            // "12-345" becomes "12345", which has five characters and is rejected here without a
            // request.
            pendingRoomCode = mRoomCode.getText().toString().replace("-", "");
            if (pendingRoomCode.length() < 6) {
                pendingRoomCode = null;
                hideLoading();
                ToastUtils.show(roomTypeLabel + "号不存在");
                return;
            }
            if (SettingUtils.getInstance().isLoggedIn()) {
                // The logged-in path needs a live socket: when it is down, reconnect is called and
                // onWebConnected later calls getClipboardText because pendingRoomCode is still
                // set.
                if (WebSocketUtils.getInstance().isConnected()) {
                    getClipboardText();
                } else {
                    WebSocketUtils.getInstance().reconnect();
                }
            } else {
                // With no login, a guest account is created first and the room detail is fetched
                // from its success callback.
                guestLogin();
            }
        }
    }


    public JoinMeetActivity() {

    }


    /**
     * Fetches the detail for pendingRoomCode. On code 0 it stores roomDetail and sends the join if
     * the socket is up; otherwise it reconnects and the chain restarts from onWebConnected. Other
     * codes and network errors toast, cancel the pending join and hide loading.
     */
    private void getClipboardText() {
        meetModel.getRoomDetail(JoinMeetActivity.this, pendingRoomCode,
                new ResultListener() {
                    @Override
                    public void onSuccess(ResultSupport support) {
                        if (support.getCode() == 0) {
                            roomDetail = GsonUtils.getGson().fromJson(support.getData().toString(), RoomDetailBean.class);
                            String agrr = "result = " + support.getData().toString();
                            if (WebSocketUtils.getInstance().isConnected()) {
                                verifyApkCrc();
                            } else {
                                WebSocketUtils.getInstance().reconnect();
                            }
                        } else {
                            ToastUtils.show(ErrorCode.getInstance().getMsg(support.getCode()));
                            pendingRoomCode = null;
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(NetError error) {
                        ToastUtils.show(getString(R.string.no_connection_error));
                        pendingRoomCode = null;
                        hideLoading();
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        String meetHistory = SettingUtils.getInstance().getHistoryMeet();
        Gson gson = new Gson();
        // The history JSON is parsed into a list, with an empty list used when parsing yields
        // null, so later code can add to it without a null check.
        historyMeets = gson.fromJson(meetHistory, new TypeToken<List<HistoryMeetBean>>() {
        }.getType());
        if (historyMeets == null) {
            historyMeets = new ArrayList<>();
        }
        if (SettingUtils.getInstance().getRoomType() == 2) {
            roomTypeLabel = "课程";
            mRoomCodeTitle.setText("课程号");
        } else {
            roomTypeLabel = "会议";
            mRoomCodeTitle.setText("会议号");
        }
        mNickTitleLabel.setText("参加姓名");

        mTitleTop.setText("加入" + roomTypeLabel);
        mRoomCode.setHint("请输入" + roomTypeLabel + "号");
        // setupPopup needs historyMeets already loaded to size itself, and initHook's listeners
        // use historyPopup, so this order is required.
        setupPopup();
        initHook();
        launchIntent = getIntent();


    }

    @Override
    public int getLayoutResID() {
        return R.layout.join_meet_main_layout;
    }

    @Override
    public void attachPresenter() {
        accountModel = new AccountModelImpl(this);
        meetModel = new MeetModelImpl(this);
    }

    /**
     * Drops both models and closes the screen, so no request callbacks are started afterwards.
     */
    @Override
    public void detachPresenter() {
        accountModel = null;
        meetModel = null;
        finish();
    }

    private void initHook() {

        mMeetNick.addTextChangedListener(new MaxLengthWatcher(30, mMeetNick));
        String agrr = "getKeyName = " + SettingUtils.getInstance().getName();
        // The name field is filled with the saved name, or with the device name when the saved
        // name is blank.
        if (!TextUtils.isEmpty(SettingUtils.getInstance().getName().trim())) {
            mMeetNick.setText(SettingUtils.getInstance().getName());
        } else {

            mMeetNick.setText(Util.getDeviceName());
        }

        mRoomCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (after == 1) {
                    typing = true;
                } else {
                    typing = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While typing, the digits are regrouped with a dash before every third index,
                // e.g. "1234" becomes "123-4" and "1234567" becomes "123-456-7"; the cursor is
                // then moved to the end. The setText here fires the watcher again with a
                // multi-character insert, which leaves typing false and stops the recursion.
                String entered = s.toString().trim();
                entered = entered.replace("-", "");
                if (entered.equals("")) {
                    return;
                }
                if (typing) {
                    if (entered.length() > 3) {
                        StringBuffer code = new StringBuffer();
                        for (int i = 0; i < entered.length(); i++) {
                            if (i != 0 && i % 3 == 0) {
                                code.append("-" + entered.charAt(i));
                            } else {
                                code.append(entered.charAt(i));
                            }
                        }

                        mRoomCode.setText(code.toString());
                        mRoomCode.setSelection(code.toString().length());
                    }
                    typing = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // An empty field disables the join button and opens the history list; any text
                // enables the button and closes the list.
                if (TextUtils.isEmpty(mRoomCode.getText().toString())) {
                    mPhoneSendCode.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mPhoneSendCode.setClickable(false);
                    historyPopup.showAsDropDown(mRoomCode, 80, 0, 0);
                } else {
                    mPhoneSendCode.setBackgroundResource(R.drawable.sure_btn);
                    mPhoneSendCode.setClickable(true);
                    historyPopup.dismiss();
                }

            }
        });
        mRoomCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!historyPopup.isShowing()) {
                    historyPopup.showAsDropDown(mRoomCode, 80, 0, 0);
                } else {
                    historyPopup.dismiss();
                }
            }
        });
    }

    private void setupPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.meet_recycler_view, null);
        // The popup spans the full width and fits its content height.
        historyPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        historyPopup.setFocusable(true);
        historyPopup.setBackgroundDrawable(new BitmapDrawable());
        historyPopup.setOutsideTouchable(true);
        historyPopup.setTouchable(true);
        // The later setFocusable(false) overrides the earlier true, so the code field keeps
        // keyboard focus while the list is open; the background drawable together with outside
        // touch lets taps outside close it.
        historyPopup.setFocusable(false);


        SuperRecyclerView recyclerView = (SuperRecyclerView) contentView.findViewById(R.id.base_activity_recycler_view);
        if (roomListAdapter == null) {
            roomListAdapter = new JoinRoomListAdapter(this);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.a();

        recyclerView.setAdapter(roomListAdapter);

        // The list is 55dp per entry and shows at most 3 rows: 2 entries give 110dp, 5 entries
        // give 165dp, and an empty history gives height 0.
        if ((historyMeets != null) && (historyMeets.size() < 3)) {
            recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewUtils.dp2px(this, 55.0F) * historyMeets.size()));
        } else {
            recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewUtils.dp2px(this, 55.0F) * 3));
        }

        roomListAdapter.setData(historyMeets);

        roomListAdapter.setOnItemClickListener(new JoinRoomListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HistoryMeetBean bean) {
                // Picking an entry fills the code in display format; the text watcher then enables
                // the button and closes the popup.
                mRoomCode.setText(Util.formatCode(bean.getRoom_code()));
                mRoomCode.setSelection(mRoomCode.getText().toString().length());
            }
        });
    }


    @Override
    public void onNetConnected() {
    }

    @Override
    public void onNetDisconnected() {
        // Losing the network cancels the pending join, so a later reconnect does not resume it.
        pendingRoomCode = null;
        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the pending code on pause stops onWebConnected from joining while the screen is
        // in the background.
        pendingRoomCode = null;
        NetStateChangeReceiver.removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NetStateChangeReceiver.addObserver(this);
    }

    @Override
    public void onWebConnected(boolean reconnect, String err) {
        // Resumes an interrupted join by fetching the room detail again, which then sends the
        // join.
        if (pendingRoomCode != null) getClipboardText();
    }

    @Override
    public void onWebDisconnected(String err) {
        pendingRoomCode = null;
        hideLoading();
    }


    /**
     * Logs in as a guest with the device UUID as device id and the typed name. On code 0 it saves
     * the user id, token and name, closes the socket and fetches the room detail, which reconnects
     * when it finds the socket down. A non-zero code, parse error or network error cancels the
     * join.
     */
    private void guestLogin() {
        showLoading("");
        ConfigUtil.getInstance().getconfig(this);
        String uuid = DeviceUuidFactory.getInstance(this).getDeviceUuid().toString();
        String nick = mMeetNick.getText().toString();
        String device_id = uuid;
        accountModel.guestLogin(this, device_id, nick, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport support) {
                String agrr = "游客登录：" + support.getData().toString();
                try {
                    if (support.getCode() == 0) {
                        GeustLoginBean bean = GsonUtils.getGson().fromJson(support.getData().toString(), GeustLoginBean.class);
                        SettingUtils.getInstance().setUserId(String.valueOf(bean.getUser_id()));
                        SettingUtils.getInstance().setToken(bean.getToken());
                        SettingUtils.getInstance().setName(nick);
                        WebSocketUtils.getInstance().closeConnect();
                        getClipboardText();
                    } else {
                        // A non-zero code or a parse failure hides the loading, shows the failure
                        // message and clears the pending code.
                        pendingRoomCode = null;
                        hideLoading();
                        ToastUtils.show("游客登录失败");
                    }
                } catch (Exception e) {
                    pendingRoomCode = null;
                    hideLoading();
                    ToastUtils.show("游客登录失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetError error) {
                pendingRoomCode = null;
                hideLoading();
                ToastUtils.show("游客登录失败");
                String agrr = "" + error.getMessage();
            }
        });

    }

    /**
     * Opened when the join fails with code 2027. It hands the room detail and typed name to the
     * verification screen, then clears all settings, closes the socket and stops watching the
     * network before finishing.
     */
    private void openPhoneVerificationPage() {

        Intent intent = new Intent(this, VerificationPhoneActivity.class);

        intent.putExtra("ROOM_DETAIL_DATA", roomDetail);
        intent.putExtra("name", mMeetNick.getText().toString());
        startActivity(intent);
        SettingUtils.getInstance().clearAll();

        WebSocketUtils.getInstance().closeConnect();
        NetStateChangeReceiver.removeObserver(this);
        pendingRoomCode = null;
        finish();
    }


    /**
     * Sends the "room.join" request built from the saved avatar, the typed name (or the saved name
     * when the field has no text) and pendingRoomCode. It does nothing when the join was cancelled
     * in the meantime.
     */
    private void verifyApkCrc() {
        if (pendingRoomCode != null) {
            WebRoomJoinBean joinBean = new WebRoomJoinBean();

            joinBean.setAvatar_url(SettingUtils.getInstance().getAvatar());
            if (mMeetNick.getText() != null) {
                joinBean.setNick(mMeetNick.getText().toString());
            } else {
                joinBean.setNick(SettingUtils.getInstance().getName());
            }

            joinBean.setRoom_code(pendingRoomCode);
            joinBean.setIs_chairman(true);
            String agrr = "joinBean= " + GsonUtils.getGson().toJson(joinBean);
            WebSocketUtils.getInstance().send("room.join", joinBean, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object data) {
                    // A successful reply is parsed into the host data that the call screen needs.
                    hideLoading();
                    String agrr = "method = " + method + "data = " + data.toString();
                    WebJoinRoomBean joinRoomBean = GsonUtils.getGson().fromJson(data.toString(), WebJoinRoomBean.class);
                    startMeetingWith(joinRoomBean);
                }

                @Override
                public void onWebRequestErr(int code, String method, String err) {
                    pendingRoomCode = null;
                    hideLoading();

                    // Code 1009 reports sensitive words, 2027 moves to phone verification, and any
                    // other code uses the shared join error message, worded for a course either
                    // from roomDetail or, without it, from room type 2.
                    if (code == 1009) {
                        ToastUtils.show("内容存在敏感词汇，请调整.");
                    } else if (code == 2027) {
                        openPhoneVerificationPage();
                    } else {
                        if (roomDetail != null)
                            MiaApplication.getInstance().showJoinError(code, roomDetail.isClass());
                        else
                            MiaApplication.getInstance().showJoinError(code, SettingUtils.getInstance().getRoomType() == 2);
                    }

                }
            });
        }

    }


    /**
     * The history entry is saved before pendingRoomCode is cleared, because saveHistory reads it.
     * The global in-room flag is set before the call screen starts, so a second launch only gets a
     * toast.
     */
    private void startMeetingWith(WebJoinRoomBean hostData) {
        saveHistory(pendingRoomCode, hostData.getTitle());
        if (!Contents.IS_IN_ROOM_MEETING) {
            Contents.IS_IN_ROOM_MEETING = true;
            Intent intent = new Intent(this, NewTRTCMainActivity.class);
            intent.putExtra("ROOM_CODE", hostData.getRoom_code());
            intent.putExtra("ROOM_HOST_DATA", hostData);
            intent.putExtra("ROOM_DETAIL_DATA", roomDetail);
            // The mute switch state is passed along so the call screen can start muted.
            intent.putExtra("ROOM_JOIN_MUTE", mIsMuteJoin.isChecked());
            startActivity(intent);

            NetStateChangeReceiver.removeObserver(this);
            pendingRoomCode = null;
            finish();
        } else {
            ToastUtils.show("界面跳转异常");
        }

    }


    /**
     * A code not yet in the history is added at the front; a code already present keeps its place
     * and title. The list is then cut to 5 by removing the oldest entry, e.g. 5 entries plus a new
     * one give 6, then 5, and the result is saved as JSON.
     */
    private void saveHistory(String roomNum, String corpName) {
        if (!isSignatureValid(roomNum)) {
            HistoryMeetBean bean = new HistoryMeetBean();
            bean.setCorp_name(corpName);
            bean.setRoom_code(roomNum);
            historyMeets.add(0, bean);
        }
        // Only one entry is removed per call, which is enough because at most one is added.
        if (historyMeets.size() > 5) {
            historyMeets.remove(historyMeets.size() - 1);
        }
        SettingUtils.getInstance().setHistoryMeet(GsonUtils.getGson().toJson(historyMeets));
    }

    // Whether the room code is already in the join history
    private boolean isSignatureValid(String roomNum) {
        for (HistoryMeetBean historyMeet : historyMeets) {
            if (historyMeet.getRoom_code().equals(roomNum)) {
                return true;
            }
        }
        return false;
    }

}
