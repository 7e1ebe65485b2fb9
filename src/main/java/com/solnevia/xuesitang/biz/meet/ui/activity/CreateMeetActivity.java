/*
 * Lets the user schedule a new room or edit an existing one. It reads an optional RoomDetailBean
 * from the intent extra "data", fills the title, start-time, duration and switch widgets, and
 * builds two bottom pickers that change the start time and the duration. The time picker writes
 * its choice into the text of mMeetStartTime, and the duration picker writes into durationMinutes;
 * both are read back when the done menu item is pressed. Submission requires a start not earlier
 * than the current minute and a non-empty title, then hands the values to the presenter, whose
 * callbacks post OnRefreshMeetEvent and finish, usually after opening MeetDetailActivity with the
 * returned room.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.biz.meet.presenter.CreateRoomPresenter;
import com.solnevia.xuesitang.biz.meet.presenter.CreateRoomPresenterImpl;
import com.solnevia.xuesitang.biz.meet.ui.view.CreateRoomActivityView;
import com.solnevia.xuesitang.event.OnRefreshMeetEvent;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.utils.GsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements CreateRoomActivityView so that the presenter created in attachPresenter can report
 * results through the on... callbacks at the end of the class.
 */
public class CreateMeetActivity extends BaseActivity implements CreateRoomActivityView {

    @Override
    public int getLayoutResID() {
        return R.layout.create_meet_main_layout;
    }

    @BindView(R.id.main_layout)
    public LinearLayout main_layout;

    /**
     * Both pickers are built once from initHook: timePicker in setupStartTimePicker and
     * durationPicker in setupDurationPicker. onClick only shows them.
     */
    public TimePickerView timePicker;
    public OptionsPickerView durationPicker;

    @BindView(R.id.user_name)
    public TextView mUserName;
    @BindView(R.id.meet_start_time)
    public TextView mMeetStartTime;


    @BindView(R.id.meet_sum_time)
    public TextView mMeetSumTime;

    @BindView(R.id.center_text)
    public TextView center_text;

    @BindView(R.id.title)
    public EditText mTitle;
    @BindView(R.id.meet_host)
    public TextView meet_host;

    @BindView(R.id.sw_open_phone)
    public Switch sw_open_phone;
    @BindView(R.id.sw_open_mute)
    public Switch sw_open_mute;

    /**
     * Filled in initHook from a Calendar. The new-room branch uses them to build the initial
     * start-time label.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int amPm;

    public int editMode = -1;  // 编辑模式：-1 新建，1 编辑已有房间


    public String userName;
    public String hostName;
    /**
     * Server-format start string, produced by DateUtils.formatDate1 from a label plus ":00"
     * seconds. getClipboardText recomputes it from the label just before submitting.
     */
    public String startTime = "";
    public RoomDetailBean roomDetail;

