/*
 * Shows a finished meeting's chat history. It reads the conference passed as a JSON intent extra,
 * fills the header with subject, time range and host, then copies the messages held by the shared
 * ChatRecordOperation into a ChatRecordListAdapter. The three setup methods called from onCreate
 * depend on their order: the conference must be parsed before the adapter receives it and before
 * the header is filled, and the adapter must exist before messages are added. An item click from
 * the adapter opens a full-screen pager over all image messages, which a tap on a picture hides
 * again.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.ConferenceVersionBean;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.Message;
import com.solnevia.xuesitang.biz.file.ui.adapter.ImageListBigAdapter;
import com.solnevia.xuesitang.biz.file.ui.adapter.OnImageItemClickListener;
import com.solnevia.xuesitang.biz.meet.ui.adapter.ChatRecordListAdapter;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

public class ChatRecordActivity extends BaseActivity implements ChatRecordListAdapter.OnItemClickListener{

    public static final String TAG = ChatRecordActivity.class.getSimpleName();

    @BindView(R.id.subject)
    public TextView mSubject;
    @BindView(R.id.date)
    public TextView mDate;
    @BindView(R.id.host)
    public TextView mHost;
    @BindView(R.id.base_activity_recycler_view)
    public SuperRecyclerView mBaseActivityRecyclerView;
    @BindView(R.id.net_layout)
    public View viewById;
    @BindView(R.id.tv_no_net)
    public TextView no_net_tv;
    @BindView(R.id.br_viewPager)
    public NoScrollViewPager br_viewPager;

    public ChatRecordListAdapter chatAdapter;
    public ImageListBigAdapter imageAdapter;
    public ConferenceVersionBean conference;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_chat_record;
    }

    @Override
    public void attachPresenter() {
    }

    @Override
    public void detachPresenter() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because every later step reads the @BindView fields.
        ButterKnife.bind(this);
        setActionBarTitle(getString(R.string.chat_record));
        verifyApkCrc();

        if(!Contents.Net_Work.isEmpty()){
            viewById.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        }else{
            viewById.setVisibility(View.GONE);
        }

        getClipboardText();

        initHook();
    }

    private void verifyApkCrc() {
        // The conference arrives as JSON under the mConferenceBean extra and is parsed into the
        // field that the other setup steps read.
        String conferenceStr = getIntent().getStringExtra("mConferenceBean");
        conference = GsonUtils.fromJsonWithAlert(this, conferenceStr, ConferenceVersionBean.class);
    }

    private void getClipboardText() {
        chatAdapter = new ChatRecordListAdapter(this);
        // The adapter receives the conference here, so verifyApkCrc must already have run.
        chatAdapter.conferenceVersion = conference;
        mBaseActivityRecyclerView.setAdapter(chatAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) mLayoutManager).setStackFromEnd(false);
        mBaseActivityRecyclerView.setLayoutManager(mLayoutManager);
        mBaseActivityRecyclerView.a();
        chatAdapter.setOnItemClickListener(this);
    }

    private void initHook() {
        mSubject.setText(getString(R.string.chat_record_subject) + " " + conference.getTitle());
        String startTime = DateUtils.formatTrans(conference.getStart_time(), "yyyy-MM-dd HH:mm");
        String endTime = DateUtils.formatTrans(conference.getEnd_time(), "yyyy-MM-dd HH:mm");
        // Keeps the last five characters, which the pattern makes the hour and minute, so the date
        // appears once: the full start, then only the end time.
        endTime = endTime.substring(endTime.length() - 5, endTime.length());
        mDate.setText(getString(R.string.chat_record_date) + " " + startTime + "-" + endTime);
        String host = conference.getHost_nick();
        if (host == null) {
            host = "";
        }
        mHost.setText(host);
        if (conference.isClass()) {
            mHost.setText(getString(R.string.teacher) + ": " + host);
        } else {
            mHost.setText(getString(R.string.host) + ": " + host);
        }

        // The room code and version are set on the shared ChatRecordOperation before its messages
        // are read.
        ChatRecordOperation.getInstance().setRoomInfo(conference.getRoom_code(), conference.getVersion());

        ArrayList<Message> messages = ChatRecordOperation.getInstance().getMessages();
        if (messages != null && messages.size() > 0) {
            int size = messages.size();
            // Messages are added one at a time in list order, so an adapter position matches the
            // index in getMessages, which onItemClick relies on.
            for (int i = 0; i < size; i++) {
                chatAdapter.add(messages.get(i));
                mBaseActivityRecyclerView.f(chatAdapter.getItemCount());
            }
        }
    }


    @Override
    public void onNetConnected() {
        super.onNetConnected();
        viewById.setVisibility(View.GONE);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        viewById.setVisibility(View.GONE);
        no_net_tv.setText(Contents.Net_Work);
    }

    @Override
    public void onWebConnected(boolean success, String message) {
        super.onWebConnected(success, message);
        viewById.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String reason) {
        super.onWebDisconnected(reason);
        viewById.setVisibility(View.GONE);
        no_net_tv.setText(Contents.Net_Work);
    }

    @Override
    public void onItemClick(int position) {
        ArrayList<DetailRequestBean.ImagesBean> imageList = new ArrayList<>();

        ArrayList<Message> messages = ChatRecordOperation.getInstance().getMessages();
        // Stays 0 when the tapped position is not an image message.
        int currentPos = 0;
        // Collects every type 2 message as a pager image and turns the tapped list position into
        // its index among the images. For text, image, text, image with position 3, the second
        // image is found when imageList has size 2, so currentPos is 1.
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.getType() == 2) {
                DetailRequestBean.ImagesBean bean = new DetailRequestBean.ImagesBean();
                bean.setFile_url(message.getContent());
                imageList.add(bean);

                if (position == i) {
                    currentPos = imageList.size() - 1;
                }
            }
        }

        imageAdapter = new ImageListBigAdapter(this, imageList);
        br_viewPager.setAdapter(imageAdapter);
        br_viewPager.setCurrentItem(currentPos);
        br_viewPager.setVisibility(View.VISIBLE);
        // A tap on any pager picture hides the pager and returns to the list; a new pager adapter
        // is built on every item click.
        imageAdapter.setListener(new OnImageItemClickListener() {
            @Override
            public void onItemClick(int imagePosition, DetailRequestBean.ImagesBean imagesBean) {
                br_viewPager.setVisibility(View.GONE);
            }
        });

    }
}
