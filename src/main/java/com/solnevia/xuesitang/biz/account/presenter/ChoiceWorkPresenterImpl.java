/*
 * Loads the corporation list for ChoiceWorksActivityView through AccountModel.getCorpList and maps
 * the reply to showWorks or showError. The constructor stores its context and also hands it to the
 * AccountModelImpl it creates.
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

public class ChoiceWorkPresenterImpl extends BasePresenter<ChoiceWorksActivityView> implements ChoiceWorksPresenter {
    public Context context;
    public AccountModel model;

    public ChoiceWorkPresenterImpl(Context context) {
        this.context = context;
        model = new AccountModelImpl(context);
    }

    @Override
    public void loadWorks(Context context) {
        // Code 0 passes the list payload to showWorks. A non-zero code goes to showError with the
        // payload's message, and so does an exception thrown while dispatching, reported as -100.
        // Nothing is delivered when no view is attached.
        model.getCorpList(context, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                try {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();

                    // 返回CODE不为0的情况、
                    if (resultSupport.getCode() != 0) {
                        getView().showError(resultSupport.getData().optString("message"), resultSupport.getCode());
                        return;
                    }

                    getView().showWorks(resultSupport.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().showError(e.getMessage(), -100);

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
