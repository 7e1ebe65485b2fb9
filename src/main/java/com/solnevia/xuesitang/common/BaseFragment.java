package com.solnevia.xuesitang.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.utils.Contents;

/**
 * Base for the app's fragments, the counterpart of BaseActivity. The layout from getLayoutId is
 * inflated once into rootView; then the presenter is made (initPresenter, loadCorpList), the views are set up
 * (initView) and the data hooks run (onInitData, onLoadData). The fragment watches the network
 * from creation to destruction; on destruction the presenter hooks release it.
 */
public abstract class BaseFragment extends Fragment implements NetStateChangeObserver {
    public View rootView;

    public abstract int getLayoutId();

    public void initPresenter() {
    }

    /** Sets up what loading the user's companies needs (the Mine tab makes its presenter here). */
    public void loadCorpList() {
    }

    public void initView() {
    }

    public void onInitData() {
    }

    public void onLoadData() {
    }

    public void onRefresh() {
    }

    public void releasePresenter() {
    }

    public void destroyPresenter() {
    }

    public void detachPresenter() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetStateChangeReceiver.addObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once per instance; when the view is asked for again it is taken off its old parent
        // and reused with its state.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initPresenter();
            loadCorpList();
            initView();
            onInitData();
            onLoadData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetStateChangeReceiver.removeObserver(this);
        releasePresenter();
        destroyPresenter();
        detachPresenter();
    }

    /** The loading dialog is the hosting BaseActivity's. */
    public void showLoading(String title) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(title);
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void onNetConnected() {
        Contents.Net_Work = "";
    }

    @Override
    public void onNetDisconnected() {
        Contents.Net_Work = "当前网络不可用...";
    }

    @Override
    public void onWebConnected(boolean isCheck, String info) {
        Contents.Net_Work = "";
    }

    @Override
    public void onWebDisconnected(String code) {
        Contents.Net_Work = "当前网络繁忙...";
    }
}
