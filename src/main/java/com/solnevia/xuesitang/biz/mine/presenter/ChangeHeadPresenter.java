/*
 * The two presenter operations behind the avatar screen: requesting upload permission for a file,
 * and saving a picture id with a nickname. Results are delivered to a ChangeHeadActivtyView.
 */
package com.solnevia.xuesitang.biz.mine.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.mine.ui.view.ChangeHeadActivtyView;

public interface ChangeHeadPresenter extends Presenter<ChangeHeadActivtyView> {
	/**
	 * 更新个人信息
	 */
	void updateProfile(Context context, long pictureId, String nick);

	// 获取上传权限
	void requestUploadPermission(Context context, String filename, long size, String md5, String type);
}
