package com.solnevia.xuesitang.biz.account.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.account.ui.view.ValidateCodeActivityView;

/**
 * Presenter for the code screen: it loads the corporation list and logs in. Results go to a
 * ValidateCodeActivityView.
 */
public interface PassCodePresenter extends Presenter<ValidateCodeActivityView> {

    /**
     *  加载corp列表
     * @param context
     */
    public void loadCorpList(Context context);

    /**
     * 进行登录。、
     * @param context
     * @param number
     * @param password
     * @param corpId
     * @param type
     * @param email
     */
    public void login(Context context, String region, String number, String password, String corpId, int type, String email);
}
