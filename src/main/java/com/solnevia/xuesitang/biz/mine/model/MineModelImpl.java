/*
 * Implements MineModel as thin request builders. Each method resolves an endpoint name through
 * ServiceHelper.buildUrl, sends the request through HttpRequest as a POST or PUT, and leaves all
 * result handling to the caller's listener. Every method except unbindWeChat packs its arguments
 * into a request bean and serializes it with the shared Gson instance. Nothing is cached or
 * retried and no method returns a value, so any order between calls is left to the caller. Only
 * updateProfile and changePassword add the saved token from SettingUtils; the other methods send
 * only what they are given.
 */
package com.solnevia.xuesitang.biz.mine.model;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.bean.ChangePortBean;
import com.solnevia.xuesitang.bean.ReqCodeBean;
import com.solnevia.xuesitang.bean.ReqUnBindWeChatBean;
import com.solnevia.xuesitang.bean.ReqValidateBean;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.ServiceHelper;

public class MineModelImpl extends BasePresenter implements MineModel {
	public Context context;

	public MineModelImpl(Context context) {
		this.context = context;
	}

	@Override
	public void changeProfileInfo(Context mContext, String nick, String sex, String school, String birthday, ResultListener resultListener) {
		// The dotted endpoint name is turned into the full request URL by ServiceHelper.buildUrl,
		// as in every method here.
		String url = ServiceHelper.buildUrl("api.passport.file.change");
		ChangePortBean changePortBean = new ChangePortBean();
		changePortBean.setOpen_id(sex);
		changePortBean.setNick(nick);
		changePortBean.setUnion_id(school);
		changePortBean.setToken(birthday);
		HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(changePortBean), resultListener);
	}

	@Override
	public void unbindWeChat(Context context, ResultListener resultListener) {
		String url = ServiceHelper.buildUrl("api.account.wechat.unbind");
		// No bean or token is built here; the PUT goes out with a null body.
		HttpRequest.put(context, url, null, resultListener);
	}

	@Override
	public void bindWeChat(Context mContext, String unionID, ResultListener resultListener) {
		String url = ServiceHelper.buildUrl("api.account.wechat.bind");
		ReqUnBindWeChatBean reqUnBindWeChatBean = new ReqUnBindWeChatBean();
		reqUnBindWeChatBean.setAccess_token(unionID);
		HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(reqUnBindWeChatBean), resultListener);
	}

	@Override
	public void updateProfile(Context context, int picture_id, String nick, final ResultListener resultListener) {
		String url = ServiceHelper.buildUrl("api.passport.profile");
		ChangePortBean changePortBean = new ChangePortBean();
		changePortBean.setPicture_id(picture_id);
		changePortBean.setNick(nick);
		// The token is read from SettingUtils when the call is made, not when this object is
		// constructed.
		changePortBean.setToken(SettingUtils.getInstance().getToken());
		HttpRequest.put(context, url, GsonUtils.getGson().toJson(changePortBean), resultListener);
	}

	@Override
	public void cancelAccount(Context mContext, String phone,String region,int sca, ResultListener resultListener) {
		String url = ServiceHelper.buildUrl("api.account.cancel");
		ReqValidateBean validateBean = new ReqValidateBean();
		validateBean.setPhone(phone);
		validateBean.setCode(sca);
		validateBean.setRegion(region);
		HttpRequest.post(mContext,url,GsonUtils.getGson().toJson(validateBean),resultListener);
	}

	@Override
	public void requestAuthCode(Context context, String phone, int type, ResultListener resultListener) {
		String url = ServiceHelper.buildUrl("api.account.pauth");

		ReqCodeBean reqCodeBean = new ReqCodeBean();
		reqCodeBean.setPhone(phone);
		reqCodeBean.setType(type);
		HttpRequest.post(context, url, GsonUtils.getGson().toJson(reqCodeBean), resultListener);

	}

	@Override
	public void changePassword(Context context, String phone, int sca, String password, final ResultListener resultListener) {
		String url = ServiceHelper.buildUrl("api.passport.profile.changepassword");
		ChangePortBean changePortBean = new ChangePortBean();
		changePortBean.setPhone(phone);
		changePortBean.setCode(sca);
		changePortBean.setPassword(password);
		// As in updateProfile, the saved token is read at call time and sent alongside the phone,
		// code and new password.
		changePortBean.setToken(SettingUtils.getInstance().getToken());
		HttpRequest.put(context, url, GsonUtils.getGson().toJson(changePortBean), resultListener);

	}

	@Override
	public void changePhone(Context context, String phone, int step, int code, String secret, final ResultListener resultListener) {
		String url = ServiceHelper.buildUrl("api.account.phone");
		ChangePortBean changePortBean = new ChangePortBean();
		changePortBean.setPhone(phone);
		// step, code and secret are forwarded as given. This method keeps no state between steps,
		// so the caller must supply each step's values itself.
		changePortBean.setStep(step);
		changePortBean.setCode(code);
		changePortBean.setSecret(secret);
		HttpRequest.put(context, url, GsonUtils.getGson().toJson(changePortBean), resultListener);
	}

}
