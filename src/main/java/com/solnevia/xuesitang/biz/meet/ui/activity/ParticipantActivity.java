/*
 * Shows, in a ListView, the meeting participants passed in through the launching intent, together
 * with conference version data decoded from a JSON string.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.adapter.ParticipantAdapter;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.ConferenceVersionBean;
import com.solnevia.xuesitang.bean.ParticipantBean;
import com.solnevia.xuesitang.utils.GsonUtils;

import java.util.ArrayList;

public class ParticipantActivity extends BaseActivity {

    public ArrayList<ParticipantBean> participants;
    public ParticipantAdapter adapter;
    public ListView participantList;
    public ConferenceVersionBean conferenceBean;


    @Override
    public int getLayoutResID() {
        return R.layout.participant_main;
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
        setActionBarTitle(getString(R.string.meet_people));
        // Returns null when the intent has no "list" extra; the adapter receives whatever comes
        // back, unchanged.
        participants = getIntent().getParcelableArrayListExtra("list");
        String conference = getIntent().getStringExtra("mConferenceBean");
        // The conference arrives as JSON text under "mConferenceBean" and is parsed into a
        // ConferenceVersionBean before the adapter needs it.
        conferenceBean = GsonUtils.fromJsonWithAlert(this, conference, ConferenceVersionBean.class);
        participantList = (ListView) findViewById(R.id.list);
        adapter = new ParticipantAdapter(ParticipantActivity.this, participants);
        // Version data is handed over before setAdapter, so the adapter already has it when the
        // list builds its first rows.
        adapter.setConferenceVersion(conferenceBean);
        participantList.setAdapter(adapter);
    }
}
