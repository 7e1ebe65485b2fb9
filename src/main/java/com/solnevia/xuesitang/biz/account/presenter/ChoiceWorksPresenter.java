/*
 * Presenter contract for ChoiceWorksActivityView; its single call starts loading the corporation
 * list.
 */
package com.solnevia.xuesitang.biz.account.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;

public interface ChoiceWorksPresenter extends Presenter<ChoiceWorksActivityView> {

    /**
     * 加载企业列表。
     * @param context
     */
    public void loadWorks(Context context);
}
