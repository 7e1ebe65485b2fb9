/*
 * Bridges the profile screen and MineModel. Every method starts one request and supplies an
 * anonymous listener whose callbacks run when the reply arrives; by then the view may be gone, so
 * each callback checks getView and returns if it is null before hiding the loading indicator.
 * Exceptions raised inside the try blocks are reported with code -100. Network failures go to
 * MiaApplication's shared handler with the per-call context, except in changePassword, which shows
 * the error on the view. The model is created once in the constructor and shared by all calls; no
 * other state is kept between them.
 */
package com.solnevia.xuesitang.biz.mine.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.biz.mine.model.MineModel;
import com.solnevia.xuesitang.biz.mine.model.MineModelImpl;
import com.solnevia.xuesitang.biz.mine.ui.view.ProfileActivtyView;

/**
 * Each call hands a listener to MineModelImpl; code 0 passes data to an on callback, and any other
 * code goes to an error callback with the server message.
 */
public class ProfileCodePresenterImpl extends BasePresenter<ProfileActivtyView> implements ProfileCodePresenter {
	public MineModel model;
	public Context context;

	public ProfileCodePresenterImpl(Context context) {
		super();
		this.context = context;
		model = new MineModelImpl(context);
	}


	@Override
	public void requestAuthCode(Context context, String phone, int type) {
		// Results arrive through showFieldError and onProfileLoaded, a pair no other method here
		// uses.
		model.requestAuthCode(context, phone, type, new ResultListener() {
			@Override
			public void onSuccess(ResultSupport support) {
				String result = "验证码返回：" + support.getData();
				if (null == getView())
					return;
				getView().hideLoading();
				try {
					if (support.getCode() != 0) {
						getView().showFieldError(support.getData().optString("message"), support.getCode());
					} else {
						getView().onProfileLoaded(support.getData());
					}
				} catch (Exception e) {
					e.printStackTrace();
					getView().showFieldError(e.getMessage(), -100);
				}
			}

			@Override
			public void onError(NetError error) {
				if (null == getView())
					return;
				getView().hideLoading();
				// handleNetError receives the context passed to this call, not the one stored by
				// the constructor.
				MiaApplication.getInstance().handleNetError(context, error);
			}
		});
	}

	@Override
	public void changePassword(Context context, String phone, int sca, String password) {
		// Shares showGenderError and onCityUpdated with updateProfile, so the view receives both
		// results through the same callbacks.
		model.changePassword(context, phone, sca, password, new ResultListener() {
			@Override
			public void onSuccess(ResultSupport support) {
				String result = support.getData().toString();
				if (null == getView())
					return;
				getView().hideLoading();
				try {
					if (support.getCode() != 0) {
						getView().showGenderError(support.getData().optString("message"), support.getCode());
					} else {
						getView().onCityUpdated(support.getData());
					}
				} catch (Exception e) {
					e.printStackTrace();
					getView().showGenderError(e.getMessage(), -100);
				}
			}

			@Override
			public void onError(NetError error) {
				if (null == getView())
					return;
				getView().hideLoading();
				// Unlike the other methods, a network failure here is shown on the view with the
				// error's own message and code -100 instead of going to the application handler.
				getView().showGenderError(error.getMessage(), -100);
			}
		});
	}

	@Override
	public void changePhone(Context context, String phone, int step, int code, String secret) {
		// Shares showNameError and onGradeUpdated with changeProfileInfo, so both results reach
		// the view through the same callbacks.
		model.changePhone(context, phone, step, code, secret,   new ResultListener() {
			@Override
			public void onSuccess(ResultSupport support) {
				if (null == getView())
					return;
				getView().hideLoading();
				try {
					if (support.getCode() != 0) {
						getView().showNameError(support.getData().optString("message"), support.getCode());
					} else {
						getView().onGradeUpdated(support.getData());
					}
				} catch (Exception e) {
					e.printStackTrace();
					getView().showNameError(e.getMessage(), -100);
				}
			}

			@Override
			public void onError(NetError error) {
				if (null == getView())
					return;
				getView().hideLoading();
				MiaApplication.getInstance().handleNetError(context, error);
			}
		});
	}

