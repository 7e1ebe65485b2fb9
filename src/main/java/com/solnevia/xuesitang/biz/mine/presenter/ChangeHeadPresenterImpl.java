/*
 * Connects the avatar screen to ChangeHeadModel. Each request method forwards its arguments to the
 * model along with an anonymous listener. When the reply arrives, the listener checks that a view
 * is still attached, hides the loading indicator and routes the reply to a success or error
 * callback. Code 0 counts as success; any other code sends the server's "message" text along with
 * the code, and -100 marks failures raised on the client side.
 */
package com.solnevia.xuesitang.biz.mine.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.biz.mine.model.ChangeHeadModel;
import com.solnevia.xuesitang.biz.mine.model.ChangeHeadModelImpl;
import com.solnevia.xuesitang.biz.mine.ui.view.ChangeHeadActivtyView;

/**
 * Creates its own ChangeHeadModelImpl from the constructor context; the context given to each call
 * is the one used for that request.
 */
public class ChangeHeadPresenterImpl extends BasePresenter<ChangeHeadActivtyView> implements ChangeHeadPresenter {
	public ChangeHeadModel model;
	public Context context;

	public ChangeHeadPresenterImpl(Context context) {
		super();
		this.context = context;
		model = new ChangeHeadModelImpl(context);
	}

	@Override
	public void requestUploadPermission(Context context, String filename, long size, String md5, String type) {
		model.getUploadPermission(context,filename, size, md5, type, new ResultListener() {
			@Override
			public void onSuccess(ResultSupport support) {
				// If no view is attached when the reply arrives, the result is dropped and the
				// loading indicator is not hidden.
				if (null == getView())
					return;
				getView().hideLoading();
				try {
					if (support.getCode() != 0) {
						getView().showUploadError(support.getData().optString("message"), support.getCode());
					} else {
						getView().onUploadResult(support.getData());
					}
				} catch (Exception e) {
					e.printStackTrace();
					getView().showUploadError(e.getMessage(), -100);
				}
			}

			@Override
			public void onError(NetError error) {
				if (null == getView())
					return;
				getView().hideLoading();
				// A network failure shows a fixed message with code -100, whereas updateProfile
				// hands failures to the application-wide handler.
				getView().showUploadError("网络异常", -100);
			}
		});
	}
	@Override
	public void updateProfile(Context context, long pictureId, String nick) {
		model.updateProfile(context, pictureId, nick, new ResultListener() {
			@Override
			public void onSuccess(ResultSupport support) {
				if (null == getView())
					return;
				getView().hideLoading();
				String result = support.getData().toString();
				try {
					if (support.getCode() != 0) {
						// Rejected profile updates go through showProgress and successful ones
						// through onHeadUpdated, a separate pair from the upload callbacks.
						getView().showProgress(support.getData().optString("message"), support.getCode());
					} else {
						getView().onHeadUpdated(support.getData());
					}
				} catch (Exception e) {
					e.printStackTrace();
					getView().showProgress(e.getMessage(), -100);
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
