/*
 * Reads the record once in onCreate, fills the labels from it and opens either of two detail
 * screens by handing the record on as JSON in the same extra key. Deleting takes three steps: the
 * user confirms a dialog, the presenter sends the request with the room code, and the reply comes
 * back through showItemInfo or showItemError. When the record can't be read, conference stays
 * null; the screen then shows only the generic title and every click is ignored.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.ConferenceVersionBean;
import com.solnevia.xuesitang.bean.ParticipantBean;
import com.solnevia.xuesitang.biz.meet.presenter.ConferenceItemPresenter;
import com.solnevia.xuesitang.biz.meet.presenter.ConferenceItemPresenterImpl;
import com.solnevia.xuesitang.biz.meet.ui.view.ConferenceItemActivityView;
import com.solnevia.xuesitang.event.OnRefreshMeetEvent;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.TipDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One past meeting or course from the records tab: its subject, time and host, the way to its
 * participants and to its chat record, and deleting the record. The record arrives as JSON in the
 * "mConferenceBean" extra, as MeetFragment sends it.
 */
public class ConferenceItemActivity extends BaseActivity implements ConferenceItemActivityView, View.OnClickListener {

    /**
     * Null when the extra is absent or could not be turned into a bean; onCreate and onClick both
     * check for this before use.
     */
    public ConferenceVersionBean conference;
    public ConferenceItemPresenter presenter;

    public TextView titleText;
    public TextView timeText;
    public TextView hostText;
    public TextView participantCountText;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_conference_item;
    }

    @Override
    public void attachPresenter() {
        // Built and attached together; the presenter calls back into this activity through the
        // ConferenceItemActivityView methods below.
        presenter = new ConferenceItemPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        // The view is detached before the reference is dropped, so the presenter stops calling
        // back into this activity.
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conference = GsonUtils.fromJsonWithAlert(this, getIntent().getStringExtra("mConferenceBean"), ConferenceVersionBean.class);
        // The null check comes first because a missing record still needs a title; a course shows
        // "课程详情", anything else "会议详情".
        setActionBarTitle(conference != null && conference.isClass() ? "课程详情" : "会议详情");
        titleText = (TextView) findViewById(R.id.conference_title);
        timeText = (TextView) findViewById(R.id.conference_time);
        hostText = (TextView) findViewById(R.id.conference_host);
        participantCountText = (TextView) findViewById(R.id.conference_participant_count);
        // Listeners are set before the null return below, so the rows still react to taps; onClick
        // then ignores them.
        findViewById(R.id.conference_participants).setOnClickListener(this);
        findViewById(R.id.conference_chat_record).setOnClickListener(this);
        findViewById(R.id.conference_delete).setOnClickListener(this);
        if (conference == null) {
            return;
        }
        titleText.setText(conference.getTitle());
        // Only the start carries the date; the end is cut to hours and minutes, so a meeting
        // ending at 10:30 reads as a full start date-time followed by "-10:30".
        String endTime = DateUtils.formatTrans(conference.getEnd_time(), "HH:mm");
        timeText.setText(DateUtils.formatTrans(conference.getStart_time(), "yyyy-MM-dd HH:mm") + "-" + endTime);
        // A missing nickname becomes an empty string, so the label reads "host: " and not "host:
        // null".
        String host = conference.getHost_nick() == null ? "" : conference.getHost_nick();
        hostText.setText(getString(conference.isClass() ? R.string.teacher : R.string.host) + ": " + host);
        // A missing participant list counts as zero, so the label reads "0人"; three participants
        // give "3人".
        int count = conference.getParticipant_list() == null ? 0 : conference.getParticipant_list().size();
        participantCountText.setText(count + "人");
    }

    @Override
    public void onClick(View view) {
        if (conference == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.conference_participants: {
                // Each entry is copied into a ParticipantBean because putParcelableArrayListExtra
                // needs an ArrayList of Parcelable items. A null participant list sends an empty
                // list, not a null one.
                ArrayList<ParticipantBean> list = new ArrayList<>();
                if (conference.getParticipant_list() != null) {
                    for (ConferenceVersionBean.ParticipantListBean p : conference.getParticipant_list()) {
                        ParticipantBean bean = new ParticipantBean();
                        bean.setUser_id(p.getUser_id());
                        bean.setNick(p.getNick());
                        bean.setAvatar_url(p.getAvatar_url());
                        bean.setIs_host(p.isIs_host());
                        list.add(bean);
                    }
                }
                Intent intent = new Intent(this, ParticipantActivity.class);
                intent.putParcelableArrayListExtra("list", list);
                // The whole record is passed on as well, under the same key this screen reads it
                // from.
                intent.putExtra("mConferenceBean", GsonUtils.toJson(conference));
                startActivity(intent);
                break;
            }
            case R.id.conference_chat_record: {
                Intent intent = new Intent(this, ChatRecordActivity.class);
                intent.putExtra("mConferenceBean", GsonUtils.toJson(conference));
                startActivity(intent);
                break;
            }
            case R.id.conference_delete:
                DialogUtils.showDialog(this, "提示", "确定删除\"" + conference.getTitle() + "\"的" + (conference.isClass() ? "课程记录吗？" : "会议记录吗？"), new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View currentView) {
                        showLoading("");
                        // The room code identifies the record; the loading dialog stays up until a
                        // reply arrives through one of the two callbacks below.
                        presenter.loadConferenceItem(ConferenceItemActivity.this, conference.getRoom_code());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void showItemInfo(JSONObject jsonObject) {
        ToastUtils.show("删除成功");
        // Listeners for this event reload the meeting list, so the deleted record is gone from it
        // before this screen closes.
        EventBus.getDefault().post(new OnRefreshMeetEvent());
        finish();
    }

    @Override
    public void showItemError(String errorMsg, int errorCode) {
        ToastUtils.show("删除失败");
    }
}
