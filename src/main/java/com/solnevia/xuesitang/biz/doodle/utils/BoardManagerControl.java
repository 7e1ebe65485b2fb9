/*
 * Keeps a shared whiteboard in step between this client, the room server and other members, and
 * caches each page's vectors under the key wbId_pageNo. Local drawing goes through queueVector
 * into pendingSendVectors and the page cache. TimSendTask sends that queue over TIM every 100 ms,
 * vectors TIM acknowledges wait in preTimCacheVectors, and ServerSyncTask posts them to the server
 * each second. Incoming TIM messages and page fetches merge into the same cache and reach
 * OnVectorListener instances. startMeeting registers WebSocket handlers for lock, start, stop and
 * screen events, and the share methods lock, upload and start boards.
 */
package com.solnevia.xuesitang.biz.doodle.utils;

import android.os.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WhiteboardListBean;
import com.solnevia.xuesitang.bean.WhiteboardWbidBean;
import com.solnevia.xuesitang.bean.board.BoardClearBean;
import com.solnevia.xuesitang.bean.board.BoardServiceAppend;
import com.solnevia.xuesitang.bean.board.WebBoardPageBean;
import com.solnevia.xuesitang.bean.board.WebOperationBean;
import com.solnevia.xuesitang.bean.board.WebResBoardStartBean;
import com.solnevia.xuesitang.bean.board.WebStartBean;
import com.solnevia.xuesitang.bean.doodle.BoardCursorBean;
import com.solnevia.xuesitang.bean.doodle.BoardDiagramBean;
import com.solnevia.xuesitang.bean.doodle.BoardDiagramCircleBean;
import com.solnevia.xuesitang.bean.doodle.BoardImageBean;
import com.solnevia.xuesitang.bean.doodle.BoardLineBean;
import com.solnevia.xuesitang.bean.doodle.BoardRemoveBean;
import com.solnevia.xuesitang.bean.doodle.BoardSwitchPageBean;
import com.solnevia.xuesitang.bean.doodle.BoardTextBean;
import com.solnevia.xuesitang.bean.doodle.BoardTimBaseBean;
import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;
import com.solnevia.xuesitang.bean.doodle.core.BoardMagnifierBean;
import com.solnevia.xuesitang.bean.doodle.core.BoardSendTimBaseBean;
import com.solnevia.xuesitang.bean.doodle.core.BoardSendTimDataBaseBean;
import com.solnevia.xuesitang.bean.doodle.core.BoardTimDataBaseBean;
import com.solnevia.xuesitang.biz.doodle.view.DoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.DoodleView;
import com.solnevia.xuesitang.biz.file.utils.FileManagerControl;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.event.OnRefreshMeetEvent;
import com.solnevia.xuesitang.updatafile.model.FileInfo;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 白板管理业务逻辑控制类（单例模式）
 * <p>
 * 负责白板数据的收发管理，包括：
 * - 白板页面管理和切换
 * - 矢量数据的存储、发送和接收
 * - WebSocket 和 TIM 消息的处理
 * - 白板加载和状态管理
 * - 共享控制（白板、屏幕、文件等）
 * <p>
 * 使用方式：
 * BoardManagerControl.getInstance().setDoodleView(doodleView);
 * BoardManagerControl.getInstance().addListener(key, listener);
 */
public class BoardManagerControl {
    public static String TAG = "BoardManagerControl";  //日志标识

    /**
     * 矢量数据监听器接口
     * 用于接收白板矢量数据和操作事件
     */
    public interface OnVectorListener {
        /**
         * For stored types, onVector receives the merged object held in the page index rather than
         * the incoming fragment. Cursor vectors are passed on as parsed.
         */
        void onVector(BoardVectorBean bean);      //收到新矢量
        void onRemove(BoardRemoveBean bean);      //收到删除指令
        void onClear();                            //收到清空指令
        void onSwitchPageChanged(BoardSwitchPageBean bean);  //页面切换
        /**
         * Raised after repeated TIM or server failures of vector and page-switch sends. The
         * thresholds are in sendPendingVectors, sendSwitchPage and sendSwitchPageOperation.
         */
        void onSendFailed();                       //发送失败
    }

    /**
     * 白板资源加载完成回调接口
     */
    public interface LoadResourceHandler {
        /**
         * Receives the same DetailRequestBean that was passed to loadResource, with the images,
         * title, convert_flag and page count from the server copied into it.
         */
        void onLoaded(DetailRequestBean bean); //资源加载完成，失败时为 null
    }

    /**
     * 共享状态监听器接口
     * 用于接收共享状态变化通知
     */
    public interface ShareStateListener {
        /**
         * Each callback receives the control itself, so implementations read the current state
         * from it rather than from arguments.
         */
        void onStateChanged(BoardManagerControl control);  //共享状态变化

        void onBoardChanged(BoardManagerControl control); //白板变化
        /**
         * Progress is a percentage. Image uploads report 0 to 100. A file's upload stage reports 0
         * to 70, and its conversion then adds 3 per page, capped at 99.
         */
        void onProgress(int progress);  //文件加载进度回调

        void onPageChanged(BoardManagerControl control);  //页面变化
    }

    /**
     * 共享操作结果回调接口
     */
    public interface ShareControlHandler {
        void onFailed(int errCode, String errMsg); //操作失败
        void onSuccess();                          //操作成功
    }

    /**
     * Static, so it outlives release(): a new instance starts with whatever value the previous one
     * left. It is set when a TIM send starts and cleared in the send callbacks, and setBusy
     * changes it directly.
     */
    public static boolean isBusy;  // TIM 发送繁忙标志
    /**
     * Written only under the class lock, but read without it in getInstance's first check.
     */
    public static BoardManagerControl instance;  // 单例实例

    /**
     * Only drops the singleton reference, under the class lock, so the next getInstance builds a
     * fresh object. The old object's timer and WebSocket handlers are left as they are;
     * stopMeeting removes the handlers and resetBoardState cancels the timer.
     */
    public static void release() {
        if (instance != null) {
            String log = "BoardManagerControl deInit " + instance.joinRoom;
            synchronized (BoardManagerControl.class) {
                instance = null;
            }
        }
    }

    /**
     * 获取单例实例（双重检查锁定）
     *
     * @return BoardManagerControl 实例
     */
    public static BoardManagerControl getInstance() {
        // Double-checked creation. The unlocked test skips the lock once an instance exists, and
        // the second test inside the lock stops two threads that both saw null from each creating
        // one.
        if (instance == null) {
            synchronized (BoardManagerControl.class) {
                if (instance == null) {
                    instance = new BoardManagerControl();
                }
            }
        }
        return instance;
    }

    // ==================== 分享状态信息 ====================
    public int retryCount;                      // 外部设置的计数值
    public int shareMode;                       // 分享模式
    /**
     * Null outside a meeting: startMeeting sets it and stopMeeting clears it. Most share
     * operations fail or return early while it is null.
     */
    public WebJoinRoomBean joinRoom;            // 房间信息对象
    /**
     * 0 when nobody shares. Apart from stopMeeting it changes only through setSharerIdInternal,
     * which resets board state whenever the value differs.
     */
    public long sharerId;                       // 当前分享者ID

    // ==================== UI视图 ====================
    public DoodleView doodleView;               // 白板渲染视图

    // ==================== 白板页面标识 ====================
    public long wbId = 0L;                      // 当前白板ID
    /**
     * 1-based. switchToPage sets it before the switch is confirmed, and onSwitchPage sets it from
     * switch messages and page replies.
     */
    public int pageNo = 0;                      // 当前页码
    /**
     * While true, fetchPageVectors never asks the server for a page. Boards started by this client
     * and boards announced by room.board.started set it, and onSwitchPage clears it when the board
     * changes.
     */
    public boolean vectorsLoaded = false;       // 页面矢量数据是否已加载

    // ==================== 发送控制 ====================
    public boolean sending = false;             // 矢量操作发送中标志
    public int sendWaitTicks = 0;               // 等待回调的计数（超过10次即视为超时）

    // ==================== 文件/资源管理 ====================
    public Object uploadingTag = null;          // 当前正在上传的文件标识（防止并发上传）
    /**
     * Counts the pages converted for the current file. shareFile resets it, and onPageConverted
     * turns it into a percentage.
     */
    public int fileProgressStep = 0;            // 文件转换进度步骤

    /**
     * Throttles the page-change notices from unfinished append messages to at most one every 10
     * seconds.
     */
    public Date lastAppendTime = new Date();    // 上次追加转换结果的时间

    // ==================== 列表/资源管理 ====================
    public DetailRequestBean currentBoard = null;         // 当前白板资源
    /**
     * Set by startBoard for a board whose conversion has not yet succeeded. applyAppendInternal
     * prefers it over currentBoard, and resetBoardState clears it.
     */
    public DetailRequestBean pendingBoard = null;         // 仍在转换中的白板资源
    /**
     * Set by updateShareState so that requestWhiteboardList fetches even when boards is not empty.
     * It is cleared after a successful rebuild.
     */
    public boolean needRefresh = false;                   // 是否需要刷新白板列表

    /**
     * Guarded by its own monitor together with boardMap, and every add or remove keeps the two in
     * step. Its size drives the four-board limit and the choice made in shareBoard.
     */
    public ArrayList<DetailRequestBean> boards = new ArrayList<>();  // 所有白板资源列表
    public Map<Long, DetailRequestBean> boardMap = new HashMap<>();  // 白板ID -> 白板资源
    /**
     * Boards whose resources still need loading, head first. Guarded by its own monitor.
     */
    public ArrayList<DetailRequestBean> pendingLoadQueue = new ArrayList<>();  // 待加载的白板队列
    /**
     * The head of the load queue that is being fetched, or null when the chain is idle.
     */
    public DetailRequestBean loadingBoard;            // 正在加载的白板
    /**
     * Number used for the next new whiteboard title. shareNewBoard increments it, and
     * requestWhiteboardList derives it from existing titles.
     */
    public int newBoardCount = 0;                     // 新建白板计数

    /**
     * The page shown, as last confirmed. Its board and page number drive the stale-reply check in
     * onPageData and the board choice in syncBoardState.
     */
    public BoardSwitchPageBean switchPage;            // 当前页面切换信息
    /**
     * The most recent local switch request, which may not be confirmed yet. sendSwitchPage
     * compares the confirmed page against it to delay loading while newer requests are
     * outstanding.
     */
    public BoardSwitchPageBean pendingSwitchPage;     // 最近一次请求的页面切换

    // ==================== 矢量数据存储 ====================
    public Map<String, List<BoardVectorBean>> vectorsByPage = new HashMap<>();   // 按页缓存的矢量
    /**
     * Holds the same vectors as vectorsByPage, keyed by vector id within each page. putVector
     * keeps both in step: the list gives drawing order and the map gives lookup by id.
     */
    public Map<String, Map<String, BoardVectorBean>> vectorIndex = new HashMap<>(); // 矢量索引（按ID快速查询）

    // ==================== TIM 消息发送控制 ====================
    public List<BoardSendTimDataBaseBean> pendingTimData = new ArrayList<>();       // 待发送的TIM数据
    /**
     * Vectors waiting for TIM, in order. It is guarded by its own monitor while merging and
     * batching, and a queued page switch acts as a barrier in it.
     */
    public List<BoardVectorBean> pendingSendVectors = new ArrayList<>();  // 待通过TIM发送的矢量
    /**
     * Filled only by queueCacheVectors after TIM acknowledges a batch, and emptied by
     * ServerSyncTask.
     */
    public List<BoardVectorBean> preTimCacheVectors = new ArrayList<>();  // TIM已发送、待同步到服务器的矢量

    // ==================== 操作计数 ====================
    public Map<String, Integer> retryCounts = new HashMap<>();  // 每页已成功发送的操作次数

    // ==================== 监听器管理 ====================
    public Map<Object, OnVectorListener> listeners = new HashMap<>();  // 矢量监听器注册表

    /**
     * Filled from other users' TIM messages and read by getOperatorName. It is cleared on every
     * received page switch and on reset.
     */
    public Map<String, String> senderNames = new HashMap<>();  // 矢量ID -> 发送者ID

    // ==================== 定时器 ====================
    public Timer timer;  // 定时器任务对象
    /**
     * A single listener: setting it replaces the previous one, and every notification site checks
     * it for null.
     */
    public ShareStateListener shareStateListener;  // 共享状态监听器

    // ==================== 线程控制 ====================
    public Handler handler = new Handler();  // 主线程消息处理handler
    /**
     * The delayed page fetch posted by sendSwitchPage. It is cancelled when a newer switch is
     * confirmed.
     */
    public Runnable switchPageRunnable = null;  // 页面切换延迟runnable

    // ==================== 画布参数 ====================
    public float defaultFontSize = 14.0F;  // 默认字体大小
    /**
     * Stamped on each line vector as pixel, with canvasSize stamped as ps.
     */
    public int linePixel = 2;              // 线条像素宽度
    public int canvasSize = 960;           // 画布参考尺寸

    // ==================== 重试计数 ====================
    public int switchRetryCount = 0;       // 页面切换操作重试次数
    /**
     * Counts consecutive TIM failures for both vector batches and page switches. A successful
     * vector batch resets it to 0.
     */
    public int vectorRetryCount = 0;       // 矢量发送重试次数

    /**
     * 获取页面唯一标识键名
     * 组合格式：wbId_pageNo
     *
     * @return 页面键名字符串
     */
    private String getPageKey() {
        // Builds the key shared by vectorsByPage, vectorIndex and retryCounts; wbId 42 on page 3
        // gives "42_3". It reads the fields at call time, so callbacks that finish after a page
        // switch act on the new page.
        return wbId + "_" + pageNo;
    }

    /**
     * 依次加载待加载队列中的白板资源，队列为空时通知状态变化
     */
    private void loadNextPendingBoard() {
        // With nothing queued and nothing loading, the chain has finished and the state listener
        // is told once. Otherwise the head of the queue is loaded.
        if (pendingLoadQueue.size() == 0 && loadingBoard == null) {
            ShareStateListener listener = shareStateListener;
            if (listener != null) {
                listener.onStateChanged(this);
            }
        } else if (pendingLoadQueue.size() > 0) {
            // The head stays in the queue while it loads and is taken out only in the callback.
            // Boards here need a positive wb_id, because loadResource returns without calling back
            // otherwise and the chain would not move on.
            final DetailRequestBean board = pendingLoadQueue.get(0);
            loadingBoard = board;
            if (board != null) {
                loadResource(board, new LoadResourceHandler() {
                    @Override
                    public void onLoaded(DetailRequestBean detail) {
                        // On success the entry with the same wb_id is removed, and syncBoardState
                        // may then make the loaded board current if the latest page switch points
                        // at it. On failure the same object is dropped, so one bad board does not
                        // hold up the rest.
                        if (detail != null) {
                            synchronized (pendingLoadQueue) {
                                for (DetailRequestBean r : pendingLoadQueue) {
                                    if (r.getWb_id() == detail.getWb_id()) {
                                        pendingLoadQueue.remove(r);
                                        break;
                                    }
                                }
                                loadingBoard = null;
                            }
                            syncBoardState();
                        } else {
                            synchronized (pendingLoadQueue) {
                                pendingLoadQueue.remove(board);
                                loadingBoard = null;
                            }
                        }
                        // Recursing from the callback loads boards one at a time, in queue order,
                        // until the queue is empty.
                        loadNextPendingBoard();
                    }
                });
            }
        }
    }

