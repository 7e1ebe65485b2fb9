/*
 * Drives the code-and-password screen by loading the corporation list and performing login through
 * AccountModel, then reporting each outcome to ValidateCodeActivityView. Both listeners ignore the
 * reply when no view is attached and hide the loading indicator first. Any non-zero reply code is
 * treated as failure, and exceptions during dispatch are reported with code -100.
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
import com.solnevia.xuesitang.biz.account.ui.view.ValidateCodeActivityView;

public class PassCodePresenterImpl extends BasePresenter<ValidateCodeActivityView> implements PassCodePresenter {
    public Context context;
    public AccountModel model;

    public PassCodePresenterImpl(Context context) {
        this.context = context;
        model = new AccountModelImpl(context);
    }

    @Override
    public void loadCorpList(Context context) {
        // Corporation-list replies go to the validate callbacks: onValidateSucceeded for code 0,
        // and onValidateFailed with the message and code otherwise.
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
                        getView().onValidateFailed(resultSupport.getData().optString("message"), resultSupport.getCode());
                        return;
                    }


                    getView().onValidateSucceeded(resultSupport.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onValidateFailed(e.getMessage(), -100);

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

    /**
     * The argument the interface names corpId arrives here as accessToken, and the interface's
     * type arrives as code; AccountModel.login writes them to access_token and code.
     */
    @Override
    public void login(Context context, String region, String phone, String passWord, String accessToken, int code, String email) {
        model.login(context, region, phone, passWord, accessToken, code, email, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                String sendCodeResult = resultSupport.getData().toString();
                try {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();

                    // 返回CODE不为0的情况、
                    if (resultSupport.getCode() != 0) {
                        // A failed login reports through onSendFailed, while success calls
                        // onCheckSucceeded with the whole payload; code 0 goes to
                        // onCheckSucceeded, and code 1 to onSendFailed(message, 1).
                        getView().onSendFailed(resultSupport.getData().optString("message"), resultSupport.getCode());
                        return;
                    }

                    getView().onCheckSucceeded(resultSupport.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onSendFailed(e.getMessage(), -100);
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
