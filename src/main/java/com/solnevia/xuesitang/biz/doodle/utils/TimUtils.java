/*
 * Runs one shared instant-messaging session as a numbered state machine: it fetches login info
 * from the app's account API, initialises the IM SDK, logs in, joins one group and quits the
 * others, then carries chat traffic. dispatchState is the hub. Each success callback calls it
 * again, so every step is started by the previous one, and logout sends the chain back to the
 * start with timInfo cleared. Incoming custom elements go to BoardManagerControl, and text and
 * image elements go to the chat listener. Outgoing wall texts are posted over the WebSocket first
 * and only then sent through the IM SDK. The fields state, timInfo, groupId, conversation and
 * cachedUserId are shared mutable state that all these callbacks read and write.
 */
package com.solnevia.xuesitang.biz.doodle.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.bean.Message;
import com.solnevia.xuesitang.bean.ResultTimInfoBean;
import com.solnevia.xuesitang.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.xuesitang.biz.account.model.AccountModel;
import com.solnevia.xuesitang.biz.account.model.AccountModelImpl;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.message.TIMBatchOprDetailInfo;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.ext.message.TIMSendMsgToMultiUserCallback;
import com.tencent.imsdk.session.SessionWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TimUtils {
    /**
     * The numeric order of these constants matters. isLoggingIn tests 2..3, isJoiningGroup tests
     * 4..5 and isLoggedIn tests 4..6, so renumbering a state changes what those checks report.
     */
    public static final int STATE_INITED = 2;
    public static final int STATE_GROUP_READY = 7;
    public final static int STATE_UNINITIALIZED = 1;
    public final static int STATE_LOGGING_IN = 3;
    public final static int STATE_LOGGED_IN = 4;
    public final static int STATE_JOINING_GROUP = 5;
    public final static int STATE_IN_GROUP = 6;
    public final static int STATE_LOGGING_OUT = 8;
    /**
     * Set by initSdk when timInfo has no app id. dispatchState then either refetches the info or,
     * once timInfo is present, turns this back into STATE_UNINITIALIZED before running init again.
     */
    public final static int STATE_NO_INFO = 9;
    /**
     * Set when login fails with a code outside the logout-and-retry list. isLoginInvalid reports
     * true for it, and the next dispatchState resets it to STATE_INITED and tries the login again.
     */
    public final static int STATE_LOGIN_FAILED = 10;
    public final static int STATE_LOGIN_INVALID = 11;
    public static String TAG = "TimUtils";
    /**
     * Created lazily by getInstance and never replaced afterwards by this class.
     */
    public static TimUtils instance;
    /**
     * The group this session should be in. enterGroup sets it and leaveGroup clears it.
     * quitOtherGroups keeps only the group that matches it, ignoring case.
     */
    public String groupId;
    /**
     * Login info parsed from the server response. While it is null, dispatchState fetches it
     * again, and every logout sets it back to null.
     */
    public ResultTimInfoBean timInfo;
    public OnTimListener timListener;
    public OnChatMessageListener chatMessageListener;
    /**
     * Changed only by increaseAttemptCount and resetAttemptCount; the state machine itself does
     * not consult it.
     */
    public int attemptCount = 0;
    public List<TIMMessage> pendingMessages;
    /**
     * The conversation for the joined group. It is set on a successful join and cleared by logout,
     * leaveGroup and enterGroup. While it is null, incoming custom elements are dropped and the
     * group send methods do nothing.
     */
    public TIMConversation conversation = null;
    /**
     * Walks every element of every incoming message, so one message carrying several elements
     * produces several callbacks.
     */
    public TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                TIMMessage message = list.get(i);
                for (int j = 0; j < message.getElementCount(); ++j) {
                    TIMElem elem = message.getElement(j);
                    TIMElemType elemType = elem.getType();
                    if (elemType == TIMElemType.Custom) {
                        // Custom elements only count while a group conversation exists; before a
                        // join they are skipped silently.
                        if (conversation == null)
                            continue;
                        TIMCustomElem customElem = (TIMCustomElem) elem;
                        // The payload bytes are decoded with the platform default charset, which
                        // matches the encoding that sendCustomMessage uses.
                        BoardManagerControl.getInstance().onTimMessage(new String(customElem.getData()), message.getSender());
                    } else if (elemType == TIMElemType.Text || elemType == TIMElemType.Image) {
                        if (chatMessageListener != null) {
                            // The third argument is true only for one-to-one conversations, so the
                            // listener can tell direct texts and images from group ones.
                            chatMessageListener.onC2CElementReceived(elem, message.getSender(), message.getConversation().getType() == TIMConversationType.C2C);
                        }
                    }
                }
            }
            return false;
        }
    };
    /**
     * Created on the first fetchLoginInfo call and reused for every later request.
     */
    public AccountModel accountModel;
    @TIM_State
    public int state = STATE_UNINITIALIZED;
    /**
     * The IM user id recorded at login, or -1 when no one is logged in. dispatchState compares it
     * with the app's user id to detect an account switch.
     */
    public long cachedUserId = -1;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TimUtils getInstance() {
        if (instance == null) {
            instance = new TimUtils();
        }
        return instance;
    }

    /**
     * Runs the SDK init only from STATE_UNINITIALIZED or STATE_NO_INFO. From any other state
     * it reports success, because the SDK is taken to be already initialised. Outside the main
     * process isInit stays false, so no listeners are registered there.
     */
    private void initSdk() {
        if (state == STATE_UNINITIALIZED || state == STATE_NO_INFO) {
            boolean isInit = false;
            if (SessionWrapper.isMainProcess(MiaApplication.getInstance())) {
                // Returns without calling any listener or dispatchState. The chain stays at
                // STATE_NO_INFO until something dispatches again.
                if (timInfo == null || timInfo.getSdk_app_id() == null) {
                    this.state = STATE_NO_INFO;
                    return;
                }
                // Integer.valueOf throws NumberFormatException if the app id string is not
                // numeric.
                TIMSdkConfig config = new TIMSdkConfig(Integer.valueOf(timInfo.getSdk_app_id()))
                        .enableLogPrint(false)
                        .setLogLevel(6)
                        .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/mia/");

                isInit = TIMManager.getInstance().init(MiaApplication.getInstance(), config);
                // A failed init leaves the state at STATE_UNINITIALIZED, so the next dispatchState
                // tries the init again.
                this.state = isInit ? STATE_INITED : STATE_UNINITIALIZED;
                if (null != timListener) {
                    timListener.onInitResult(isInit);
                }
            }

            // isInit is true only in the main process and only after the SDK init succeeded.
            if (isInit) {
                TIMUserConfig userConfig = new TIMUserConfig()
                        .setUserStatusListener(new TIMUserStatusListener() {
                            @Override
                            public void onForceOffline() {
                                // Both forced offline and an expired signature end in logout,
                                // which clears timInfo, and in a failed login report whatever the
                                // logout outcome. The next dispatchState therefore fetches fresh
                                // login info.
                                logout(new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {
                                        if (null != timListener) {
                                            timListener.onLoginResult(false);
                                        }
                                    }

                                    @Override
                                    public void onSuccess() {
                                        if (null != timListener) {
                                            timListener.onLoginResult(false);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onUserSigExpired() {
                                logout(new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {
                                        if (null != timListener) {
                                            timListener.onLoginResult(false);
                                        }
                                    }

                                    @Override
                                    public void onSuccess() {
                                        if (null != timListener) {
                                            timListener.onLoginResult(false);
                                        }
                                    }
                                });
                            }
                        })
                        .setConnectionListener(new TIMConnListener() {
                            @Override
                            public void onConnected() {
                            }

                            @Override
                            public void onDisconnected(int code, String desc) {
                            }

                            @Override
                            public void onWifiNeedAuth(String name) {
                            }
                        })
                        .setGroupEventListener(new TIMGroupEventListener() {
                            @Override
                            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                                String tips = "onGroupTipsEvent, type: " + elem.getTipsType();
                            }
                        });
                // The user config and the message listener are installed before dispatchState
                // starts the login, so they are in place when the session comes up.
                userConfig.enableReadReceipt(true);
                TIMManager.getInstance().setUserConfig(userConfig);
                TIMManager.getInstance().addMessageListener(messageListener);

                // From STATE_INITED this goes on to loginTim, or to fetchLoginInfo if the user id
                // or signature is missing.
                dispatchState();
            }
        } else {
            // Also reached while a login or join is still pending, so onInitResult(true) can
            // arrive more than once.
            if (null != timListener) {
                timListener.onInitResult(true);
            }
        }
    }

    /**
     * Logs in with timInfo's user id and signature. If the SDK already holds another user
     * (compared ignoring case, e.g. "1001" against "1002"), it logs out and restarts through
     * dispatchState. Because logout cleared timInfo, that restart fetches fresh info. Otherwise it
     * acts only from STATE_INITED.
     */
    private void loginTim() {
        if (timInfo == null) {
            if (null != timListener) {
                timListener.onLoginResult(false);
            }
            return;
        }
        String curUser = TIMManager.getInstance().getLoginUser();
        if (curUser != null && !curUser.equalsIgnoreCase(timInfo.getUser_id())) {
            logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    dispatchState();
                }

                @Override
                public void onSuccess() {
                    dispatchState();
                }
            });
        } else {
            if (state == STATE_INITED) {
                // Moving to STATE_LOGGING_IN makes a second call fail the STATE_INITED check while
                // this login is in flight, so only one login request is outstanding.
                state = STATE_LOGGING_IN;
                String d = "login tim" + " getKeyTimUserId: " + timInfo.getUser_id() + " getKeyTimUserSign: " + timInfo.getUser_sig();
                TIMManager.getInstance().login(timInfo.getUser_id(), timInfo.getUser_sig(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        // these codes log out first and then start over
                        if (i == 6004 || i == 60013 || i == 7504 || i == 6017 || i == 6208) {
                            logout(new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    dispatchState();
                                }

                                @Override
                                public void onSuccess() {
                                    dispatchState();
                                }
                            });
                        } else {
                            // Leaves a state that dispatchState knows how to retry from, if
                            // timInfo still holds credentials.
                            state = STATE_LOGIN_FAILED;
                            if (null != timListener) {
                                timListener.onLoginResult(false);
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        state = STATE_LOGGED_IN;
                        // Integer.valueOf throws on a non-numeric user id. The value is cached so
                        // that a later change of app user can be detected.
                        cachedUserId = Integer.valueOf(timInfo.getUser_id());
                        if (null != timListener) {
                            timListener.onLoginResult(true);
                        }
                        // At STATE_LOGGED_IN, dispatchState moves on to joinGroup only if a
                        // groupId is already set.
                        dispatchState();
                    }
                });
            }
        }
    }

    /**
     * Applies to join groupId only from STATE_LOGGED_IN with a non-empty id. STATE_JOINING_GROUP
     * blocks a duplicate apply until a callback resolves it.
     */
    private void joinGroup() {
        if (groupId != null && !groupId.isEmpty() && state == STATE_LOGGED_IN) {
            state = STATE_JOINING_GROUP;
            TIMGroupManager.getInstance().applyJoinGroup(groupId, "join", new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                    // Code 10013 takes exactly the same path as onSuccess below.
                    if (i == 10013) {
                        conversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.Group,
                                groupId);
                        state = STATE_IN_GROUP;
                        // In STATE_IN_GROUP the switch in dispatchState matches no case, so this
                        // call only re-checks the app user id.
                        dispatchState();
                        quitOtherGroups();
                        if (null != timListener) {
                            timListener.onJoinResult(true);
                        }
                    } else if (i == 6014) {
                        logout(new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                dispatchState();
                            }

                            @Override
                            public void onSuccess() {
                                dispatchState();
                            }
                        });
                    } else {
                        // Back at STATE_LOGGED_IN, so a later enterGroup or dispatchState can try
                        // the join again.
                        state = STATE_LOGGED_IN;
                        if (null != timListener) {
                            timListener.onJoinResult(false);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    conversation = TIMManager.getInstance().getConversation(
                            TIMConversationType.Group,
                            groupId);
                    state = STATE_IN_GROUP;
                    dispatchState();
                    quitOtherGroups();
                    if (null != timListener) {
                        timListener.onJoinResult(true);
                    }
                }
            });
        }
    }

    /**
     * Fetches the groups this user has joined and quits each one whose id differs from groupId,
     * ignoring case. List errors are ignored, and each quitGroup passes a null callback, so its
     * outcome is not reported. If groupId is null when the list arrives, every group is quit.
     */
    private void quitOtherGroups() {
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                if (timGroupBaseInfos.size() > 0) {
                    for (TIMGroupBaseInfo info : timGroupBaseInfos) {
                        boolean needQuit = true;
                        if (groupId != null && info.getGroupId().equalsIgnoreCase(groupId)) {
                            needQuit = false;
                        }
                        if (needQuit) {
                            TIMGroupManager.getInstance().quitGroup(info.getGroupId(), null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Entry point for every transition. With no app user (id 0 or below) it tears the session down
     * and stops. After a user switch it logs out first; logout resets cachedUserId to -1, so the
     * re-run passes this check.
     */
    private void dispatchState() {
        // The app's own logged-in user id, read from settings.
        long userId = SettingUtils.getInstance().getUserIdAsLong();
        if (userId <= 0) {
            logout(null);
            return;
        }
        // cachedUserId is above 0 only after a successful login. For example, cached 42 against
        // app user 57 means the account switched, so the session is torn down and rebuilt.
        if (cachedUserId > 0 && cachedUserId != userId) {
            logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    dispatchState();
                }

                @Override
                public void onSuccess() {
                    dispatchState();
                }
            });
            return;
        }
        // Transient states (logging in, joining, in group, logging out) and STATE_LOGIN_INVALID
        // match no case. They wait for their pending callback to dispatch again.
        switch (state) {
            case STATE_UNINITIALIZED:
            case STATE_NO_INFO:
                // On a cold start the trace runs UNINITIALIZED, then fetchLoginInfo, then back
                // here with timInfo set, then initSdk, INITED, loginTim, LOGGED_IN, and finally
                // joinGroup.
                if (timInfo == null) {
                    fetchLoginInfo(0);
                } else {
                    // Reset so that initSdk sees the plain uninitialised state.
                    if (state == STATE_NO_INFO) {
                        state = STATE_UNINITIALIZED;
                    }
                    initSdk();
                }

                break;
            case STATE_INITED:
            case STATE_LOGIN_FAILED:
                // A login needs both the user id and the signature; if either is missing, the info
                // is fetched again.
                if (timInfo == null || timInfo.getUser_id() == null || timInfo.getUser_sig() == null) {
                    fetchLoginInfo(0);
                } else {
                    if (state == STATE_LOGIN_FAILED) {
                        state = STATE_INITED;
                    }
                    loginTim();
                }
                break;
            case STATE_LOGGED_IN:
                if (groupId != null && !groupId.isEmpty()) {
                    joinGroup();
                }
                break;
        }
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    /**
     * True for both failed-login states, although only STATE_LOGIN_FAILED is assigned in this
     * class.
     */
    public boolean isLoginInvalid() {
        return state == STATE_LOGIN_FAILED || state == STATE_LOGIN_INVALID;
    }

    public boolean isInGroup() {
        return state == STATE_IN_GROUP;
    }

    /**
     * Acts only while in a group with a conversation. Both callback outcomes clear groupId and
     * conversation and return to STATE_LOGGED_IN, so even a failed quit counts as left locally. It
     * calls no listener and does not dispatch.
     */
    public void leaveGroup() {
        if (conversation != null && groupId != null && state == STATE_IN_GROUP) {
            TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    conversation = null;
                    groupId = null;
                    state = STATE_LOGGED_IN;
                }

                @Override
                public void onSuccess() {
                    conversation = null;
                    groupId = null;
                    state = STATE_LOGGED_IN;
                }
            });
        }
    }

    public void resetAttemptCount() {
        attemptCount = 0;
    }

    public void setOnChatMessageListener(OnChatMessageListener chatMessageListener) {
        this.chatMessageListener = chatMessageListener;
    }

    public void setStateListener(OnTimListener listener) {
        timListener = listener;
    }

    /**
     * STATE_LOGGED_IN counts here too, because from it dispatchState goes straight on to
     * joinGroup.
     */
    public boolean isJoiningGroup() {
        return state >= STATE_LOGGED_IN && state < STATE_IN_GROUP;
    }

    public boolean isLoggingIn() {
        return state >= STATE_INITED && state < STATE_LOGGED_IN;
    }

    /**
     * Covers states 4 to 6: logged in, joining and in group.
     */
    public boolean isLoggedIn() {
        return state >= STATE_LOGGED_IN && state < STATE_GROUP_READY;
    }

    public void increaseAttemptCount() {
        ++attemptCount;
    }

    /**
     * Clears timInfo, conversation and cachedUserId first, in every case. If logged in (states 4
     * to 6), it logs out and then un-initialises the SDK on either outcome. Otherwise it
     * un-initialises only an initialised SDK and calls the callback's onSuccess synchronously. The
     * callback may be null. State always ends at STATE_UNINITIALIZED when the SDK was torn
     * down.
     */
    public void logout(final TIMCallBack callback) {
        // Cleared before the branch, so the next dispatchState refetches the login info on either
        // path.
        conversation = null;
        timInfo = null;
        cachedUserId = -1;
        if (isLoggedIn()) {
            // STATE_LOGGING_OUT matches no case in dispatchState, so a dispatch during the logout
            // does nothing.
            state = STATE_LOGGING_OUT;
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    state = STATE_UNINITIALIZED;
                    // The listener is removed before unInit, so that a later initSdk adding it
                    // again does not register it twice.
                    TIMManager.getInstance().removeMessageListener(messageListener);
                    TIMManager.getInstance().unInit();

                    if (null != callback) {
                        callback.onError(i, s);
                    }
                }

                @Override
                public void onSuccess() {
                    state = STATE_UNINITIALIZED;
                    TIMManager.getInstance().removeMessageListener(messageListener);
                    TIMManager.getInstance().unInit();
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }
            });
        } else {
            // When the SDK was never initialised, the state is left as it was; for example,
            // STATE_NO_INFO stays STATE_NO_INFO.
            if (TIMManager.getInstance().isInited()) {
                state = STATE_UNINITIALIZED;
                TIMManager.getInstance().removeMessageListener(messageListener);
                TIMManager.getInstance().unInit();
            }
            if (null != callback) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Asks the account API for login info, and only when the session is uninitialised or timInfo
     * is null. retry counts failed attempts, so a request that keeps failing is sent at most four
     * times (retry 0 to 3) before onInitResult(false) is reported.
     */
    public void fetchLoginInfo(int retry) {
        if (state == STATE_UNINITIALIZED || state == STATE_NO_INFO || timInfo == null) {
            if (accountModel == null) {
                accountModel = new AccountModelImpl(MiaApplication.getInstance());
            }

            accountModel.getTimLoginInfo(MiaApplication.getInstance(), new ResultListener() {
                @Override
                public void onError(NetError netError) {
                    if (retry < 3) {
                        fetchLoginInfo(retry + 1);
                    } else {
                        if (null != timListener) {
                            timListener.onInitResult(false);
                        }
                    }
                }

                @Override
                public void onSuccess(ResultSupport resultSupport) {
                    String log = "getTimLoginInfo = " + resultSupport.getData().toString();
                    try {
                        if (resultSupport.getCode() == 0) {
                            // The response data is turned back into its string form and parsed
                            // with Gson. Storing it before calling dispatchState lets the switch
                            // take the initSdk or loginTim branch.
                            ResultTimInfoBean infoBean = GsonUtils.getGson().fromJson(resultSupport.getData()
                                    .toString(), ResultTimInfoBean.class);
                            timInfo = infoBean;
                            dispatchState();
                        } else {
                            if (retry < 3) {
                                fetchLoginInfo(retry + 1);
                            } else {
                                if (null != timListener) {
                                    timListener.onInitResult(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Moves the session into the given group. An empty id reports onJoinResult(false). In other
     * states, groupId is stored and dispatchState either joins now or joins once the chain reaches
     * STATE_LOGGED_IN.
     */
    public void enterGroup(final String groupId) {
        if (groupId == null || groupId.isEmpty()) {
            if (null != timListener) {
                timListener.onJoinResult(false);
            }
            return;
        }
        conversation = null;
        // From any logged-in state, including STATE_IN_GROUP, it drops back to STATE_LOGGED_IN so
        // that joinGroup runs for the new id.
        if (state >= STATE_LOGGED_IN && state <= STATE_IN_GROUP) {
            state = STATE_LOGGED_IN;
        } else if (state == STATE_LOGIN_INVALID) {
            // STATE_LOGIN_INVALID is treated as still logged in and goes straight to the join.
            state = STATE_LOGGED_IN;
        } else if (state == STATE_NO_INFO || state == STATE_LOGIN_FAILED) {
            // groupId is stored inside the callback so that it is in place before the rebuilt
            // chain reaches joinGroup. logout may call back synchronously.
            logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    TimUtils.this.groupId = groupId;
                    dispatchState();
                }

                @Override
                public void onSuccess() {
                    TimUtils.this.groupId = groupId;
                    dispatchState();
                }
            });
            return;
        }
        this.groupId = groupId;
        dispatchState();
    }

    /**
     * Sends content as a custom element to the current group. content.trim throws on null, and
     * blank content is ignored. With no conversation nothing is sent and the listener gets no
     * call.
     */
    public void sendCustomMessage(String content, OnChatMessageListener listener) {
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        //发送消息
        TIMMessage msg = new TIMMessage();

        final TIMCustomElem elem = new TIMCustomElem();
        // getBytes uses the platform default charset, the same one the receiving listener decodes
        // with.
        final byte[] sendData = content.getBytes();
        elem.setData(sendData);

        // A non-zero return from addElement means the element was not added, so the send is
        // dropped silently.
        if (msg.addElement(elem) != 0) {
            return;
        }
        if (conversation != null) {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    if (listener != null) {
                        listener.onSendError(code, desc);
                    }
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    if (listener != null) {
                        // The sender is null to mark the element as this user's own group send.
                        listener.onElementReceived(elem, null);
                    }
                }
            });

        }
    }

    /**
     * Sends text one-to-one through the multi-user API with a single receiver. On success the
     * receiver id is passed in the sender position, so the chat listener knows whom the message
     * went to.
     */
    public void sendTextToUser(long srcId, final String text) {
        final List<String> receivers = new ArrayList<>();
        receivers.add("" + srcId);
        TIMMessage msg = new TIMMessage();
        final  TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        if (msg.addElement(elem) != 0) {
            return;
        }

        TIMManagerExt.getInstance().sendMessageToMultiUsers(receivers, msg, new TIMSendMsgToMultiUserCallback() {
            @Override
            public void onError(int i, String s, TIMBatchOprDetailInfo detailInfo) {
                if (chatMessageListener != null) {
                    chatMessageListener.onSendError(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (chatMessageListener != null) {
                    chatMessageListener.onElementReceived(elem, receivers.get(0));
                }
            }
        });
    }

    /**
     * Posts message content to the room wall with the "room.wall.add" WebSocket command and a
     * 10000 timeout value. It records SUCCESS or FAIL on the Message and reports through callback.
     * With no room id it fails with -999.
     */
    private void sendWallMessage(Message message, TIMCallBack callback) {
        if (ChatRecordOperation.getInstance().getRoomId() != null) {

            // A type 1 message with no content succeeds without any request.
            if (message.getType() == 1 && message.getContent() == null) {
                message.setState(TimMessageDataBaseBean.STATE_SUCCESS);
                if (null != callback) {
                    callback.onSuccess();
                }
                return;
            }
            final TimMessageDataBaseBean.TimMessgeContentBean reqBody = new TimMessageDataBaseBean.TimMessgeContentBean();
            reqBody.setContent(message.getContent());

            WebSocketUtils.getInstance().send("room.wall.add", reqBody, 10000, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String cmd, Object bean) {
                    message.setState(TimMessageDataBaseBean.STATE_SUCCESS);
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onWebRequestErr(int errCode, String cmd, String desc) {
                    // Error 1009 also shows the sensitive-word toast before the failure is
                    // reported.
                    if (errCode == 1009) {
                        ToastUtils.show("内容存在敏感词汇，请调整.");
                    }
                    message.setState(TimMessageDataBaseBean.STATE_FAIL);
                    if (null != callback) {
                        callback.onError(errCode, cmd);
                    }
                }
            });
        } else {
            message.setState(TimMessageDataBaseBean.STATE_FAIL);
            if (null != callback) {
                callback.onError(-999, "参数异常");
            }
        }
    }

    /**
     * Sends text to one user in two stages: the wall post first, then the IM send only if that
     * post succeeded. A failure in either stage goes to callback. On full success, callback runs
     * before the chat listener receives the element with the receiver id.
     */
    public void sendTextToUserWithCallback(long srcId, final String text, final TIMCallBack callback) {
        final List<String> receivers = new ArrayList<>();
        receivers.add("" + srcId);

        final Message message = new Message();
        message.setContent(text);
        message.setType(1);

        final TIMMessage tmsg = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        // The element is built before the wall post, so an addElement failure leaves the wall
        // untouched.
        if (tmsg.addElement(elem) != 0) {
            if (null != callback) {
                callback.onError(-1, "");
            }
            return;
        }

        sendWallMessage(message, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (null != callback) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onSuccess() {

                TIMManagerExt.getInstance().sendMessageToMultiUsers(receivers, tmsg, new TIMSendMsgToMultiUserCallback() {
                    @Override
                    public void onError(int i, String s, TIMBatchOprDetailInfo detailInfo) {
                        message.setState(TimMessageDataBaseBean.STATE_FAIL);

                        // The same 1009 toast as the wall path, so either stage can report
                        // sensitive content.
                        if (i == 1009) {
                            ToastUtils.show("内容存在敏感词汇，请调整.");
                        }

                        if (null != callback) {
                            callback.onError(i, s);
                        }
                    }

                    @Override
                    public void onSuccess() {

                        if (null != callback) {
                            callback.onSuccess();
                        }

                        if (chatMessageListener != null) {
                            chatMessageListener.onElementReceived(elem, srcId + "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Same two-stage flow as sendTextToUserWithCallback, but the second stage goes to the group
     * conversation. With no conversation, the wall post stands alone and callback gets no further
     * call.
     */
    public void sendWallText(final String text, final TIMCallBack callback) {

        final Message message = new Message();
        message.setContent(text);
        message.setType(1);

        final TIMMessage timMessage = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        elem.setText(text);

        if (timMessage.addElement(elem) != 0) {
            if (null != callback) {
                callback.onError(-1, "");
            }
            return;
        }

        sendWallMessage(message, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (null != callback) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (conversation != null) {
                    conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {//发送消息失败
                            //错误码code和错误描述desc，可用于定位请求失败原因
                            message.setState(TimMessageDataBaseBean.STATE_FAIL);
                            if (null != callback) {
                                callback.onError(code, desc);
                            }
                        }

                        @Override
                        public void onSuccess(TIMMessage msg) {//发送消息成功
                            if (null != callback) {
                                callback.onSuccess();
                            }

                            if (chatMessageListener != null) {
                                chatMessageListener.onElementReceived(elem, null);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Sends an image file to the current group. priority is passed to setLevel unchanged, and
     * path.trim throws on null. Results go to the shared chatMessageListener.
     */
    public void sendImage(String path, int priority) {
        if (TextUtils.isEmpty(path.trim())) {
            return;
        }
        //发送消息
        TIMMessage msg = new TIMMessage();

        final TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(priority);

        if (msg.addElement(elem) != 0) {
            return;
        }
        if (conversation != null) {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    if (chatMessageListener != null) {
                        chatMessageListener.onSendError(code, desc);
                    }
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    if (chatMessageListener != null) {
                        chatMessageListener.onElementReceived(elem, null);
                    }
                }
            });
        }
    }

    /**
     * A source-only marker for the state field. It is dropped at compile time and lists no allowed
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TIM_State {
    }

    /**
     * Reports the outcome of each chain stage. onInitResult can also report a final failure to
     * fetch login info.
     */
    public interface OnTimListener {
        void onLoginResult(boolean isSuccess);
        void onJoinResult(boolean isSuccess);
        void onInitResult(boolean isSuccess);
    }

    /**
     * onElementReceived reports this user's own successful sends, and onC2CElementReceived reports
     * incoming text and image elements.
     */
    public interface OnChatMessageListener {
        void onSendError(int code, String desc);
        void onElementReceived(TIMElem elem, String sender);
        void onC2CElementReceived(TIMElem elem, String sender, boolean isC2C);
    }

    public interface OnBoardMeesageListener {
        void onBoardMessage(TIMMessage timMessage);
    }
}
