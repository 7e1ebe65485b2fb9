/*
 * Drives the file list screen. Each method forwards one request to FileModel, or to
 * ChangeHeadModel for upload permission, and maps the reply onto a GetFileListActivityView. Every
 * callback drops the reply if the view has been detached, otherwise it hides the loading
 * indicator. Code 0 goes to the method's result call; any other code, or an exception while
 * handling, goes to its error call, using -100 for exceptions. Network failures for list, detail,
 * delete and rename go to MiaApplication's shared handler, while upload and add report them to the
 * view with code -8401 and their FileListBean.
 */
package com.solnevia.xuesitang.biz.file.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.FileListBean;
import com.solnevia.xuesitang.biz.file.model.FileModel;
import com.solnevia.xuesitang.biz.file.model.FileModelImpl;
import com.solnevia.xuesitang.biz.file.ui.view.GetFileListActivityView;
import com.solnevia.xuesitang.biz.mine.model.ChangeHeadModel;
import com.solnevia.xuesitang.biz.mine.model.ChangeHeadModelImpl;

import java.util.List;

public class GetFileListPresenterImpl extends BasePresenter<GetFileListActivityView> implements GetFileListPresenter {
    /**
     * Context from construction; the callbacks use the context passed to each method instead.
     */
    public Context context;
    public FileModel fileModel;
    /**
     * Used only for the upload permission request.
     */
    public ChangeHeadModel changeHeadModel;

    public GetFileListPresenterImpl(Context context) {
        this.context = context;
        // Both models are built from the same context, so they exist before any request method
        // runs.
        fileModel = new FileModelImpl(context);
        changeHeadModel = new ChangeHeadModelImpl(context);
    }

    @Override
    public void fetchFileList(final Context context,final long corpId, int page, int pageSize) {
        // Page and page size are passed through without checks.
        fileModel.fetchFileList(context, corpId, page, pageSize, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                String s = result.getData().toString();
                // The reply can outlive the view; a missing view drops it before hideLoading.
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        // A non-zero code is reported through showDeleteError with the message
                        // from the data and the server code.
                        getView().showDeleteError(result.getData().optString("message"), result.getCode());
                    } else {
                        // The data object goes to the view unparsed.
                        getView().showFileResult(result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from the handling above, including from the view call, are
                    // reported with local code -100.
                    getView().showDeleteError(e.getMessage(), -100);
                }
            }
            @Override
            public void onError(NetError error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Network failures are not reported to the view; the application-wide handler
                // receives them along with the method's context.
                MiaApplication.getInstance().handleNetError(context, error);
            }
        });
    }

    @Override
    public void fetchMaterialDetail(final Context context,  final long materialId) {
        // Looks up one material; on success its id is passed back to showFileListById together
        // with the data.
        fileModel.fetchMaterialDetail(context, materialId, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                String s = result.getData().toString();
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        // Non-zero codes and exceptions (code -100) both go to showWarning.
                        getView().showWarning(result.getData().optString("message"), result.getCode());
                    } else {
                        getView().showFileListById(materialId, result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String cache = "错误码：" + e.getMessage();
                    getView().showWarning(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(context, error);
            }
        });
    }

    @Override
    public void uploadFile(final Context context, String name, long size,String ext, String type, final FileListBean fileListBean) {
        // Upload goes through ChangeHeadModel's permission request, not through
        // FileModel.uploadFile; the FileListBean is not sent and only travels back to the view.
        changeHeadModel.getUploadPermission(context, name, size,ext, type, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        // Non-zero codes reach showFolderChildren with the bean. The same call
                        // handles exceptions (code -100) and network failures (code -8401).
                        getView().showFolderChildren(result.getData().optString("message"), result.getCode(), fileListBean);
                    } else {
                        getView().showFileUpdate(result.getData(), fileListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().showFolderChildren(e.getMessage(), -100, fileListBean);
                }
            }
            @Override
            public void onError(NetError error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Network failures bypass the application handler and use a fixed message with
                // code -8401, so the view still receives the bean.
                getView().showFolderChildren("网络断开", -8401, fileListBean);
            }
        });
    }

    @Override
    public void addMaterial(final Context context, long corpId, String roomCode,String title,long fildId,int type, List<DetailRequestBean.ImagesBean> images, final FileListBean fileListBean) {
        // Sends the material fields as given; fildId becomes the file id in the request body.
        fileModel.addMaterial(context, corpId, roomCode, title,fildId,type, images,   new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                String s = result.getData().toString();
                try {
                    if (result.getCode() != 0) {
                        // Non-zero codes and exceptions (code -100) go to showFolderFiles with the
                        // bean; success goes to showFileDetail with the data and the bean.
                        getView().showFolderFiles(result.getData().optString("message"), result.getCode(), fileListBean);
                    } else {
                        getView().showFileDetail(result.getData(), fileListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String cache = "错误码：" + e.getMessage();
                    getView().showFolderFiles(e.getMessage(), -100, fileListBean);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Network failure handling mirrors uploadFile: fixed text, code -8401, and the
                // bean.
                getView().showFolderFiles("网络异常", -8401, fileListBean);
            }
        });
    }

    @Override
    public void deleteMaterials(final Context context,  final List<Long> ids, final List<Integer> types) {
        // The boxed ids are unboxed into a primitive array for the model, for example [3, 7]
        // becomes {3, 7}. A null element throws NullPointerException here before any request is
        // sent, and an empty list still sends a request with an empty array.
        long[] idArray = new long[ids.size()];
        for(int i=0;i<ids.size();i++){
            idArray[i] = ids.get(i);
        }
        // The types list is not sent; it is kept only for the success callback.
        fileModel.deleteMaterials(context, idArray,  new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                String s = result.getData().toString();
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        // Non-zero codes and exceptions (code -100) go to showRetry.
                        getView().showRetry(result.getData().optString("message"), result.getCode());
                    } else {
                        // Success hands the view the original id list, the reply data, and the
                        // untouched types list.
                        getView().showFilesBatch( ids, result.getData(),types);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String cache = "错误码：" + e.getMessage();
                    getView().showRetry(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Delete failures on the network go to the application-wide handler, not to
                // showRetry.
                MiaApplication.getInstance().handleNetError(context, error);
            }
        });
    }

    @Override
    public void editMaterialTitle(final Context context, final long materialId, final String title) {
        // The rename goes through FileModel's PUT request; on success the new title is passed back
        // to showFileListByName with the id and data.
        fileModel.editMaterialTitle(context, materialId, title, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                String s = result.getData().toString();
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        // Non-zero codes and exceptions (code -100) go to showFileError.
                        getView().showFileError(result.getData().optString("message"), result.getCode());
                    } else {
                        getView().showFileListByName(materialId, result.getData(),title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String cache = "错误码：" + e.getMessage();
                    getView().showFileError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Rename network failures go to the application-wide handler with the method's
                // context.
                MiaApplication.getInstance().handleNetError(context, error);
            }
        });
    }
}
