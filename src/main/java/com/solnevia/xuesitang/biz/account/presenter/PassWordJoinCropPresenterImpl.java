/*
 * Connects the password-join screen to AccountModel. joinCorp posts a numeric value through
 * submitEmployeePassword, and getCorpPassword fetches by password through a GET. joinCorp reports
 * through onCorpInfoLoaded and onCorpLoadFailed, while getCorpPassword reports through
 * onJoinSucceeded and onJoinFailed.
 */
package com.solnevia.xuesitang.biz.account.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.biz.account.model.AccountModel;
import com.solnevia.xuesitang.biz.account.model.AccountModelImpl;
import com.solnevia.xuesitang.biz.account.ui.view.PassWordJoinCorpActivityView;

public class PassWordJoinCropPresenterImpl extends BasePresenter<PassWordJoinCorpActivityView> implements PassWordJoinCropPresenter {
    public Context context;
    public AccountModel model;

    public PassWordJoinCropPresenterImpl(Context context) {
        this.context = context;
        model = new AccountModelImpl(context);
    }

    @Override
    public void joinCorp(Context context, long passWord) {
        // passWord is a long here and becomes corp_id in the request body built by
        // AccountModelImpl.
        model.submitEmployeePassword(context, passWord, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                 resultSupport.getData().toString();

                // The view check and hideLoading run outside the try here, so only the code check
                // and the callbacks are guarded; an exception there is reported to
                // onCorpLoadFailed with -100.
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();

                try {
                    // 返回CODE不为0的情况、
                    if (resultSupport.getCode() != 0) {
                        getView().onCorpLoadFailed(resultSupport.getData().optString("message"), resultSupport.getCode());
                        return;
                    }

                    getView().onCorpInfoLoaded(resultSupport.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onCorpLoadFailed(e.getMessage(), -100);

                }

            }

            @Override
            public void onError(NetError error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(context, error);
            }
        });
    }

    @Override
    public void getCorpPassword(Context context, String password) {
        // The model joins the password string directly to the endpoint URL, so it is sent as part
        // of the URL, not in a body.
        model.getCorpPassword(context, password, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                String result = resultSupport.getData().toString();

                if (getView() == null) {
                    return;
                }

                getView().hideLoading();

                try {
                    // 返回CODE不为0的情况、
                    if (resultSupport.getCode() != 0) {
                        // A non-zero code calls onJoinFailed with the payload's message, so code 5
                        // gives onJoinFailed(message, 5); code 0 passes the whole payload to
                        // onJoinSucceeded.
                        getView().onJoinFailed(resultSupport.getData().optString("message"), resultSupport.getCode());
                        return;
                    }

                    getView().onJoinSucceeded(resultSupport.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onJoinFailed(e.getMessage(), -100);

                }
            }

            @Override
            public void onError(NetError error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(context, error);
            }
        });
    }
}
