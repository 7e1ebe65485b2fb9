/*
 * Drives the home screen: a header with the user's avatar and name, buttons for joining, creating
 * or subscribing, and a paged list of rooms grouped under date titles. User actions and lifecycle
 * calls go to GetRoomListPresenter, and its results come back through the GetRoomListActivityView
 * callbacks, which parse the JSON and update the adapter and the header buttons. The page counter,
 * createMode, enterpriseList and pendingDeleteRoom are set before a request and read when its
 * result arrives, so each must be set before the presenter call that depends on it. EventBus
 * events from other screens trigger button, profile or list refreshes on the main thread.
 */
package com.solnevia.xuesitang.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.EnterpriseBean;
import com.solnevia.xuesitang.bean.ResultCorpListBean;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.biz.account.model.AccountModel;
import com.solnevia.xuesitang.biz.account.ui.activity.CourseSelectionActivity;
import com.solnevia.xuesitang.biz.meet.presenter.GetRoomListPresenter;
import com.solnevia.xuesitang.biz.meet.presenter.GetRoomListPresenterImpl;
import com.solnevia.xuesitang.biz.meet.ui.activity.CreateMeetActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.xuesitang.biz.meet.ui.adapter.HomeRoomListAdapter;
import com.solnevia.xuesitang.biz.meet.ui.view.GetRoomListActivityView;
import com.solnevia.xuesitang.biz.mine.ui.activity.ProfileActivity;
import com.solnevia.xuesitang.common.BaseFragment;
import com.solnevia.xuesitang.customview.EnterpriseDialog;
import com.solnevia.xuesitang.event.OnRefreshHomeEvent;
import com.solnevia.xuesitang.event.OnRefreshMeetEvent;
import com.solnevia.xuesitang.event.OnRefreshNameEvent;
import com.solnevia.xuesitang.utils.ApkVersionCodeUtils;
import com.solnevia.xuesitang.utils.ConfigUtil;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.StatusBarUtil;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.Util;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the view for GetRoomListPresenter, so every list, delete, enterprise and error result
 * lands in one of the overridden callbacks below.
 */
public class HomeFragment extends com.solnevia.xuesitang.common.BaseFragment implements GetRoomListActivityView {

    GetRoomListPresenter roomListPresenter;
    private SuperRecyclerView recyclerView;
    /**
     * One-based page number shared by pull-to-refresh (reset to 1), load-more (incremented) and
     * onFetchFailed (rolled back); page 1 also makes onRoomDetail clear the adapter.
     */
    private int page=1;
    protected AccountModel accountModel;
    private HomeRoomListAdapter roomAdapter = null;
    /**
     * Always passed as the last argument of getRoomList; nothing shown here changes it from 0.
     */
    private int listMode=0;

    /**
     * Set by groupRoomsByDate and handed to the adapter as the current room; it is not cleared
     * when a later page has no eligible room.
     */
    private RoomDetailBean nearestRoom;

