/*
 * A full-screen popup that gathers feedback about the current room and sends it to the server.
 * Tapping okLayout posts a record with isLike true at once. Tapping noLayout opens recordLayout
 * and loads the feedback reasons into a FeedReiseAdapter, from the bean cached in ConfigUtil or,
 * when none is cached, from a GET request whose result is then cached; the user can then toggle up
 * to three reasons. createButton posts with isLike false and the selected reasons.
 * postFeedbackRecord fills a FeedBookRecordBean from editText, the device build fields and the
 * static NewTRTCMainActivity.joinRoomInfo, sends it as JSON and dismisses the popup whether the
 * request succeeds or fails.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.adapter.FeedReiseAdapter;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.doodle.FeedBookBean;
import com.solnevia.xuesitang.bean.doodle.FeedBookRecordBean;
import com.solnevia.xuesitang.utils.ConfigUtil;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.ServiceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedBackPopupWindow extends RelativePopupWindow {

    public FeedReiseAdapter adapter;

    public Context context;
    public ImageView closeButton;
    public RecyclerView recyclerView;
    /**
     * Filled when recordLayout is opened; it stays null until then, or until the request succeeds.
     */
    public List<FeedBookBean.FeedbackListBean> feedbackList; // 原始数据列表
    /**
     * Toggled by item clicks and capped at three entries; createButton passes it to
     * postFeedbackRecord.
     */
    public List<FeedBookBean.FeedbackListBean> selectedFeedbacks; // 选中的数据列表
    public EditText editText;
    /**
     * Rebuilt from scratch in each postFeedbackRecord call that receives a list.
     */
    public List<Integer> selectedIds; // 最终选中的ID列表
    public String lastComment = "";
    public int selectedCount = 0;
    public LinearLayout okLayout;
    public RelativeLayout shareMainLayout;
    public RelativeLayout recordLayout;
    public ImageView closeButton2;
    public Button createButton;
    public LinearLayout noLayout;


    public FeedBackPopupWindow(Context context) {
        this.context = context;
        // Inflated without a parent; the popup size comes from setWidth and setHeight below.
        View view = LayoutInflater.from(context).inflate(R.layout.feed_book_popup_layout, null);

        selectedFeedbacks = new ArrayList<>();
        selectedIds = new ArrayList<>();
        closeButton = (ImageView)view.findViewById(R.id.dialog_close);
        okLayout = (LinearLayout)view.findViewById(R.id.feed_book_ok_ly);
        recordLayout = (RelativeLayout) view.findViewById(R.id.feed_record_rl);
        noLayout = (LinearLayout) view.findViewById(R.id.feed_book_no_ly);
        shareMainLayout = view.findViewById(R.id.share_main_layout);
        recyclerView = view.findViewById(R.id.feed_book_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        editText = view.findViewById(R.id.feed_editext);
        closeButton2 = view.findViewById(R.id.dialog_close2);
        createButton = view.findViewById(R.id.btn_create);
        // Hidden at first; only the noLayout click shows it.
        recordLayout.setVisibility(View.GONE);

        setContentView(view);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Giving the panel a click listener makes it clickable, so taps on it are consumed there.
        shareMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedbacks is null, so the record is sent without feedback_ids.
                postFeedbackRecord(true, null);
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFeedbackRecord(false, selectedFeedbacks);
            }
        });

        noLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordLayout.setVisibility(View.VISIBLE);
                // Each tap builds a new adapter that starts with no items; the loaded reasons are
                // then appended to it.
                adapter = new FeedReiseAdapter(context, FeedBackPopupWindow.this);
                recyclerView.setAdapter(adapter);
                // The cached bean is used when both it and its list exist; otherwise the list is
                // fetched.
                if (ConfigUtil.getInstance().getMyFeedBean() != null && ConfigUtil.getInstance().getMyFeedBean().getFeedback_list() != null){
                    feedbackList = ConfigUtil.getInstance().getMyFeedBean().getFeedback_list();
                    adapter.appendFeedbacks(feedbackList);
                }else {
                    String url = ServiceHelper.buildUrl("api.get.feedback");
                    HttpRequest.get(context, url, null, new ResultListener() {
                        @Override
                        public void onSuccess(ResultSupport result) {
                            Gson gson = GsonUtils.getGson();
                            Type type = new TypeToken<FeedBookBean>() {
                            }.getType();
                            // result.getData() is turned back into a string and parsed with Gson
                            // into a FeedBookBean, which is cached so later openings skip the
                            // request.
                            FeedBookBean feedBookBean = gson.fromJson(result.getData().toString(), type);
                            ConfigUtil.getInstance().setMyFeedBean(feedBookBean);
                            feedbackList = feedBookBean.getFeedback_list();
                            adapter.appendFeedbacks(feedbackList);
                        }

                        // On error nothing is appended and the list stays empty.
                        @Override
                        public void onError(NetError error) {

                        }
                    });
                }
                // Attached right after the load starts; in the request branch the items arrive
                // later through the same adapter reference.
                adapter.setOnItemClickListener(new FeedReiseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, FeedBookBean.FeedbackListBean feedback) {
                        if (selectedFeedbacks.contains(feedback)) {
                            selectedFeedbacks.remove(feedback);
                        } else {
                            // Example: with three reasons already selected, tapping a fourth shows
                            // a toast and changes nothing; tapping a selected one removes it and
                            // frees a slot.
                            if (selectedFeedbacks.size() < 3) {
                                selectedFeedbacks.add(feedback);
                            } else {
                                ToastUtils.show("最多选择3项");
                            }
                        }
                        // A full refresh lets every row redraw its selected state.
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel before dismissing means a later showing of this same popup
                // opens on the first view again.
                recordLayout.setVisibility(View.GONE);
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // A focusable popup takes key input, which editText needs in order to receive typing.
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An animation style of 0 shows and hides the popup without a window animation.
            setAnimationStyle(0);
        }

    }

    // 检查item是否被选中
    public boolean isSelected(FeedBookBean.FeedbackListBean feedback) {
        // Matches by getId value rather than by object and scans the whole list; returns false
        // when nothing is selected.
        for (FeedBookBean.FeedbackListBean selected : selectedFeedbacks) {
            if (selected.getId() == feedback.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * isLike is true from okLayout and false from createButton; feedbacks is null on the okLayout
     * path.
     */
    private void postFeedbackRecord(boolean isLike, List<FeedBookBean.FeedbackListBean> feedbacks){
        String url = ServiceHelper.buildUrl("api.post.record");
        FeedBookRecordBean recordBean = new FeedBookRecordBean();
        recordBean.setApp_version("1.0.4");
        // An absent text yields an empty comment rather than null.
        recordBean.setComment(editText.getText() != null ? editText.getText().toString() : "");
        recordBean.setDevice(Build.BRAND);
        recordBean.setDevice_model(Build.MODEL);
        recordBean.setIs_like(isLike);
        recordBean.setOs_version(Build.VERSION.RELEASE);
        // Room code and version come from the static room info; without it the code is null and
        // the version is 0.
        WebJoinRoomBean joinRoomInfo = NewTRTCMainActivity.joinRoomInfo;
        recordBean.setRoom_code(joinRoomInfo != null ? joinRoomInfo.getRoom_code() : null);
        WebJoinRoomBean joinRoomInfo2 = NewTRTCMainActivity.joinRoomInfo;
        recordBean.setRoom_version(joinRoomInfo2 != null ? joinRoomInfo2.getVersion() : 0L);
        if (feedbacks != null){
            // Cleared first so ids from an earlier post do not carry over.
            this.selectedIds.clear();
            for (FeedBookBean.FeedbackListBean feedback : feedbacks) {
                this.selectedIds.add(feedback.getId());
            }
            recordBean.setFeedback_ids(selectedIds != null ? selectedIds : null);
        }
        // The body is the Gson JSON of recordBean; both callbacks dismiss, so the popup closes
        // even when the post fails.
        HttpRequest.post(context, url, GsonUtils.getGson().toJson(recordBean), new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                dismiss();
            }

            @Override
            public void onError(NetError error) {
                dismiss();
            }
        });
    }

}
