/*
 * Presenter that sends one room-id request through a ConferenceItemModel and passes the outcome to
 * an attached ConferenceItemActivityView. The constructor builds the model from its context.
 * loadConferenceItem issues the model's deleteRoom call. Its listener hides the loading state,
 * then shows the data for code 0, or the server message and code for any other code. Transport
 * errors go to the application's net-error handler.
 */
package com.solnevia.xuesitang.biz.meet.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.biz.meet.model.ConferenceItemModel;
import com.solnevia.xuesitang.biz.meet.model.ConferenceItemModelImpl;
import com.solnevia.xuesitang.biz.meet.ui.view.ConferenceItemActivityView;

public class ConferenceItemPresenterImpl extends BasePresenter<ConferenceItemActivityView> implements ConferenceItemPresenter{
    public Context context;
    public ConferenceItemModel conferenceItemModel;

    public ConferenceItemPresenterImpl(Context context) {
        this.context=context;
        this.conferenceItemModel=new ConferenceItemModelImpl(context);
    }

    @Override
    public void loadConferenceItem(Context context,String roomid) {
        conferenceItemModel.deleteRoom(context, roomid, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null){return;}
                getView().hideLoading();
                // ConferenceItemPresenterImpl.this.context picks the constructor's context; a bare
                // context inside this listener would resolve to the method parameter instead.
                MiaApplication.getInstance().handleNetError(ConferenceItemPresenterImpl.this.context,error);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                if (getView()==null){return;}
                getView().hideLoading();
                // If getData() returns null this throws before the try below, so the exception
                // propagates out of onSuccess.
                result.getData().toString();
                try{
                    if (result.getCode()==0){
                        getView().showItemInfo(result.getData());
                    }else {
                        getView().showItemError(result.getMsg(),result.getCode());
                    }
                }catch (Exception e){
                    // Exceptions thrown by the view calls are only printed; the view receives no
                    // error call in this case.
                    e.printStackTrace();
                }
            }
        });

    }

}
