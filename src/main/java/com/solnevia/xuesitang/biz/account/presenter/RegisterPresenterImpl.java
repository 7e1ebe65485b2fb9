/*
 * Sends registration and corporate-application requests through an AccountModel and turns each
 * asynchronous reply into a call on the attached RegisterActivityView. Both listeners follow the
 * same order. They return quietly when getView() gives null and hide the loading indicator. They
 * then either pass a network error to the application-wide handler or inspect the reply. A reply
 * code of 0 hands the data object to a success callback, any other code reports failure with the
 * reply's "message" field, and an exception while dispatching becomes a failure with the local
 * code -100.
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
import com.solnevia.xuesitang.biz.account.ui.view.RegisterActivityView;

public class RegisterPresenterImpl extends BasePresenter<RegisterActivityView> implements RegisterPresenter {

    public AccountModel accountModel;

    public Context context;

    /**
     * Builds the model once from the given context; both requests go through this same instance.
     */
    public RegisterPresenterImpl(Context context) {
        this.context = context;
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void register(final Context context, String mobile, String password, String code,
                         int corpid, String corpName, String recommendCode, int type) {

        // The listener runs after the request completes, which is why context is final: the
        // anonymous class captures it for the error handler.
        accountModel.register(context,mobile, password, code,
                corpid, corpName,recommendCode,type, new ResultListener() {
            @Override
            public void onError(NetError error) {
                // The view may have detached while the request was in flight; no UI work is done
                // then.
                if(getView() == null) {
                    return;
                }
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(context,error);
            }

            @Override
            public void onSuccess(ResultSupport support) {
                String result =  support.getData().toString();
                if(getView() == null) {
                    return;
                }
                getView().hideLoading();

                try {
                    // Example: a reply with code 3 and message "taken" yields
                    // onRegisterFailed("taken", 3); optString gives an empty string when message
                    // is absent.
                    if(support.getCode() != 0) {
                        getView().onRegisterFailed(support.getData().optString("message"),support.getCode());
                        return;
                    }
                    getView().onCodeSent(support.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onRegisterFailed(e.getMessage(), -100);
                }
            }
        });
    }

    /**
     * Results of a corp application reach the view through onRegisterSucceeded and onCodeFailed;
     * a registration's reply (the new user) goes to onCodeSent.
     */
    @Override
    public void applyCorp(final Context context, int corpId, String corpName, String corpContact) {
        accountModel.applyCorp(context, corpId, corpName, corpContact, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if(getView() == null) {
                    return;
                }
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(context,error);
            }

            @Override
            public void onSuccess(ResultSupport support) {
                String result =  support.getData().toString();
                if(getView() == null) {
                    return;
                }
                getView().hideLoading();
                try {
                    if(support.getCode() != 0) {
                        getView().onCodeFailed(support.getData().optString("message"), support.getCode());
                        return;
                    }
                    getView().onRegisterSucceeded(support.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onCodeFailed(e.getMessage(), -100);
                }
            }
        });
    }
}
