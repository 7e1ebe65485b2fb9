/*
 * Keeps one process-wide WebSocket session alive through a bound background service, and turns its
 * raw text frames into request/response calls and ordered server pushes. On startup it starts and
 * binds the service. reconnect opens the socket, and the service's open callback then sends a
 * connect or reconnect request. A successful connect result marks the session connected and starts
 * a 20-second ping, a one-second timeout sweep on a worker thread and a five-second reconnect
 * check. Each outgoing request waits under its sequence key until a response, a timeout or a
 * disconnect releases it. Numbered pushes arriving with gaps are queued and filled by pull.msg
 * requests before subscribers get them on the main thread.
 */
package com.solnevia.xuesitang.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.solnevia.libs.util.DeviceUuidFactory;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.bean.HeartbeatBean;
import com.solnevia.xuesitang.bean.PullMsgBean;
import com.solnevia.xuesitang.bean.WebBaseRequestBean;
import com.solnevia.xuesitang.bean.WebConnectBean;
import com.solnevia.xuesitang.event.onWebSocketErrorEvent;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.websocket.MiWebSocketClientService;
import com.solnevia.xuesitang.websocket.WebResultSupport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 配合WebSocketService 进行websocket连接通信
 */
public class WebSocketUtils {
    /**
     * Lazily created singleton; getInstance is synchronized, so only one instance and one service
     * binding are made.
     */
    public static WebSocketUtils mWebSocket = null;

    //使用Handler与WebScoket线程交互
    public Handler mWorkHandler;//WebSocket相关工作线程
    public HandlerThread handlerThread;
    //WebSocketService 对象
    public MiWebSocketClientService jWebSClientService;
    //WebSocketService 的绑定服务
    public MiWebSocketClientService.MiWebSocketClientBinder binder;
    /**
     * Sequence number of the last server push delivered in order; pushes are only handed to
     * subscribers when they follow it directly.
     */
    public int requestSeq = 0;
    //心跳间隔
    public static final long HEART_BEAT_RATE = 20 * 1000;
    /**
     * The no-argument Handler uses the looper of the thread that first builds the singleton; the
     * heartbeat runs on it.
     */
    public Handler myHandler = new Handler();
    //UI主线程，用来综合事件分发
    public Handler myDataHandler = new Handler(Looper.getMainLooper());
    /**
     * Both maps are keyed by the request seq built in send and are guarded together by the monitor
     * of mRequestMap.
     */
    public Map<String, OnWebRequestListener> mListenerMap = new HashMap<>();
    public Map<String, WebBaseRequestBean> mRequestMap = new HashMap<>();
    /**
     * Pending 3-second watchdog on the worker thread; it is cleared whenever the socket opens, a
     * connect result arrives or the connection is closed.
     */
    public Runnable connectRunnable;
    //app名
    public String DefaultTag = "applocation";
    /**
     * Updated only through setNetworkConnected; reconnect and the periodic check refuse to connect
     * while it is false.
     */
    public boolean isNetworkConnected;

    /**
     * The first caller creates the instance, which at once starts and binds the socket service.
     */
    public synchronized static WebSocketUtils getInstance() {
        if (mWebSocket == null) {
            mWebSocket = new WebSocketUtils();

        }
        return mWebSocket;
    }

    public Context mWebConntext;

    /**
     * Uses the application context, so the singleton does not hold an activity.
     */
    public WebSocketUtils() {
        //进行一些初始化操作
        mWebConntext = MiaApplication.getInstance();

        init();
    }

    /**
     * A non-null binder means the service is already bound, so repeat calls do not start or bind
     * it twice.
     */
    public void init() {
        if (binder == null) {
            startMiWebSClientService();
            bindService();
            createWorkThread();
        }
    }

    public boolean isNetworkConnected() {
        return isNetworkConnected;
    }

    /**
     * Every network change tears the socket down first, so a restored network always gets a fresh
     * connection instead of reusing one that may be dead.
     */
    public void setNetworkConnected(boolean isNetworkConnected) {
        this.isNetworkConnected = isNetworkConnected;
        closeConnect();
        if (this.isNetworkConnected) {
            reconnect();
        }
    }

    /**
     * Out-of-order pushes wait here until the gap before them is pulled; its monitor also guards
     * pullNumber and, in most places, requestSeq.
     */
    public List<WebResultSupport> myResultList = new ArrayList<>();
    /**
     * -1 means no pull.msg request is in flight; otherwise it holds the last sequence number the
     * pending pull asks for.
     */
    public int pullNumber = -1;
    /**
     * Set when reconnect finds no bound service and rebinds, so onServiceConnected knows to resume
     * the reconnect once the binder arrives.
     */
    public boolean isInit = false;
    public volatile int sum = 0;

