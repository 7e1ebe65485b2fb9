/*
 * Shows a paged list of past meetings or classes and hands each user action to a presenter, which
 * answers through the view callbacks below. Refresh and load-more set pageNum and call
 * fetchRecords. onWriteSuccess turns each returned page into date header rows plus records and
 * appends them, or fills placeholder rows when nothing is left. A tap requests detail through the
 * presenter, and onLoadSuccess or onExitError answers it. A confirmed long press requests the
 * record again, and onQuerySuccess removes it. pageNum, selectedRecord, pendingDeleteRecord and
 * lastStartTime carry state between a request and its callback; an EventBus event and a static
 * flag trigger reloads from page 1.
 */
package com.solnevia.xuesitang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.ConferenceRecordBean;
import com.solnevia.xuesitang.bean.ConferenceVersionBean;
import com.solnevia.xuesitang.biz.meet.presenter.ConferenceRecordPresenter;
import com.solnevia.xuesitang.biz.meet.presenter.ConferenceRecordPresenterImpl;
import com.solnevia.xuesitang.biz.meet.ui.activity.ConferenceItemActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.CreateMeetActivity;
import com.solnevia.xuesitang.biz.meet.ui.adapter.ConferenceRecordListAdapter;
import com.solnevia.xuesitang.biz.meet.ui.view.ConferenceRecordActivityView;
import com.solnevia.xuesitang.common.BaseFragment;
import com.solnevia.xuesitang.event.OnRefreshMeetEvent;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.StatusBarUtil;
import com.solnevia.xuesitang.utils.TipDialog;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MeetFragment extends BaseFragment implements ConferenceRecordActivityView {

    @BindView(R.id.base_activity_recycler_view)
    public SuperRecyclerView mSuperRecyclerView;

    /**
     * One-based page index. It is raised before a load-more request, lowered again in onLoadError,
     * and reset to 1 on refresh. onWriteSuccess and addDateHeaders read it to decide whether to
     * clear the list and whether to add a leading header.
     */
    public int pageNum = 1;

    public Unbinder unbinder;

    public ConferenceRecordListAdapter recordAdapter;
    public ConferenceRecordPresenter presenter;

    @BindView(R.id.net_layout)
    public View viewById;
    @BindView(R.id.tv_no_net)
    public TextView no_net_tv;
    @BindView(R.id.meeting_title_label)
    public TextView titleLabel;
    @BindView(R.id.no_meeting_show)
    public TextView no_meeting_show;

    /**
     * Set when a delete is confirmed, so onQuerySuccess knows which row to drop from the adapter.
     */
    public ConferenceRecordBean pendingDeleteRecord;
    /**
     * The tapped record, kept until onLoadSuccess or onExitError so its version can be copied onto
     * the loaded detail.
     */
    public ConferenceRecordBean selectedRecord;

    public boolean isClassMode = false;

    /**
     * Created with no Looper argument, so it runs posted tasks on the thread that constructed the
     * fragment; the net and web callbacks post their view changes through it.
     */
    public Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.base_super_recycler_view;
    }

    @Override
    public void initPresenter() {
        // attachView routes presenter callbacks to this fragment. releasePresenter nulls the
        // field, which is why fetchRecords and the tap handler check it for null.
        presenter = new ConferenceRecordPresenterImpl(getActivity());
        presenter.attachView(this);
    }

    @Override
    public void releasePresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void initView() {
        // Binding must come first because initRecyclerView uses mSuperRecyclerView and the adapter
        // uses the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recordAdapter = new ConferenceRecordListAdapter(getActivity());
        mSuperRecyclerView.setAdapter(recordAdapter);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordAdapter.setOnItemClickListener(new ConferenceRecordListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConferenceRecordBean record) {
                if (record == null) {
                    showLoading("获取信息失败");
                    hideLoading();
                } else {
                    String msg = record.isClass() ? "获取课程信息" : "获取会议信息";
                    showLoading(msg);
                    // Recorded before the request so the error toast in onExitError uses class or
                    // meeting wording.
                    isClassMode = record.isClass();
                    if (presenter != null) {
                        selectedRecord = record;
                        // The answer arrives in onLoadSuccess or onExitError.
                        presenter.loadRecordByTime(getActivity(), record.getRoom_code(), record.getVersion());
                    }

                }
            }
        });
        recordAdapter.setOnLongItemClickListener(new ConferenceRecordListAdapter.OnLongItemClickListener() {
            @Override
            public void onLongClickPrimary(final ConferenceRecordBean record, int position) {
                String shortStartTime = DateUtils.formatTrans(record.getStart_time(),
                        "MM月dd日HH点");
                DialogUtils.showDialog(getActivity(), "提示", "确定删除"
                                + shortStartTime + "\"" + record.getTitle() + "\"的"
                                + (record.isClass() ? "课程吗？" : "会议吗？")
                        , new TipDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm(
                                    View currentView) {

                                showLoading("");
                                pendingDeleteRecord = record;
                                // The confirmed record is requested again; onQuerySuccess then
                                // drops pendingDeleteRecord from the list and shows the success
                                // toast.
                                presenter.loadRecordDetail(getActivity(), record.getRoom_code());
                            }
                        });
            }

            @Override
            public void onLongClickSecondary(ConferenceRecordBean recordBean, int position) {
                // The secondary long-press action opens CreateMeetActivity with the record as the
                // "data" extra and from_activity set to 1.
                Intent intent = new Intent(getContext(), CreateMeetActivity.class);
                intent.putExtra("data", recordBean);
                intent.putExtra("from_activity", 1);
                startActivity(intent);
            }
        });
        mSuperRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request; if the request fails, onLoadError
                // steps it back.
                pageNum++;
                fetchRecords();

            }

            @Override
            public void onRefresh() {
                pageNum = 1;
                fetchRecords();

            }
        });
        mSuperRecyclerView.setRefreshing(true);

    }

    private void fetchRecords() {
        if (presenter != null) {
            // Every request asks for a fixed page size of 20.
            presenter.loadRecordList(getActivity(), pageNum, 20);
        }
    }

    private void showEmptyState() {
        // 显示空状态占位符
        ConferenceRecordBean normal = new ConferenceRecordBean();
        normal.setType(5);
        for (int i = 0; i < 7; i++) {
            recordAdapter.add(normal);
        }
        no_meeting_show.setVisibility(View.VISIBLE);
        // 检查是课程还是会议
        boolean isClass = SettingUtils.getInstance().getVersion() == 2;
        String emptyMessage = isClass ? "没有历史课程" : "没有历史会议";
        no_meeting_show.setText(emptyMessage);
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(String errorMessage, int statusCode) {
        // Only pages past the first are stepped back, so the next load-more asks for the same
        // page. For example, a failed request for page 3 leaves pageNum at 2, and the next
        // load-more asks for page 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
        mSuperRecyclerView.stopLoadMore();
        mSuperRecyclerView.stopRefresh();
    }


    @Override
    public void onCountError(String errorMessage, int statusCode) {
    }

    @Override
    public void onLoadSuccess(JSONObject data) {
        hideLoading();
        Gson gson = GsonUtils.getGson();
        Type objectType = new TypeToken<ConferenceVersionBean>() {
        }.getType();
        // If the room code matches the tapped record (ignoring case), the version from the list
        // row replaces the parsed one. The bean is then passed on as a JSON string extra.
        ConferenceVersionBean mInfo = gson.fromJson(data.toString(), objectType);
        if (selectedRecord != null && mInfo.getRoom_code().equalsIgnoreCase(selectedRecord.getRoom_code())) {
            mInfo.setVersion(selectedRecord.getVersion());
        }
        Intent intent = new Intent(getActivity(), ConferenceItemActivity.class);
        intent.putExtra("mConferenceBean", GsonUtils.toJson(mInfo));
        startActivity(intent);
        selectedRecord = null;
    }

    @Override
    public void onWriteSuccess(JSONObject data) {
        mSuperRecyclerView.stopRefresh();
        mSuperRecyclerView.stopLoadMore();
        // On page 1 the adapter is cleared so that a refresh replaces the rows instead of
        // appending to them.
        if (pageNum == 1) {
            recordAdapter.clear();
        }
        try {
            Gson gson = GsonUtils.getGson();
            Type objectType = new TypeToken<List<ConferenceRecordBean>>() {
            }.getType();
            List<ConferenceRecordBean> list = gson.fromJson(data.getJSONArray("room_list").toString(), objectType);
            // A null or empty page adds nothing and marks the list as having no more data.
            if (list != null && list.size() > 0) {
                String listSizeText = "list = " + list.size();
                recordAdapter.addAll(addDateHeaders(list));
                // CollectionUtils.reachesLimit on the page size decides whether more pages may
                // exist; setHasMoreData and setNoMore are always given opposite values.
                mSuperRecyclerView.setHasMoreData(CollectionUtils.reachesLimit(list.size()));
                mSuperRecyclerView.setNoMore(!CollectionUtils.reachesLimit(list.size()));
            } else {
                mSuperRecyclerView.setHasMoreData(false);
                mSuperRecyclerView.setNoMore(true);
            }
        } catch (Exception e) {
            // A parse failure is only printed. The empty check below still runs, so the
            // placeholders can appear.
            e.printStackTrace();
        }
        // Checks the adapter's whole list rather than this page, so an empty later page keeps the
        // earlier rows visible.
        if (recordAdapter.getDataList().size() > 0) {
            no_meeting_show.setVisibility(View.GONE);
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onDeleteError(String errorMessage, int statusCode) {
        ToastUtils.show("删除失败");
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewById.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewById.setVisibility(View.VISIBLE);
                no_net_tv.setText(Contents.Net_Work);
            }
        });
    }

    @Override
    public void onRecordListLoaded(JSONObject jsonObject) {
    }

    @Override
    public void onQuerySuccess(JSONObject data) {
        // Without a pending record, the list is reloaded at the current pageNum instead.
        if (pendingDeleteRecord != null && recordAdapter != null) {
            recordAdapter.remove(pendingDeleteRecord);
        } else {
            fetchRecords();
        }
        ToastUtils.show("删除成功");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so an OnRefreshMeetEvent from elsewhere reloads the list from page 1.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBar(getActivity(), true, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Delivered on the main thread, so the reload and the adapter updates it causes start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserEvent(OnRefreshMeetEvent onRefreshMeetEvent) {
        pageNum = 1;
        fetchRecords();
    }

    // 添加日期头
    public String lastStartTime = "";
    /**
     * A buffer reused by addDateHeaders; the same list object is cleared and returned on every
     * call.
     */
    public List<ConferenceRecordBean> records = new ArrayList<>();

    /**
     * A type-1 header bean carrying the start time goes before the first item of page 1, and
     * before any item for which DateUtils.isSameDay against lastStartTime returns a negative
     * value. For example, page-1 items on days A, A, B become header A, A, A, header B, B.
     */
    private List<ConferenceRecordBean> addDateHeaders(List<ConferenceRecordBean> list) {
        records.clear();
        for (int i = 0; i < list.size(); i++) {
            ConferenceRecordBean currentItem = list.get(i);
            if (pageNum == 1 && records.size() == 0 && i == 0) {
                ConferenceRecordBean itemType1 = new ConferenceRecordBean(1, list.get(i).getStart_time());
                records.add(itemType1);
            } else {
                long index = DateUtils.isSameDay(lastStartTime, currentItem.getStart_time());
                if (index < 0) {
                    ConferenceRecordBean itemType1 = new ConferenceRecordBean(1, list.get(i).getStart_time());
                    records.add(itemType1);
                }
            }
            records.add(currentItem);
            lastStartTime = currentItem.getStart_time();
        }
        return records;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title follows the saved version, where 2 means classes.
        boolean isClass = SettingUtils.getInstance().getVersion() == 2;
        String titleLabel1 = isClass ? "已参加课程" : "已参加会议";
        titleLabel.setText(titleLabel1);

        // The flag is cleared as soon as it is read, so the reload from page 1 runs only once per
        // setting.
        if (Contents.forceRefreshRecord) {
            Contents.forceRefreshRecord = false;
            pageNum = 1;
            fetchRecords();
        }
    }

    @Override
    public void onWebConnected(boolean autoConnect, String error) {
        super.onWebConnected(autoConnect, error);
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewById.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onWebDisconnected(String error) {
        super.onWebDisconnected(error);
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewById.setVisibility(View.VISIBLE);
                no_net_tv.setText(Contents.Net_Work);
            }
        });
    }

    @Override
    public void onExitError(String message, int statusCode) {
        hideLoading();
        String msg;
        // Both branches pick class or meeting wording from isClassMode, which was set by the tap
        // that started the request.
        if (statusCode == 2000) {//记录已被删除
            msg = isClassMode
                    ? "当前课程已被删除，无法查看详细记录"
                    : "当前会议已被删除，无法查看详细记录";
            ToastUtils.show(msg);
        } else {
            msg = isClassMode
                    ? "获取课程记录失败，请重新尝试"
                    : "获取会议记录失败，请重新尝试";
            ToastUtils.show(msg);
        }
        // Clearing the selection means a later onLoadSuccess will not copy this record's version.
        selectedRecord = null;
    }
}
