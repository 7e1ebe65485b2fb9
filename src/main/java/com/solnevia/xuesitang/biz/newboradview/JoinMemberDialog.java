/*
 * Shows a slide-down member dialog for a live room. When its view is built, it reads the
 * TRTCPersonManagerControl singleton for the room bean, the member count and the ordered user IDs,
 * fills a RoomMemberListAdapter, and sizes its panels for landscape or portrait from
 * NewTRTCMainActivity.instance. Hosts and assistants also get a bottom bar whose lock and mute
 * buttons send websocket commands, and the room bean flags flip only after the server answers
 * successfully. Callers should set the state handler before the view is built, because it is
 * handed to the adapter only once. refreshMemberList and updateNumbersText may be called later and
 * do nothing harmful before the view exists.
 */
package com.solnevia.xuesitang.biz.newboradview;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.toast.ToastUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.biz.meet.ui.adapter.RoomMemberListAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class JoinMemberDialog extends DialogFragment {

    /**
     * Holds the ordered member IDs. It is cleared and refilled from the control singleton on every
     * load or refresh, so old entries never pile up.
     */
    public List<Long> mMemberIds = new ArrayList<>();
    public TextView mNumbersText;
    public RelativeLayout mBottomLayout;
    public LinearLayout mNumbersLayout;
    public ImageView mLockIcon;
    public TextView mLocktext;
    public LinearLayout mUnLockLayout;
    public RoomMemberListAdapter mMemberAdapter;
    /**
     * True for a class room rather than a meeting. It chooses between the two label sets used
     * throughout the dialog.
     */
    public boolean mIsClass = false;
    public TextView mMuteAllText;
    public TextView mInvitationText;
    public SuperRecyclerView mMemberRecyclerView;
    /**
     * Kept so the invitation button can report clicks. It is passed to the list adapter once, in
     * initViews.
     */
    public RoomMemberListAdapter.StateHandler mStateHandler;
    /**
     * Y of the previous touch event in the root view's coordinates. It is updated on every down
     * and move event.
     */
    public float mLastTouchY;
    /**
     * Delta of the most recent move step only, not of the whole drag. It is read on release to
     * decide whether to dismiss.
     */
    public float mDragOffset = 0f;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any view exists, because the labels built in initViews depend on it.
        mIsClass = TRTCPersonManagerControl
                .getInstance().getJoinRoomBean().isClass();
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.mypopwindow_anim_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //加载布局
        View view = inflater.inflate(R.layout.join_member_pop_layout, container);
        //设置事件
        view.findViewById(R.id.pop_main_layout).setOnClickListener(v -> {
            dismiss();
        });
        // Color 0 is fully transparent, so only the layout's own panels are visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        initViews(view);
        // 在此处设置滑动监听事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下时的位置
                        mLastTouchY = event.getY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 计算滑动的距离
                        mDragOffset = event.getY() - mLastTouchY;

                        // 移动 DialogFragment 的位置
                        v.scrollBy(0, -(int) mDragOffset);

                        // 更新记录的位置
                        mLastTouchY = event.getY();

                        // Scrolling by the negative delta moves the content with the finger. For
                        // example, a 15 px downward step scrolls by -15 and leaves scrollY
                        // negative. A positive scrollY means the content was pushed above its
                        // start, so it is clamped back, and the sheet can only be dragged
                        // downward.
                        if (v.getScrollY() > 0) {
                            // 如果 DialogFragment 向上滑动超过了顶部，将其重置到顶部位置
                            v.scrollTo(0, 0);
                        }

                        break;
                    case MotionEvent.ACTION_UP:


                        // Dismisses only if the last move step went down by more than 10 px, so a
                        // fast downward flick closes the dialog while a drag that slows before
                        // release may not.
                        if (mDragOffset > 10) {

                            dismiss();


                        }

                        break;
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false;
            }
        });
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Assumes initViews has already created the adapter and the recycler view, and is called only
     * from there. It copies the ordered IDs into mMemberIds, then into the adapter, and marks the
     * list as having no more data.
     */
    private void loadMembers() {
        if (mMemberIds == null) {
            mMemberIds = new ArrayList<>();
        }
        mMemberIds.clear();
        mMemberIds.addAll(TRTCPersonManagerControl.getInstance().getOrderedUserIds());

        mMemberAdapter.clear();
        mMemberAdapter.addAll(mMemberIds);
        mMemberRecyclerView.setHasMoreData(false);
        mMemberRecyclerView.a(true);
    }


    /**
     * Must be called before the view is created for the list adapter to receive the handler. Later
     * calls reach only the invitation button, which reads the field at click time.
     */
    public void setStateHandler(RoomMemberListAdapter.StateHandler handler) {
        this.mStateHandler = handler;
    }

    public RoomMemberListAdapter getMemberAdapter() {
        return mMemberAdapter;
    }

    /**
     * 刷新人员列表数据并刷新界面
     */
    public void refreshMemberList() {
        if (mMemberIds == null) {
            mMemberIds = new ArrayList<>();
        }
        mMemberIds.clear();
        mMemberIds.addAll(TRTCPersonManagerControl.getInstance().getOrderedUserIds());

        // The adapter is null until onCreateView runs, so before that only mMemberIds is
        // refreshed.
        if (mMemberAdapter != null) {
            mMemberAdapter.clear();
            mMemberAdapter.addAll(mMemberIds);
            mMemberAdapter.notifyDataSetChanged();
        }
    }

    public void updateNumbersText() {
        // mNumbersText is null until the view is built, so an early call does nothing. The count
        // is fetched fresh on each call, e.g. 12 members in a class room shows the student label
        // with 12.
        if (mNumbersText != null) {
            mNumbersText.setText((mIsClass ? "学员 (" : "参会者 (")
                    + TRTCPersonManagerControl.getInstance().getMemberCount() + "人)");
        }
    }

    private void initViews(View view) {
        mNumbersText = (TextView) view.findViewById(R.id.join_meeting_numbers);
        mBottomLayout = view.findViewById(R.id.bottom_layout);
        mNumbersLayout = (LinearLayout) view.findViewById(R.id.join_meeting_numbers_ly);
        mLockIcon = view.findViewById(R.id.icon_meet_locking);
        mLocktext = view.findViewById(R.id.tv_lock_meeting);
        mMuteAllText = (TextView) view.findViewById(R.id.tv_all_nember_mute);
        mUnLockLayout = view.findViewById(R.id.ly_unlock_meeting);
        mInvitationText = (TextView) view.findViewById(R.id.tv_invitation);
        mMemberRecyclerView = (SuperRecyclerView) view.findViewById(R.id.base_activity_recycler_view);


        WebJoinRoomBean joinRoomBean = TRTCPersonManagerControl.getInstance().getJoinRoomBean();
        // The lock, mute and invitation bar is shown only to the host or an assistant.
        if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);

        }
        // In landscape both panels take six tenths of the screen width and hug the right edge,
        // e.g. 2400 px wide gives 1440 px. A height of -1 is MATCH_PARENT, so the list panel also
        // spans the full height.
        if (NewTRTCMainActivity.instance.isLandscape()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNumbersLayout.getLayoutParams();
            layoutParams.width = (int)(ViewUtils.getScreenWidth(NewTRTCMainActivity.instance) / 10 * 6);
            layoutParams.height = -1;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mNumbersLayout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
            layoutParams2.width =(int)( ViewUtils.getScreenWidth(NewTRTCMainActivity.instance) / 10 * 6);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBottomLayout.setLayoutParams(layoutParams2);

        }else{
            // In portrait the list panel spans the full width and seven tenths of the screen
            // height, e.g. 2000 px tall gives 1400 px. The bottom bar matches the parent width.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNumbersLayout.getLayoutParams();
            layoutParams.width =-1 ;
            layoutParams.height=   (int)(ViewUtils.getScreenHeight(NewTRTCMainActivity.instance) / 10 * 7);
            mNumbersLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams2 = mBottomLayout.getLayoutParams();
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
             mBottomLayout.setLayoutParams(layoutParams2);

        }

        // CLICK_EXTRA with a null item tells the handler that the invitation button was pressed.
        // Nothing happens if no handler was set.
        mInvitationText.setOnClickListener(v -> {
            if (mStateHandler != null) {
                mStateHandler.onItemAction(RoomMemberListAdapter.CLICK_EXTRA, null);
            }
        });

        // The command is chosen from the room bean's current locked flag. The flag, icon and label
        // change only in the success callback, so a failed request shows a toast and leaves
        // everything as it was.
        mUnLockLayout.setOnClickListener(v -> {
            if (joinRoomBean != null) {
                if (!joinRoomBean.isIs_locked()) {
                    WebSocketUtils.getInstance().send("room.lock", "", 0, new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String path, Object data) {
                            joinRoomBean.setIs_locked(true);
                            ToastUtils.show(mIsClass ? "课程已锁定，后续人员将不能加入会议" : "会议已锁定，后续人员将不能加入会议");
                            mLockIcon.setImageResource(R.drawable.room_number_samll_lock);
                            mLocktext.setText(mIsClass ? "解锁课程" : "解锁会议");
                        }

                        @Override
                        public void onWebRequestErr(int errorCode, String path, String errorMsg) {
                            ToastUtils.show("锁定失败");
                        }
                    });

                } else {
                    WebSocketUtils.getInstance().send("room.unlock", "", 0, new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String path, Object data) {
                            ToastUtils.show(mIsClass ? "课程已解锁" : "会议已解锁");
                            joinRoomBean.setIs_locked(false);
                            mLockIcon.setImageResource(R.drawable.room_number_samll_unlock);
                            mLocktext.setText(mIsClass ? "锁定课程" : "锁定会议");
                        }

                        @Override
                        public void onWebRequestErr(int errorCode, String path, String errorMsg) {
                            ToastUtils.show("解锁失败");
                        }
                    });
                }

            }
        });

        // Follows the same pattern as the lock toggle. The current muted flag chooses room.unmute
        // or room.mute, and the flag and label flip only after success.
        mMuteAllText.setOnClickListener(v -> {
            if (joinRoomBean.isIs_muted()) {
                //unmute
                WebSocketUtils.getInstance().send("room.unmute", "", 0, new WebSocketUtils.OnWebRequestListener() {
                    @Override
                    public void onWebRequest(String path, Object data) {
                        joinRoomBean.setIs_muted(false);
                        ToastUtils.show("取消全体静音成功");
                        mMuteAllText.setText("全体静音");
                    }

                    @Override
                    public void onWebRequestErr(int errorCode, String path, String errorMsg) {
                        ToastUtils.show("取消全体静音失败");
                    }
                });
            } else {
                WebSocketUtils.getInstance().send("room.mute", "", 0, new WebSocketUtils.OnWebRequestListener() {
                    @Override
                    public void onWebRequest(String path, Object data) {
                        joinRoomBean.setIs_muted(true);
                        ToastUtils.show("全体静音成功");
                        mMuteAllText.setText("取消全体静音");
                    }

                    @Override
                    public void onWebRequestErr(int errorCode, String path, String errorMsg) {
                        ToastUtils.show("全体静音失败");
                    }
                });
            }
        });

        //初始状态
        mNumbersText.setText((mIsClass ? "学员 (" : "参会者 (") + TRTCPersonManagerControl.getInstance().getMemberCount() + "人)");
        // The initial icon and labels mirror the room bean as it is when the dialog opens, using
        // the same texts the success callbacks later swap in.
        mLockIcon.setImageResource(joinRoomBean.isIs_locked() ? R.drawable.room_number_samll_lock : R.drawable.room_number_samll_unlock);
        if (mIsClass) {
            mLocktext.setText(joinRoomBean.isIs_locked() ? "解锁课程" : "锁定课程");
        } else {
            mLocktext.setText(joinRoomBean.isIs_locked() ? "解锁会议" : "锁定会议");
        }
        mMuteAllText.setText(joinRoomBean.isIs_muted() ? "取消全体静音" : "全体静音");


        // The adapter is created only here, so getMemberAdapter returns null before the view
        // exists. It receives whatever handler was set by this point.
        mMemberAdapter = new RoomMemberListAdapter(getActivity());
        mMemberRecyclerView.setAdapter(mMemberAdapter);
        mMemberRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMemberRecyclerView.a();
        mMemberAdapter.setStateHandler(mStateHandler);
        // Runs last, once the adapter is attached, because loadMembers uses both the adapter and
        // the recycler view.
        loadMembers();
    }

    /**
     * Pager adapter that serves pages straight from the given list. getItem expects an index below
     * the list size.
     */
    public class CustomViewpagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;

        public CustomViewpagerAdapter(FragmentManager fm, List<Fragment> fragment) {
            super(fm);
            this.fragments = fragment;
        }


        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
