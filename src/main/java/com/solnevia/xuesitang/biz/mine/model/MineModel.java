/*
 * Declares the account-settings calls made from the profile screen: verification codes, phone and
 * password changes, account cancellation, profile edits and WeChat binding. Each call reports its
 * result asynchronously through a ResultListener instead of returning a value.
 */
package com.solnevia.xuesitang.biz.mine.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.PlusBaseService;

public interface MineModel extends PlusBaseService{
	// 更新个人信息
	void updateProfile(Context context, int picture_id, String nick, ResultListener resultListener);

	// 更新绑定的手机号
	void changePhone(Context context, String phone, int step, int code, String secret, ResultListener resultListener);

	/**
	 * Asks the server to send a verification code to the phone; type is passed through unchanged.
	 */
	void requestAuthCode(Context context, String phone, int type, ResultListener resultListener);

	/**
	 * 修改密码
	 */
	void changePassword(Context context, String phone, int sca, String password, ResultListener resultListener);

	/**
	 * 注销用户
	 */
	void cancelAccount(Context context, String phone,String region,int sca,ResultListener resultListener);

	/**
	 * 用户资料修改
	 */
	void changeProfileInfo(Context context,String nick, String sex, String school, String birthday, ResultListener resultListener);

	void unbindWeChat(Context context, ResultListener resultListener);

	void bindWeChat(Context context, String unionID, ResultListener resultListener);
}
