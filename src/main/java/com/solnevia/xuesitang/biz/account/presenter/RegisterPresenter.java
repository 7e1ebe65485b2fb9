/*
 * Contract for the registration screen: register sends phone, code, password and corporation
 * details, and applyCorp requests a new corporation.
 */
package com.solnevia.xuesitang.biz.account.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.account.ui.view.RegisterActivityView;

public interface RegisterPresenter extends Presenter<RegisterActivityView> {
    /**
     * 进行注册
     * @param context
     * @param phone
     * @param code
     */
    public void register(Context context,String region, String phone, String password, int code, String corpName, String corpInviteCode, int pictureId);


    /**
     * Takes the same category, corpName and shortName as AccountModel.applyCorp.
     */
    public void applyCorp(Context context, int category, String corpName, String shortName);
}
