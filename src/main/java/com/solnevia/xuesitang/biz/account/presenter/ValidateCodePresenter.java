/*
 * Declares the validate-code screen's presenter, bound to ValidateCodeActivityView through
 * Presenter.
 */
package com.solnevia.xuesitang.biz.account.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.account.ui.view.ValidateCodeActivityView;

public interface ValidateCodePresenter extends Presenter<ValidateCodeActivityView> {
    void requestValidateCode(Context context);
    /**
     * The implementation only asks the view to clear its code.
     */
    void showLoading(Context context);
    void checkValidateCode(Context context, String phone, String code, int corp_id);
    void verifyValidateCode(Context context, String phone, String code, int corp_id, int role);
    /**
     * The implementation passes type on to the model's login call as the corp id.
     */
    void submitRegisterWithCode(Context context, String phone, String pwd, String code, String devid, int type, String authCode);
}
