/*
 * Presenter contract for opening a material: it takes the material id and name and reports the
 * outcome to a BrowseActivityView.
 */
package com.solnevia.xuesitang.biz.file.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.file.ui.view.BrowseActivityView;

public interface BrowsePresenter extends Presenter<BrowseActivityView> {
    /**教材详情（打开文件）**/
    void openFile(Context context, long materialId, String name);
}
