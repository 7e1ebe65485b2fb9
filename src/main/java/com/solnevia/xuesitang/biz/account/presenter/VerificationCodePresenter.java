/*
 * Declares the one request a verification-code screen's presenter offers, with results delivered
 * to VerificationCodeActivityView.
 */
package com.solnevia.xuesitang.biz.account.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.account.ui.view.VerificationCodeActivityView;

public interface VerificationCodePresenter extends Presenter<VerificationCodeActivityView> {

    void sendVerificationCode(Context context, String mobile, String code, int corp_id);
}
