/*
 * Opens a material for the browse screen by sending FileModel's title request with the material id
 * and name, then turning the reply into view calls. A reply with code 0 passes the id, data and
 * name to showBrowseResult. Any other code, an exception while handling the reply, or a network
 * failure goes to showBrowseError. Each callback that finds a view attached hides the loading
 * indicator first.
 */
package com.solnevia.xuesitang.biz.file.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.biz.file.model.FileModel;
import com.solnevia.xuesitang.biz.file.model.FileModelImpl;
import com.solnevia.xuesitang.biz.file.ui.view.BrowseActivityView;

public class BrowsePresenterImpl extends BasePresenter<BrowseActivityView> implements BrowsePresenter {
    public Context context;
    public FileModel fileModel;

    /**
     * The model is built from the same context, so it exists before openFile can be called.
     */
    public BrowsePresenterImpl(Context context) {
        this.context = context;
        fileModel = new FileModelImpl(context);
    }

    @Override
    public void openFile(final Context context,final long materialId, final String name) {
        fileModel.editMaterialTitle(context, materialId, name, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                String s = result.getData().toString();
                // The reply can arrive after the view has been detached; in that case it is
                // dropped, and hideLoading is skipped as well.
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                try {
                    // A non-zero code is shown with the text from the data's message field and
                    // that same code.
                    if (result.getCode() != 0) {
                        getView().showBrowseError(result.getData().optString("message"), result.getCode());
                    } else {
                        getView().showBrowseResult(materialId, result.getData(), name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String cache = "错误码：" + e.getMessage();
                    // Exceptions raised while handling the reply, including those from the view
                    // calls inside the try, are reported with local code -100.
                    getView().showBrowseError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Network failures also use -100, with the error's string form as the message.
                getView().showBrowseError(String.valueOf(error), -100);
            }
        });
    }
}