    public CreateRoomPresenter presenter;
    public Calendar calendar;
    public String roomCode = "";
    public int fromActivity = 0;   // 为 1 时完成后只发送刷新事件，不打开详情页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initHook, because initHook writes into the bound views and
        // they are null until ButterKnife.bind runs.
        ButterKnife.bind(this);
        initHook();
        // The user cannot toggle this switch by tapping. Both branches of initHook set it checked,
        // and that state is what getClipboardText submits.
        sw_open_phone.setClickable(false);
    }


    /**
     * Filled by initDurationOptions with "0" to "9", so a picker index equals that many hours.
     */
    public ArrayList<String> hourOptions = new ArrayList<>();

    /**
     * Holds "0", "5", … "55", so a picker index i stands for i*5 minutes.
     */
    public ArrayList<String> minuteOptions = new ArrayList<>();

    /**
     * Works in a fixed order: room from the intent, labels, mode-specific fields, then the
     * pickers. The pickers come last because setupDurationPicker reads roomDetail and the option
     * lists.
     */
    private void initHook() {
        if (getIntent().getParcelableExtra("data") != null) {
            roomDetail = getIntent().getParcelableExtra("data");
        }
        if (roomDetail != null && roomDetail.getCategory() > 0) {
            category = roomDetail.getCategory();
        } else {
            if (MainActivity.getInstance().verifyApkCrc() != null) {
                category = MainActivity.getInstance().verifyApkCrc().getCategory();
            } else {
                category = SettingUtils.getInstance().getVersion();

            }
        }
        category = 2;
        // Defaults to 0 when the extra is missing, which makes onPrepared open the detail page.
        fromActivity = getIntent().getIntExtra("from_activity", 0);

        // The boolean from verifyApkCrc picks the course wording over the meeting wording
        // throughout this screen.
        if (verifyApkCrc()) {
            center_text.setText("课程设置");
            mTitle.setHint("请输入课程主题");
        } else {
            center_text.setText("会议设置");
            mTitle.setHint("请输入会议主题");
        }
        meet_host.setText(SettingUtils.getInstance().getName());

        if (roomDetail != null) {
            if (verifyApkCrc()) {
                setActionBarTitle(getString(R.string.course_edi));
            } else {
                setActionBarTitle(getString(R.string.meeting_edi));
            }
            // Preloaded from the room, so submitting without touching the picker keeps the old
            // duration.
            durationMinutes = roomDetail.getDuration();
            // Label examples: 90 gives "1小时30分钟", 120 gives "2小时", 45 gives "45分钟".
            mMeetSumTime.setText(roomDetail.getDuration() >= 60 ? (roomDetail.getDuration() / 60 + "小时") + (roomDetail.getDuration() % 60 == 0 ? "" : (roomDetail.getDuration() % 60 + "分钟")) : (roomDetail.getDuration() + "分钟"));


            roomCode = roomDetail.getRoom_code();

            mMeetStartTime.setText(DateUtils.formatTrans(roomDetail.getStart_time(), "yyyy年MM月dd日 HH:mm"));
            setStartTime(DateUtils.formatTrans(roomDetail.getStart_time(), "yyyy年MM月dd日 HH:mm:ss"));

            mTitle.setText(roomDetail.getTitle());
            // Marks edit mode; the submit path itself branches on roomDetail, not on this value.
            editMode = 1;
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateUtils.forStringZoneTimeToToMillis(roomDetail.getStart_time()));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE) + 5;
            second = calendar.get(Calendar.SECOND);

            sw_open_phone.setChecked(true);
            sw_open_mute.setChecked(roomDetail.isIs_muted());

        } else {
            if (verifyApkCrc()) {
                setActionBarTitle("安排课程");
            } else {
                setActionBarTitle("安排会议");
            }
            mMeetSumTime.setText("1小时");
            editMode = -1;

            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
            amPm = calendar.get(Calendar.AM_PM);


            // Rounds the minute up to the next multiple of 5. For example, 42 becomes 45 and 40
            // stays 40.
            if (minute % 5 == 0)
                minute = ((minute / 5) * 5);
            else
                minute = (((minute / 5) * 5) + 5);
            // Calendar months are zero-based, hence the +1. Only the minute is zero-padded, as in
            // "9:05". SimpleDateFormat parsing with the yyyy年MM月dd日 HH:mm pattern still accepts
            // the unpadded fields, because Chinese characters separate them.
            String showStartTime = year + "年" + (month + 1) + "月" + day + "日 " + hour + ":" + (minute < 10 ? ("0" + minute) : minute);
            mMeetStartTime.setText(showStartTime);

            sw_open_phone.setChecked(true);
            sw_open_mute.setChecked(false);

        }
        // Built after the fields above are set, because both pickers read roomDetail for their
        // starting state.
        setupStartTimePicker();
        initDurationOptions();
    }

    /**
     * Two columns, hours and minutes. The confirm listener and the scroll-change listener both
     * rewrite the label and durationMinutes, so the label follows the wheel even before
     * confirmation.
     */
    private void setupDurationPicker() {
        durationPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // An hour part appears only when above zero, and so does a minute part; "0分钟"
                // appears when both are zero. For example, indices (1, 6) give "1小时30分钟" and
                // durationMinutes 90.
                mMeetSumTime.setText((options1 > 0 ? hourOptions.get(options1) + "小时" : "") + (options2 > 0 ? minuteOptions.get(options2) + "分钟" : (options1 > 0 ? "" : "0分钟")));
                // A negative index, meaning no selection, falls back to 5 minutes.
                if (hourOptions != null && minuteOptions != null && options1 >= 0 && options2 >= 0) {
                    durationMinutes = Integer.valueOf(hourOptions.get(options1)) * 60 + Integer.valueOf(minuteOptions.get(options2));
                } else {
                    durationMinutes = 5;
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                mMeetSumTime.setText((options1 > 0 ? hourOptions.get(options1) + "小时" : "") + (options2 > 0 ? minuteOptions.get(options2) + "分钟" : (options1 > 0 ? "" : "0分钟")));
                // Unlike the confirm listener, this one does not guard against negative indices.
                durationMinutes = Integer.valueOf(hourOptions.get(options1)) * 60 + Integer.valueOf(minuteOptions.get(options2));
            }
        }).f(5)
                .build();
        durationPicker.a(hourOptions, minuteOptions, null);

        if (roomDetail != null) {
            // Preselects the wheel positions matching the stored duration. For example, 95 minutes
            // gives hour index 1 and minute index 35/5 = 7.
            durationPicker.setSelectOptions(roomDetail.getDuration() >= 60 ? roomDetail.getDuration() / 60 : 0, (roomDetail.getDuration() % 60) / 5, 0);
        } else {
            // Index 1 in the hour column matches the default label "1小时" and durationMinutes 60.
            durationPicker.setSelectOptions(1, 0, 0);
        }
    }

    private void initDurationOptions() {
        //选项1
        for (int i = 0; i < 10; i++) {
            hourOptions.add(i + "");
        }
        for (int i = 0; i < 12; i++) {
            minuteOptions.add(i * 5 + "");
        }
        setupDurationPicker();
    }

    /**
     * The earliest selectable date is today, or the room's start date when editing. The null end
     * leaves no upper bound.
     */
    private void setupStartTimePicker() {
        java.util.Calendar calendarStart = java.util.Calendar.getInstance();
        if (roomDetail != null) {
            // Splits the "yyyy年MM月dd" string at 年 and 月 into year, month and day. The month gets
            // minus 1 for Calendar's zero-based months.
            String startTime = DateUtils.formatTrans(roomDetail.getStart_time(), "yyyy年MM月dd");

            calendarStart.set(Integer.valueOf(startTime.substring(0, startTime.indexOf("年"))),
                    Integer.valueOf(startTime.substring(startTime.indexOf("年") + 1, startTime.indexOf("月"))) - 1,
                    Integer.valueOf(startTime.substring(startTime.indexOf("月") + 1)));
        }

        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    // A true result means the chosen minute is earlier than the current minute.
                    // The label is then left unchanged.
                    if (isSignatureValid(formatChoiceDate(date))) {
                        ToastUtils.show("开始时间不得小于当前时间");
                    } else {
                        mMeetStartTime.setText(formatChoiceDate(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setRangDate(calendarStart, null)
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, true, true, false})
                .d(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .g(5)
                .setLineSpacingMultiplier(2f)
                .a(true)
                .build();
        // Moves the dialog to the bottom at full width, with a slide animation and 30% dimming
        // behind it, when the picker has a dialog.
        Dialog mTimeDialog = timePicker.getDialog();
        if (mTimeDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mTimeDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Appends ":00" as seconds, converts through milliseconds with DateUtils, and stores the
     * result in the startTime field; the parameter shadows that field.
     */
    private void setStartTime(String startTime) {
        this.startTime = DateUtils.formatDate1(DateUtils.timeStringToMillis(startTime + ":00"));
        String startTime2 = DateUtils.formatDate1(DateUtils.timeStringToMillis(startTime + ":00"));
    }

    // true：课程模式，false：会议模式
    public boolean verifyApkCrc() {
        return true;
    }

    /**
     * CreateMeetActivity_ViewBinding routes clicks on both views here.
     */
    @OnClick({R.id.meet_start_time, R.id.meet_sum_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.meet_start_time:
                timePicker.show(view);
                break;
            case R.id.meet_sum_time:
                durationPicker.l();
                break;
            default:
                break;
        }
    }

    @Override
    public void attachPresenter() {
        // The activity is passed both to the constructor and to attachView. detachPresenter nulls
        // the presenter afterwards, so calls after detaching would fail.
        presenter = new CreateRoomPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    /**
     * 60 matches the new-room label "1小时" and the preselected wheel position.
     */
    public int durationMinutes = 60;
    /**
     * Sent as the category argument only when creating a new room.
     */
    public int category = 1;
    /**
     * Uses the same minute-precision pattern as the labels and isSignatureValid, so its output can
     * be parsed back there.
     */
    private String formatChoiceDate(Date choiceDate) {
        String OnChoiceDate = "choice date millis: " + choiceDate.getTime();
        String choiceDateString = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(choiceDate);
        return choiceDateString;
    }

    /**
     * Formats the current time to the same pattern and parses both strings, so the comparison is
     * at minute precision. It returns true only when updateTime is strictly earlier, which means a
     * start in the current minute passes. Text that does not match the pattern throws
     * ParseException.
     */
    public boolean isSignatureValid(String updateTime) throws ParseException {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");//设置日期格式

        String currentDate = formatter.format(currentTime);//将date 转化成格式化后的字符串
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date begin = dfs.parse(updateTime);
        Date end = dfs.parse(currentDate);
        if (begin.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops with a toast on a blank title. Otherwise it shows loading, converts the label to
     * server time and calls one of two presenter overloads. Editing sends the room code and type;
     * creating sends corpId, 0 and category.
     */
    private void getClipboardText() {
        String title = mTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(verifyApkCrc() ? "请输入课程名称" : "请输入会议名称");
            return;
        }
        showLoading("");
        startTime = DateUtils.formatDate1(DateUtils.timeStringToMillis(mMeetStartTime.getText().toString() + ":00"));
        if (roomDetail != null) {
            presenter.createRoom(this, roomDetail.getRoom_code(), durationMinutes, startTime, title, roomDetail.getType(), sw_open_mute.isChecked(), sw_open_phone.isChecked());

        } else {
            // corpId is 0 when MainActivity's verifyApkCrc returns null.
            long corpId = MainActivity.getInstance().verifyApkCrc() == null ? 0 : MainActivity.getInstance().verifyApkCrc().getCorp_id();
            presenter.createRoom(this, corpId, durationMinutes, startTime, title, 0, category, sw_open_mute.isChecked(), sw_open_phone.isChecked());

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_room_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Done runs the time check first, so an expired start time blocks submission before the
        // title is validated.
        switch (menuItem.getItemId()) {
            case R.id.done:
                try {
                    if (isSignatureValid(mMeetStartTime.getText().toString())) {
                        ToastUtils.show("开始时间不得小于当前时间");
                    } else {
                        getClipboardText();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Colours the menu title through Html markup.
        menu.findItem(R.id.done).setTitle(Html.fromHtml("<font color='#EA3C4C'>完成</font>"));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStartFailed(String message, int code) {
        MiaApplication.getInstance().showErrorToast(code);
    }

    @Override
    public void onPrepared(JSONObject json) {
        // fromActivity 1 only posts the refresh event. Otherwise the JSON is parsed into a
        // RoomDetailBean and opened in the detail page. Both paths finish; an exception is logged
        // and the screen stays open.
        try {
            if (fromActivity == 1) {
                EventBus.getDefault().post(new OnRefreshMeetEvent());
            } else {
                RoomDetailBean roomDetailBean = GsonUtils.getGson().fromJson(json.toString(), RoomDetailBean.class);
                EventBus.getDefault().post(new OnRefreshMeetEvent());
                Intent intent = new Intent(this, MeetDetailActivity.class);
                intent.putExtra("data", roomDetailBean);
                startActivity(intent);
            }
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJoinSucceeded(JSONObject json) {
        try {
            RoomDetailBean roomDetailBean = GsonUtils.getGson().fromJson(json.toString(), RoomDetailBean.class);
            EventBus.getDefault().post(new OnRefreshMeetEvent());
            Intent intent = new Intent(this, MeetDetailActivity.class);
            intent.putExtra("data", roomDetailBean);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJoinFailed(String message, int code) {
        // Code 1009 gets the sensitive-words message. Any other code goes to the application's
        // error toast by code.
        if (code == 1009) {
            ToastUtils.show("内容存在敏感词汇，请调整.");
            return;
        }
        MiaApplication.getInstance().showErrorToast(code);
    }

    @Override
    public void onCreateFailed(String message, int code) {
        if (code == 1009) {
            ToastUtils.show("内容存在敏感词汇，请调整.");
            return;
        }
        // Any failure other than 1009 shows a fixed failure message, whatever the message argument
        // holds.
        ToastUtils.show("修改失败");
    }

    @Override
    public void onRoomInfoLoaded(JSONObject json) {
        // Parses the JSON with no try/catch around it, then follows the same refresh, open-detail
        // and finish steps as onJoinSucceeded.
        RoomDetailBean roomDetailBean = GsonUtils.getGson().fromJson(json.toString(), RoomDetailBean.class);
        EventBus.getDefault().post(new OnRefreshMeetEvent());
        Intent intent = new Intent(this, MeetDetailActivity.class);
        intent.putExtra("data", roomDetailBean);
        startActivity(intent);
        finish();

    }

}
