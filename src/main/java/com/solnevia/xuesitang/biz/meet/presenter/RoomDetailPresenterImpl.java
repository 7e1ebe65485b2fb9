/*
 * Presenter that issues the MeetModel deleteRoom request for one room id and reports the outcome
 * to a DeleteRoomActivityView. The listener ignores replies when getView() is null, hides loading,
 * then calls onDeleteSucceeded for code 0, or onDeleteFailed with getMsg() and the code otherwise.
 * Transport errors go to the application's net-error handler with the constructor's context.
 */
package com.solnevia.xuesitang.biz.meet.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.biz.meet.model.MeetModel;
import com.solnevia.xuesitang.biz.meet.model.MeetModelImpl;
import com.solnevia.xuesitang.biz.meet.ui.view.DeleteRoomActivityView;

public class RoomDetailPresenterImpl extends BasePresenter<DeleteRoomActivityView> implements RoomDetailPresenter{
    public Context context;
    public MeetModel meetModel;

    public RoomDetailPresenterImpl(Context context) {
        this.context=context;
        this.meetModel =new MeetModelImpl(context);
    }

    @Override
    public void getRoomDetail(Context context, String roomID) {
        meetModel.deleteRoom(context, roomID, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null){return;}
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(RoomDetailPresenterImpl.this.context,error);

            }

            @Override
            public void onSuccess(ResultSupport result) {
                if (getView()==null){return;}
                getView().hideLoading();
                // If getData() returns null this throws before the try, so neither the success nor
                // the failure callback reaches the view.
                result.getData().toString();
                try {
                    if (result.getCode()==0){
                        getView().onDeleteSucceeded(result.getData());
                    }else {
                        getView().onDeleteFailed(result.getMsg(),result.getCode());
                    }
                }catch (Exception e){
                    // Exceptions from the view callbacks are printed and not reported back.
                    e.printStackTrace();
                }
            }
        });
    }

}
