/*
 * Drives a validate-code screen through one AccountModel and reports back to
 * ValidateCodeActivityView. The requests are fetching the corp list, requesting a phone code,
 * validating a phone code and submitting a login. Every listener ignores the reply when getView()
 * returns null, hides loading first, and sends network errors to the application-wide handler. A
 * reply code of 0 means success. In most handlers a caught exception becomes a failure with -100.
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

import org.json.JSONObject;

public class ValidateCodePresenterImpl extends BasePresenter<ValidateCodeActivityView> implements ValidateCodePresenter {

    public AccountModel accountModel;
    public Context context;

    /**
     * One AccountModelImpl is built per presenter and shared by all four requests.
     */
    public ValidateCodePresenterImpl(Context context) {
        this.context = context;
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void requestValidateCode(final Context context) {
        // Unlike the other requests, the outcome here is read from a "code" field inside the data
        // object rather than from support.getCode().
        accountModel.getCorpList(context, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if(getView() == null)
                    return;
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(context,error);
            }

            @Override
            public void onSuccess(ResultSupport support) {
                try {
                    // The view check sits inside the try, so an exception from hideLoading or the
                    // data lookup is reported through onValidateFailed with -100.
                    if(getView() == null)
                        return;
                    getView().hideLoading();

                    JSONObject obj = support.getData();
                    // Example: data {"code":2,"message":"x"} yields onValidateFailed("x", 2);
                    // {"code":0}, or data with no code key, yields onValidateSucceeded with the
                    // whole object.
                    if(obj.has("code")) {
                        int code = obj.optInt("code");
                        if (code != 0) {
                            getView().onValidateFailed(support.getData().optString("message"), code);
                        } else {
                            getView().onValidateSucceeded(support.getData());
                        }
                    } else
                        getView().onValidateSucceeded(support.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onValidateFailed(e.getMessage(), -100);
                }
            }
        });
    }

    @Override
    public void showLoading(Context context) {
        // Needs an attached view, since getView() is called without a null check; the context
        // argument is not read.
        getView().clearCode();
    }

    @Override
    public void checkValidateCode(final Context context, String target, String code, int corpId) {
        // The model's requestPhoneCode does the work here; results come back through onCheckFailed
        // and onCheckSucceeded.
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
                if(getView() == null)
                    return;
                getView().hideLoading();

                String result =  "验证码返回：" + support.getData().toString();
                try {
                    // A non-zero code, for example 5, reaches onCheckFailed with the reply's
                    // message and that code.
                    if(support.getCode() != 0) {
                        getView().onCheckFailed(support.getData().optString("message"),support.getCode());
                        return;
                    }

                    getView().onCheckSucceeded(support.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void submitRegisterWithCode(final Context context, String phone, String pwd, String code, String devid,
                                       int corpId, String authCode) {
        // Submitting goes through accountModel.login. The results are reported through the view's
        // check callbacks, which read the login reply.
        accountModel.login(context,phone, pwd, code, devid,corpId,authCode,new ResultListener() {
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
                    // Both a non-zero reply code and a caught exception end in onCheckFailed, the
                    // latter with -100.
                    if(support.getCode() != 0) {
                        getView().onCheckFailed(support.getData().optString("message"),support.getCode());
                        return;
                    }
                    getView().onCheckSucceeded(support.getData());

                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onCheckFailed(e.getMessage(), -100);
                }
            }
        });
    }

    @Override
    public void verifyValidateCode(final Context context, String phone, String code, int corp_id, int role) {
        // A checked code is reported through the view's send callbacks, which go on to log in,
        // register or change the password according to the code type.
        accountModel.validatePhoneCode(context, phone, code, corp_id, role, new ResultListener() {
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
                    // Non-zero codes and caught exceptions (as -100) both end in onSendFailed.
                    if(support.getCode() != 0) {
                        getView().onSendFailed(support.getData().optString("message"),support.getCode());
                        return;
                    }
                    getView().onSendSucceeded(support.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onSendFailed(e.getMessage(), -100);
                }
            }
        });
    }
}
