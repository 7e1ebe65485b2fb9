/*
 * Declares the two server calls behind changing the avatar: getting upload permission for a file,
 * and saving a picture id together with a nickname.
 */
package com.solnevia.xuesitang.biz.mine.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.PlusBaseService;

public interface ChangeHeadModel extends PlusBaseService{
	// 更新个人信息
	void updateProfile(Context context, long picture_id, String nick, ResultListener resultListener);

	// 获取上传权限
	void getUploadPermission(Context context, String filename, long size, String md5, String type,
							 ResultListener resultListener);
}
