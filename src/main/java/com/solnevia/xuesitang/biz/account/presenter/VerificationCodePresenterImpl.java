/*
 * Requests a phone code through an AccountModel and reports the reply to
 * VerificationCodeActivityView through its verify callbacks, skipping all UI work when getView()
 * returns null.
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
import com.solnevia.xuesitang.biz.account.ui.view.VerificationCodeActivityView;

public class VerificationCodePresenterImpl extends BasePresenter<VerificationCodeActivityView> implements VerificationCodePresenter {

    public AccountModel accountModel;
    public Context context;

    public VerificationCodePresenterImpl(Context context) {
        this.context = context;
        accountModel = new AccountModelImpl(context);
    }

    /**
     * Calls the model's requestPhoneCode; network errors hide the loading indicator and go to the
     * application-wide handler.
     */
    @Override
    public void sendVerificationCode(final Context context, String target, String code, int corpId) {
        accountModel.requestPhoneCode(context, target, code, corpId, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if(getView() == null)
                    return;
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(context,error);
            }

            @Override
            public void onSuccess(ResultSupport support) {
                // Built before the view check, so getData() is read even when no view is attached.
                String result =  "验证码返回：" + support.getData().toString();

                if(getView() == null)
                    return;
                getView().hideLoading();

                try {
                    // Reply code 0 means success; any other, say 4, reaches onVerifyFailed with
                    // the reply's message, or an empty string when message is missing.
                    if(support.getCode() != 0) {
                        getView().onVerifyFailed(support.getData().optString("message"),support.getCode());
                        return;
                    }

                    getView().onVerifySucceeded(support.getData());
                } catch (Exception e) {
                    // Exceptions, including ones thrown by onVerifySucceeded, are reported as
                    // onVerifyFailed with -100.
                    e.printStackTrace();
                    getView().onVerifyFailed(e.getMessage(), -100);
                }
            }
        });
    }
}
