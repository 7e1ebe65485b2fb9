/*
 * Backs a phone-verification screen: it fetches the corp list and requests phone codes through one
 * AccountModel, reporting each reply to VerificationPhoneActivityView. Both listeners skip UI work
 * when getView() returns null, hide loading, and send network errors to the application-wide
 * handler. A reply code of 0 selects the success callback and any other code the failure callback
 * with the reply's message. Exceptions become failures with -100.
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
import com.solnevia.xuesitang.biz.account.ui.view.VerificationPhoneActivityView;

public class VerificationPhonePresenterImpl extends BasePresenter<VerificationPhoneActivityView> implements VerificationPresenter {

    public AccountModel accountModel;
    public Context context;

    public VerificationPhonePresenterImpl(Context context) {
        this.context = context;
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void requestVerificationCode(final Context context) {
        // Reads the outcome from support.getCode(), whereas
        // ValidateCodePresenterImpl.requestValidateCode, which makes the same getCorpList call,
        // reads a "code" field inside the data.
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
                    // The null check is inside the try, so an exception thrown by hideLoading is
                    // reported through onValidateFailed with -100.
                    if(getView() == null)
                        return;
                    getView().hideLoading();

                    if(support.getCode() != 0) {
                        getView().onValidateFailed(support.getData().optString("message"), support.getCode());
                        return;
                    }

                    getView().onValidateSucceeded(support.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onValidateFailed(e.getMessage(), -100);
                }
            }
        });
    }

    @Override
    public void verifyPhoneCode(final Context context, String target, String code, int corpId) {
        // Sends the target, code and corp id to the model's requestPhoneCode; the answer comes
        // back through onPhoneSucceeded or onPhoneFailed.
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
                String result =  "验证码返回：" + support.getData().toString();

                try {
                    if(getView() == null)
                        return;
                    getView().hideLoading();
                    // Example: code 7 gives onPhoneFailed(message, 7); code 0 passes the whole
                    // data object to onPhoneSucceeded.
                    if(support.getCode() != 0) {
                        getView().onPhoneFailed(support.getData().optString("message"),support.getCode());
                        return;
                    }
                    getView().onPhoneSucceeded(support.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().onPhoneFailed(e.getMessage(), -100);
                }
            }
        });
    }
}