    /**
     * 把当前页的全部矢量作为快照发送到服务器
     */
    private synchronized void sendSnapshotOperation() {
        // Builds the snapshot from the current page's cache under its lock. Only line, text and
        // image entries are included, each rebuilt through its type's factory, and a null result
        // is skipped.
        List<BoardVectorBean> list = new ArrayList<>();
        synchronized (vectorsByPage) {
            for (BoardVectorBean vector : vectorsByPage.get(getPageKey())) {
                if (vector instanceof BoardLineBean) {
                    BoardLineBean copy = BoardLineBean.newLine((BoardLineBean) vector);
                    if (copy != null) {
                        list.add(copy);
                    }
                    continue;
                }
                if (vector instanceof BoardTextBean) {
                    BoardTextBean copy = BoardTextBean.newText((BoardTextBean) vector);
                    if (copy != null) {
                        list.add(copy);
                    }
                    continue;
                }
                if (vector instanceof BoardImageBean) {
                    BoardImageBean copy = BoardImageBean.newImage((BoardImageBean) vector);
                    if (copy != null) {
                        list.add(copy);
                    }
                }
            }
        }
        // Tagged "snapshot" with the current wbId and pageNo. It is sent without a response
        // listener, so neither success nor failure is seen here.
        WebOperationBean bean = new WebOperationBean();
        bean.setWb_id(wbId);
        bean.setType("snapshot");
        bean.setTimestamp(MiaApplication.getElapsedTime());
        bean.setPage_no(pageNo);
        bean.setContent(list);
        String log = "snapshot = " + GsonUtils.getGson().toJson(bean);
        WebSocketUtils.getInstance().send("room.board.operation", bean, 0, null);
    }

    /**
     * 通过 TIM 发送待发送的矢量（单条消息不超过 7680 字符），切页矢量先发往服务器
     */
    private synchronized void sendPendingVectors() {
        // The static isBusy flag is the one gate for TIM sends. It is taken here and released only
        // in a TIM callback, either below or in sendSwitchPage, so at most one vector or page
        // message is in flight and TimSendTask ticks that find it set do nothing.
        if (pendingSendVectors.size() > 0 && !isBusy) {
            isBusy = true;
            final BoardSendTimDataBaseBean timData = new BoardSendTimDataBaseBean();
            final List<BoardVectorBean> vectors = new ArrayList<>();
            synchronized (pendingSendVectors) {
                // Example: with queued JSON sizes of 3000, 4000 and 1000 characters, the first two
                // go out (total 7000). The third would bring the total to 8000, so it waits for
                // the next tick.
                int total = 0;
                for (int i = 0; i < pendingSendVectors.size(); i++) {
                    BoardVectorBean vector = pendingSendVectors.get(i);
                    // A page switch acts as a barrier. At the head of the queue it is handed to
                    // sendSwitchPageOperation, and the method returns with isBusy still set;
                    // sendSwitchPage's TIM callback clears it later. Behind other vectors, the
                    // switch ends the batch, so those vectors go first and the switch waits for a
                    // later tick.
                    if (vector.getType().equals("switchPage")) {
                        if (vectors.size() <= 0) {
                            sendSwitchPageOperation((BoardSwitchPageBean) vector);
                            return;
                        }
                        break;
                    }
                    // The 7680 limit is checked against the running total of the vectors' JSON;
                    // the batch stops at the first vector that would take it past the limit.
                    int length = GsonUtils.getGson().toJson(vector).length();
                    if (total + length > 7680) {
                        break;
                    }
                    total += length;
                    vectors.add(vector);
                }
                if (vectors.size() <= 0) {
                    // Only a head vector longer than the limit on its own leaves the batch
                    // empty; it can never go out over TIM, so it is dropped.
                    if (pendingSendVectors.size() > 0) {
                        pendingSendVectors.remove(0);
                    }
                    isBusy = false;
                    return;
                }
                // The batch is always a prefix of the queue, so removing that many entries from
                // the head removes exactly the batched vectors.
                for (int i = 0; i < vectors.size(); i++) {
                    if (pendingSendVectors.size() > 0) {
                        pendingSendVectors.remove(0);
                    }
                }
            }
            // The message carries pageNo and wbId as they stand when the batch is built.
            // onTimVectors on the receiving side compares the wbid with its own board.
            BoardSendTimBaseBean timBase = new BoardSendTimBaseBean();
            timBase.setPage(pageNo);
            timBase.setWbid(wbId);
            timBase.setVectors(vectors);
            timData.setData(timBase);
            timData.setType("vector");
            TimUtils.getInstance().sendCustomMessage(GsonUtils.getGson().toJson(timData), new TimUtils.OnChatMessageListener() {
                @Override
                public void onElementReceived(TIMElem elem, String senderId) {
                    isBusy = false;
                    String log = "send str " + GsonUtils.getGson().toJson(timData);
                    // Only vectors that TIM acknowledged move on to preTimCacheVectors, from which
                    // ServerSyncTask pushes them to the server once a second.
                    queueCacheVectors(vectors);
                    vectorRetryCount = 0;
                }

                @Override
                public void onSendError(int code, String desc) {
                    isBusy = false;
                    // Failed vectors go back to the head in their original order, so the next
                    // attempt resends them before anything queued later.
                    pendingSendVectors.addAll(0, vectors);
                    // vectorRetryCount is shared with page-switch sends. Here listeners hear
                    // onSendFailed on the fifth failure in a row (count above 3), and isBusy is
                    // left set, so TimSendTask sends nothing until it is cleared. The increment below
                    // restarts the count at 1.
                    if (vectorRetryCount > 3) {
                        isBusy = true;
                        synchronized (listeners) {
                            for (Object key : listeners.keySet()) {
                                listeners.get(key).onSendFailed();
                            }
                        }
                        vectorRetryCount = 0;
                    }
                    vectorRetryCount++;
                }

                @Override
                public void onC2CElementReceived(TIMElem timElem, String s, boolean isSelf) {
                }
            });
        }
    }

    /**
     * 加载当前页面的矢量数据
     *
     * - 屏幕共享时不加载白板数据
     * - 未加载过且无缓存时，从服务器请求 room.board.page.get
     * - 否则直接通知监听器刷新当前页
     */
    private void fetchPageVectors() {
        WebJoinRoomBean room = joinRoom;
        // Nothing is loaded outside a meeting or while a screen share is running.
        if (room != null && !room.isIs_screen_started()) {
            // Server data is requested only for a page with no cache while vectorsLoaded is false.
            // A cached page, or any page while vectorsLoaded is true, is redrawn from the cache
            // instead.
            if (!vectorsLoaded && vectorsByPage.get(getPageKey()) == null) {
                // 构造请求参数：指定要加载的页面
                WebBoardPageBean bean = new WebBoardPageBean();
                // Without a switchPage the request goes out with the bean's default page and board
                // values.
                if (switchPage != null) {
                    bean.setPage_no(pageNo);    // 页码
                    bean.setWb_id(wbId);        // 白板ID
                }

                // 返回数据在 onPageData 中处理
                WebSocketUtils.getInstance().send("room.board.page.get", bean, 0, new WebSocketUtils.OnWebRequestListener() {
                    @Override
                    public void onWebRequest(String method, Object response) {
                        onPageData(response.toString());
                    }

                    // Request errors are ignored, so a failed fetch leaves the page empty until
                    // another fetch is made.
                    @Override
                    public void onWebRequestErr(int errCode, String method, String errMsg) {
                    }
                });
            } else if (switchPage != null) {
                synchronized (listeners) {
                    for (Object key : listeners.keySet()) {
                        listeners.get(key).onSwitchPageChanged(switchPage);
                    }
                }
            }
        }
    }

    public int getShareMode() {
        return shareMode;
    }

    public BoardSwitchPageBean getSwitchPage() {
        return switchPage;
    }

    public DoodleView getDoodleView() {
        return doodleView;
    }

    /**
     * 获取当前加入的房间信息
     *
     * @return WebJoinRoomBean 房间信息对象
     */
    public WebJoinRoomBean getJoinRoom() {
        return joinRoom;
    }

    /**
     * 获取当前视图的画布宽度
     *
     * @return float 画布宽度，如果未设置视图则返回默认值 512
     */
    public float getViewScale() {
        DoodleView view = doodleView;
        if (view != null) {
            return view.canvasWidth;
        }
        return 512.0F;
    }

    public DetailRequestBean getCurrentBoard() {
        return currentBoard;
    }

    public ShareStateListener getShareStateListener() {
        return shareStateListener;
    }

    /**
     * 公开刷新页面API，用于外部组件请求重新加载当前页的矢量数据
     */
    public void refreshPage() {
        fetchPageVectors();
    }

    /**
     * 当前白板与切页信息不一致时，按切页信息切换当前白板并刷新
     */
    public void syncBoardState() {
        // Acts only when switchPage names a board other than currentBoard. The board is switched
        // only if it is already in boardMap. Otherwise listeners are still told, and once the
        // board's resource finishes loading, loadNextPendingBoard calls this method again.
        boolean isSameBoard = currentBoard != null && switchPage != null && currentBoard.getWb_id() == switchPage.getWBID();
        if (!isSameBoard && switchPage != null) {
            DetailRequestBean board = boardMap.get(switchPage.getWBID());
            if (board != null) {
                currentBoard = board;
                wbId = board.getWb_id();
            }

            // The page fetch sits inside the listener check. With no shareStateListener set, the
            // board changes but no vectors are fetched.
            if (shareStateListener != null) {
                shareStateListener.onStateChanged(this);
                shareStateListener.onPageChanged(this);
                fetchPageVectors();
            }
        }
    }

    /**
     * 重置白板状态（清空所有本地缓存）
     *
     * - 清空所有白板资源和队列
     * - 没有分享者（sharerId <= 0）时重置房间的共享状态
     * - 清空待发送队列和矢量存储
     * - 停止定时器
     */
    public void resetBoardState() {
        // 清空所有白板资源缓存
        synchronized (boards) {
            // boards and boardMap are cleared under the boards lock, the same monitor that guards
            // their other updates.
            boardMap.clear();
            boards.clear();
        }
        synchronized (pendingLoadQueue) {
            pendingLoadQueue.clear();
            loadingBoard = null;
        }

        switchPage = null;
        currentBoard = null;
        newBoardCount = 0;

        // Room flags are cleared only when no sharer remains. setSharerIdInternal stores the new
        // sharerId before calling here, so a change to another sharer keeps the room flags.
        WebJoinRoomBean room = joinRoom;
        if (room != null && sharerId <= 0L) {
            room.setBoard_operator_id(0L);
            joinRoom.setIs_board_locked(false);
            joinRoom.setIs_board_started(false);
            joinRoom.setIs_screen_started(false);
            joinRoom.setScreen_operator_id(0L);
            joinRoom.setSharer_id(0L);
        }

        FileManagerControl.getInstance().reset();

        // 清空各种待处理数据
        pendingBoard = null;
        switchPage = null;
        currentBoard = null;
        // Both outgoing queues are emptied, along with the vector index and sender names.
        // retryCounts is not touched here.
        pendingSendVectors.clear();
        pendingTimData.clear();
        vectorIndex.clear();
        wbId = 0L;
        pageNo = 0;
        vectorsLoaded = false;
        uploadingTag = null;
        preTimCacheVectors.clear();
        senderNames.clear();

        // 停止定时器
        Timer current = timer;
        // Cancelling the timer ends both TimSendTask and ServerSyncTask; startTimers makes a new Timer on
        // the next page switch.
        if (current != null) {
            current.cancel();
            timer = null;
        }

        vectorsByPage.clear();
    }

