package com.solnevia.xuesitang.biz.account.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.account.ui.view.AccountActivityView;

/**
 * Presenter for the account screen: verification codes, WeChat login and the corporation list.
 * Each result goes to an AccountActivityView.
 */
public interface AccountInfoPresenter extends Presenter<AccountActivityView> {

    /**
     * 请求验证码
     * @param context
     * @param phone
     * @param type
     */
    public void requestVerifyCode(Context context, String region, String phone, int type);

    /**
     * 进行微信登陆、
     * @param context
     * @param mOpenId
     * @param nickName
     * @param unionId
     * @param accessToken
     * @param fileUrl
     */
    public void wechatLogin(Context context, String mOpenId, String nickName, String unionId, String accessToken, String fileUrl);

    /**
     *  加载企业列表
     * @param context
     */
    public void loadCorpList(Context context);
}
