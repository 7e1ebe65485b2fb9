/*
 * Declares the phone-verification presenter's two requests, bound to
 * VerificationPhoneActivityView; VerificationPhonePresenterImpl implements them.
 */
package com.solnevia.xuesitang.biz.account.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.account.ui.view.VerificationPhoneActivityView;

public interface VerificationPresenter extends Presenter<VerificationPhoneActivityView> {
    void requestVerificationCode(Context context);
    /**
     * The implementation forwards corp_id to the model's requestPhoneCode as the corp id.
     */
    void verifyPhoneCode(Context context, String phone, String code, int corp_id);
}