    private TextView noMeetingText;
    private View netLayout;
    protected TextView noNetText;
    private ImageView userAvatar;
    protected TextView userName;
    private LinearLayout joinLayout,subSelectionLayout;
    private LinearLayout createMeetLayout,subMeetLayout;
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 以下view需要根据版本切换
     */
    private TextView subSelectionText,subMeetText,createMeetText,joinMeetText,sevenDaysText;
    private List<RoomDetailBean> roomList;
    /**
     * Stays null until onRoomListLoaded parses a flag-false result; chooseEnterpriseAndCreate does
     * nothing while it is null.
     */
    private List<EnterpriseBean> enterpriseList=null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the three @Subscribe methods receive
        // events for the whole life of the fragment instance, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the status bar style before the base class inflates the layout.
        StatusBarUtil.setStatusBar(getActivity(),false,true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing the fragment does not recreate its view, so the status bar style is
        // set again each time it becomes visible.
        if(!hidden){
            StatusBarUtil.setStatusBar(getActivity(),false,true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(OnRefreshHomeEvent event) {
        // The corp list is read from MainActivity, so this only redraws the three header buttons
        // from data already fetched elsewhere.
        updateCreateButtons();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserEvent(OnRefreshNameEvent event) {
        userName.setText(SettingUtils.getInstance().getName());
        GlideUtils.getInstance().loadCircleIcon(getActivity(),SettingUtils.getInstance().getAvatar(),R.drawable.cent_defalut_ico, userAvatar);
        // Reloads with the current page value, which is not reset here; if page is above 1,
        // onRoomDetail appends instead of clearing.
        loadRoomList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is null once releasePresenter has run, so the null check keeps a resume
        // after release from crashing.
        if(roomListPresenter!=null){
           // Each resume asks again with flag true; onRoomListLoaded's flag-true branch is where
           // the resulting corp list decides which header buttons are shown.
           roomListPresenter.getRoomListByFlag(getActivity(),true);
        }
        // The flag is cleared before reloading, so one request to refresh causes exactly one
        // reload from page 1.
        if (Contents.forceRefreshMeeting) {
            Contents.forceRefreshMeeting = false;
            page = 1;
            loadRoomList();
        }
    }

    @Override
    public int getLayoutId() {
        return  R.layout.fragment_home_main_layout;
    }
    @Override
    public void initView() {
        recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.super_recycler_view);
        noMeetingText = (TextView) rootView.findViewById(R.id.no_meeting_show);
        initHeaderView();
    }

    private boolean createMode = false;
    private void initHeaderView() {
        roomAdapter = new HomeRoomListAdapter(getActivity());
        recyclerView.setAdapter(roomAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // All header widgets are looked up in the view returned here, not in rootView.
        View headerVew=recyclerView.b(R.layout.top_heard_main_layout);
        netLayout = headerVew.findViewById(R.id.net_layout);
        noNetText = (TextView) headerVew.findViewById(R.id.tv_no_net);
        userAvatar =headerVew.findViewById(R.id.user_avatar);
        userName=headerVew.findViewById(R.id.user_name);
        createMeetLayout= (LinearLayout) headerVew.findViewById(R.id.create_meet);
        joinLayout= (LinearLayout) headerVew.findViewById(R.id.join_layout);
        subMeetLayout= (LinearLayout) headerVew.findViewById(R.id.sub_meet);
        subMeetText=headerVew.findViewById(R.id.tv_sub_meet);
        subSelectionLayout= (LinearLayout) headerVew.findViewById(R.id.sub_selection);
        subSelectionText=headerVew.findViewById(R.id.tv_sub_selection);
        joinMeetText=headerVew.findViewById(R.id.tv_join_meet);
        createMeetText=headerVew.findViewById(R.id.tv_create_meet);
        sevenDaysText=headerVew.findViewById(R.id.tv_7days);

        // isMeetingFeatureEnabled returns true, so these four labels are always applied over the
        // layout's defaults.
        if(isMeetingFeatureEnabled()){
            subMeetText.setText(R.string.sub_meeting);
            joinMeetText.setText(R.string.join_meeting);
            createMeetText.setText(R.string.creat_meeting);
            sevenDaysText.setText(R.string.near_course);
        }

        subSelectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCourseSelection(HomeFragment.this);
            }
        });

        roomAdapter.setOnItemClickListener(new HomeRoomListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RoomDetailBean item) {
                ((MainActivity)getActivity()).openMeetDetail(item.getRoom_code(),item);
            }
        });
        roomAdapter.setOnLongItemClickListener(new HomeRoomListAdapter.OnLongItemClickListener() {
            @Override
            public void onLongClickOptionOne(final  RoomDetailBean bean, int position) {
                //删除
                String time = DateUtils.formatTrans(bean.getStart_time(), "MM月dd日HH点");
                // The confirmation text combines the start time, formatted to month, day and hour,
                // with the title, and picks the course or meeting wording from isClass().
                DialogUtils.showDialog(getActivity(),"提示","确定删除"+time+"\""+bean.getTitle()+"\"的"+(bean.isClass()?"课程吗？":"会议吗？"), new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View pointView) {
                        showLoading("");
                        // The room is stored before the request so onRoomsReceived knows which
                        // item to remove from the adapter.
                        pendingDeleteRoom = bean;
                        roomListPresenter.getRoomInfo(getActivity(), bean.getRoom_code());
                    }
                });
            }

