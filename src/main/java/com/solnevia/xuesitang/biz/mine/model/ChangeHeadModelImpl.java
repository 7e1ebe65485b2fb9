/*
 * Turns avatar-change requests into JSON HTTP calls. Each method builds an endpoint URL with
 * ServiceHelper, fills a bean, serializes it with the shared Gson instance and passes the reply
 * straight to the caller's ResultListener. Upload permission is sent as a POST that carries the
 * user id from SettingUtils. The profile update is a PUT that carries the saved token, so both
 * calls depend on SettingUtils already holding the logged-in account.
 */
package com.solnevia.xuesitang.biz.mine.model;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.bean.ChangeHeadBean;
import com.solnevia.xuesitang.bean.ChangePortBean;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.ServiceHelper;

public class ChangeHeadModelImpl extends BasePresenter implements ChangeHeadModel {
	public Context context;

	public ChangeHeadModelImpl(Context context) {
		this.context = context;
	}


	@Override
	public void getUploadPermission(Context mContext,String filename, long size, String md5,
									String type, ResultListener resultListener) {
		String url = ServiceHelper.buildUrl("api.account.ramupload");
		ChangeHeadBean changeHeadBean = new ChangeHeadBean();
		changeHeadBean.setName(filename);
		changeHeadBean.setType(type);
		// The size is sent as decimal text, so a size of 2048 becomes "2048".
		changeHeadBean.setSize(size + "");
		changeHeadBean.setExt(md5);
		long longUserId = SettingUtils.getInstance().getUserIdAsLong();
		changeHeadBean.setUser_id(longUserId);
		String logUpPer = "获取上传权限:" + GsonUtils.getGson().toJson(changeHeadBean);
		// The request uses the context passed to this call, not the one stored by the constructor.
		HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(changeHeadBean), resultListener);
	}

	@Override
	public void updateProfile(Context context, long picture_id, String nick, final ResultListener resultListener) {
		String url = ServiceHelper.buildUrl("api.passport.profile");
		ChangePortBean changePortBean = new ChangePortBean();
		changePortBean.setPicture_id(picture_id);
		changePortBean.setNick(nick);
		changePortBean.setToken(SettingUtils.getInstance().getToken());
		// The token is read from SettingUtils at call time, so a token saved after this object was
		// built is still used.
		HttpRequest.put(context, url, GsonUtils.getGson().toJson(changePortBean), resultListener);
	}

}