	@Override
	public void cancelAccount(Context context, String phone,String region,int code) {
		model.cancelAccount(context,phone,region,code,new ResultListener() {
			@Override
			public void onSuccess(ResultSupport support) {
				if (null == getView())
					return;
				getView().hideLoading();
				try {
					if (support.getCode() != 0) {
						getView().showPhoneError(support.getData().optString("message"), support.getCode());
					} else {
						getView().onNicknameUpdated(support.getData());
					}
				} catch (Exception e) {
					// -100 is a local code for exceptions caught on the client, kept apart from
					// the codes the server returns.
					e.printStackTrace();
					getView().showPhoneError(e.getMessage(), -100);
				}
			}

			@Override
			public void onError(NetError error) {
				if (null == getView())
					return;
				getView().hideLoading();
				MiaApplication.getInstance().handleNetError(context, error);
			}
		});
	}

	@Override
	public void changeProfileInfo(Context context, String nick, String sex, String school, String birthday) {
		// The arguments are handed to MineModel in the same order; how they map to request fields
		// is decided there.
		model.changeProfileInfo(context, nick, sex, school, birthday, new ResultListener() {
			@Override
			public void onSuccess(ResultSupport support) {
				String result = support.getData().toString();
				if (null == getView())
					return;
				getView().hideLoading();
				try {
					if (support.getCode() != 0) {
						getView().showNameError(support.getData().optString("message"), support.getCode());
					} else {
						getView().onGradeUpdated(support.getData());
					}
				} catch (Exception e) {
					e.printStackTrace();
					getView().showNameError(e.getMessage(), -100);
				}
			}

			@Override
			public void onError(NetError error) {
				if (null == getView())
					return;
				getView().hideLoading();
				MiaApplication.getInstance().handleNetError(context, error);
			}
		});
	}

	@Override
	public void unbindWeChat(Context context) {
		model.unbindWeChat(context, new ResultListener() {
			@Override
			public void onSuccess(ResultSupport support) {
				String result = "result = " + support.toString();
				if (null == getView())
					return;
				getView().hideLoading();
				try {
					if (support.getCode() != 0) {
						// Unlike most methods here, the error text comes from support.getMsg()
						// rather than the data object's message field, and an exception inside the
						// try is reported through showNameError.
						getView().showAvatarError(support.getMsg(), support.getCode());
					} else {
						getView().onBirthdayUpdated(support.getData());
					}
				} catch (Exception e) {
					e.printStackTrace();
					getView().showNameError(e.getMessage(), -100);
				}
			}

			@Override
			public void onError(NetError error) {
				if (null == getView())
					return;
				getView().hideLoading();
				MiaApplication.getInstance().handleNetError(context, error);
			}
		});
	}

	@Override
	public void bindWeChat(Context context, String unionID) {
		model.bindWeChat(context, unionID, new ResultListener() {
			@Override
			public void onSuccess(ResultSupport support) {
				String result = "result = " + support.toString();
				if (null == getView())
					return;
				getView().hideLoading();
				try {
					if (support.getCode() != 0) {
						// As in unbindWeChat, the error text comes from getMsg, and exceptions are
						// reported through showNameError.
						getView().showEmailError(support.getMsg(), support.getCode())
						;
					} else {
						getView().onSchoolUpdated(support.getData());
					}
				} catch (Exception e) {
					e.printStackTrace();
					getView().showNameError(e.getMessage(), -100);
				}
			}

			@Override
			public void onError(NetError error) {
				if (null == getView())
					return;
				getView().hideLoading();
				MiaApplication.getInstance().handleNetError(context, error);
			}
		});
	}

	@Override
	public void updateProfile(Context context, int picture, String nick) {
		// picture is an int here, while ChangeHeadPresenterImpl sends a long picture id to the
		// same profile endpoint.
		model.updateProfile(context, picture, nick, new ResultListener() {
			@Override
			public void onSuccess(ResultSupport support) {
				String result = support.getData().toString();
				if (null == getView())
					return;
				getView().hideLoading();
				try {
					if (support.getCode() != 0) {
						getView().showGenderError(support.getData().optString("message"), support.getCode());
					} else {
						getView().onCityUpdated(support.getData());
					}
				} catch (Exception e) {
					e.printStackTrace();
					getView().showGenderError(e.getMessage(), -100);
				}
			}

			@Override
			public void onError(NetError error) {
				if (null == getView())
					return;
				getView().hideLoading();
				MiaApplication.getInstance().handleNetError(context, error);
			}
		});
	}

}
