/*
 * Shows pending hand-up requests in a dialog list and lets the user approve or decline each one.
 * The caller supplies members, and onCreateView builds the views and adapter, then copies that
 * list into the adapter. refresh() repeats the copy, so it works only once the view exists.
 * Approving or declining posts an OnMeetHandUpEvent on the default EventBus, with flag 0 for apply
 * and 1 for cancel. It then drops that member from the adapter only and updates the empty-state
 * layout and the count in the title.
 */
package com.solnevia.xuesitang.biz.meet.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.meet.ui.adapter.RoomHandUpListAdapter;
import com.solnevia.xuesitang.event.OnMeetHandUpEvent;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MeetHandUpMemberDialog extends DialogFragment {

    public TextView titleText;
    public ImageView backIcon;
    public RelativeLayout noDataLayout;
    public SuperRecyclerView recyclerView;
    public RoomHandUpListAdapter adapter;
    /**
     * This list is read on each load and never changed here, so members removed with the buttons
     * come back on refresh unless the caller updates it.
     */
    public List<WebRoomMemberBean> members;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.mypopwindow_anim_style);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meet_handup_super_recycler_view, container);
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetHandUpMemberDialog.this.dismiss();
            }
        });
        titleText = view.findViewById(R.id.hand_up_title);
        noDataLayout = view.findViewById(R.id.rl_meetup_nodata_bg);
        recyclerView = view.findViewById(R.id.base_activity_recycler_view);
        // A colour-0 drawable makes the window background transparent, and touches outside the
        // dialog close it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        recyclerView.a();
        adapter = new RoomHandUpListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RoomHandUpListAdapter.OnItemClickListener() {
            @Override
            public void onApplyClick(long id) {
                EventBus.getDefault().post(new OnMeetHandUpEvent(id,0));
                adapter.removeUser(id);
                refreshHeader();
            }
            @Override
            public void onCancelClick(long id) {
                EventBus.getDefault().post(new OnMeetHandUpEvent(id,1));
                adapter.removeUser(id);
                refreshHeader();
            }
        });
        loadMembers();
        return view;

    }

    private void loadMembers() {
        // A null list is treated as empty, which leaves the adapter empty and the no-data layout
        // visible.
        if (members==null) members = new ArrayList<>();
        List<WebRoomMemberBean> items = new ArrayList<>(members);
        adapter.clear();
        adapter.addAll(items);
        recyclerView.setHasMoreData(false);
        recyclerView.a(true);
        refreshHeader();
    }


    private void refreshHeader(){
        if (adapter.getItems().size()>0){
            noDataLayout.setVisibility(View.GONE);
        }else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        if (titleText!=null){
            // The title counts the requests still listed; for example, three members show 举手申请(3).
            titleText.setText("举手申请("+adapter.getItems().size()+")");
        }
    }

    public void refresh(){
        loadMembers();
    }
}