    /**
     * 服务端连接
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder comes from the local service, so the cast gives direct access to the
            // service object.
            binder = (MiWebSocketClientService.MiWebSocketClientBinder) iBinder;
            jWebSClientService = binder.getService();
            //绑定listener
            jWebSClientService.setMiWebSocketClientServiceListener(new MiWebSocketClientService.OnMiWebSocketClientServiceListener() {
                // Errors and closes matter only for an established session; in the connecting
                // phase the 3-second watchdog handles failure instead.
                @Override
                public void onErr() {
                    if (state == CONNECTED) {
                        closeConnect();
                        myHandler.removeCallbacks(heartBeatRunnable);
                        NetStateChangeReceiver.getInstance().notifyWebDisconnected("websocket断开");
                        // Outside a meeting the dropped session is not reopened here; the
                        // five-second ConnectionCheck may still reconnect later.
                        if (Contents.IS_IN_ROOM_MEETING) {
                            reconnect();
                        }
                    }
                }

                @Override
                public void onOpen() {
                    WebSocketUtils.this.onOpen();
                }

                @Override
                public void onMessage(String message) {
                    onReceive(message);
                }

                @Override
                public void onClose() {
                    if (state == CONNECTED) {
                        closeConnect();
                        myHandler.removeCallbacks(heartBeatRunnable);
                        NetStateChangeReceiver.getInstance().notifyWebDisconnected("websocket断开");
                        if (Contents.IS_IN_ROOM_MEETING) {
                            reconnect();
                        }
                    }
                }
            });
            // isInit is true only if reconnect triggered this binding, so the reconnect it asked
            // for is replayed now that the service exists.
            if (isInit) {
                reconnect();
            }
            isInit = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    //工作线程中的定时工作内容
    public Runnable workRunnable = new Runnable() {
        @Override
        public void run() {
            //检测超时并移除超时的request
            synchronized (mRequestMap) {
                // Keys are copied first, so entries can be removed from the map inside the loop.
                List<String> keyList = new ArrayList<String>();
                keyList.addAll(mRequestMap.keySet());
                for (String key : keyList) {
                    final WebBaseRequestBean request = mRequestMap.get(key);
                    if (request == null) {
                        continue;
                    }
                    long nowTime = System.currentTimeMillis();
                    //检查一下是否已经超时
                    if (nowTime - request.getFirstTime() > request.getTimeout()) {
                        //超时
                        String msgLog = "remove:" + request.getMethod() + "===" + request.getTimeout();

                        // For example, a ping sent with a 20000 ms timeout at time T is dropped by
                        // the first sweep after T + 20000.
                        String key1 = request.getSeq();
                        if (key1 != null) {
                            final OnWebRequestListener listener = mListenerMap.get(key1);
                            if (listener != null) {
                                //回调执行超时
                                myDataHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // -999 is the error id this class uses for local failures:
                                        // timeouts, a missing connection and disconnects.
                                        listener.onWebRequestErr(-999, request.getMethod(), "请求超时");
                                    }
                                });
                            }
                            // The request and its listener leave together, so a late response
                            // finds no listener and is ignored.
                            mRequestMap.remove(key1);
                            mListenerMap.remove(key1);
                        }
                    }
                }
            }
            // Reschedules itself every second until closeConnect removes it from the worker
            // handler.
            mWorkHandler.postDelayed(this, 1 * 1000);
        }
    };
    /**
     * Set false as each ping goes out and true when a ping response arrives.
     */
    public Boolean isSuccess = false;//这次心跳是否回应

    //心跳定时器
    public Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // The ping tells the server the last in-order sequence seen, so its reply can reveal
            // missed pushes.
            HeartbeatBean pingParam = new HeartbeatBean();
            pingParam.setLast_msg_seq(requestSeq);
            t1 = SystemClock.elapsedRealtime();
            // Sent with no listener; the reply is handled in onReceive through WebPingResult
            // instead.
            send("ping", pingParam, 20 * 1000, null);

