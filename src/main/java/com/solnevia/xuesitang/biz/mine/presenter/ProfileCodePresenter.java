/*
 * Declares the profile screen's presenter operations, which mirror MineModel's methods without the
 * listener; each result is delivered to a ProfileActivtyView instead of being returned.
 */
package com.solnevia.xuesitang.biz.mine.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.mine.ui.view.ProfileActivtyView;

public interface ProfileCodePresenter extends Presenter<ProfileActivtyView> {
	/**
	 * 获取验证码
	 */
	void requestAuthCode(Context context, String phone, int type);

	/**
	 * step, code and secret are passed through to MineModel.changePhone unchanged.
	 */
	void changePhone(Context context, String phone, int step, int code, String secret);

	void changePassword(Context context, String phone, int sca, String password);

	void cancelAccount(Context context, String phone,String region,int sca);

	void changeProfileInfo(Context context, String nick, String sex, String school, String birthday);

	void unbindWeChat(Context context);

	void bindWeChat(Context context, String unionID);

	void updateProfile(Context context, int picture, String nick);

}
