/*
 * Runs three account requests for AccountActivityView and turns each reply into one view callback.
 * Each method hands AccountModel a ResultListener. On success the listener stops if no view is
 * attached, hides the loading indicator, then sends a non-zero reply code to the failure callback
 * with the payload's message, and a zero code to the success callback with the whole payload. An
 * exception while dispatching goes to the same failure callback with code -100. A network error
 * hides the loading indicator and is passed to the application's shared handleNetError.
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
import com.solnevia.xuesitang.biz.account.ui.view.AccountActivityView;

public class AccountInfoPresenterImpl extends BasePresenter<AccountActivityView>  implements AccountInfoPresenter {
    /**
     * Used for network-error handling in wechatLogin; the model is built with the same context in
     * the constructor.
     */
    public Context context;
    public AccountModel model;

    public AccountInfoPresenterImpl(Context context) {
        this.context = context;
        model = new AccountModelImpl(context);
    }

    @Override
    public void wechatLogin(Context context, String mOpenId, String nickName, String unionId, String accessToken, String fileUrl) {
        model.wechatLogin(context, mOpenId, nickName, unionId, accessToken, fileUrl, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                String result = "onWeChatLogin：" + resultSupport.getData().toString();

                try {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();

                    // Example: a reply with code 3 and data {"message":"x"} calls
                    // onLoadFailed("x", 3); if the message key is absent, optString yields an
                    // empty string.
                    if (resultSupport.getCode() != 0) {
                        // 登录失败、
                        getView().onLoadFailed(resultSupport.getData().optString("message"), resultSupport.getCode());
                        return;
                    }

                    getView().showUserInfo(resultSupport.getData());

                } catch (Exception e) {
                    e.printStackTrace();
                    // -100 marks a local exception rather than a server code.
                    getView().onLoadFailed(e.getMessage(), -100);

                }

            }

            @Override
            public void onError(NetError error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Uses the presenter's own context, not the one passed to wechatLogin.
                MiaApplication.getInstance().handleNetError(AccountInfoPresenterImpl.this.context, error);
            }
        });
    }

    @Override
    public void loadCorpList(Context context) {
        // The corporation list is reported through the verify callbacks: onVerifySucceeded gets
        // the full payload for code 0, and onVerifyFailed gets the message and code otherwise.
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
                        getView().onVerifyFailed(resultSupport.getData().optString("message"), resultSupport.getCode());
                        return;
                    }

                    getView().onVerifySucceeded(resultSupport.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onVerifyFailed(e.getMessage(), -100);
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
    public void requestVerifyCode(Context context, String region, String phone, int type) {
        // Reports through the request callbacks; code 0 means the code request was accepted, and
        // the whole payload goes to onRequestSucceeded.
        model.requestPhoneCode(context, region, phone, type, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                String result = "验证码返回：" + resultSupport.getData().toString();

                try {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();

                    // 返回CODE不为0的情况、
                    if (resultSupport.getCode() != 0) {
                        getView().onRequestFailed(resultSupport.getData().optString("message"), resultSupport.getCode());
                        return;
                    }

                    getView().onRequestSucceeded(resultSupport.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onRequestFailed(e.getMessage(), -100);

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