            // Chains itself every HEART_BEAT_RATE (20 s) until closeConnect or a socket error
            // removes it.
            myHandler.postDelayed(this, HEART_BEAT_RATE);
            isSuccess = false;
        }
    };
    //ping 发送时间
    public long t1;
    //ping 返回时间
    public long t2;

    /**
     * The flag is sent in the next connect request and cleared by handleConnectResult whatever the
     * result.
     */
    public void setForceConnect(boolean forceConnect) {
        this.forceConnect = forceConnect;
        reconnect();
    }

    public boolean forceConnect;//强制连接

    /**
     * Uses the ping reply both to sync the clock with the server and to compare the server's last
     * push seq with requestSeq.
     */
    private void WebPingResult(HeartbeatBean pingResultBean) {
        int seq = pingResultBean.getLast_msg_seq();
        if (pingResultBean.getTimestamp() > 0L) {
            // Takes the midpoint of send and reply times as the moment the server stamped its
            // time; for example t1 = 1000 and t2 = 1200 give 1100.
            MiaApplication.getInstance().setElapsedBase((t2 + t1) / 2L);//两次请求的中间点作为请求基本时间

            MiaApplication.getInstance().setTimeOffset(pingResultBean.getTimestamp());//返回时间修正
        }
        // Pull only when the server is ahead and no pull is pending: with requestSeq 5 and server
        // seq 8, it asks for 6 to 8.
        if (seq >= (requestSeq + 1) && pullNumber < 0) {
            boolean isSetNumber = false;
            synchronized (myResultList) {
                // Checked again under the lock, so two ping replies cannot both start a pull.
                if (pullNumber < 0) {
                    pullNumber = seq;
                    isSetNumber = true;
                }
            }
            if (isSetNumber) {
                String log1 = "ping CheckNeedPullMsg requestSeq：" + (requestSeq + 1);
                HeartbeatBean pullData = new HeartbeatBean();
                pullData.setStart_seq(requestSeq + 1);
                pullData.setEnd_seq(pullNumber);
                // The 3000 ms timeout lets the one-second sweep report a lost pull within about
                // four seconds.
                send("pull.msg", pullData, 3000, new OnWebRequestListener() {
                    @Override
                    public void onWebRequest(String method, Object data) {
                        //检测序列是否缺失
                        handlePullMsgResult(data);
                    }

                    @Override
                    public void onWebRequestErr(int errorId, String method, String errorMsg) {
                        // Still connected means the pull failed or timed out;
                        // handlePullMsgResult(null) skips the missing range and asks the app to
                        // refresh. If disconnected, the pull is just forgotten.
                        if (isConnected()) {
                            handlePullMsgResult(null);
                        } else {
                            synchronized (myResultList) {
                                pullNumber = -1;
                            }
                        }
                    }
                });
            }
        } else if (requestSeq > seq) {
            // The server is behind the client, for example server 3 against local 5. The client
            // accepts the server's number, drops any pending pull and asks the app to reload its
            // data.
            synchronized (myResultList) {
                requestSeq = seq;
                pullNumber = -1;
            }
            myDataHandler.post(new Runnable() {
                @Override
                public void run() {
                    NetStateChangeReceiver.getInstance().notifyWebConnected(true, "消息序列号异常，刷新一次数据");
                }
            });
        }
    }

    /**
     * Starts a pull for the gap before the first queued push, unless a pull is already pending.
     */
    private void CheckNeedPullMsg() {
        //检查是否需要pull
        boolean isNeedPull = false;
        synchronized (myResultList) {
            int size = myResultList.size();
            if (size > 0) {
                final WebResultSupport result = myResultList.get(0);
                // Only one pull at a time; queued pushes wait until the current pull completes.
                if (pullNumber < 0) {
                    // Pulls up to the seq just before the first queued push; with requestSeq 5 and
                    // queued seq 9 it pulls 6 to 8. The floor keeps the range non-empty: a queued
                    // seq 6 gives 6 to 6.
                    pullNumber = Integer.valueOf(result.getSeq()) - 1;
                    if (pullNumber < (requestSeq + 1)) {
                        pullNumber = requestSeq + 1;
                    }
                    isNeedPull = true;

                }
            }
        }
        if (isNeedPull) {
            //发送pull命令
            HeartbeatBean pullData = new HeartbeatBean();
            String log = "CheckNeedPullMsg requestSeq：" + (requestSeq + 1);
            pullData.setStart_seq(requestSeq + 1);
            pullData.setEnd_seq(pullNumber);
            // Failure is handled as in WebPingResult: a refresh while connected, a plain reset of
            // pullNumber otherwise.
            send("pull.msg", pullData, 3000, new OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object data) {
                    //检测序列是否缺失
                    handlePullMsgResult(data);
                }

                @Override
                public void onWebRequestErr(int errorId, String method, String errorMsg) {
                    if (isConnected()) {
                        handlePullMsgResult(null);
                    } else {
                        synchronized (myResultList) {
                            pullNumber = -1;
                        }
                    }
                }
            });
        }
    }

    /**
     * Finishes a pull and then drains the queue in order. A null result means the pull failed, but
     * requestSeq still jumps to pullNumber.
     */
    private void handlePullMsgResult(Object pullResult) {
        synchronized (myResultList) {
            // pullNumber below 0 means a disconnect already cancelled the pull, so only the queue
            // drain runs.
            if (pullNumber >= 0) {//pull成功，把序列号更新为pull的最大值
                if (pullResult != null) {
                    // Pulled messages are delivered in list order, with no check of their own seq
                    // values.
                    PullMsgBean pullMsgBean = GsonUtils.getGson().fromJson(pullResult.toString(), PullMsgBean.class);
                    List<PullMsgBean.MsgListBean> msgListBeans = pullMsgBean.getMsg_list();
                    if (msgListBeans != null) {
                        for (PullMsgBean.MsgListBean bean : msgListBeans) {
                            notifyServerRequest(bean.getMethod(), bean.getData());
                        }
                    }
                } else {
                    myDataHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetStateChangeReceiver.getInstance().notifyWebConnected(true, "拉取消息失败，触发一次会议刷新");
                        }
                    });
                }
                String lsg = "PULL前requestSeq：" + this.requestSeq + " pullNumber赋值: " + pullNumber;
                // After a successful or failed pull, everything up to the pulled range's end
                // counts as handled.
                this.requestSeq = pullNumber;
                pullNumber = -1;
            }
            // Example: requestSeq 8 and queue [9, 10, 12] deliver 9 and 10, stop at 12 and leave
            // requestSeq at 10; the CheckNeedPullMsg below then pulls 11.
            int curSeq = requestSeq;
            while (myResultList.size() > 0) {
                final WebResultSupport result = myResultList.get(0);
                int sq = Integer.valueOf(result.getSeq());
                // Only the head is inspected, so the drain follows the queue's arrival order.
                if ((curSeq + 1) == sq) {
                    //接着更新
                    notifyServerRequest(result.getMethod(), result.getData());
                    myResultList.remove(0);
                    curSeq = sq;
                } else if (sq > curSeq) {
                    // A gap remains before this push, so it stays queued for the next pull.
                    break;
                } else {
                    //过期的包，直接丢弃
                    myResultList.remove(0);
                }
            }
            // Written back under the lock so the next push compares against the drained sequence.
            this.requestSeq = curSeq;
            String pullLogs = "PULL后requestSeq：" + this.requestSeq;
        }
        // Called outside the lock; it takes the lock itself and may start a pull for the next gap.
        CheckNeedPullMsg();
    }

    /**
     * Pushes for a method with no subscribers are dropped silently.
     */
    private void notifyServerRequest(final String method, final Object data) {
        if (method == null) {
            return;
        }
        // The listener is read when the posted runnable runs, so a listener replaced or removed in
        // between may not match the one that was subscribed at dispatch time.
        synchronized (serverNotify) {
            final ArrayList<ServerNotifyObject> serverObjList = serverNotify.get(method);
            if (serverObjList != null) {
                for (final ServerNotifyObject notify : serverObjList) {
                    myDataHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (notify.listener != null) {
                                notify.listener.onServiceResponse(method, data);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Frames are either responses to our requests or server pushes, told apart by the type field.
     */
    public void onReceive(final String message) {
        final WebResultSupport result = GsonUtils.getGson().fromJson(message, WebResultSupport.class);
        String logs = "广播返回：" + result.toString();


        // For a response, the seq is the key send registered, used to find the waiting listener.
        if (result.getType().equalsIgnoreCase("response")) {
            //判断服务返回，进行请求处理结果
            final String key = result.getSeq();

            // Connect results come from forceSend, so no listener is registered for them.
            if (result.getMethod().equalsIgnoreCase("connect")
                    || result.getMethod().equalsIgnoreCase("reconnect")) {
                handleConnectResult(result);
            } else if (result.getMethod().equalsIgnoreCase("ping")) {
                // Marks that the last heartbeat was answered; t2 is taken before parsing so the
                // clock midpoint is as close as possible.
                isSuccess = true;
                t2 = SystemClock.elapsedRealtime();
                HeartbeatBean pingResultBean = GsonUtils.getGson().fromJson(result.getData().toString(), HeartbeatBean.class);
                WebPingResult(pingResultBean);
            } else {
                // A code of 0 is success; any other code goes to the error callback along with the
                // server's error text.
                final OnWebRequestListener listener = mListenerMap.get(key);
                if (listener != null) {
                    myDataHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Listener callbacks always run on the main thread, whatever thread
                            // delivered the frame.
                            if (result.getCode() == 0) {
                                listener.onWebRequest(result.getMethod(), result.getData());

                            } else {
                                listener.onWebRequestErr(result.getCode(), result.getMethod(), result.getErr());
                            }
                        }
                    });
                }
            }
            // Removed for every response type, so no response reaches a listener twice and the
            // timeout sweep will not report it later.
            synchronized (mRequestMap) {
                mRequestMap.remove(key);
                mListenerMap.remove(key);
            }
        } else {
            //服务器主动推送
            // An offline push closes the socket and resets the sequence to 0. It does not
            // reconnect.
            if (result.getMethod().equals("offline")) {
                closeConnect();
                requestSeq = 0;
                EventBus.getDefault().post(new onWebSocketErrorEvent(840));

            } else {
                // Push seq values arrive as strings; a non-numeric one makes Integer.valueOf throw
                // here.
                int seq = Integer.valueOf(result.getSeq());

                // Fast path: nothing queued and this is exactly the next seq, so it is delivered
                // without touching the queue.
                if (myResultList.size() == 0 && requestSeq + 1 == seq) {
                    //比较简单的情况
                    requestSeq = seq;
                    notifyServerRequest(result.getMethod(), result.getData());
                } else {
                    // Anything else, whether early, duplicate or stale, is queued; the drain sorts
                    // out stale ones and CheckNeedPullMsg pulls the gap.
                    synchronized (myResultList) {
                        myResultList.add(result);
                    }
                    CheckNeedPullMsg();
                }
            }


        }
    }

    /**
     * Handles the reply to the connect or reconnect request sent from connect().
     */
    private void handleConnectResult(WebResultSupport result) {
        final int code = result.getCode();
        // The reply arrived, so the 3-second connect watchdog must not fire and tear the session
        // down.
        if (mWorkHandler != null && connectRunnable != null) {
            mWorkHandler.removeCallbacks(connectRunnable);
        }
        connectRunnable = null;
        forceConnect = false;
        if (code != 0) {
            //服务端连接失败
            closeConnect();
            // Codes 1003 and 1004 stop here with an event to the app and no retry.
            if (code == 1003) {
                EventBus.getDefault().post(new onWebSocketErrorEvent(code));
            } else if (code == 1004) {
                EventBus.getDefault().post(new onWebSocketErrorEvent(code));
            } else if (code == 1005) {
                // Code 1005 clears the meeting flag before retrying, so the retry sends a plain
                // connect instead of a reconnect.
                Contents.IS_IN_ROOM_MEETING = false;
                reconnect();
            } else {
                reconnect();
            }
        } else {
            // Only this point sets CONNECTED; send accepts requests from now on.
            state = CONNECTED;
            // A reconnect keeps requestSeq so missed pushes can be pulled; a fresh connect
            // restarts the sequence at 0.
            if (result.getMethod().equalsIgnoreCase("reconnect")) {
                NetStateChangeReceiver.getInstance().notifyWebConnected(true, "websocket连接成功");
            } else {

                requestSeq = 0;
                NetStateChangeReceiver.getInstance().notifyWebConnected(false, "websocket连接成功");
            }

            //发送心跳包
            HeartbeatBean data = new HeartbeatBean();
            data.setLast_msg_seq(requestSeq);//进行请求的同步
            t1 = SystemClock.elapsedRealtime();
            // An immediate ping with a short 3000 ms timeout syncs the clock and sequence without
            // waiting for the first 20-second tick.
            send("ping", data, 3000, null);
            // Heartbeat, timeout sweep and reconnect timer all start only after a successful
            // connect result.
            myHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            mWorkHandler.postDelayed(workRunnable, 1 * 1000);
            // No-op if the reconnect timer already exists.
            startTimer();
        }
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    /**
     * Observers are matched by identity, not equals.
     */
    public void removeServerRequestListener(Object observer, String method) {
        synchronized (serverNotify) {
            if (observer == null) {
                return;
            }
            // With a method, only that method's entry for the observer is removed; with null, the
            // observer is removed from every method.
            if (method != null) {
                ArrayList<ServerNotifyObject> serverObjList = serverNotify.get(method);
                if (serverObjList != null) {
                    // The loop stops right after removing, so the list is not iterated further
                    // once changed.
                    for (ServerNotifyObject serverNotifyObject : serverObjList) {
                        if (serverNotifyObject.object == observer) {
                            serverObjList.remove(serverNotifyObject);
                            if (serverObjList.size() > 0) {
                                serverNotify.put(method, serverObjList);

                            } else {
                                serverNotify.remove(method);
                            }
                            break;
                        }
                    }
                }
            } else {
                // Keys are copied first, so empty lists can be removed from serverNotify while
                // looping.
                ArrayList<String> arrays = new ArrayList<>();
                arrays.addAll(serverNotify.keySet());
                for (String data : arrays) {
                    ArrayList<ServerNotifyObject> serverObjList = serverNotify.get(data);
                    if (serverObjList != null) {
                        for (ServerNotifyObject serverNotifyObject : serverObjList) {
                            if (serverNotifyObject.object == observer) {
                                serverObjList.remove(serverNotifyObject);
                                if (serverObjList.size() > 0) {
                                    serverNotify.put(data, serverObjList);
                                    break;
                                } else {
                                    serverNotify.remove(data);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each observer has at most one entry per method; subscribing again only replaces its
     * listener.
     */
    public void addServerRequestListener(Object observer, String method, OnServiceRequest listener) {
        synchronized (serverNotify) {
            // Null arguments are ignored without any error.
            if (observer == null || method == null || listener == null) {
                return;
            }
            ArrayList<ServerNotifyObject> serverObjList = serverNotify.get(method);
            if (serverObjList == null) {
                serverObjList = new ArrayList<WebSocketUtils.ServerNotifyObject>();

            }
            ServerNotifyObject sobj = null;
            // Identity match on the observer decides between updating the entry and adding a new
            // one.
            for (ServerNotifyObject serverNotifyObject : serverObjList) {
                if (serverNotifyObject.object == observer) {
                    sobj = serverNotifyObject;
                    sobj.listener = listener;
                    break;
                }
            }
            // Only a new list or a new entry needs putting back into the map.
            if (sobj == null) {
                sobj = new ServerNotifyObject(observer, method, listener);
                serverObjList.add(sobj);
                serverNotify.put(method, serverObjList);
            }
        }
    }

    /**
     * Sends a request that expects a response keyed by seq; the listener, if any, later gets
     * exactly one callback from the response, the timeout sweep or closeConnect.
     */
    public void send(final String method, Object object, int timeout, final OnWebRequestListener listener) {
        // Before CONNECTED, only forceSend can send; here the listener fails at once on the main
        // thread.
        if (method == null || jWebSClientService == null || state != CONNECTED) {
            if (listener != null) {
                myDataHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWebRequestErr(-999, method, "网络连接异常");
                    }
                });
            }
            return;
        }
        // A timeout of 0 means the default of 8000 ms.
        if (timeout == 0) {
            timeout = 8 * 1000;
        }
        WebBaseRequestBean model = new WebBaseRequestBean();
        // The seq is the user id, or "0" when none is stored, plus the application-wide counter;
        // for example user 42 and counter 17 give "42_17".
        String seq = SettingUtils.getInstance().getUserId();
        if (seq == null) {
            seq = "0";
        }
        MiaApplication.startTime++;
        model.setVer(2);
        seq += "_" + MiaApplication.startTime;
        model.setSeq(seq);
        model.setEndtype("android");
        model.setLanuage("zh_CN");
        model.setMethod(method);
        model.setType("request");
        // Null or empty-string payloads leave the data field unset.
        if (object != null && !object.equals("")) {
            model.setData(object);
        }
        model.setGuid(DeviceUuidFactory.getInstance(mWebConntext).getDeviceUuid().toString());
        // Serialized before timeout and first-send time are set, so those two values are used only
        // by the local timeout sweep.
        String json = GsonUtils.getGson().toJson(model);
        model.setTimeout(timeout);
        model.setFirstTime(System.currentTimeMillis());
        synchronized (mRequestMap) {
            mRequestMap.put(seq, model);
            if (listener != null) {
                mListenerMap.put(seq, listener);
            }
        }
        //通过绑定的service发送消息: only once registered, so that a quick reply finds its listener
        jWebSClientService.sendMsg(json);
    }

    //关闭websocket连接
    public void closeConnect() {
        // oldState is kept but not read again in this method.
        int oldState = state;

        // A polite disconnect is sent only for an established session and not during a meeting,
        // where the server session is kept for a later reconnect.
        if (jWebSClientService != null
                && jWebSClientService.isOpen()
                && state == CONNECTED//websocket已经建立连接
                && !Contents.IS_IN_ROOM_MEETING//非会议界面
                ) {
            forceSend("disconnect", null);
        }
        // State turns STOPED before the timers are removed, so a handler that runs meanwhile sees
        // the stopped state.
        state = STOPED;
        if (mWorkHandler != null && connectRunnable != null) {
            mWorkHandler.removeCallbacks(connectRunnable);
        }
        mWorkHandler.removeCallbacks(workRunnable);
        if (myHandler != null && heartBeatRunnable != null) {
            myHandler.removeCallbacks(heartBeatRunnable);
        }
        connectRunnable = null;
        send("disconnect", null, 0, null);
        if (jWebSClientService != null) {
            // Closes the socket inside the service; the service stays bound so reconnect can reuse
            // it.
            jWebSClientService.closeConnect();
        }
        // Every waiting listener gets a -999 error on the main thread, so none waits forever after
        // a disconnect.
        synchronized (mRequestMap) {
            Iterator iter = mListenerMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                final OnWebRequestListener listener = mListenerMap.get(key);
                if (listener != null) {
                    String method = "";
                    WebBaseRequestBean request = mRequestMap.get(key);
                    if (request != null && request.getMethod() != null) {
                        method = request.getMethod();
                    }
                    final String errMethod = method;
                    myDataHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWebRequestErr(-999, errMethod, "网络连接异常");
                        }
                    });
                }
            }
            mRequestMap.clear();
            mListenerMap.clear();
        }

        // The reconnect timer survives a dropped connection and is only cancelled when no user is
        // logged in.
        long loginUserId = SettingUtils.getInstance().getUserIdAsLong();
        if (!SettingUtils.getInstance().hasToken() || loginUserId <= 0) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = null;
        }
    }

    /**
     * Sends without the CONNECTED check and without registering a listener or timeout; this is how
     * connect and disconnect are sent before or while leaving a session.
     */
    private void forceSend(String method, Object object) {
        if (jWebSClientService == null || !jWebSClientService.isOpen()) {
            return;
        }
        WebBaseRequestBean model = new WebBaseRequestBean();
        MiaApplication.startTime++;
        // Uses DefaultTag instead of the user id, so these seqs cannot match any key registered by
        // send.
        String seq = DefaultTag + "_" + MiaApplication.startTime;
        model.setVer(2);
        model.setSeq(seq);
        model.setEndtype("android");
        model.setLanuage("zh_CN");
        model.setMethod(method);
        model.setType("request");
        if (object != null && !object.equals("")) {
            model.setData(object);
        }
        model.setGuid(DeviceUuidFactory.getInstance(mWebConntext).getDeviceUuid().toString());

        jWebSClientService.sendMsg(GsonUtils.getGson().toJson(model));
    }

    //重连
    public synchronized void reconnect() {
        // With no token or no positive user id, nothing happens at all, not even a close.
        long loginUserId = SettingUtils.getInstance().getUserIdAsLong();
        if (!SettingUtils.getInstance().hasToken() || loginUserId <= 0) {
            return;
        }
        // With no bound service, reconnect rebinds at most once until onServiceConnected clears
        // isInit; the binding callback then calls reconnect again.
        if (binder == null || jWebSClientService == null) {
            if (!isInit) {
                binder = null;
                jWebSClientService = null;
                isInit = true;
                init();
            }
            return;
        }
        String token = SettingUtils.getInstance().getToken();
        // No network or an empty token closes any session instead of connecting.
        if (!isNetworkConnected ||
                token == null || token.isEmpty()) {
            closeConnect();
            return;
        }
        // Refreshes the service reference from the binder before use.
        jWebSClientService = binder.getService();
        // Only a STOPED state with a closed socket starts a new attempt; calls while connecting or
        // connected do nothing.
        if (state == STOPED) {
            if (!jWebSClientService.isOpen()) {
                // CONNECTING is what onOpen requires before it sends the connect request.
                state = CONNECTING;
                jWebSClientService.initSocketClient();
                if (mWorkHandler != null) {
                    if (connectRunnable != null) {
                        mWorkHandler.removeCallbacks(connectRunnable);
                    }
                    // If the socket has not opened within 3 seconds, the attempt is torn down and
                    // a new one started; onOpen cancels this.
                    connectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (state == CONNECTING || jWebSClientService == null || !jWebSClientService.isOpen()) {
                                closeConnect();
                                reconnect();//发起重连
                            }
                        }
                    };
                    mWorkHandler.postDelayed(connectRunnable, 3 * 1000);
                }
            }
        }
    }

    //发送连接请求
    private void connect(String token, long userId) {
        // Called from onOpen once the socket is open and credentials were checked.
        if (jWebSClientService == null) {
            return;
        }

        if (token == null || token.isEmpty() || userId <= 0) {
            closeConnect();
            return;
        }
        WebConnectBean parma = new WebConnectBean();
        parma.setToken(token);
        parma.setUser_id(userId);
        parma.setApp_version(2 + "");

        // Carries the value set by setForceConnect, cleared again when the connect result arrives.
        parma.setForce(forceConnect);

        //会议中使用reconnect，否则使用connect
        if (Contents.IS_IN_ROOM_MEETING) {
            // In a meeting, reconnect keeps the server session and the push sequence;
            // handleConnectResult then leaves requestSeq unchanged.
            forceSend("reconnect", parma);
        } else {
            forceSend("connect", parma);
        }
        // Second watchdog: state stays CONNECTING until a successful result, so no reply within 3
        // seconds forces a close and retry.
        if (mWorkHandler != null) {
            connectRunnable = new Runnable() {
                @Override
                public void run() {
                    if (state == CONNECTING || jWebSClientService == null || !jWebSClientService.isOpen()) {
                        closeConnect();
                        reconnect();//发起重连
                    }
                }
            };
            mWorkHandler.postDelayed(connectRunnable, 3 * 1000);
        }
    }

    /**
     * Connection states; CONNECTING lasts from opening the socket until a successful connect
     * result.
     */
    public static final int STOPED = 1;
    public static final int CONNECTING = 2;
    public static final int CONNECTED = 3;


    /**
     * Source-only marker naming the allowed values of state; it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CONNECT_STATE {
    }

    /**
     * Starts at 0, which matches no constant, so reconnect only opens a socket after closeConnect
     * has set STOPED.
     */
    @CONNECT_STATE
    public int state;

    //断线重连
    public class ConnectionCheck extends TimerTask {
        @Override
        public void run() {
            // Only retries when fully stopped, so an attempt in progress is left to its own
            // watchdog.
            if (!isConnected() && state == STOPED) {
                String token = SettingUtils.getInstance().getToken();
                long loginUserId = SettingUtils.getInstance().getUserIdAsLong();
                if (!isNetworkConnected ||
                        token == null || token.isEmpty() || loginUserId <= 0) {
                    return;
                } else {
                    //是否用电话登录
                    String phone = SettingUtils.getInstance().getPhone();
                    //非会议中且未用电话登录时不重连
                    if (!Contents.IS_IN_ROOM_MEETING && (phone == null || phone.length() <= 0)) {
                        return;
                    }
                    // Reached only with network, credentials, and either an active meeting or a
                    // stored phone number.
                    reconnect();
                }
            }
        }
    }

    /**
     * Created by the first successful connect and cancelled by closeConnect only when logged out.
     */
    public Timer mTimer;

    private void startTimer() {
        if (mTimer == null) {
            // The first check runs at once, then every 5 seconds, on the Timer's own thread.
            mTimer = new Timer();
            ConnectionCheck task = new ConnectionCheck();
            //每5秒检查一次是否需要重连
            mTimer.schedule(task, 0, 5 * 1000);
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; the result lands in
     * serviceConnection.onServiceConnected.
     */
    private void bindService() {
        Intent intent = new Intent(MiaApplication.getInstance(), MiWebSocketClientService.class);
        boolean isBind = MiaApplication.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    //启动Jobservice 并开启WebSocket服务
    private void startMiWebSClientService() {
        // Skipped once bound, so the job and service start only for the first binding or a rebind.
        if (binder == null) {
            //开启定时运行的Jobservice
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Job id 1 is fixed, so scheduling it again replaces the earlier job instead of
                // adding one.
                JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(mWebConntext, MiWebSocketClientService.class));
                //设置JobService 执行前的最小延迟
                builder.setMinimumLatency(0);

                //任务需要重新安排时的退避时间，单位是毫秒
                builder.setBackoffCriteria(30_000, JobInfo.BACKOFF_POLICY_LINEAR);//对于periodic jobs无效。

                // From Android 7.0 the shortest period and flex the platform allows are used;
                // older versions run every 5 minutes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    /**
                     * 设置这个任务的执行的间隔时间(周期性),
                     * flexTime这个参数是从Android 7.0开始新增的参数
                     */
                    builder.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
                } else {
                    //设置这个任务的执行间隔
                    builder.setPeriodic(TimeUnit.MINUTES.toMillis(5));
                }

                JobScheduler jobScheduler = (JobScheduler) mWebConntext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null) {
                    jobScheduler.schedule(builder.build());
                }
            }

            //开启服务
            Intent intent = new Intent(mWebConntext, MiWebSocketClientService.class);
            // API 26 and later restrict background service starts, so a foreground start is used
            // there.
            if (Build.VERSION.SDK_INT >= 26) {
                mWebConntext.startForegroundService(intent);
            } else {
                mWebConntext.startService(intent);
            }
        }
    }

    /**
     * One worker looper serves the connect watchdogs and the timeout sweep; it is created once and
     * never stopped here.
     */
    private void createWorkThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("myTimeOut.looper");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            mWorkHandler = new Handler(looper);
        }
    }

    //WebSocket连接成功后
    private void onOpen() {
        // The socket opened, so the 3-second open watchdog set by reconnect is no longer needed.
        if (mWorkHandler != null && connectRunnable != null) {
            mWorkHandler.removeCallbacks(connectRunnable);
        }
        connectRunnable = null;
        // The open is acted on only during a connect attempt with a live service and valid
        // credentials.
        if (state == CONNECTING && binder != null && jWebSClientService != null) {
            String token = SettingUtils.getInstance().getToken();
            long loginUserId = SettingUtils.getInstance().getUserIdAsLong();
            if (token != null && !token.isEmpty() && loginUserId > 0) {
                jWebSClientService = binder.getService();
                if (jWebSClientService.isOpen()) {
                    try {
                        connect(token, loginUserId);
                    } catch (Exception e) {
                        // Any exception while building or sending the connect request ends the
                        // attempt with a close.
                        closeConnect();
                    }
                    return;
                }
            }
        }
        // Reached when any check above fails; the socket is closed and ConnectionCheck may retry
        // later.
        closeConnect();
    }

    /**
     * Push subscribers by method name; guarded by its own monitor in add, remove and dispatch.
     */
    public Map<String, ArrayList<ServerNotifyObject>> serverNotify = new HashMap<String, ArrayList<ServerNotifyObject>>();

    /**
     * One subscription, pairing an observer with the listener that receives pushes for one method.
     */
    public class ServerNotifyObject {
        public Object object;//使用该功能的类对象
        public String method;
        public OnServiceRequest listener;

        public ServerNotifyObject(Object object, String method, OnServiceRequest listener) {
            this.object = object;
            this.method = method;
            this.listener = listener;
        }
    }

    /**
     * Callback for one request sent through send; both methods run on the main thread.
     */
    public interface OnWebRequestListener {
        void onWebRequest(String method, Object data);

        void onWebRequestErr(int errorId, String method, String errorMsg);
    }

    /**
     * Receives server pushes on the main thread, in sequence order, for the method it subscribed
     * to.
     */
    public interface OnServiceRequest {
        void onServiceResponse(String method, Object data);
    }
}
