/*
 * Contract for joining a corporation: joinCorp submits a numeric value, and getCorpPassword looks
 * up a corporation by a password string.
 */
package com.solnevia.xuesitang.biz.account.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.account.ui.view.PassWordJoinCorpActivityView;

public interface PassWordJoinCropPresenter extends Presenter<PassWordJoinCorpActivityView> {

    /**
     * 加入企业
     * @param context
     */
    public void joinCorp(Context context, long passWord);

    /**
     *  获取企业信息
     * @param context
     */
    public void getCorpPassword(Context context, String password);
}