    /**
     * 启动定时器任务（已启动时不重复创建）
     *
     * - TimSendTask 每100ms 通过 TIM 发送待发送矢量
     * - ServerSyncTask 每1000ms 把已发送矢量同步到服务器
     */
    public void startTimers() {
        // The null check makes repeated calls from every page switch harmless. A cancelled
        // java.util.Timer cannot schedule again, which is why resetBoardState sets the field back
        // to null. Both tasks run on this Timer's single background thread.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimSendTask(), 0L, 100L);
            timer.schedule(new ServerSyncTask(), 0L, 1000L);
        }
    }

    public void stopMeeting() {
        String log = "BoardManagerControl stopMeeting " + joinRoom;
        // Removes every WebSocket handler that startMeeting registered under this object before
        // any state is cleared.
        WebSocketUtils.getInstance().removeServerRequestListener(this, null);
        // Setting the sharer to 0 resets state only when a sharer was set. The explicit
        // resetBoardState that follows covers the case where sharerId was already 0.
        setSharerIdInternal(0L);
        resetBoardState();
        sharerId = 0L;
        joinRoom = null;
    }

    /**
     * 请求服务器上的白板列表，重建本地白板列表和待加载队列
     *
     * @param retry 当前重试次数
     */
    private void requestWhiteboardList(final int retry) {
        // Skips the request when boards are already known and no refresh is flagged.
        // updateShareState sets needRefresh to force it.
        if (boards.size() == 0 || needRefresh) {
            WebSocketUtils.getInstance().send("room.board.whiteboard.list.get", null, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object res) {
                    String log = "getResource = " + res.toString();
                    WhiteboardListBean listBean = GsonUtils.getGson().fromJson(res.toString(), WhiteboardListBean.class);
                    if (listBean.getWhiteboard_list() != null) {
                        ArrayList<WhiteboardListBean.WhiteboardInfoBean> infos = listBean.getWhiteboard_list();
                        ArrayList<DetailRequestBean> list = new ArrayList<>();
                        for (WhiteboardListBean.WhiteboardInfoBean info : infos) {
                            // Boards already in boardMap are reused as they are, so their loaded
                            // images and convert state survive a refresh. Only unknown ids get new
                            // entries.
                            if (boardMap.get(info.getId()) == null) {
                                DetailRequestBean board = new DetailRequestBean();
                                board.setTitle(info.getTitle());
                                board.setWb_id(info.getId());
                                board.setId(info.getMaterial_id());
                                // A new pure whiteboard gets 10 pages, convert_flag 3 and a
                                // default title. Other new boards get convert_flag 2 and are left
                                // for loading below.
                                if (board.isPureWhiteboard()) {
                                    board.setTotalPage(10);
                                    board.setConvert_flag(3);
                                    if (board.getTitle() == null || board.getTitle().isEmpty()) {
                                        board.setTitle("白板 ");
                                    }
                                } else {
                                    board.setConvert_flag(2);
                                }
                                list.add(board);
                                continue;
                            }
                            list.add(boardMap.get(Long.valueOf(info.getId())));
                        }
                        ArrayList<DetailRequestBean> unloaded = new ArrayList<>();
                        int maxNumber;
                        synchronized (boards) {
                            boards.clear();
                            boards.addAll(list);
                            boardMap.clear();
                            maxNumber = 0;
                            // boardMap is rebuilt from the new list, so boards the server no
                            // longer lists drop out of both collections.
                            for (DetailRequestBean board : boards) {
                                if (board.isPureWhiteboard()) {
                                    String title = board.getTitle();
                                    if (title != null) {
                                        // 空白板标题为“白板N”，取最大的N
                                        String number = title.replace("白板", "");
                                        try {
                                            int value = Integer.valueOf(number);
                                            if (value > maxNumber) {
                                                maxNumber = value;
                                            }
                                        } catch (Exception e) {
                                            String error = "" + e;
                                        }
                                    }
                                } else if (!board.isSuccess() || board.getImages() == null
                                        || board.getImages().size() == 0) {
                                    // Non-pure boards without usable images replace the whole load
                                    // queue, and loadNextPendingBoard then fetches them one by
                                    // one.
                                    unloaded.add(board);
                                }
                                boardMap.put(board.getWb_id(), board);
                            }
                        }
                        synchronized (pendingLoadQueue) {
                            pendingLoadQueue.clear();
                            pendingLoadQueue.addAll(unloaded);
                        }
                        maxNumber++;
                        newBoardCount = maxNumber;
                        needRefresh = false;
                        loadNextPendingBoard();
                    }
                }

                @Override
                public void onWebRequestErr(int errCode, String method, String errMsg) {
                    // Allows two retries after the first attempt, three requests in all. After
                    // that the failure is dropped without a callback.
                    if (retry < 2) {
                        requestWhiteboardList(retry + 1);
                    }
                }
            });
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setShareMode(int mode) {
        shareMode = mode;
    }

    /**
     * 设置切页信息，宽高无效时使用 16:9
     */
    private void setSwitchPage(BoardSwitchPageBean bean) {
        // Example: a bean with w 0 and h 600 becomes 16 by 9. Only non-positive sizes are
        // replaced.
        if (bean != null && (bean.getW() <= 0.0F || bean.getH() <= 0.0F)) {
            bean.setW(16.0F);
            bean.setH(9.0F);
        }
        this.switchPage = bean;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    /**
     * 申请锁定白板，已在共享中时直接回调成功
     *
     * @param retry 当前重试次数
     * @param callback 操作结果回调
     */
    private void lockBoard(final int retry, final ShareControlHandler callback) {
        WebJoinRoomBean room = joinRoom;
        if (room != null) {
            // While any share is already running the server is not asked, and the call succeeds at
            // once so callers can go on to upload and start a board.
            if (room.isInSharing()) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                WebSocketUtils.getInstance().send("room.board.lock", null, 0, new WebSocketUtils.OnWebRequestListener() {
                    @Override
                    public void onWebRequest(String method, Object res) {
                        String log = "白板锁定 = " + res.toString();
                        // The local user becomes sharer before the room flags are set. If that
                        // changes sharerId, resetBoardState runs first, and the flags below are
                        // then applied to the cleared room.
                        setSharerIdInternal(SettingUtils.getInstance().getUserIdAsLong());
                        if (joinRoom != null) {
                            joinRoom.setIs_board_locked(true);
                            joinRoom.setBoard_operator_id(SettingUtils.getInstance().getUserIdAsLong());
                        }
                        if (shareStateListener != null) {
                            shareStateListener.onStateChanged(BoardManagerControl.this);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onWebRequestErr(int errCode, String method, String errMsg) {
                        // Any error except code 2016 is retried up to twice. Code 2016, or a third
                        // failure, goes straight to the callback with the method name as the
                        // message.
                        if (errCode != 2016 && retry < 2) {
                            lockBoard(retry + 1, callback);
                            return;
                        }
                        if (callback != null) {
                            callback.onFailed(errCode, method);
                        }
                    }
                });
            }
        } else {
            // This branch calls the callback without a null check, so callers need to pass one
            // when no room is joined.
            callback.onFailed(-999, "启动共享失败");
        }
    }

    /**
     * 获取矢量操作者的昵称
     *
     * @param vectorId 矢量ID
     * @return 操作者昵称，找不到时为“操作者”
     */
    public String getOperatorName(String vectorId) {
        String nick;
        synchronized (senderNames) {
            // senderNames holds the sender id as a string. Parsing it or looking up the member can
            // fail, and any exception, including an unknown member, falls back to the generic
            // name.
            String sender = senderNames.get(vectorId);
            if (sender != null) {
                try {
                    long userId = Long.valueOf(sender);
                    nick = TRTCPersonManagerControl.getInstance().getMember(userId).getNick();
                } catch (Exception e) {
                    nick = "操作者";
                }
            } else {
                nick = "操作者";
            }
        }
        return nick;
    }

    /**
     * 向服务器发起共享白板（room.board.start），成功后开始显示该白板
     *
     * @param detail 白板资源
     * @param retry 当前重试次数
     * @param callback 业务操作结果回调
     */
    private void startBoard(final DetailRequestBean detail, final int retry, final ShareControlHandler callback) {
        WebStartBean bean = new WebStartBean();
        bean.setTitle(detail.getTitle());
        bean.setMaterial_id(detail.getId());
        // A board whose conversion has not succeeded is announced as still converting. On success
        // it becomes pendingBoard, so resource.append messages can extend it.
        bean.setIs_material_converting(!detail.isSuccess());

        WebJoinRoomBean room = joinRoom;
        // Editing is closed, and the room's edit and preview flags are sent, only when no board
        // has started yet. Later boards in the same share send the bean's defaults.
        if (room != null && !room.isIs_board_started()) {
            joinRoom.setClose_board_edit(true);
            bean.setClose_edit(joinRoom.isClose_board_edit());
            bean.setOpen_preview(joinRoom.isOpen_board_preview());
        }

        WebSocketUtils.getInstance().send("room.board.start", bean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object res) {
                String log = "白板启动 = " + res.toString();
                WhiteboardWbidBean bean = GsonUtils.getGson().fromJson(res.toString(), WhiteboardWbidBean.class);

                // The sharer is set before the board is added. A sharer change resets state and
                // clears boards, so adding the board first would lose it.
                setSharerIdInternal(SettingUtils.getInstance().getUserIdAsLong());
                // The server assigns the wb_id. Until this point the bean holds whatever its
                // caller gave it, which is 0 for a new pure whiteboard.
                detail.setWb_id(bean.getWb_id());

                synchronized (boards) {
                    boards.add(detail);
                    boardMap.put(detail.getWb_id(), detail);
                }
                if (!detail.isSuccess()) {
                    pendingBoard = detail;
                }
                if (joinRoom != null) {
                    joinRoom.setIs_board_locked(false);
                    joinRoom.setIs_board_started(true);
                    joinRoom.setBoard_operator_id(SettingUtils.getInstance().getUserIdAsLong());
                }
                // isJoin true marks the board's pages as loaded, so showing page 1 makes no server
                // fetch.
                startBoardShow(detail, true);

                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onWebRequestErr(int errCode, String method, String errMsg) {
                // Errors other than 2003 are retried up to twice with the same board object.
                if (errCode != 2003 && retry < 2) {
                    startBoard(detail, retry + 1, callback);
                    return;
                }
                if (callback != null) {
                    callback.onFailed(errCode, method);
                }
            }
        });
    }

    public void setCurrentBoard(DetailRequestBean bean) {
        currentBoard = bean;
    }

    private void showShareEndedToast(long userId) {
        String msg;
        // No toast is shown for a user id of 0 or less, or outside a room. The wording depends on
        // whether this client owned the share and whether the user is a known member.
        if (userId > 0L) {
            WebJoinRoomBean room = joinRoom;
            if (room != null) {
                if (room.isShareOwner()) {
                    if (TRTCPersonManagerControl.getInstance().getMember(userId) != null) {
                        msg = TRTCPersonManagerControl.getInstance().getMember(userId).getNick() + "结束了你的共享";
                    } else {
                        msg = "其他人结束了你的共享";
                    }
                } else if (TRTCPersonManagerControl.getInstance().getMember(userId) != null) {
                    msg = TRTCPersonManagerControl.getInstance().getMember(userId).getNick() + "结束了共享";
                } else {
                    msg = "其他人结束了共享";
                }
            } else {
                msg = "";
            }
        } else {
            msg = "";
        }

        if (msg.length() > 0) {
            ToastUtils.show(msg);
        }
    }

    public void setShareStateListener(ShareStateListener listener) {
        shareStateListener = listener;
    }

    /**
     * 设置分享者ID（内部方法）
     *
     * 分享者变化时清空白板状态，并同步房间信息中的 sharer_id
     */
    private void setSharerIdInternal(long value) {
        // State is reset only on a real change, and sharerId is stored first so resetBoardState
        // sees the new value. The room's sharer_id is written even when the value is unchanged.
        if (sharerId != value) {
            sharerId = value;
            resetBoardState();
        }

        WebJoinRoomBean room = joinRoom;
        if (room != null) {
            room.setSharer_id(value);
        }
    }

    public void setDoodleView(DoodleView doodleView) {
        this.doodleView = doodleView;
    }

    /**
     * 通过 TIM 发送切页消息，成功后切换到该页并加载矢量
     */
    private void sendSwitchPage(final BoardSwitchPageBean page) {
        BoardSendTimDataBaseBean timSend = new BoardSendTimDataBaseBean();
        timSend.setType("switchPage");
        timSend.setData(page);
        // Vectors acknowledged over TIM but not yet posted are discarded. ServerSyncTask stamps
        // each batch with the current wbId and pageNo, so it would otherwise post them under the
        // new page.
        preTimCacheVectors.clear();
        TimUtils.getInstance().sendCustomMessage(GsonUtils.getGson().toJson(timSend), new TimUtils.OnChatMessageListener() {
            @Override
            public void onElementReceived(TIMElem elem, String senderId) {
                String log = "isBusy " + isBusy + "mPreTimCacheBoardVector.size()" + pendingSendVectors.size();
                // The page bean is still at the head of pendingSendVectors. It is removed only
                // once TIM confirms delivery, so after a failed send the next TimSendTask tick finds
                // it again and repeats the server step.
                pendingSendVectors.remove(page);

                // Except for a board's first switch, which switchToPage sets directly, switchPage
                // changes only here. That happens after the server accepted the operation and TIM
                // delivered it.
                setSwitchPage(page);
                isBusy = false;

                // The confirmed page gets an index map before any of its vectors arrive.
                if (vectorIndex.get(getPageKey()) == null) {
                    vectorIndex.put(getPageKey(), new HashMap<String, BoardVectorBean>());
                }

                // Any delayed fetch left by an earlier switch is cancelled, so only the latest
                // switch loads.
                if (switchPageRunnable != null) {
                    handler.removeCallbacks(switchPageRunnable);
                }

                switchPageRunnable = null;
                // 期间又有新的切页请求时，延迟1秒再加载
                if (pendingSwitchPage != null && (pendingSwitchPage.getCurPage() != switchPage.getCurPage() || pendingSwitchPage.getWBID() != switchPage.getWBID())) {
                    log = "Later SwitchPage" + switchPage.getCurPage();
                    switchPageRunnable = new Runnable() {
                        @Override
                        public void run() {
                            String log = "laod SwitchPage" + switchPage.getCurPage();
                            fetchPageVectors();
                        }
                    };
                    handler.postDelayed(switchPageRunnable, 1000L);
                } else {
                    fetchPageVectors();
                }
                log = "isBusy " + isBusy + "mPreTimCacheBoardVector.size()" + pendingSendVectors.size();
            }

            @Override
            public void onSendError(int code, String desc) {
                isBusy = false;
                // Page-switch failures share vectorRetryCount with vector sends but test >= 3.
                // Counting from 0, listeners hear onSendFailed on the fourth failure in a row.
                // isBusy is then left set, and TimSendTask sends nothing until it is cleared.
                if (vectorRetryCount >= 3) {
                    isBusy = true;
                    synchronized (listeners) {
                        for (Object key : listeners.keySet()) {
                            listeners.get(key).onSendFailed();
                        }
                    }
                    vectorRetryCount = 0;
                }

                vectorRetryCount++;
            }

            @Override
            public void onC2CElementReceived(TIMElem timElem, String s, boolean isSelf) {
            }
        });
    }

    public void addListener(Object key, OnVectorListener listener) {
        // A second registration under an equal key replaces the first. Keys are compared by the
        // caller object's equals and hashCode.
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    public void removeListener(Object key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    /**
     * 停止当前的分享操作
     *
     * 只有共享所有者或主持人/助教可以停止；白板锁定且未开始屏幕共享时发送 room.board.unlock，
     * 否则发送 room.share.stop。失败时最多重试2次。
     *
     * @param retry 当前重试次数
     * @param callback 停止结果回调
     */
    public void stopShare(final int retry, final ShareControlHandler callback) {
        WebJoinRoomBean room = joinRoom;
        // Only the share owner, or a host or assistant, may stop, and only while a share runs.
        // Otherwise the method returns without calling the callback.
        if (room != null && room.isInSharing() && (joinRoom.isShareOwner() || TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant())) {
            // A board that is locked but not started, with no screen share, is released with
            // room.board.unlock. Every other case stops the whole share.
            String cmd = joinRoom.isIs_board_locked() && !joinRoom.isIs_screen_started() ? "room.board.unlock" : "room.share.stop";

            WebSocketUtils.getInstance().send(cmd, null, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object res) {
                    String log = "结束共享 = " + res.toString();

                    // Clearing the sharer resets board state when a sharer was set.
                    setSharerIdInternal(0L);

                    if (shareStateListener != null) {
                        shareStateListener.onStateChanged(BoardManagerControl.this);
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onWebRequestErr(int errCode, String method, String errMsg) {
                    if (retry < 2) {
                        stopShare(retry + 1, callback);
                    } else {
                        if (callback != null) callback.onFailed(errCode, method);
                    }
                }
            });
        }
    }

    // 当前白板的总页数
    public int getPageCount() {
        // A pure whiteboard reports its stored total, and a converted board counts its images,
        // which grow as append messages arrive. Without a board, the last switch message's total
        // is used, and 1 when nothing is known.
        if (currentBoard != null) {
            if (currentBoard.isPureWhiteboard()) {
                return currentBoard.getTotalPage();
            }
            if (currentBoard.getImages() != null) {
                return currentBoard.getImages().size();
            }
        }
        if (switchPage != null) {
            return switchPage.getTotalPage();
        }
        return 1;
    }

    private void stopBoard(final DetailRequestBean board, final int retry, final ShareControlHandler callback) {
        // Returns without calling the callback when no share is running.
        if (joinRoom == null || !joinRoom.isInSharing()) return;

        WhiteboardWbidBean param = new WhiteboardWbidBean();
        param.setWb_id(board.getWb_id());

        WebSocketUtils.getInstance().send("room.board.stop", param, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object res) {
                String log = "删除白板 = " + res.toString();
                // Removes the first board with the same wb_id from both collections under the
                // boards lock.
                synchronized (boards) {
                    for (DetailRequestBean r : boards) {
                        if (r.getWb_id() == board.getWb_id()) {
                            boards.remove(r);
                            boardMap.remove(Long.valueOf(r.getWb_id()));
                            break;
                        }
                    }
                }

                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }

                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onWebRequestErr(int errCode, String method, String errMsg) {
                if (retry < 2) {
                    stopBoard(board, retry + 1, callback);
                } else {
                    if (callback != null) callback.onFailed(errCode, method);
                }
            }
        });
    }

    public void startMeeting(final WebJoinRoomBean room) {
        // room.getRoom_code() is called at once, so a null room throws here.
        String log = "BoardManagerControl startMeeting " + room + room.getRoom_code();
        // State from any previous meeting is cleared while joinRoom still holds the old room, so
        // the reset's room-flag branch acts on the old room and not on the new one.
        resetBoardState();
        joinRoom = room;

        final WebSocketUtils wsUtils = WebSocketUtils.getInstance();

        // Handlers are registered with this object as owner, which is the key stopMeeting removes
        // them by. They capture the room passed in, not the joinRoom field, and keep updating that
        // object.
        wsUtils.addServerRequestListener(this, "room.board.lock", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object res) {
                String log = "锁定消息来了：" + res;
                WebResBoardStartBean bean = GsonUtils.getGson().fromJson(res.toString(), WebResBoardStartBean.class);
                // Another user's lock makes that user the sharer, resetting local state if the
                // sharer changed, and marks the board as locked but not started.
                setSharerIdInternal(bean.getUser_id());
                if (room != null) {
                    room.setBoard_operator_id(bean.getUser_id());
                    room.setIs_board_started(false);
                    room.setIs_board_locked(true);
                }

                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }
            }
        });
        wsUtils.addServerRequestListener(this, "room.board.unlock", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object res) {
                String log = "解锁消息来了：" + res;
                WebResBoardStartBean bean = GsonUtils.getGson().fromJson(res.toString(), WebResBoardStartBean.class);
                showShareEndedToast(bean.getUser_id());
                // The explicit reset after clearing the sharer also runs when sharerId was already
                // 0, a case setSharerIdInternal alone would skip.
                setSharerIdInternal(0L);
                resetBoardState();
                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }
            }
        });

        // 远端停止白板时，更新白板列表和状态后回调给 shareStateListener
        wsUtils.addServerRequestListener(this, "room.board.stoped", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object res) {
                String log = "停止白板消息来了：" + res;
                WebResBoardStartBean bean = GsonUtils.getGson().fromJson(res.toString(), WebResBoardStartBean.class);

                // A non-zero wb_id stops one board, and the share ends only when that leaves no
                // boards. A wb_id of 0 ends the whole share.
                if (bean.getWb_id() != 0L) {
                    synchronized (boards) {
                        for (DetailRequestBean r : boards) {
                            if (r.getWb_id() == bean.getWb_id()) {
                                boards.remove(r);
                                boardMap.remove(Long.valueOf(r.getWb_id()));
                                break;
                            }
                        }
                    }

                    if (boards.size() == 0) {
                        showShareEndedToast(bean.getUser_id());
                        setSharerIdInternal(0L);
                        resetBoardState();
                    }
                } else {
                    setSharerIdInternal(0L);
                    resetBoardState();
                }

                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }
            }
        });
        wsUtils.addServerRequestListener(this, "room.board.started", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object res) {
                WebResBoardStartBean bean = GsonUtils.getGson().fromJson(res.toString(), WebResBoardStartBean.class);

                setSharerIdInternal(bean.getUser_id());
                if (room != null) {
                    room.setBoard_operator_id(bean.getUser_id());
                    room.setIs_board_started(true);
                    room.setIs_board_locked(false);
                    room.setOpen_board_preview(bean.isOpen_preview());
                    room.setClose_board_edit(bean.isClose_edit());
                }
                final DetailRequestBean board = new DetailRequestBean();
                board.setId(bean.getMaterial_id());
                board.setTitle(bean.getTitle());
                board.setWb_id(bean.getWb_id());
                // A board announced here counts as loaded, so fetchPageVectors does not request
                // its pages from the server.
                vectorsLoaded = true;
                wbId = bean.getWb_id();

                // A material board (id above 0) is queued and loaded first. Once loadResource
                // fills its images, syncBoardState makes it current if the latest switchPage
                // points at it. Any other board is a pure whiteboard with 10 pages and is shown at
                // once.
                if (board.getId() > 0L) {
                    synchronized (pendingLoadQueue) {
                        pendingLoadQueue.add(board);
                    }
                    synchronized (boards) {
                        if (boardMap.get(board.getWb_id()) == null) {
                            boards.add(board);
                            boardMap.put(board.getWb_id(), board);
                        }
                    }
                    board.setConvert_flag(2);
                    loadNextPendingBoard();
                } else {
                    // 空白板的情况
                    if (board.getTitle() == null || board.getTitle().isEmpty()) {
                        board.setTitle("白板");
                    }
                    board.setTotalPage(10);
                    board.setConvert_flag(3);
                    startBoardShow(board, true);
                }
            }
        });

        wsUtils.addServerRequestListener(this, "room.screen.stoped", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object res) {
                WebResBoardStartBean bean = GsonUtils.getGson().fromJson(res.toString(), WebResBoardStartBean.class);
                if (room != null) {
                    room.setIs_screen_started(false);
                    room.setScreen_operator_id(0L);
                    // After a screen share ends, local state is reset only if no board share
                    // remains.
                    if (!room.isInSharing()) {
                        showShareEndedToast(bean.getUser_id());
                        resetBoardState();
                    }
                }

                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }
            }
        });
        wsUtils.addServerRequestListener(this, "room.screen.started", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object res) {
                WebResBoardStartBean bean = GsonUtils.getGson().fromJson(res.toString(), WebResBoardStartBean.class);
                // The screen sharer becomes sharerId, resetting board state if it differs from the
                // previous sharer.
                setSharerIdInternal(bean.getUser_id());
                if (room != null) {
                    room.setScreen_operator_id(bean.getUser_id());
                    room.setIs_screen_started(true);
                }

                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }
            }
        });

        wsUtils.addServerRequestListener(this, "room.board.resource.append", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object res) {
                BoardServiceAppend append = GsonUtils.getGson().fromJson(res.toString(), BoardServiceAppend.class);
                String log = "异步转换来消息了：" + res;
                applyAppendInternal(append);
            }
        });

        wsUtils.addServerRequestListener(this, "room.share.stop", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object res) {
                WebResBoardStartBean bean = GsonUtils.getGson().fromJson(res.toString(), WebResBoardStartBean.class);
                showShareEndedToast(bean.getUser_id());
                // This handler only clears the sharer. The reset comes from setSharerIdInternal
                // when a sharer was set.
                setSharerIdInternal(0L);
                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }
            }
        });
        wsUtils.addServerRequestListener(this, "room.board.edit.change", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object res) {
                WebStartBean bean = GsonUtils.getGson().fromJson(res.toString(), WebStartBean.class);
                if (room != null) {
                    room.setClose_board_edit(bean.isClose_edit());
                }

                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }
            }
        });
        wsUtils.addServerRequestListener(this, "room.board.preview.change", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object res) {
                WebStartBean bean = GsonUtils.getGson().fromJson(res.toString(), WebStartBean.class);
                if (room != null) {
                    room.setOpen_board_preview(bean.isOpen_preview());
                }

                // Unlike an edit change, a preview change is also shown as a toast and posted as
                // an OnRefreshMeetEvent on the default EventBus.
                ToastUtils.show(bean.isOpen_preview() ? "共享者已允许他人预览文件" : "共享者已禁止他人预览文件");
                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }
                EventBus.getDefault().post(new OnRefreshMeetEvent());
            }
        });
    }

    /**
     * 把切页操作发送到服务器，成功后再通过 TIM 广播切页
     */
    private void sendSwitchPageOperation(final BoardSwitchPageBean page) {
        // The page bean is the operation's content. wb_id and page_no come from the fields at send
        // time, and for local switches switchToPage has already moved pageNo to the target page.
        WebOperationBean param = new WebOperationBean();
        param.setWb_id(wbId);
        param.setType("switchpage");
        param.setTimestamp(MiaApplication.getElapsedTime());
        param.setPage_no(pageNo);
        param.setContent(page);
        WebSocketUtils.getInstance().send("room.board.operation", param, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object res) {
                String log = "SwitchPage method = " + method + " bean = " + res.toString();
                // A success resets the retry count and hands the same bean to TIM.
                switchRetryCount = 0;
                sendSwitchPage(page);
            }

            @Override
            public void onWebRequestErr(int errCode, String method, String errMsg) {
                // Allows up to three retries, four attempts in all. After the last failure
                // listeners hear onSendFailed, but isBusy stays set and the page bean stays at the
                // head of pendingSendVectors, so TIM sending waits until setBusy(false).
                if (switchRetryCount < 3) {
                    switchRetryCount++;
                    sendSwitchPageOperation(page);
                } else {
                    switchRetryCount = 0;
                    synchronized (listeners) {
                        for (Object key : listeners.keySet()) {
                            listeners.get(key).onSendFailed();
                        }
                    }
                }
            }
        });
    }

    public void removeVector(String uuid, String toRemoveUuid) {
        // rmID names the vector to delete and ID identifies this removal; the timestamp is in
        // elapsed seconds. queueVector sends it and, through putVector, deletes the target from
        // the local page cache at once.
        BoardRemoveBean bean = new BoardRemoveBean();
        bean.setRmID(toRemoveUuid);
        bean.setID(uuid);
        bean.setTs(MiaApplication.getElapsedSeconds());
        bean.setType("remove");

        queueVector(bean);
    }

    // 清空待发送的矢量和TIM数据
    public void clearPending() {
        // Drops every unsent local vector, including a queued page switch. Vectors TIM already
        // acknowledged, held in preTimCacheVectors, are kept.
        if (pendingSendVectors != null) {
            synchronized (pendingSendVectors) {
                pendingSendVectors.clear();
            }
        }
        List<BoardSendTimDataBaseBean> timData = this.pendingTimData;
        if (timData != null && !timData.isEmpty()) {
            this.pendingTimData.clear();
        }
    }

    public float toHeightRatio(DoodleView doodleView, float height) {
        // Turns a height in canvas pixels into a share of canvasHeight: 90 on a 600-high canvas
        // gives 0.15. A canvasHeight of 0 yields Infinity or NaN rather than an exception.
        return height / doodleView.canvasHeight;
    }

    public float toViewX(DoodleView doodleView, double x) {
        // Maps a board x in -0.5..0.5 onto 0..getRight() before handing it to the view's
        // transformX. With a right edge of 800, x 0 gives 400 before the transform. The product is
        // parsed back from a string to make the float.
        return doodleView.transformX(Float.valueOf("" + (x + 0.5) * doodleView.getRight()).floatValue());
    }

    private void applyAppendInternal(BoardServiceAppend append) {
        // Append messages target the board that is still converting, or the current board when
        // there is none. Both the material id and the wb_id must match, or the message is ignored.
        DetailRequestBean board = pendingBoard;
        if (board == null) {
            board = currentBoard;
        }
        if (board != null && board.getId() == append.getMaterial_id() && board.getWb_id() == append.getWb_id()) {
            ArrayList<DetailRequestBean.ImagesBean> images = board.getImages();
            // Pages are appended only when they leave no gap after the local pages and the list
            // size matches the declared range. A range from 4 to 8 needs exactly 5 images.
            if (images != null && append.getStart_page() <= images.size() + 1 && append.getImage_list() != null && append.getImage_list().size() > 0 && append.getImage_list().size() == append.getEnd_page() - append.getStart_page() + 1) {
                // Example: with 5 local pages, an append of pages 4 to 8 starts at index 5 - 4 + 1
                // = 2. Items 2 to 4, which are pages 6 to 8, are added, and pages 4 and 5 are not
                // duplicated.
                ArrayList<DetailRequestBean.ImagesBean> images_news = append.getImage_list();

                // 只追加本地还没有的页
                for (int i = images.size() - append.getStart_page() + 1; i < append.getEnd_page() - append.getStart_page() + 1; i++) {
                    images.add(images_news.get(i));
                }

                Date now = new Date();
                if (append.isIs_finish()) {
                    board.setConvert_flag(3);
                    if (shareStateListener != null) {
                        shareStateListener.onStateChanged(BoardManagerControl.this);
                        shareStateListener.onPageChanged(BoardManagerControl.this);
                    }
                } else if (now.getTime() - lastAppendTime.getTime() > 10000L) { // 最多每10秒通知一次页面变化
                    if (shareStateListener != null) {
                        shareStateListener.onPageChanged(BoardManagerControl.this);
                    }
                    lastAppendTime = now;
                }
            } else if (append.isIs_finish()) {
                if (images != null && images.size() == append.getEnd_page()) {
                    board.setConvert_flag(3);
                    if (shareStateListener != null) {
                        shareStateListener.onPageChanged(BoardManagerControl.this);
                    }
                } else {
                    loadResource(board, new LoadResourceHandler() {
                        @Override
                        public void onLoaded(DetailRequestBean detail) {
                            if (shareStateListener != null) {
                                shareStateListener.onPageChanged(BoardManagerControl.this);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 处理 TIM 收到的白板消息：切页或矢量
     *
     * @param message 消息内容
     * @param from 发送者ID
     */
    public void onTimMessage(String message, String from) {
        String log = "onFromDataTim " + message;
        try {
            BoardTimDataBaseBean bean = GsonUtils.getGson().fromJson(message, BoardTimDataBaseBean.class);
            if (bean.getType().equals("switchPage")) {
                // onSwitchPage also drops this client's unsent vectors when the page changes.
                onSwitchPage(GsonUtils.getGson().fromJson(bean.getData(), BoardSwitchPageBean.class));

                // Sender names are cleared because they map vector ids of the page being left.
                synchronized (senderNames) {
                    senderNames.clear();
                }

                // After the switch is applied, the new page is loaded from the cache or the
                // server.
                fetchPageVectors();
            } else if (bean.getType().equals("vector")) {
                onTimVectors(bean.getData().toString(), from);
            }
        } catch (Exception e) {
            // Malformed JSON, or a message without a type, is logged and dropped.
            e.printStackTrace();
        }
    }

    public BoardTextBean getTextVector(String uuid) {
        Map<String, Map<String, BoardVectorBean>> index = this.vectorIndex;
        // Looks only at the current page. It returns null when the page has no index, the id is
        // unknown, or the stored vector is not text.
        if (index != null && index.get(getPageKey()) != null) {
            BoardVectorBean bean = this.vectorIndex.get(getPageKey()).get(uuid);
            if (bean instanceof BoardTextBean) {
                return (BoardTextBean) bean;
            }
        }
        return null;
    }

    public float toNormalizedYInverse(DoodleView doodleView, double y) {
        float height = doodleView.canvasHeight;
        // Inverse of toNormalizedY: board y 0.5 maps to the top of the centred area and -0.5 to
        // its bottom. With canvasHeight 600 and a centre height of 600, y 0 gives 300.
        return (float) (0.5 - y) * height - (height - doodleView.getCenterHeight()) / 2.0F;
    }

    public float toViewWidth(DoodleView doodleView, float w) {
        // Scales a width ratio back to canvas pixels: 0.25 on a 1000-wide canvas gives 250.
        return w * doodleView.canvasWidth;
    }

    /**
     * 把矢量保存到当前页的缓存中，同ID的矢量做合并，remove/clear 删除对应缓存
     */
    private void putVector(BoardVectorBean vector) {
        // Every update to both page maps happens under the vectorsByPage lock, so the list and the
        // id index stay in step. Containers absent for the current page are created first.
        synchronized (vectorsByPage) {
            if (vectorIndex.get(getPageKey()) == null) {
                vectorIndex.put(getPageKey(), new HashMap<String, BoardVectorBean>());
            }

            if (vectorsByPage.get(getPageKey()) == null) {
                vectorsByPage.put(getPageKey(), new ArrayList<BoardVectorBean>());
            }
            // An entry with the same id is merged in place when the stored and incoming types
            // match. In every other case result becomes null, and the incoming vector is stored as
            // new.
            BoardVectorBean result = vectorIndex.get(getPageKey()).get(vector.getID());

            int i = 0;
            if (result != null) {
                if (result.getType().equals("line") || result.getType().equalsIgnoreCase("markerPen")) {
                    if (result instanceof BoardLineBean && vector instanceof BoardLineBean) {
                        BoardLineBean line = (BoardLineBean) result;
                        BoardLineBean fromLine = (BoardLineBean) vector;
                        List<List<Double>> path = line.getPath();
                        List<List<Double>> fromPath = new ArrayList<>();
                        if (fromLine.getPath() != null) {
                            fromPath = fromLine.getPath();
                        } else {
                            // A fragment without a path contributes one point built from its x, y
                            // and ts.
                            fromPath.add(makePoint(fromLine.getX(), fromLine.getY(), fromLine.getTs()));
                        }
                        // The stored line's ts is the starting bound. It is replaced by the
                        // timestamp of the last stored point when that point has one.
                        double lastTs = line.getTs();

                        if (path == null) {
                            path = new ArrayList<>();
                        } else if (path.size() > 0) {
                            List<Double> last = path.get(path.size() - 1);
                            if (last.size() > 2) {
                                lastTs = last.get(2).doubleValue();
                            }
                        }
                        // 只追加时间戳更新的点
                        for (int j = 0; j < fromPath.size(); j++) {
                            // Example: with a last stored ts of 10.2, incoming points at 10.1,
                            // 10.3 and 10.4 add only the last two, so repeated batches do not
                            // duplicate points. Points without a third value are always appended.
                            List<Double> point = fromPath.get(j);
                            if (point.size() > 2) {
                                double ts = point.get(2).doubleValue();
                                if (ts > lastTs) {
                                    path.add(point);
                                    lastTs = ts;
                                }
                            } else {
                                path.add(point);
                            }
                        }

                        line.setPath(path);
                        line.setTs(vector.getTs());
                    } else {
                        result = null;
                    }
                } else if (result.getType().equals("text")) {
                    if (result instanceof BoardTextBean && vector instanceof BoardTextBean) {
                        ((BoardTextBean) result).mergeFrom((BoardTextBean) vector);
                    } else {
                        result = null;
                    }
                } else if (result.getType().equals("image")) {
                    if (result instanceof BoardImageBean && vector instanceof BoardImageBean) {
                        ((BoardImageBean) result).mergeFrom((BoardImageBean) vector);
                    } else {
                        result = null;
                    }
                } else if (result.getType().equals("diagram") && result instanceof BoardDiagramBean
                        && vector instanceof BoardDiagramBean) {
                    // addDiagramVector assigns a BoardDiagramCircleBean to a BoardDiagramBean
                    // variable, so a circle is also a diagram. The circle test therefore comes
                    // first, routing circles to the circle merge.
                    if (result instanceof BoardDiagramCircleBean) {
                        ((BoardDiagramCircleBean) result).mergeFrom((BoardDiagramCircleBean) vector);
                    } else {
                        ((BoardDiagramBean) result).mergeFrom((BoardDiagramBean) vector);
                    }
                } else {
                    result = null;
                }
            }

            if (result == null) {
                // New vectors are stored through their type's factory, and a null result stores
                // nothing. A line without a path gets a one-point path, so later merges have a
                // last timestamp to compare with.
                if (vector instanceof BoardLineBean) {
                    BoardLineBean di = BoardLineBean.newLine((BoardLineBean) vector);
                    if (di != null) {
                        if (di.getPath() == null) {
                            List<Double> temp = makePoint(di.getX(), di.getY(), di.getTs());
                            List<List<Double>> path = new ArrayList<>();
                            path.add(temp);
                            di.setPath(path);
                        }

                        vectorIndex.get(getPageKey()).put(di.getID(), di);
                        vectorsByPage.get(getPageKey()).add(di);
                    }
                } else if (vector instanceof BoardTextBean) {
                    BoardVectorBean di = BoardTextBean.newText((BoardTextBean) vector);
                    if (di != null) {
                        vectorIndex.get(getPageKey()).put(di.getID(), di);
                        vectorsByPage.get(getPageKey()).add(di);
                    }
                } else if (vector instanceof BoardImageBean) {
                    BoardVectorBean di = BoardImageBean.newImage((BoardImageBean) vector);
                    if (di != null) {
                        vectorIndex.get(getPageKey()).put(di.getID(), di);
                        vectorsByPage.get(getPageKey()).add(di);
                    }
                } else if (vector instanceof BoardMagnifierBean) {
                    BoardVectorBean di = BoardMagnifierBean.newMagnifier((BoardMagnifierBean) vector);
                    if (di != null) {
                        vectorIndex.get(getPageKey()).put(di.getID(), di);
                        vectorsByPage.get(getPageKey()).add(di);
                    }
                } else if (vector instanceof BoardDiagramCircleBean) {
                    // This test has to come before the plain diagram branch, because a circle
                    // would also match BoardDiagramBean.
                    BoardVectorBean di = BoardDiagramCircleBean.newCircle((BoardDiagramCircleBean) vector);
                    if (di != null) {
                        vectorIndex.get(getPageKey()).put(di.getID(), di);
                        vectorsByPage.get(getPageKey()).add(di);
                    }
                } else if (vector instanceof BoardDiagramBean) {
                    BoardVectorBean di = BoardDiagramBean.newDiagram((BoardDiagramBean) vector);
                    if (di != null) {
                        vectorIndex.get(getPageKey()).put(di.getID(), di);
                        vectorsByPage.get(getPageKey()).add(di);
                    }
                } else if (vector instanceof BoardRemoveBean) {
                    // A removal deletes the target from the index and the first list entry with
                    // that id. It then returns without storing the removal itself.
                    BoardRemoveBean remove = (BoardRemoveBean) vector;
                    vectorIndex.get(getPageKey()).remove(remove.getRmID());
                    List<BoardVectorBean> vectors = vectorsByPage.get(getPageKey());

                    for (; i < vectors.size(); i++) {
                        if (vectors.get(i).getID().equals(remove.getRmID())) {
                            vectors.remove(i);
                            break;
                        }
                    }

                    vectorsByPage.put(getPageKey(), vectors);
                    return;
                } else if (vector instanceof BoardClearBean) {
                    vectorIndex.get(getPageKey()).clear();
                    vectorsByPage.get(getPageKey()).clear();
                }
            }
        }
    }

    private void loadResource(final DetailRequestBean detail, final LoadResourceHandler callback) {
        // Without a positive wb_id it returns at once, and the callback is never called.
        if (detail == null || detail.getWb_id() <= 0L) return;

        WebResBoardStartBean bean = new WebResBoardStartBean();
        bean.setWb_id(detail.getWb_id());

        WebSocketUtils.getInstance().send("room.board.resource.get", bean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object res) {
                String log = "getResource = " + res.toString();

                DetailRequestBean bean = GsonUtils.getGson().fromJson(res.toString(), DetailRequestBean.class);
                // Fields are copied onto the caller's own object, so every list and map holding it
                // sees the update. The page count is first set from the image count and then
                // overwritten by the server's total_page.
                detail.setTotalPage(bean.getImages().size());
                detail.setTitle(bean.getTitle());
                detail.setConvert_flag(bean.getConvert_flag());
                detail.setTotalPage(bean.getTotalPage());
                detail.setImages(bean.getImages());

                if (callback != null) callback.onLoaded(detail);
            }

            @Override
            public void onWebRequestErr(int errCode, String method, String errMsg) {
                // Errors report null, which loadNextPendingBoard treats as a failed load.
                if (callback != null) callback.onLoaded(null);
            }
        });
    }

    /**
     * 按房间信息同步分享者和共享状态，必要时刷新白板列表和当前页
     */
    public void updateShareState() {
        WebJoinRoomBean room = joinRoom;
        long sharer = 0L;
        // The sharer is taken from the board operator, else the screen operator, else sharer_id.
        // It stays 0 when no share is running.
        if (room != null && room.isInSharing()) {
            if (joinRoom.getBoard_operator_id() > 0L) {
                sharer = joinRoom.getBoard_operator_id();
            } else if (joinRoom.getScreen_operator_id() > 0L) {
                sharer = joinRoom.getScreen_operator_id();
            } else if (joinRoom.getSharer_id() > 0L) {
                sharer = joinRoom.getSharer_id();
            }
        }
        // A different sharer goes through setSharerIdInternal and its reset. An equal one only
        // brings the room's sharer_id into line.
        if (sharer != sharerId) {
            setSharerIdInternal(sharer);
        } else if (joinRoom != null && joinRoom.getSharer_id() != sharer) {
            joinRoom.setSharer_id(sharer);
        }
        if (joinRoom != null && joinRoom.isInSharing()) {
            if (joinRoom.isIs_board_locked() && joinRoom.isShareOwner()) {
                // 自己锁定了白板却没有在上传文件，释放锁定
                if (uploadingTag == null) {
                    // Releases the lock through stopShare, which retries up to twice and has no
                    // callback here.
                    getInstance().stopShare(0, null);
                }
            } else {
                // needRefresh forces requestWhiteboardList to fetch even when boards are already
                // known.
                needRefresh = true;
                if (joinRoom.isIs_board_started()) {
                    requestWhiteboardList(0);
                    fetchPageVectors();
                }
            }
        }
        if (shareStateListener != null) {
            shareStateListener.onStateChanged(this);
        }
    }

    /**
     * 开始显示白板；资源尚未加载时加入待加载队列
     *
     * @param detail 白板资源
     * @param isJoin 页面矢量是否视为已加载
     */
    public void startBoardShow(DetailRequestBean detail, boolean isJoin) {
        if (detail == null || detail.getWb_id() <= 0L) return;
        // A board that is already current is ignored, so repeated start events do not send page 1
        // again.
        if (currentBoard != null && currentBoard.getWb_id() == detail.getWb_id()) return;

        // Pure whiteboards and boards with at least one image can be shown now. Others wait in the
        // load queue, added once per wb_id.
        if (detail.isPureWhiteboard() || detail.getImages() != null && detail.getImages().size() != 0) {
            synchronized (boards) {
                if (boardMap.get(detail.getWb_id()) == null) {
                    boards.add(detail);
                    boardMap.put(detail.getWb_id(), detail);
                }
            }

            currentBoard = detail;
            // isJoin sets vectorsLoaded, which decides whether fetchPageVectors asks the server
            // for this board's pages.
            vectorsLoaded = isJoin;
            wbId = detail.getWb_id();
            // Only the share owner switches to page 1 and broadcasts it. Other members follow the
            // switch messages they receive.
            if (joinRoom != null && joinRoom.isShareOwner()) {
                switchToPage(1);
            }

            if (shareStateListener != null) {
                shareStateListener.onStateChanged(BoardManagerControl.this);
                shareStateListener.onPageChanged(BoardManagerControl.this);
            }
        } else {
            synchronized (pendingLoadQueue) {
                boolean found = false;
                for (DetailRequestBean board : pendingLoadQueue) {
                    if (board.getWb_id() == detail.getWb_id()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    pendingLoadQueue.add(detail);
                }
            }

            loadNextPendingBoard();
        }
    }

    public void stopScreenShare(final int retry, final ShareControlHandler callback) {
        // Returns without calling the callback when no screen share is running.
        if (joinRoom == null || !joinRoom.isIs_screen_started()) return;

        // With no board locked or started, the screen share is the whole share, and
        // room.share.stop ends it. Otherwise only room.screen.stop is sent, so the board share
        // stays.
        String cmd = !joinRoom.isIs_board_locked() && !joinRoom.isIs_board_started() ? "room.share.stop" : "room.screen.stop";
        WebSocketUtils.getInstance().send(cmd, null, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object res) {
                String log = "结束屏幕共享 = " + res.toString();

                if (joinRoom != null) {
                    joinRoom.setScreen_operator_id(0L);
                    joinRoom.setIs_screen_started(false);
                    // The sharer is cleared only if nothing else is still shared.
                    if (!joinRoom.isInSharing()) {
                        setSharerIdInternal(0L);
                    }
                }

                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }

                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onWebRequestErr(int errCode, String method, String errMsg) {
                if (retry < 2) {
                    stopScreenShare(retry + 1, callback);
                } else {
                    if (callback != null) callback.onFailed(errCode, method);
                }
            }
        });
    }

    // 停止共享：多于一个白板时只停止该白板，否则停止整个共享
    public void shareBoard(final DetailRequestBean board, final int retry, final ShareControlHandler callback) {
        // With two or more boards, only this one is stopped through stopBoard. With one board or
        // none, the whole share is stopped.
        if (boards.size() > 1) {
            stopBoard(board, retry, callback);
        } else {
            stopShare(retry, callback);
        }
    }

    // 新建并共享一个空白板
    public void shareNewBoard(final ShareControlHandler callback) {
        // Allowed when no share is running or this client owns it. At most 4 boards may be shared
        // at once.
        if (joinRoom == null || joinRoom.isInSharing() && !joinRoom.isShareOwner()) {
            ToastUtils.show("只有白板发起者才能进行此操作");
            if (callback != null) callback.onFailed(-999, "");
            return;
        }

        if (boards.size() >= 4) {
            ToastUtils.show("最多只能同时共享4个白板");
            if (callback != null) callback.onFailed(-999, "");
            return;
        }

        final DetailRequestBean pureWhiteboard = new DetailRequestBean();
        // newBoardCount is incremented before use, so from its starting value of 0 the first board
        // is titled "白板1".
        newBoardCount++;
        // wb_id stays 0 until startBoard stores the server's id. The 10 pages and convert_flag 3
        // mark the board as a ready pure whiteboard.
        pureWhiteboard.setWb_id(0L);
        pureWhiteboard.setTitle("白板" + newBoardCount);
        pureWhiteboard.setTotalPage(10);
        pureWhiteboard.setConvert_flag(3);

        startBoard(pureWhiteboard, 0, callback);
    }

    // 共享已有的白板资源
    public void shareExistingBoard(final DetailRequestBean board, final ShareControlHandler callback) {
        if (joinRoom == null || joinRoom.isInSharing() && !joinRoom.isShareOwner()) {
            ToastUtils.show("只有白板发起者才能进行此操作");
            if (callback != null) callback.onFailed(-999, "");
            return;
        }

        if (boards.size() >= 4) {
            ToastUtils.show("最多只能同时共享4个白板");
            if (callback != null) callback.onFailed(-999, "");
            return;
        }
        // Passes the caller's own board object, which startBoard then updates and adds to the
        // list.
        startBoard(board, 0, callback);
    }

    /**
     * 共享一组图片
     *
     * 先锁定白板，再交给 FileManagerControl 上传，上传完成后以“图片集_N张.images”为标题共享白板。
     *
     * @param fids 图片列表
     * @param attendFunction 交给 FileManagerControl 的附加标志
     * @param callback 操作结果回调
     */
    public void shareImages(final List<String> fids, final boolean attendFunction, final ShareControlHandler callback) {
        if (joinRoom == null || joinRoom.isInSharing() && !joinRoom.isShareOwner()) {
            if (callback != null) callback.onFailed(-999, "启动共享失败");
            return;
        }

        if (boards.size() >= 4) {
            ToastUtils.show("最多只能同时共享4个白板");
            if (callback != null) callback.onFailed(-999, "最多只能同时共享4个白板");
            return;
        }

        // uploadingTag allows only one upload at a time across shareImages and shareFile.
        if (uploadingTag != null) {
            ToastUtils.show("正在上传其他文件，请稍后再试");
            if (callback != null) callback.onFailed(-999, "正在上传其他文件，请稍后再试");
            return;
        }

        // The board is locked before the upload starts. Every failure path after that calls
        // stopShare while the room still shows the lock.
        lockBoard(0, new ShareControlHandler() {
            @Override
            public void onSuccess() {
                // uploadingTag is set only after the lock succeeds, and it is cleared on every
                // outcome of the upload and of the board start.
                uploadingTag = fids;
                final String name = "图片集_" + fids.size() + "张.images";

                FileManagerControl.getInstance().setFileList(fids, attendFunction);
                FileManagerControl.getInstance().setOnFileResultListener(new FileManagerControl.OnFileResultListener() {
                    @Override
                    public void onFileProgress(long currentSize, long totalSize) {
                        String log = "onProgress currentSize = " + currentSize + " totalSize = " + totalSize;
                        // Upload progress covers the whole range: 512 of 2048 bytes reports 25.
                        if (shareStateListener != null)
                            shareStateListener.onProgress((int) (currentSize * 100.0 / totalSize));
                    }

                    @Override
                    public void onFileFailed(String tag, Object info) {
                        ToastUtils.show("共享《" + name + "》失败");
                        String log = "onProgress info = " + tag + " o = " + info;

                        uploadingTag = null;
                        if (joinRoom != null && joinRoom.isIs_board_locked()) {
                            stopShare(0, null);
                        }
                        if (callback != null) callback.onFailed(-999, "启动共享失败");
                    }

                    @Override
                    public void onFileConverted(long fid, ArrayList<DetailRequestBean.ImagesBean> data, int convertFlag) {
                        // The converted images become a new board titled with the image count, for
                        // example "图片集_3张.images" for three images, and are shared through
                        // startBoard.
                        final DetailRequestBean board = new DetailRequestBean();
                        board.setImages(data);
                        board.setConvert_flag(convertFlag);
                        board.setTotalPage(data.size());
                        board.setId(fid);
                        board.setTitle(name);

                        uploadingTag = null;
                        startBoard(board, 0, new ShareControlHandler() {
                            @Override
                            public void onFailed(int errCode, String errMsg) {
                                ToastUtils.show("共享《" + name + "》失败");
                                uploadingTag = null;
                                if (joinRoom != null && joinRoom.isIs_board_locked()) {
                                    stopShare(0, null);
                                }
                                if (callback != null) callback.onFailed(errCode, errMsg);
                            }

                            @Override
                            public void onSuccess() {
                                if (callback != null) callback.onSuccess();
                            }
                        });
                    }

                    @Override
                    public void onPageConverted(long fid) {
                    }

                    @Override
                    public void onImagesUploaded(ArrayList<DetailRequestBean.ImagesBean> data, Map<String, String> info) {
                    }

                    @Override
                    public void onFileUploaded(long fid) {
                    }
                });
                // The upload runs against NewTRTCMainActivity.instance. The state listener is told
                // at once, while the upload is still running.
                FileManagerControl.getInstance().startUpload(NewTRTCMainActivity.instance);

                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }
            }

            @Override
            public void onFailed(int errCode, final String errMsg) {
                ToastUtils.show("启动共享失败");
                uploadingTag = null;
                if (joinRoom != null && joinRoom.isIs_board_locked()) {
                    stopShare(0, null);
                }
                if (callback != null) callback.onFailed(errCode, errMsg);
            }
        });
    }

    // 切换到指定页（页码从1开始）
    public void switchToPage(int pageNo) {
        // Needs a current board. Page numbers start at 1.
        if (currentBoard == null) return;

        BoardSwitchPageBean bean = new BoardSwitchPageBean();
        MiaApplication.getInstance();
        double ts = MiaApplication.getElapsedTime() / 1000.0;

        bean.setCurPage(pageNo);
        bean.setResource(currentBoard.getId());
        bean.setWBID(wbId);
        // Each switch gets a fresh id from buildStreamId and a timestamp in seconds of elapsed
        // time.
        bean.setID(String.valueOf(TRTCPersonManagerControl.getInstance().buildStreamId()));
        bean.setTs(ts);
        bean.setType("switchPage");

        // Image boards accept pages 1 up to the image count and take the size and URL from that
        // image. Page 3 of a 5-image board reads index 2 and reports 5 pages. An out-of-range page
        // returns before any state changes.
        if (currentBoard.getImages() != null && currentBoard.getImages().size() > 0) {
            if (pageNo <= 0 || pageNo > currentBoard.getImages().size()) return;

            bean.setTotalPage(currentBoard.getImages().size());
            ArrayList<DetailRequestBean.ImagesBean> images = currentBoard.getImages();
            int index = pageNo - 1;
            bean.setW(images.get(index).getWidth());
            bean.setH(currentBoard.getImages().get(index).getHeight());
            bean.setUrl(currentBoard.getImages().get(index).getFile_url());
            bean.setImageMode(true);
        } else {
            // 空白板固定10页，16:9
            if (pageNo <= 0 || pageNo > 10) return;

            bean.setTotalPage(10);
            bean.setW(16.0F);
            bean.setH(9.0F);
            bean.setUrl("");
            bean.setImageMode(false);
        }

        // pageNo moves now, but switchPage is set here only for the first switch on a cleared
        // state; later switches replace it when sendSwitchPage's TIM send succeeds. When
        // vectorsLoaded is true, the page also gets an empty cache right away.
        this.pageNo = pageNo;
        if (switchPage == null) {
            setSwitchPage(bean);
            if (vectorsLoaded && vectorsByPage.get(getPageKey()) == null) {
                vectorsByPage.put(getPageKey(), new ArrayList<BoardVectorBean>());
            }
        }
        // pendingSwitchPage records the latest request, so sendSwitchPage can tell whether a newer
        // switch has been asked for. queueVector queues the bean without caching it, and
        // startTimers makes sure the queue is being drained.
        pendingSwitchPage = bean;
        queueVector(bean);
        startTimers();
    }

    /**
     * 共享一个文件
     *
     * 先锁定白板，再交给 FileManagerControl 上传和转换（上传占进度的70%），
     * 转换完成后以文件名为标题共享白板。
     *
     * @param bean 文件信息
     * @param attendFunction 交给 FileManagerControl 的附加标志
     * @param callback 操作结果回调
     */
    public void shareFile(final FileInfo bean, final boolean attendFunction, final ShareControlHandler callback) {
        // A file without a path, no room, or a running share owned by someone else fails at once.
        if (bean.getFilePath() == null || joinRoom == null || joinRoom.isInSharing() && !joinRoom.isShareOwner()) {
            if (callback != null) callback.onFailed(-999, "启动共享失败");
            return;
        }

        // Resetting the page step here keeps a previous file's progress out of this file's
        // percentages.
        fileProgressStep = 0;

        if (boards.size() >= 4) {
            ToastUtils.show("最多只能同时共享4个白板");
            if (callback != null) callback.onFailed(-999, "最多只能同时共享4个白板");
            return;
        }

        if (uploadingTag != null) {
            ToastUtils.show("正在上传其他文件，请稍后再试");
            if (callback != null) callback.onFailed(-999, "正在上传其他文件，请稍后再试");
            return;
        }

        lockBoard(0, new ShareControlHandler() {
            @Override
            public void onSuccess() {
                uploadingTag = bean;
                final String filePath = bean.getFilePath();
                final String name = bean.getFileName();

                FileManagerControl.getInstance().setSingleFile(filePath, attendFunction);
                FileManagerControl.getInstance().setFileName(name);
                FileManagerControl.getInstance().setOnFileResultListener(new FileManagerControl.OnFileResultListener() {
                    @Override
                    public void onFileProgress(long currentSize, long totalSize) {
                        String log = "onProgress currentSize = " + currentSize + " totalSize = " + totalSize;
                        // The upload stage fills 0 to 70 percent: 1024 of 2048 bytes reports 35.
                        if (shareStateListener != null)
                            shareStateListener.onProgress((int) (currentSize * 70.0 / totalSize));
                    }

                    @Override
                    public void onFileFailed(String tag, Object info) {
                        String log = "onProgress info = " + tag + " o = " + info;
                        uploadingTag = null;

                        if (joinRoom != null && joinRoom.isIs_board_locked()) {
                            stopShare(0, null);
                        }

                        ToastUtils.show("共享《" + name + "》失败");
                        if (callback != null) callback.onFailed(-999, "启动共享失败");
                    }

                    @Override
                    public void onPageConverted(long fid) {
                        ++fileProgressStep;
                        if (shareStateListener != null) {
                            // Each converted page adds 3 points after the upload's 70. Page 1
                            // gives 73 and page 9 gives 97, while page 10 would give 100 and is
                            // capped at 99.
                            int progress = fileProgressStep * 3 + 70;
                            if (progress > 99) progress = 99;
                            shareStateListener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onFileConverted(long fid, ArrayList<DetailRequestBean.ImagesBean> data, int convertFlag) {
                        // A conversion with no pages is handled as a failure, which clears
                        // uploadingTag and releases the lock.
                        if (data == null || data.size() <= 0) {
                            onFileFailed("", data);
                            return;
                        }
                        // FileManagerControl is reset before the board is built. uploadingTag is
                        // cleared before startBoard, so another upload may begin while this board
                        // starts.
                        FileManagerControl.getInstance().reset();

                        final DetailRequestBean board = new DetailRequestBean();
                        board.setImages(data);
                        board.setConvert_flag(convertFlag);
                        board.setTotalPage(data.size());
                        board.setId(fid);
                        board.setTitle(name);

                        uploadingTag = null;

                        startBoard(board, 0, new ShareControlHandler() {
                            @Override
                            public void onFailed(int errCode, String errMsg) {
                                ToastUtils.show("共享《" + name + "》失败");
                                if (joinRoom != null && joinRoom.isIs_board_locked()) {
                                    stopShare(0, null);
                                }

                                if (callback != null) callback.onFailed(-999, "启动共享失败");
                            }

                            @Override
                            public void onSuccess() {
                                if (callback != null) callback.onSuccess();
                            }
                        });
                    }

                    @Override
                    public void onImagesUploaded(ArrayList<DetailRequestBean.ImagesBean> data, Map<String, String> info) {
                    }

                    @Override
                    public void onFileUploaded(long fid) {
                    }
                });
                FileManagerControl.getInstance().startUpload(NewTRTCMainActivity.instance);

                if (shareStateListener != null) {
                    shareStateListener.onStateChanged(BoardManagerControl.this);
                }
            }

            @Override
            public void onFailed(int errCode, final String errMsg) {
                ToastUtils.show("启动共享失败");
                uploadingTag = null;
                if (joinRoom != null && joinRoom.isIs_board_locked()) {
                    stopShare(0, null);
                }

                if (callback != null) callback.onFailed(-999, "启动共享失败");
            }
        });
    }

    // 把矢量操作发送到服务器，失败最多重试2次
    private synchronized void sendOperation(final List<BoardVectorBean> vectors, final int retry) {
        // The content is a batch taken from preTimCacheVectors. wb_id and page_no are read from
        // the fields as each attempt is built, so a retry after a page switch carries the new
        // page.
        WebOperationBean param = new WebOperationBean();
        param.setWb_id(wbId);
        param.setType("vector");
        param.setTimestamp(MiaApplication.getElapsedTime());
        param.setPage_no(pageNo);
        param.setContent(vectors);

        WebSocketUtils.getInstance().send("room.board.operation", param, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object res) {
                String log = "SwitchPage method = " + method + " bean = " + res.toString();
                // Counts one acknowledged batch for whichever page is current when the answer
                // arrives; ServerSyncTask compares this against 50 to decide on a snapshot.
                if (retryCounts.get(getPageKey()) == null) {
                    retryCounts.put(getPageKey(), 0);
                }
                retryCounts.put(getPageKey(), retryCounts.get(getPageKey()).intValue() + 1);

                sending = false;
            }

            @Override
            public void onWebRequestErr(int errCode, String method, String errMsg) {
                // Two retries, three attempts in all; after the last failure sending is cleared so
                // ServerSyncTask can move on.
                if (retry < 2) {
                    sendOperation(vectors, retry + 1);
                } else {
                    sending = false;
                }
            }
        });
    }

    // 处理切页：更新页码、切页信息和当前白板
    public void onSwitchPage(BoardSwitchPageBean bean) {
        // Unsent local vectors are dropped when the board or the page changes. A repeat of the
        // current page keeps them.
        if (wbId != bean.getWBID() || pageNo != bean.getCurPage()) {
            clearPending();
        }

        long preBoardID = wbId;
        pageNo = bean.getCurPage();
        setSwitchPage(bean);
        wbId = bean.getWBID();
        // Moving to another board clears vectorsLoaded, so its pages are fetched from the server.
        if (preBoardID != wbId) {
            vectorsLoaded = false;
        }

        // On a board treated as loaded, the page gets an empty list, so getPageVectors returns a
        // list instead of null.
        if (vectorsLoaded && vectorsByPage.get(getPageKey()) == null) {
            vectorsByPage.put(getPageKey(), new ArrayList<BoardVectorBean>());
        }

        // Starts the page's count of acknowledged batches, which ServerSyncTask uses to decide on
        // snapshots.
        if (retryCounts.get(getPageKey()) == null) {
            retryCounts.put(getPageKey(), 0);
        }

        // syncBoardState may switch the current board and fetch the page. startTimers makes sure
        // sending runs again after a reset cancelled the timer.
        syncBoardState();
        startTimers();
    }

    // 获取当前白板指定页缓存的矢量，没有时为 null
    public List<BoardVectorBean> getPageVectors(int page) {
        // Uses the current wbId with the given page. The list returned is the live cache, so
        // changing it changes the stored page.
        if (vectorsByPage.get(wbId + "_" + page) != null) {
            return vectorsByPage.get(wbId + "_" + page);
        }
        return null;
    }

    /**
     * 处理 room.board.page.get 返回的页面数据
     *
     * - currpage：当前页的切页信息，与本地切页不一致时忽略整个结果
     * - snapshot：该页的矢量快照
     * - vector_list：快照之后的矢量（二维数组）
     * 处理完后通知监听器刷新当前页
     *
     * @param data WebSocket 返回的JSON字符串
     */
    public synchronized void onPageData(String data) {
        try {
            JsonObject object = new JsonParser().parse(data).getAsJsonObject();

            if (object.has("currpage")) {
                JsonElement element = object.get("currpage").getAsJsonObject();
                BoardSwitchPageBean bean = GsonUtils.getGson().fromJson(element.toString(), BoardSwitchPageBean.class);

                // A reply for a page other than the one now shown is discarded whole, because
                // switchPage moved on while the reply was in flight.
                if (switchPage != null && (switchPage.getWBID() != bean.getWBID() || switchPage.getCurPage() != bean.getCurPage())) {
                    return;
                }

                // Otherwise, including when no switchPage is set yet, the reply's page is applied
                // through onSwitchPage first, so the vectors below land under its key.
                onSwitchPage(bean);
            }

            // Snapshot entries are applied first and then vector_list, an array of arrays replayed
            // in order, so later operations merge onto or remove snapshot entries.
            if (object.has("snapshot") && !object.get("snapshot").isJsonNull()) {
                JsonArray array = object.getAsJsonArray("snapshot");

                for (int i = 0; i < array.size(); i++) {
                    JsonObject item = array.get(i).getAsJsonObject();

                    // remove and clear go straight to putVector, because applyVector has no branch
                    // for them.
                    if (item.get("type").getAsString().equals("remove")) {
                        putVector(GsonUtils.getGson().fromJson(item.toString(), BoardRemoveBean.class));
                    } else if (item.get("type").getAsString().equals("clear")) {
                        putVector(GsonUtils.getGson().fromJson(item.toString(), BoardClearBean.class));
                    } else {
                        applyVector(item, false);  // false表示不通知监听器
                    }
                }
            }

            if (object.has("vector_list") && !object.get("vector_list").isJsonNull()) {
                JsonArray listArray = object.getAsJsonArray("vector_list");

                for (int i = 0; i < listArray.size(); i++) {
                    JsonArray innerArray = listArray.get(i).getAsJsonArray();

                    for (int j = 0; j < innerArray.size(); j++) {
                        JsonObject item = innerArray.get(j).getAsJsonObject();

                        if (item.get("type").getAsString().equals("remove")) {
                            putVector(GsonUtils.getGson().fromJson(item.toString(), BoardRemoveBean.class));
                        } else if (item.get("type").getAsString().equals("clear")) {
                            putVector(GsonUtils.getGson().fromJson(item.toString(), BoardClearBean.class));
                        } else {
                            applyVector(item, false);
                        }
                    }
                }
            }

            // One onSwitchPageChanged at the end takes the place of per-vector notices, so
            // listeners redraw the whole page once.
            if (switchPage != null) {
                synchronized (listeners) {
                    for (Object key : listeners.keySet()) {
                        listeners.get(key).onSwitchPageChanged(switchPage);
                    }
                }
            }
        } catch (Exception e) {
            // A parse error stops processing at that point, skips the final notification, and is
            // only logged.
            e.printStackTrace();
        }
    }

    public void clearBoard(long uuid, long timestamp, int nClearPage, int nCurPage) {
        // The clear is queued like a drawing: it is sent over TIM and, through putVector, applied
        // to the local page at once. timestamp is divided by 1000, so 12345 becomes 12.345.
        BoardClearBean bean = new BoardClearBean();
        bean.setClearPage(nClearPage);
        bean.setResource(nCurPage);
        bean.setID(String.valueOf(uuid));
        bean.setTs(timestamp / 1000.0);
        bean.setType("clear");

        queueVector(bean);
    }

    public float toNormalizedXInverse(DoodleView doodleView, double x) {
        float width = doodleView.canvasWidth;
        // Inverse of toNormalizedX. With canvasWidth 1000 and a centre width of 800, board x -0.4
        // gives 0.1 times 1000 minus 100, which is 0, the left edge of the centred area.
        return (float) (x + 0.5) * width - (width - doodleView.getCenterWidth()) / 2.0F;
    }

    /**
     * Queues a shape drawn here, spanned from (x1, y1) to (x2, y2) in canvas coordinates, as a
     * "diagram" vector: rectangle and ellipse by their top-left corner and size, circle by its
     * centre and radii, triangle and rhombus by their corners, line and arrowLine by both ends.
     * pixel is the line width in 1/canvasSize of the board.
     */
    public void addDiagramVector(String uuid, long timestamp, String color, DoodleShape shape,
                                 float x1, float y1, float x2, float y2, int pixel) {
        BoardDiagramBean bean;
        ArrayList<ArrayList<Double>> points = new ArrayList<>();
        // The bounding box is normalised, so a drag in any direction gives left below right and
        // top below bottom. A drag from (200, 300) to (100, 100) gives left 100, right 200, top
        // 100 and bottom 300.
        float left = Math.min(x1, x2), right = Math.max(x1, x2);
        float top = Math.min(y1, y2), bottom = Math.max(y1, y2);
        if (shape == DoodleShape.HOLLOW_CIRCLE) {
            BoardDiagramCircleBean circle = new BoardDiagramCircleBean();
            // For a circle, the drag start is the centre and the drag length is the radius. (100,
            // 100) to (130, 140) gives r 50 and a box from (50, 50) to (150, 150).
            float r = (float) Math.hypot(x2 - x1, y2 - y1);
            // radiusX is a share of the board's height and radiusY of its width, as the
            // receiving side reads them
            circle.setRadiusX(r / doodleView.canvasHeight);
            circle.setRadiusY(r / doodleView.canvasWidth);
            circle.setKind("circle");
            points.add(boardPoint(x1, y1));
            left = x1 - r;
            top = y1 - r;
            right = x1 + r;
            bottom = y1 + r;
            bean = circle;
        } else {
            bean = new BoardDiagramBean();
            // Rectangles and ellipses carry no points; their shape is given only by x, y, w and h.
            if (shape == DoodleShape.HOLLOW_RECT) {
                bean.setKind("rectangle");
            } else if (shape == DoodleShape.ELLIPSE) {
                bean.setKind("ellipse");
            } else if (shape == DoodleShape.TRIANGLE) {
                bean.setKind("triangle");
                points.add(boardPoint((left + right) / 2, top));
                points.add(boardPoint(right, bottom));
                points.add(boardPoint(left, bottom));
            } else if (shape == DoodleShape.RHOMBUS) {
                bean.setKind("rhombus");
                points.add(boardPoint((left + right) / 2, top));
                points.add(boardPoint(right, (top + bottom) / 2));
                points.add(boardPoint((left + right) / 2, bottom));
                points.add(boardPoint(left, (top + bottom) / 2));
            } else {
                bean.setKind(shape == DoodleShape.ARROW ? "arrowLine" : "line");
                points.add(boardPoint(x1, y1));
                points.add(boardPoint(x2, y2));
            }
        }
        bean.setPoints(points);
        // x and y are the box's top-left corner in board coordinates, and w and h give its size as
        // shares of the canvas.
        bean.setX(toNormalizedX(doodleView, left));
        bean.setY(toNormalizedY(doodleView, top));
        bean.setW(toWidthRatio(doodleView, right - left));
        bean.setH(toHeightRatio(doodleView, bottom - top));
        bean.setPixel(pixel);
        bean.setPs(canvasSize);
        bean.setRotation(0);
        bean.setColor(color);
        // A shape goes out complete in one vector, so end is always true.
        bean.setEnd(true);
        bean.setID(uuid);
        // timestamp arrives in milliseconds and goes out in seconds.
        bean.setTs(timestamp / 1000.0);
        bean.setType("diagram");

        queueVector(bean);
    }

    private ArrayList<Double> boardPoint(float x, float y) {
        // A diagram point is [x, y], without the timestamp that line points carry.
        ArrayList<Double> point = new ArrayList<>();
        point.add((double) toNormalizedX(doodleView, x));
        point.add((double) toNormalizedY(doodleView, y));
        return point;
    }

    public float toCanvasWidth(DoodleView doodleView, float w) {
        // Scales a ratio by canvasHeight: 0.5 on a 600-high canvas gives 300.
        return w * doodleView.canvasHeight;
    }

    /**
     * 解析一个矢量并保存到当前页缓存
     *
     * @param object 矢量数据 JSON 对象
     * @param toAll 是否通知所有监听器
     */
    public void applyVector(JsonObject object, boolean toAll) {
        try {
            // Types are matched case-insensitively. For stored types, listeners receive the object
            // held in the page index after putVector merged into it, so they see the whole
            // accumulated shape rather than the incoming fragment.
            if (vectorIndex.get(getPageKey()) == null) {
                vectorIndex.put(getPageKey(), new HashMap<String, BoardVectorBean>());
            }

            String type = object.get("type").getAsString();
            if (type.equalsIgnoreCase("line") || type.equalsIgnoreCase("markerPen")) {
                final BoardLineBean bean = GsonUtils.getGson().fromJson(object.toString(), BoardLineBean.class);
                putVector(bean);
                if (toAll && vectorIndex.get(getPageKey()).get(bean.getID()) != null) {
                    BoardLineBean temp = (BoardLineBean) vectorIndex.get(getPageKey()).get(bean.getID());
                    synchronized (listeners) {
                        for (Object key : listeners.keySet()) {
                            listeners.get(key).onVector(temp);
                        }
                    }
                }
            } else if (type.equalsIgnoreCase("text")) {
                final BoardTextBean bean = GsonUtils.getGson().fromJson(object.toString(), BoardTextBean.class);
                putVector(bean);
                if (toAll && vectorIndex.get(getPageKey()).get(bean.getID()) != null) {
                    BoardTextBean temp = (BoardTextBean) vectorIndex.get(getPageKey()).get(bean.getID());
                    synchronized (listeners) {
                        for (Object key : listeners.keySet()) {
                            listeners.get(key).onVector(temp);
                        }
                    }
                }
            } else if (type.equalsIgnoreCase("image")) {
                final BoardImageBean bean = GsonUtils.getGson().fromJson(object.toString(), BoardImageBean.class);
                putVector(bean);
                if (toAll && vectorIndex.get(getPageKey()).get(bean.getID()) != null) {
                    BoardImageBean temp = (BoardImageBean) vectorIndex.get(getPageKey()).get(bean.getID());
                    synchronized (listeners) {
                        for (Object key : listeners.keySet()) {
                            listeners.get(key).onVector(temp);
                        }
                    }
                }
            } else if (type.equalsIgnoreCase("magnifier")) {
                final BoardMagnifierBean bean = GsonUtils.getGson().fromJson(object.toString(), BoardMagnifierBean.class);
                putVector(bean);
                if (toAll && vectorIndex.get(getPageKey()).get(bean.getID()) != null) {
                    BoardMagnifierBean temp = (BoardMagnifierBean) vectorIndex.get(getPageKey()).get(bean.getID());
                    synchronized (listeners) {
                        for (Object key : listeners.keySet()) {
                            listeners.get(key).onVector(temp);
                        }
                    }
                }
            } else if (type.equalsIgnoreCase("diagram")) {
                // 圆形/椭圆使用 BoardDiagramCircleBean，其他图形使用 BoardDiagramBean
                final BoardDiagramBean bean = GsonUtils.getGson().fromJson(object.toString(), BoardDiagramBean.class);
                // The JSON is parsed twice: once to read kind, then as a circle bean, so the
                // radius fields are kept for circles and ellipses. An absent kind throws, and the
                // catch below drops the vector.
                if (bean.getKind().equalsIgnoreCase("circle") ||
                        bean.getKind().equalsIgnoreCase("ellipse")) {
                    final BoardDiagramCircleBean circleBean = GsonUtils.getGson().fromJson(object.toString(), BoardDiagramCircleBean.class);
                    putVector(circleBean);
                    if (toAll && vectorIndex.get(getPageKey()).get(circleBean.getID()) != null) {
                        BoardDiagramCircleBean temp = (BoardDiagramCircleBean) vectorIndex.get(getPageKey()).get(circleBean.getID());
                        synchronized (listeners) {
                            for (Object key : listeners.keySet()) {
                                listeners.get(key).onVector(temp);
                            }
                        }
                    }
                } else {
                    putVector(bean);
                    if (toAll && vectorIndex.get(getPageKey()).get(bean.getID()) != null) {
                        BoardDiagramBean temp = (BoardDiagramBean) vectorIndex.get(getPageKey()).get(bean.getID());
                        synchronized (listeners) {
                            for (Object key : listeners.keySet()) {
                                listeners.get(key).onVector(temp);
                            }
                        }
                    }
                }

            } else if (type.equalsIgnoreCase("cursor")) {
                // 激光笔不保存，只通知监听器显示
                final BoardCursorBean bean = GsonUtils.getGson().fromJson(object.toString(), BoardCursorBean.class);
                // Cursors are never stored, so with toAll false, as in page loads, they are
                // dropped entirely.
                if (toAll) {
                    synchronized (listeners) {
                        for (Object key : listeners.keySet()) {
                            listeners.get(key).onVector(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A malformed vector, or one without a type, is logged and skipped.
            e.printStackTrace();
        }
    }

    /**
     * 处理来自其他用户的 TIM 矢量消息（只处理当前白板的）
     *
     * - clear：清空当前页并通知监听器
     * - remove：删除矢量，记录发送者并通知监听器
     * - 其他：记录矢量ID与发送者的对应关系后保存并通知监听器
     *
     * @param value TIM 消息内容的 JSON 字符串
     * @param from 发送者用户ID
     */
    public void onTimVectors(String value, String from) {
        try {
            BoardTimBaseBean result = GsonUtils.getGson().fromJson(value, BoardTimBaseBean.class);
            // Messages for another board are ignored. Matching ones are filed under the current
            // page key.
            if (result.getWbid() == wbId) {
                for (JsonElement jsonValue : result.getVectors()) {
                    // Each element is turned back into a JsonObject so that its type can be read
                    // before a bean class is chosen.
                    String str = jsonValue.getAsJsonObject().toString();
                    JsonObject vector = new JsonParser().parse(str).getAsJsonObject();

                    if (vector.get("type").getAsString().equalsIgnoreCase("clear")) {
                        putVector(GsonUtils.getGson().fromJson(vector.toString(), BoardClearBean.class));
                        synchronized (listeners) {
                            for (Object key : listeners.keySet()) {
                                listeners.get(key).onClear();
                            }
                        }
                    } else if (vector.get("type").getAsString().equalsIgnoreCase("remove")) {
                        final BoardRemoveBean remove = GsonUtils.getGson().fromJson(vector.toString(), BoardRemoveBean.class);
                        putVector(remove);
                        synchronized (senderNames) {
                            // The remover is recorded against the removed vector's id, so
                            // getOperatorName can name who deleted it.
                            senderNames.put(remove.getRmID(), from);
                        }
                        synchronized (listeners) {
                            for (Object key : listeners.keySet()) {
                                listeners.get(key).onRemove(remove);
                            }
                        }
                    } else {
                        try {
                            // The sender is recorded before applyVector runs. A parse failure here
                            // only loses the name; the vector is still applied.
                            BoardVectorBean bean = GsonUtils.getGson().fromJson(vector.toString(), BoardVectorBean.class);
                            synchronized (senderNames) {
                                senderNames.put(bean.getID(), from);
                            }
                        } catch (Exception e) {
                        }

                        applyVector(vector, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBusy(boolean busy) {
        // Clearing isBusy restarts TIM sending after a failure streak left it set, and setting it
        // pauses TimSendTask.
        isBusy = busy;
    }

    /**
     * 把本地矢量加入待发送队列，与队尾同ID同类型的矢量合并，并保存到当前页缓存（切页除外）
     */
    private void queueVector(BoardVectorBean vector) {
        // Only the queue tail can absorb the new vector, and only when both type and id match.
        // This way a stroke drawn point by point becomes one pending entry.
        synchronized (pendingSendVectors) {
            BoardVectorBean result = null;
            if (pendingSendVectors.size() > 0) {
                BoardVectorBean last = pendingSendVectors.get(pendingSendVectors.size() - 1);
                if (last.getType().equals(vector.getType()) && last.getID().equals(vector.getID())) {
                    if (last.getType().equals("line") || last.getType().equals("markerPen")) {
                        // 线段每条最多合并30个点
                        if (last instanceof BoardLineBean && vector instanceof BoardLineBean) {
                            final BoardLineBean line = (BoardLineBean) last;
                            // A line entry takes at most 30 points; beyond that, the new fragment
                            // is queued as its own entry. A 45-point stroke sent point by point
                            // leaves entries of 30 and 15 points.
                            if (line.getPath().size() >= 30) {
                                pendingSendVectors.add(vector);
                            } else {
                                line.getPath().addAll(((BoardLineBean) vector).getPath());
                            }
                            // The tail's x, y and ts follow the newest point even when the
                            // fragment was queued as a separate entry.
                            line.setX(vector.getX());
                            line.setY(vector.getY());
                            line.setTs(vector.getTs());
                            result = last;
                        }
                    } else if (last.getType().equals("cursor")) {
                        if (last instanceof BoardCursorBean && vector instanceof BoardCursorBean) {
                            final BoardCursorBean line = (BoardCursorBean) last;
                            if (line.getPath().size() >= 30) {
                                pendingSendVectors.add(vector);
                            } else {
                                line.getPath().addAll(((BoardCursorBean) vector).getPath());
                            }
                            line.setX(vector.getX());
                            line.setY(vector.getY());
                            line.setTs(vector.getTs());
                            // Cursor entries also copy end, so a finished pointer gesture is
                            // marked on the merged entry.
                            line.setEnd(vector.isEnd());
                            result = last;
                        }
                    } else if (last.getType().equals("text")) {
                        // Text and image entries merge their fields into the queued entry instead
                        // of queueing a second one.
                        if (last instanceof BoardTextBean && vector instanceof BoardTextBean) {
                            ((BoardTextBean) last).mergeFrom((BoardTextBean) vector);
                            result = last;
                        }
                    } else if (last.getType().equals("image")) {
                        if (last instanceof BoardImageBean && vector instanceof BoardImageBean) {
                            ((BoardImageBean) last).mergeFrom((BoardImageBean) vector);
                            result = last;
                        }
                    }
                }
            }
            if (result == null) {
                pendingSendVectors.add(vector);
            } else {
                result.setTs(vector.getTs());
            }
        }

        // Every vector except a page switch also goes into the local page cache at once, so the
        // local view does not wait for the network.
        if (!(vector instanceof BoardSwitchPageBean)) {
            putVector(vector);
        }
    }

    /**
     * 把已通过 TIM 发送的矢量加入待同步服务器的缓存，与队尾同ID同类型的矢量合并
     */
    private void queueCacheVectors(List<BoardVectorBean> vectors) {
        // Merges into the tail of the server-bound cache the same way queueVector merges into the
        // TIM queue, with the same 30-point limit per line entry.
        synchronized (preTimCacheVectors) {
            for (BoardVectorBean vector : vectors) {
                BoardVectorBean result = null;
                if (preTimCacheVectors.size() > 0) {
                    BoardVectorBean last = preTimCacheVectors.get(preTimCacheVectors.size() - 1);
                    if (last.getType().equals(vector.getType()) && last.getID().equals(vector.getID())) {
                        if (last.getType().equals("line") || last.getType().equals("markerPen")) {
                            if (last instanceof BoardLineBean && vector instanceof BoardLineBean) {
                                final BoardLineBean line = (BoardLineBean) last;
                                if (line.getPath().size() >= 30) {
                                    preTimCacheVectors.add(vector);
                                } else {
                                    line.getPath().addAll(((BoardLineBean) vector).getPath());
                                }
                                line.setX(vector.getX());
                                line.setY(vector.getY());
                                line.setTs(vector.getTs());
                                result = last;
                            }
                        } else if (last.getType().equals("text")) {
                            if (last instanceof BoardTextBean && vector instanceof BoardTextBean) {
                                // For text only the newest state is kept: the older tail entry is
                                // replaced by the incoming one.
                                preTimCacheVectors.remove(last);
                                preTimCacheVectors.add(vector);
                                result = last;
                            }
                        }
                    }
                }

                // Any other type, or a vector that cannot merge, is appended.
                if (result == null) {
                    preTimCacheVectors.add(vector);
                }
            }
        }
    }

    public void addTextVector(String uuid, long timestamp, String text, String fontColor, String fontFamily, float fontSize, float x, float y, int height, int width, boolean end) {
        String log = "矢量发送文本字体大小：" + fontSize;
        // A negative width or height is made positive, so -120 becomes 120.
        int textWidth = width < 0 ? -width : width;
        int textHeight = height < 0 ? -height : height;

        double nx = toNormalizedX(doodleView, x);
        double ny = toNormalizedY(doodleView, y);
        double nh = toHeightRatio(doodleView, textHeight);
        double nw = toWidthRatio(doodleView, textWidth);

        // The font name is fixed to Arial, while fontSize is passed on as given.
        BoardTextBean bean = new BoardTextBean();
        bean.setFontName("Arial");
        bean.setFontSize(fontSize);
        bean.setH(nh);
        bean.setText(text);
        bean.setW(nw);
        bean.setColor(fontColor);
        bean.setEnd(false);
        bean.setID(uuid);
        // Milliseconds become seconds: 1500 gives 1.5.
        bean.setTs(timestamp / 1000.0);
        bean.setType("text");
        bean.setX(nx);
        bean.setY(ny);

        queueVector(bean);
    }

    public void addImageVector(String uuid, long timestamp, float x, float y, float h, float w) {
        double nx = toNormalizedX(doodleView, x);
        double ny = toNormalizedY(doodleView, y);
        double nh = toHeightRatio(doodleView, h);
        double nw = toWidthRatio(doodleView, w);
        double ts = timestamp / 1000.0;
        // Images are only moved or resized here. Unless the current page already holds an image
        // with this id, the call does nothing.
        if (vectorIndex.get(getPageKey()) == null) {
            vectorIndex.put(getPageKey(), new HashMap<String, BoardVectorBean>());
        }

        // 只更新已存在的图片
        if (vectorIndex.get(getPageKey()).get(uuid) != null) {
            // Starts from the stored image, so unchanged fields keep their values, then sets the
            // new box and time. queueVector both sends it and merges it into the cache.
            BoardImageBean newBean = BoardImageBean.newImage((BoardImageBean) vectorIndex.get(getPageKey()).get(uuid));
            if (newBean != null) {
                newBean.setH((float) nh);
                newBean.setW((float) nw);
                newBean.setTs(ts);
                newBean.setX(nx);
                newBean.setY(ny);

                queueVector(newBean);
            }
        }
    }

    public void addLineVector(String uuid, long timestamp, String lineColor, String ngType, float x, float y, boolean end) {
        // Each call adds one point [x, y, ts] in board coordinates. queueVector and putVector join
        // points with the same uuid into one stroke.
        double nx = toNormalizedX(doodleView, x);
        double ny = toNormalizedY(doodleView, y);

        double ts = timestamp / 1000.0;
        List<List<Double>> path = new ArrayList<>();
        path.add(makePoint(nx, ny, ts));

        BoardLineBean bean = new BoardLineBean();
        bean.setEnd(end);
        bean.setPixel(linePixel);
        bean.setPs(canvasSize);
        bean.setColor(lineColor);
        bean.setID(String.valueOf(uuid));
        bean.setTs(ts);
        // ngType becomes the vector type, and the merge code treats "line" and "markerPen" as
        // strokes.
        bean.setType(ngType);
        bean.setX(nx);
        bean.setY(ny);
        bean.setPath(path);

        queueVector(bean);
    }

    public void addCursorVector(String uuid, long timestamp, float x, float y, boolean end) {
        // A pointer position travels like a one-point stroke but is typed cursor. It is queued and
        // merged for sending, and receivers show it through applyVector without storing it.
        double nx = toNormalizedX(doodleView, x);
        double ny = toNormalizedY(doodleView, y);

        double ts = timestamp / 1000.0;
        List<List<Double>> path = new ArrayList<>();
        path.add(makePoint(nx, ny, ts));

        BoardCursorBean bean = new BoardCursorBean();
        bean.setRotation(0);
        bean.setH(0.0F);
        bean.setUrl("");
        bean.setW(0.0F);
        bean.setColor("");
        bean.setID(String.valueOf(uuid));
        bean.setTs(ts);
        bean.setEnd(end);
        bean.setType("cursor");
        bean.setX(nx);
        bean.setY(ny);
        bean.setPath(path);

        queueVector(bean);
    }

    private List<Double> makePoint(double x, double y, double ts) {
        // The third element is the timestamp in seconds that putVector compares when merging line
        // paths.
        List<Double> point = new ArrayList<>();
        point.add(Double.valueOf(x));
        point.add(Double.valueOf(y));
        point.add(Double.valueOf(ts));
        return point;
    }

    private void onBoardEmpty(DetailRequestBean detail) {
    }

    public void updateImageVector(String uuid, long timestamp, float x, float y, float h, float w) {
    }

    public float toWidthRatio(DoodleView doodleView, float width) {
        // Width as a share of canvasWidth: 250 on a 1000-wide canvas gives 0.25.
        return width / doodleView.canvasWidth;
    }

    public float toViewY(DoodleView doodleView, double y) {
        // Vertical mapping onto the view. y 0.5 lands at the top of the centred area, offset by
        // half the space left below it. With bottom 700 and a centre height of 600, y 0 gives 300
        // + 50 = 350. The result is parsed back from a string.
        double offsetY = (doodleView.getBottom() - doodleView.getCenterHeight()) / 2.0F;
        return Float.valueOf("" + ((0.5 - y) * doodleView.getCenterHeight() + offsetY));
    }

    public float toNormalizedX(DoodleView doodleView, double x) {
        // Maps a canvas x into the board's -0.5..0.5 range, centred on the middle of the drawing
        // area. With canvasWidth 1000 and a centre width of 800, x 0 gives (0 + 100) / 1000 - 0.5
        // = -0.4, and x 400 gives 0.
        float width = doodleView.canvasWidth;
        return ((float) x + (width - doodleView.getCenterWidth()) / 2.0F) / width - 0.5F;
    }

    public float toNormalizedY(DoodleView doodleView, double y) {
        // The same mapping vertically, flipped so that up is positive. With canvasHeight 600 and a
        // centre height of 600, y 0 gives 0.5, y 300 gives 0 and y 600 gives -0.5.
        float height = doodleView.canvasHeight;
        return 0.5F - ((float) y + (height - doodleView.getCenterHeight()) / 2.0F) / height;
    }

    public class TimSendTask extends TimerTask {
        @Override
        public void run() {
            // Runs every 100 ms on the timer thread. sendPendingVectors is synchronized on this
            // object and does nothing while isBusy is set.
            sendPendingVectors();
        }
    }

    public class ServerSyncTask extends TimerTask {
        @Override
        public void run() {
            // Only one server request runs at a time. The whole cache is taken as one batch and
            // cleared under its lock while sending is set, and ticks during the wait only count.
            if (preTimCacheVectors.size() > 0 && !sending) {
                sending = true;
                sendWaitTicks = 0;

                List<BoardVectorBean> temp = new ArrayList<>();
                synchronized (preTimCacheVectors) {
                    temp.addAll(preTimCacheVectors);
                    preTimCacheVectors.clear();
                }
                sendOperation(temp, 0);
            } else if (sending) {
                sendWaitTicks++;
                // With no answer, the flag is released on the eleventh waiting tick, about 11
                // seconds at one tick per second. The batch is not sent again by this task.
                if (sendWaitTicks > 10) {
                    sendWaitTicks = 0;
                    sending = false;
                }
            }

            // 当前页操作超过50次后发送快照
            if (retryCounts.get(getPageKey()) != null && retryCounts.get(getPageKey()).intValue() > 50) {
                // The count is of acknowledged batches for the current page. On the 51st, a
                // snapshot of the whole page is posted and the count restarts at 0.
                sendSnapshotOperation();
                retryCounts.put(getPageKey(), 0);
            }
        }
    }
}
