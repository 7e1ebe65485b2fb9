/*
 * Presenter behind the room form that turns each createRoom overload into a different MeetModel
 * call. The meetingId overload calls modifyRoom, and the corpId overload calls createRoom. Both
 * listeners hide loading, report success on code 0, and read failure text from the payload's
 * "message" field rather than getMsg(). Because the view check sits inside the try, an exception
 * from any view call is caught and reported back through the failure callback with -100.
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
import com.solnevia.xuesitang.biz.meet.ui.view.CreateRoomActivityView;

public class CreateRoomPresenterImpl extends BasePresenter<CreateRoomActivityView> implements CreateRoomPresenter {
    public Context context;
    public MeetModel meetModel;

    public CreateRoomPresenterImpl(Context context) {
        this.context=context;
        this.meetModel=new MeetModelImpl(context);
    }


    @Override
    public void createRoom(Context context, String meetingId, int capacity, String roomName, String notes, int type, boolean record, boolean needPassword) {
        // Overload resolution picks this method when a String meetingId is passed; it carries no
        // duration and maps replies to onPrepared and onStartFailed.
        meetModel.modifyRoom(context, meetingId, capacity, roomName, notes, type, record, needPassword, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null){return;}
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(CreateRoomPresenterImpl.this.context,error);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                // Evaluated outside the try, so a null getData() throws out of onSuccess instead
                // of reaching onStartFailed.
                result.getData().toString();
                try {
                    if (getView()==null){return;}
                    getView().hideLoading();
                    if (result.getCode()==0){
                        getView().onPrepared(result.getData());
                    }else {
                        // For a reply with code 5, the view receives onStartFailed with the
                        // payload's "message" text and 5.
                        getView().onStartFailed(result.getData().optString("message"),result.getCode());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    getView().onStartFailed(e.getMessage(),-100);
                }
            }

        });
    }


    @Override
    public void createRoom(Context context,long corpId, int capacity, String roomName, String notes, int type, int duration, boolean record, boolean needPassword) {
        // The corpId overload also forwards duration, and maps replies to onJoinSucceeded and
        // onJoinFailed.
        meetModel.createRoom(context, corpId, capacity, roomName, notes, type, duration, record, needPassword, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null){return;}
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(CreateRoomPresenterImpl.this.context,error);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                result.getData().toString();
                try{
                    if (getView()==null){return;}
                    getView().hideLoading();
                    if (result.getCode()==0)
                        getView().onJoinSucceeded(result.getData());
                    else
                        getView().onJoinFailed(result.getData().optString("message"),result.getCode());
                }catch (Exception e){
                    e.printStackTrace();
                    // If e.getMessage() returns null, the view receives a null message together
                    // with -100.
                    getView().onJoinFailed(e.getMessage(),-100);
                }
            }
        });
    }
}
