/*
 * Shows one switch that mirrors SettingUtils' open-meet-media flag and writes every toggle
 * straight back to it, with no presenter involved. A network banner is looked up by id and touched
 * by the BaseActivity connection callbacks. Each branch and callback shown keeps the banner GONE
 * and only updates its text.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.utils.Contents;

public class MeetSettingActivity extends BaseActivity {
    /**
     * Looked up with findViewById in onCreate rather than bound, so the network callbacks rely on
     * onCreate having run.
     */
    public View netLayout;
    public TextView noNetText;

    @BindView(R.id.sw_open_meet_medio)
    public Switch sw_open_meet_medio;

    @Override
    public int getLayoutResID() {
        return R.layout.meet_setting_activity;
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
        setActionBarTitle("会议设置");

        ButterKnife.bind(this);

        // The stored value is set before the listener is attached, so showing it does not write it
        // back.
        sw_open_meet_medio.setChecked(SettingUtils.getInstance().isOpenMeetMedia());
        sw_open_meet_medio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtils.getInstance().setOpenMeetMedia(isChecked);
            }
        });

        netLayout = findViewById(R.id.net_layout);
        noNetText = (TextView) findViewById(R.id.tv_no_net);
        // The text is copied only when Contents.Net_Work is non-empty; both branches hide the
        // banner.
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetDisconnected() {
        // Calls super first so BaseActivity handles the disconnect before the banner text is
        // refreshed.
        super.onNetDisconnected();
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }

    @Override
    public void onWebConnected(boolean isFirstConnected, String reason) {
        super.onWebConnected(isFirstConnected, reason);
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String reason) {
        super.onWebDisconnected(reason);
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }
}
