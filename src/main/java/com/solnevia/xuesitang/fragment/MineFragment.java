/*
 * Shows the signed-in user's profile page. The avatar, name and account come from SettingUtils. A
 * workstation row either opens a picker or offers to create one, depending on whether
 * MainActivity's shared corp list has entries. Each onResume and each hide/show change asks the
 * presenter to reload that list. JSON passed to onValidateSucceeded is parsed as a corp list,
 * stored back on MainActivity, and redrawn through updateCorpState, which also posts
 * OnRefreshHomeEvent. Connectivity callbacks show or hide a no-network banner by posting to a
 * Handler. initPresenter must run before onResume or onHiddenChanged use the presenter, and
 * detachPresenter nulls it.
 */
package com.solnevia.xuesitang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.AboutActivity;
import com.solnevia.xuesitang.bean.ResultCorpListBean;
import com.solnevia.xuesitang.biz.account.presenter.PassCodePresenter;
import com.solnevia.xuesitang.biz.account.presenter.PassCodePresenterImpl;
import com.solnevia.xuesitang.biz.account.ui.activity.ChoiceWorkstationActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginAgreementActivity;
import com.solnevia.xuesitang.biz.mine.ui.activity.MeetSettingActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.RegisterWorkstationActivity;
import com.solnevia.xuesitang.biz.account.ui.view.ValidateCodeActivityView;
import com.solnevia.xuesitang.biz.mine.ui.activity.ProfileActivity;
import com.solnevia.xuesitang.common.BaseFragment;
import com.solnevia.xuesitang.event.OnRefreshHomeEvent;
import com.solnevia.xuesitang.event.OnRefreshNameEvent;
import com.solnevia.xuesitang.utils.ApkVersionCodeUtils;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */

public class MineFragment extends BaseFragment implements ValidateCodeActivityView {