            @Override
            public void onLongClickOptionTwo(RoomDetailBean bean, int position) {
                //编辑
                Intent intent = new Intent(getContext(), CreateMeetActivity.class);
                // Passing the bean plus from_activity 1 opens CreateMeetActivity with this room's
                // data instead of as a blank form.
                intent.putExtra("data", bean);
                intent.putExtra("from_activity",1);
                startActivity(intent);
            }
        });

        subMeetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                // createMode must be set before the request, because onRoomListLoaded's flag-false
                // branch reads it when the enterprise list arrives; false here leads to the
                // immediate-session path in chooseEnterpriseAndCreate.
                setCreateMode(HomeFragment.this, false);
                roomListPresenter.getRoomListByFlag(getActivity(), false);
            }
        });
        joinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JoinMeetActivity.class);
                startActivity(intent);
            }
        });
        createMeetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True here makes chooseEnterpriseAndCreate open CreateMeetActivity once an
                // enterprise is chosen.
                setCreateMode(HomeFragment.this, true);
                roomListPresenter.getRoomListByFlag(getActivity(), false);
            }
        });

        GlideUtils.getInstance().loadCircleIcon(getActivity(),SettingUtils.getInstance().getAvatar(),R.drawable.cent_defalut_ico, userAvatar);
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });
        userName.setText(SettingUtils.getInstance().getName());

        recyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before loading; if that load fails, onFetchFailed steps it
                // back so the next load-more asks for the same page again.
                page++;
                loadRoomList();
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadRoomList();
            }
        });

        recyclerView.b(true);
    }

    private void loadRoomList() {
        if (roomListPresenter != null) {
            // Requests 20 rooms per page for the current page and listMode; it is a no-op while
            // the presenter is released.
            roomListPresenter.getRoomList(getActivity(), 0L, page, 20,listMode);
        }
    }

    @Override
    public void initPresenter() {
        roomListPresenter = new GetRoomListPresenterImpl(getActivity());
        roomListPresenter.attachView(this);
    }

    @Override
    public void releasePresenter() {
        // Detaching before nulling the field means later loadRoomList and onResume calls see null
        // and skip their requests.
        roomListPresenter.detachView();
        roomListPresenter = null;
    }


    private void updateCreateButtons(){
        // The same visibility rule as onRoomListLoaded's flag-true branch: a non-empty corp list
        // shows subscribe and create and hides course selection, while a null or empty list does
        // the reverse.
        if(MainActivity.getInstance().getCorpList()!=null&&MainActivity.getInstance().getCorpList().size()>0){
            subSelectionLayout.setVisibility(View.GONE);
            subMeetLayout.setVisibility(View.VISIBLE);
            createMeetLayout.setVisibility(View.VISIBLE);
        }else{
            subSelectionLayout.setVisibility(View.VISIBLE);
            subMeetLayout.setVisibility(View.GONE);
            createMeetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * These three fields are reused across calls; displayList and minTimeDiff are reset at the
     * start of each call, but lastStartTime keeps the last room of the previous page.
     */
    List<RoomDetailBean> displayList = new ArrayList<>();
    String lastStartTime = "";
    long minTimeDiff = 0;
    /**
     * Walks the page in order, adding a type-1 title bean before a room whenever a new day starts,
     * and picks today's room whose start is nearest to now. For example, on page 2 a first room on
     * the same day as page 1's last room gets no title, because lastStartTime still holds that
     * earlier start time.
     */
    private List<RoomDetailBean> groupRoomsByDate(List<RoomDetailBean> roomList){
        displayList.clear();
        minTimeDiff = 0;
        for (int i = 0; i < roomList.size(); i++) {
            RoomDetailBean currentRoom = roomList.get(i);
            // On the first page the first room always gets a title, whatever lastStartTime holds
            // from an earlier load.
            if(page == 1&&i==0){
                //插入一个title
               RoomDetailBean  title=new RoomDetailBean(1,roomList.get(i).getStart_time());
               displayList.add(title);
            }else if(DateUtils.isSameDay(lastStartTime,currentRoom.getStart_time())>0){
                RoomDetailBean  title=new RoomDetailBean(1,roomList.get(i).getStart_time());
                displayList.add(title);
            }
            String today = DateUtils.formatDate1(System.currentTimeMillis());
            //获取最近开始的会议
            if (DateUtils.isSameDay(today,currentRoom.getStart_time())==0) {
                long timeDiff = Math.abs(System.currentTimeMillis() - DateUtils.forStringZoneTimeToToMillis(currentRoom.getStart_time()));
                // A room still counts until three hours after its start. For example, a 10:00 room
                // is eligible at 12:30 (deadline 13:00) with timeDiff of 2.5 hours, but not at
                // 13:05.
                boolean canStartToday=System.currentTimeMillis()<(DateUtils.timeStringToMillis2(currentRoom.getStart_time())+(60 * 60 * 1000L * 3));
                // The first eligible room of today seeds minTimeDiff and nearestRoom. A later room
                // replaces it only when closer and still inside the three-hour window.
                if (minTimeDiff == 0 && canStartToday) {
                    minTimeDiff = timeDiff;
                    nearestRoom = currentRoom;
                }else if(canStartToday){
                    if(minTimeDiff > timeDiff){
                        minTimeDiff = timeDiff;
                        nearestRoom = currentRoom;
                    }
                }
            }
            displayList.add(currentRoom);
            lastStartTime = currentRoom.getStart_time();
        }
        // The adapter receives nearestRoom even when no room on this page qualified, so it may
        // still hold a room from an earlier call.
        roomAdapter.setCurrentRoom(nearestRoom);
        return displayList;
    }
    @Override
    public void onRoomDetail(JSONObject object) {
        recyclerView.c();
        // Only a first-page result replaces the list; later pages append.
        if (page == 1) {
            roomAdapter.clear();
        }
        try {
            Gson mGson = GsonUtils.getGson();
            Type type = new TypeToken<List<RoomDetailBean>>() {
            }.getType();
            roomList = mGson.fromJson(object.getJSONArray("room_list").toString(), type);
            String listLog="list = "+roomList.size();
            if (roomList != null && roomList.size() > 0) {
                roomAdapter.addItems(groupRoomsByDate(roomList));
                noMeetingText.setVisibility(View.GONE);
                // Whether more pages exist is decided by CollectionUtils.reachesLimit on this
                // page's size, and the next call receives the opposite of that value.
                recyclerView.setHasMoreData(CollectionUtils.reachesLimit(roomList.size()));
                recyclerView.a(!CollectionUtils.reachesLimit(roomList.size()));
            }else{
                recyclerView.setHasMoreData(false);
                recyclerView.a(true);
                // Placeholders are only added when nothing is shown at all, so an empty later page
                // leaves already loaded rooms in place.
                if (roomAdapter.getItems().size() < 1) {
                    RoomDetailBean mBean=new RoomDetailBean();
                    // Three copies of the same type-5 bean stand in for rooms while the empty-list
                    // text is shown.
                    mBean.setType(5);
                    roomAdapter.add(mBean);
                    roomAdapter.add(mBean);
                    roomAdapter.add(mBean);
                    noMeetingText.setVisibility(View.VISIBLE);
                    // A version of 2 selects the course wording for the empty message, and any
                    // other value selects the meeting wording.
                    boolean isXsT = SettingUtils.getInstance().getVersion()==2;
                    noMeetingText.setText(isXsT ? "没有即将开始的课程" : "没有即将举行的会议");
                } else {
                    noMeetingText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A parsing failure, for example a missing room_list key, which makes getJSONArray
            // throw, falls back to the same placeholder state when the adapter is empty.
            if (roomAdapter.getItems().size() < 1) {
                RoomDetailBean mBean=new RoomDetailBean();
                mBean.setType(5);
                roomAdapter.add(mBean);
                roomAdapter.add(mBean);
                roomAdapter.add(mBean);
                noMeetingText.setVisibility(View.VISIBLE);
                boolean isXsT = SettingUtils.getInstance().getVersion()==2;
                noMeetingText.setText(isXsT ? "没有即将开始的课程" : "没有即将举行的会议");

                roomAdapter.notifyDataSetChanged();
                e.printStackTrace();
            }else {
                noMeetingText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRoomsReceived(JSONObject jsonObject) {
        // Removes the room stored when the delete was confirmed, then reloads from page 1 so the
        // list matches the server.
        if (pendingDeleteRoom != null && roomAdapter != null) {
            roomAdapter.remove(pendingDeleteRoom);

        }
        page = 1;
        loadRoomList();
        ToastUtils.show("删除成功");

    }

    @Override
    public void onNetworkError(String title, int errorCode) {
        recyclerView.b();
        recyclerView.c();
    }
    @Override
    public void onListError(String title, int errorCode) {
        ToastUtils.show("删除失败");
    }
    @Override
    public void onRefreshFailed(String title, int errorCode) {

    }
    @Override
    public void onFetchFailed(String title, int errorCode) {
        // Never goes below 1, so a failed first-page load keeps page at 1.
        if (page > 1) page--;
        recyclerView.b();
        recyclerView.c();
    }

    /**
     * Keeps the red, green and blue channels and scales the existing alpha by the factor. For
     * example, opaque white with alpha 0.5 gives alpha (int) 127.5 = 127.
     */
    public int applyAlpha(int originalColor, float alpha) {
        int red = Color.red(originalColor);
        int green = Color.green(originalColor);
        int blue = Color.blue(originalColor);
        int alphaInt = (int) (alpha * Color.alpha(originalColor));
        return Color.argb(alphaInt, red, green, blue);
    }

    @Override
    public void onRefreshed(JSONObject content) {
        try {
            // This fragment also subscribes to OnRefreshMeetEvent below, so posting it reloads
            // this list before the room is entered.
            EventBus.getDefault().post(new OnRefreshMeetEvent());
            Gson gson = GsonUtils.getGson();
            // The whole response object is mapped onto a RoomDetailBean, and any parsing or entry
            // failure is printed and otherwise ignored.
            RoomDetailBean bean = gson.fromJson(content.toString(), RoomDetailBean.class);
            MainActivity instance = MainActivity.getInstance();
            instance.enterRoom(bean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserEvent(OnRefreshMeetEvent event) {
        loadRoomList();
    }
    ;
    /**
     * Returns true for an empty string, because the loop never runs; Character.isDigit also
     * accepts non-ASCII Unicode digits.
     */
    public static boolean isAllDigits(String input) {
        for (int i = 0; i < input.length(); i++) {
            System.out.println(input.charAt(i));
            if (!Character.isDigit(input.charAt(i))) { // 判断字符是否为数字
                return false;
            }
        }
        return true;
    }
    /**
     * Returns only the first run of non-digit characters, for example "ab12cd" gives "ab", or an
     * empty string when the input is all digits.
     */
    public String extractNonDigits(String input) {
        String pattern = "\\D+";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(input);
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return "";
        }
    }

    /**
     * Returns only the first run of digits, for example "ab12cd3" gives "12", or an empty string
     * when there are none.
     */
    public String extractDigits(String input) {
        String pattern = "\\d+";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(input);
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return "";
        }
    }

    public static String readClipboardText(Context context) {
        // Looks up the clipboard service by its name string and reads only the first clip item; it
        // returns null when there is no clip, no item or the item has no text.
        ClipData primaryClip = ((ClipboardManager) context.getSystemService("clipboard")).getPrimaryClip();
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            CharSequence text = primaryClip.getItemAt(0).getText();
            return text != null ? text.toString() : null;
        }
        return null;
    }

    Handler handler=new Handler();
    /**
     * With exactly one enterprise it is selected without asking, with more than one a dialog lets
     * the user pick, and with none a toast asks the user to join another enterprise first. After
     * selection, isCreate true opens CreateMeetActivity, while false immediately requests a room
     * with searchRoomList.
     */
    private void chooseEnterpriseAndCreate(boolean isCreate) {
        if (enterpriseList != null) {
            if (enterpriseList.size() == 1) {
                MainActivity.getInstance().setEnterprise(enterpriseList.get(0));
                if (!isCreate) {
                    // The corp id and category come from the enterprise just set on MainActivity
                    // through verifyApkCrc(), so setEnterprise must run first.
                    long corp_id = MainActivity.getInstance().verifyApkCrc().getCorp_id();
                    int corp_category = MainActivity.getInstance().verifyApkCrc().getCategory();
                    String name = SettingUtils.getInstance().getName();
                    int version = 1;
                    if (corp_category == 0) {
                        version = SettingUtils.getInstance().getVersion();
                    }
                    // Defaults to 30 when ConfigUtil has no loaded config.
                    int room_duration = 30;
                    if (ConfigUtil.getInstance().getAllConfig() != null) {
                        room_duration = ConfigUtil.getInstance().getAllConfig().getRoom_duration();
                    }

                    String teacher_name = name + "发起的课程";
                    // The timeToString result gets ":00" appended before timeStringToMillis parses
                    // it, and formatDate1 then reformats the millis into the string sent as the
                    // start time.
                    String start_time = DateUtils.timeToString(System.currentTimeMillis());

                    start_time=DateUtils.formatDate1(DateUtils
                            .timeStringToMillis(start_time+":00"));

                    roomListPresenter.searchRoomList(getActivity(), corp_id, room_duration,
                            start_time, teacher_name, 0, 2);
                }else{
                    Intent intent = new Intent(getActivity(), CreateMeetActivity.class);
                    startActivity(intent);
                }
            }else if (enterpriseList.size() > 1) {
                final EnterpriseDialog enterpriseDialog = new EnterpriseDialog(getContext(), isCreate, enterpriseList);
                enterpriseDialog.setCanceledOnTouchOutside(false);
                enterpriseDialog.setOnDialogButtonClickListener(new EnterpriseDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onEnterpriseSelected(int position, EnterpriseDialog dialog, View view) {
                        // The position is checked against the current enterpriseList, so an
                        // out-of-range selection leaves the dialog open and does nothing.
                        if (position >= 0 && position < getEnterpriseList(HomeFragment.this).size()) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            MainActivity.getInstance().setEnterprise((EnterpriseBean) getEnterpriseList(HomeFragment.this).get(position));
                            if (!isCreate) {
                                long corp_id = MainActivity.getInstance().verifyApkCrc().getCorp_id();
                                int corp_category = MainActivity.getInstance().verifyApkCrc().getCategory();
                                String name = SettingUtils.getInstance().getName();
                                int version = 1;
                                if (corp_category == 0) {
                                    version = SettingUtils.getInstance().getVersion();
                                }

                                String teacher_name = name + "发起的课程";
                                int room_duration = 30;
                                if (ConfigUtil.getInstance().getAllConfig() != null) {
                                    room_duration = ConfigUtil.getInstance().getAllConfig().getRoom_duration();
                                }
                                String start_time = DateUtils.timeToString(System.currentTimeMillis());
                                start_time=DateUtils.formatDate1(DateUtils
                                        .timeStringToMillis(start_time+":00"));
                                roomListPresenter.searchRoomList(getActivity(), corp_id, room_duration,
                                        start_time, teacher_name, 0, 2);
                            }else{
                                Intent intent = new Intent(getActivity(), CreateMeetActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    @Override
                    public void onCloseClick(com.solnevia.xuesitang.customview.EnterpriseDialog dialog, View view) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                enterpriseDialog.show();
            } else {
                ToastUtils.show("请先加入其他企业才能进行该操作");
            }
        }
    }

    @Override
    public void onRoomListLoaded(JSONObject object, boolean flag) {
        try{
            Gson mGson = GsonUtils.getGson();
            // flag true carries the corp list that decides the header buttons; flag false carries
            // the enterprise list used to start or create a session.
            if(flag){
                Type type = new TypeToken<List<ResultCorpListBean>>() {}.getType();
                // In org.json, getJSONArray throws when the key is missing rather than returning
                // null, so a missing "data" key reaches the catch block, which shows the
                // course-selection state as well.
                if(object.getJSONArray("data")==null){
                    subSelectionLayout.setVisibility(View.VISIBLE);
                    subMeetLayout.setVisibility(View.GONE);
                    createMeetLayout.setVisibility(View.GONE);
                    return;
                }
                List<ResultCorpListBean> corpListBeans = mGson.fromJson(object.getJSONArray("data").toString(), type);
                if(corpListBeans!=null&&corpListBeans.size()>0){
                    subSelectionLayout.setVisibility(View.GONE);
                    subMeetLayout.setVisibility(View.VISIBLE);
                    createMeetLayout.setVisibility(View.VISIBLE);
                }else{
                    subSelectionLayout.setVisibility(View.VISIBLE);
                    subMeetLayout.setVisibility(View.GONE);
                    createMeetLayout.setVisibility(View.GONE);
                }
            }else{
                Type type = new TypeToken<List<EnterpriseBean>>() {}.getType();
                // The list is kept in a field so the dialog callback in chooseEnterpriseAndCreate
                // can read it later through getEnterpriseList.
                enterpriseList = mGson.fromJson(object.getJSONArray("data").toString(), type);
                String log="mEnterpriseList = "+enterpriseList.size();
                if (enterpriseList != null) {
                    chooseEnterpriseAndCreate(createMode);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Even after a failure, a list parsed earlier still lets the pending create or start
            // action go on with createMode, and the header then falls back to the course-selection
            // layout.
            if (enterpriseList != null) {
                chooseEnterpriseAndCreate(createMode);
            }
            subSelectionLayout.setVisibility(View.VISIBLE);
            subMeetLayout.setVisibility(View.GONE);
            createMeetLayout.setVisibility(View.GONE);
        }
    }

    private void navigateByAppVersion() {
        boolean mustUpdate = true;
        MiaApplication app = MiaApplication.getInstance();
        // A missing server version, or one whose number of parts differs from the local one, counts
        // as mustUpdate without any numeric comparison. For example, "1.10" against "1.9.0"
        // lands here.
        if (MiaApplication.updateInfo == null || MiaApplication.updateInfo.getVersionName() == null
                || !(MiaApplication.updateInfo.getVersionName().split("\\.").length == ApkVersionCodeUtils.getVerName(app).split("\\.").length)) {
            mustUpdate = true;
        } else {
            String[] server = MiaApplication.updateInfo.getVersionName().split("\\.");
            String[] local = ApkVersionCodeUtils.getVerName(app).split("\\.");

            // Compares major, then minor, then patch, and only with three parts on both sides. For
            // example, server 2.1.0 against local 2.0.5 passes because the minor part is higher,
            // server 2.0.3 against local 2.0.5 fails on the patch part, and equal two-part
            // versions such as 1.9 and 1.8 fail the length check; a non-numeric part makes
            // Integer.valueOf throw NumberFormatException, which nothing here catches.
            if (server.length == 3 && local.length == 3 &&
                    Integer.valueOf(server[0]) >= Integer.valueOf(local[0]) && // 服务器的大版本号 >= 本地的大版本号
                    (!(Integer.valueOf(server[0]) == Integer.valueOf(local[0])) ||//大版本号相同
                            (Integer.valueOf(server[1]) >= Integer.valueOf(local[1]))) && // 服务器的小版本号 >= 本地的小版本号
                    (!(Integer.valueOf(server[0]) == Integer.valueOf(local[0]) && Integer.valueOf(server[1]) == Integer.valueOf(local[1])) ||
                            (Integer.valueOf(server[2]) >= Integer.valueOf(local[2])))) {
                mustUpdate = false;
            } else {
                mustUpdate = true;
            }
        }
        /**
         * 服务器版本号不低于本地版本号时打开网页，否则进入选课界面
         */
        if (mustUpdate) {
            // mustUpdate true opens CourseSelectionActivity, and false opens the web page through
            // a standard VIEW intent.
            Intent intent = new Intent(getActivity(), CourseSelectionActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://h5.xuesitang.com");
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    public boolean isMeetingFeatureEnabled(){
        return true;
    }
    /**
     * Set only when a delete is confirmed and read in onRoomsReceived; it is not cleared
     * afterwards.
     */
    private RoomDetailBean pendingDeleteRoom;

    /**
     * These static helpers let the anonymous listeners above reach this fragment's private members
     * through an explicit instance.
     */
    public static void showCourseSelection(HomeFragment homeFragment) {
        homeFragment.navigateByAppVersion();
    }

    public static void reloadRoomList(HomeFragment homeFragment) {
        homeFragment.loadRoomList();
    }

    /**
     * Returns the raw list, so callers cast each element to EnterpriseBean themselves.
     */
    public static List getEnterpriseList(HomeFragment homeFragment) {
        return homeFragment.enterpriseList;
    }

    /**
     * Stores the mode for the next flag-false result and returns the same value it was given.
     */
    public static boolean setCreateMode(HomeFragment homeFragment, boolean z) {
        homeFragment.createMode = z;
        return z;
    }

}