    @BindView(R.id.user_avatar)
    ImageView mUserAvatar;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.icon_1)
    ImageView mIcon1;
    @BindView(R.id.icon_2)
    ImageView mIcon2;
    @BindView(R.id.icon_right)
    ImageView mIconRight;
    @BindView(R.id.icon_3)
    ImageView mIcon3;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.profile_layout)
    RelativeLayout mProfileLayout;
    @BindView(R.id.corp_name)
    TextView mCorpName;
    @BindView(R.id.rl_meet_setting)
    RelativeLayout rl_meet_setting;
    @BindView(R.id.about_mia)
    RelativeLayout about_mia;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;

    /**
     * Binding created in initView and released in onDestroy, which is why onDestroy checks it for
     * null.
     */
    private Unbinder unbinder;

    /**
     * Banner views are looked up by id in initView rather than bound, so they stay set after
     * unbind clears the annotated fields.
     */
    private View netLayout;
    private TextView noNetText;

    private PassCodePresenter presenter;
    /**
     * Bound to the Looper of the thread that creates the fragment; connectivity callbacks post
     * through it so banner changes run there rather than on the caller's thread.
     */
    private Handler handler = new Handler();
    @BindView(R.id.rl_choiceworks)
    RelativeLayout rl_choiceworks;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_main_layout;
    }

    @Override
    public void detachPresenter() {
        // After this the presenter is null, so onResume or onHiddenChanged must not run again
        // without a new initPresenter.
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void initView() {
        // Must come first: the lines below write into fields that this bind call fills.
        unbinder = ButterKnife.bind(this, rootView);
        netLayout = rootView.findViewById(R.id.net_layout);
        noNetText = (TextView) rootView.findViewById(R.id.tv_no_net);

        GlideUtils.getInstance().loadCircleIcon(getActivity(), SettingUtils.getInstance().getAvatar(), R.drawable.cent_defalut_ico, mUserAvatar);
        // getName() must not return null here, since trim() is called on it.
        mUserName.setText(SettingUtils.getInstance().getName().trim());
        mPhone.setText("账号：" + SettingUtils.getInstance().getPhone());
        updateCorpState();
    }

    /**
     * A non-null list with at least one entry shows the picker row and hides the prompt; null or
     * empty hides the row and shows the creation prompt. For example, a list of 2 corps shows
     * rl_choiceworks. OnRefreshHomeEvent is posted in both cases.
     */
    public void updateCorpState() {
        if (MainActivity.getInstance().getCorpList() != null && MainActivity.getInstance().getCorpList().size() > 0) {
            mCorpName.setVisibility(View.GONE);
            rl_choiceworks.setVisibility(View.VISIBLE);
        } else {
            rl_choiceworks.setVisibility(View.GONE);
            mCorpName.setVisibility(View.VISIBLE);
            mCorpName.setText("还没创建, 点击快速创建");
        }

        EventBus.getDefault().post(new OnRefreshHomeEvent());
    }


    /**
     * Shared handler for all six clickable views; the id picks the screen to open.
     */
    @OnClick({R.id.profile_layout,
            R.id.rl_meet_setting, R.id.about_mia, R.id.tv_user_agreement, R.id.rl_choiceworks, R.id.corp_name})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.profile_layout:
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                break;
            case R.id.rl_meet_setting:
                startActivity(new Intent(getActivity(), MeetSettingActivity.class));
                break;
            case R.id.about_mia:
                intent = new Intent(getActivity(), AboutActivity.class);
                intent.putExtra("version_code", "v 1.0.4." + ApkVersionCodeUtils.getVersionCode(getActivity()));
                startActivity(intent);
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(getActivity(), LoginAgreementActivity.class));
                break;
            // Both rows repeat updateCorpState's test at click time, so a list changed since the
            // last redraw still picks the right screen.
            case R.id.rl_choiceworks:
            case R.id.corp_name:
                if (MainActivity.getInstance().getCorpList() != null && MainActivity.getInstance().getCorpList().size() > 0) {
                    startActivity(new Intent(getActivity(), ChoiceWorkstationActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), RegisterWorkstationActivity.class));
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBar(getActivity(), true, false);
        // Registered here and unregistered in onDestroy, so events keep arriving while the
        // fragment exists, even between views.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy can run without initView ever having bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar is reset only when becoming visible, but the corp row is redrawn and the
        // list reloaded on both hide and show.
        if (!hidden) {
            StatusBarUtil.setStatusBar(getActivity(), true, false);
        }
        updateCorpState();
        this.presenter.loadCorpList(getContext());
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        // Connectivity callbacks may arrive off the Handler's thread, so the view change is posted
        // instead of done directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
                // 网络恢复，可用
            }
        });
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        handler.post(new Runnable() {
            @Override
            public void run() {

                netLayout.setVisibility(View.VISIBLE);
                noNetText.setText(Contents.Net_Work);
            }
        });
    }

    /**
     * Runs on the main thread. mUserName is checked because unbind nulls the bound fields while
     * the subscription can still be live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserEvent(OnRefreshNameEvent e) {
        // 刷新头像和姓名
        if (mUserName != null) {
            mUserName.setText(SettingUtils.getInstance().getName());
        }
        // With no stored avatar URL (null or empty), the avatar is drawn from a one-item list
        // holding the avatar text; otherwise the URL is loaded as a circle with the default icon
        // as fallback.
        if (SettingUtils.getInstance().getAvatar() == null || SettingUtils.getInstance().getAvatar().isEmpty()) {
            ArrayList<String> avaters = new ArrayList<>();
            avaters.add(SettingUtils.getInstance().getAvatarText());
            GlideUtils.getInstance().setAvatar(getActivity(), mUserAvatar, avaters);
        } else {
            GlideUtils.getInstance().loadCircleIcon(getActivity(), SettingUtils.getInstance().getAvatar(), R.drawable.cent_defalut_ico, mUserAvatar);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so corps created or joined on other screens show up on return.
        this.presenter.loadCorpList(getContext());
    }


    @Override
    public void onWebConnected(boolean forWeb, String message) {
        super.onWebConnected(forWeb, message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onWebDisconnected(String message) {
        super.onWebDisconnected(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.VISIBLE);
                noNetText.setText(Contents.Net_Work);
            }
        });
    }

    @Override
    public void onSendFailed(String message, int errcode) {

    }

    @Override
    public void onSendSucceeded(JSONObject json) {

    }

    /**
     * Only the error code is used to choose the toast; the message is ignored.
     */
    @Override
    public void onCheckFailed(String message, int errcode) {
        MiaApplication.getInstance().showErrorToast(errcode);
    }

    @Override
    public void onCheckSucceeded(JSONObject json) {

    }

    @Override
    public void initPresenter() {
        // Built on the host activity and attached to this fragment, so its results come back
        // through the ValidateCodeActivityView callbacks below.
        this.presenter = new PassCodePresenterImpl(getActivity());
        this.presenter.attachView(this);
    }

    @Override
    public void clearCode() {

    }

    @Override
    public void onValidateFailed(String message, int errcode) {

    }

    @Override
    public void onValidateSucceeded(JSONObject json) {
        try {
            // The anonymous TypeToken subclass keeps the generic element type,
            // List<ResultCorpListBean>, available to Gson at runtime.
            Type type = new TypeToken<List<ResultCorpListBean>>() {
            }.getType();
            // A missing or non-array "data" field throws JSONException, which is caught below,
            // leaving the stored list and the UI unchanged.
            List<ResultCorpListBean> list = GsonUtils.getGson().fromJson(json.getJSONArray("data").toString(), type);
            // Stored on MainActivity rather than here, so onClick and updateCorpState read the
            // same list.
            MainActivity.getInstance().setCorpList(list);
            updateCorpState();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
