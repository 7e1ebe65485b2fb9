/*
 * Presenter for the room-list screen that sends five MeetModel requests and routes each reply to
 * GetRoomListActivityView callbacks. Every listener drops the reply when getView() is null and
 * hides loading before branching on result code 0. getRoomList reports transport errors to
 * onFetchFailed with -100, while getMyRoomList sends them to the application's net-error handler.
 * The other three methods each have their own success and failure pair. Only getRoomListByFlag
 * passes extra caller state, isStart, back to the view with the data.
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
import com.solnevia.xuesitang.biz.meet.ui.view.GetRoomListActivityView;

public class GetRoomListPresenterImpl extends BasePresenter<GetRoomListActivityView> implements GetRoomListPresenter{

    public Context context;
    public MeetModel meetModel;

    public GetRoomListPresenterImpl(Context context) {
        this.context=context;
        this.meetModel =new MeetModelImpl(context);
    }

    @Override
    public void getRoomList(Context context,long corpId, int flag, int capacity, int type) {

        // flag, capacity and type pass through to getArrangement unchanged; on code 0 the data
        // goes to onRoomDetail, otherwise getMsg() and the code go to onFetchFailed.
        meetModel.getArrangement(context, corpId, flag, capacity, type, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null) {return;}
                getView().hideLoading();
                getView().onFetchFailed(error.getMessage(),-100);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                // Runs ahead of the view check and the try, so a null getData() throws out of the
                // callback.
                result.getData().toString();
                if (getView()==null) {return;}
                getView().hideLoading();
                try{
                    if (result.getCode()==0){
                        getView().onRoomDetail(result.getData());
                    }else {
                        getView().onFetchFailed(result.getMsg(),result.getCode());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A view callback that throws is caught here and turned into onFetchFailed
                    // with -100.
                    getView().onFetchFailed(e.getMessage(),-100);
                }
            }
        });
    }

    @Override
    public void searchRoomList(Context context,long corpId, int capacity, String roomName, String notes, int type, int duration) {
        // The search goes through the model's createRoom call with record and needPassword fixed
        // to false, so callers of this method cannot set those two.
        meetModel.createRoom(context, corpId, capacity, roomName, notes, type, duration, false, false, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null) {return;}
                getView().hideLoading();
                // The qualified field access picks the constructor's context rather than the
                // context parameter, which a bare name would resolve to in this listener.
                MiaApplication.getInstance().handleNetError(GetRoomListPresenterImpl.this.context,error);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                if (getView()==null) {return;}
                if (getView()!=null){
                    getView().hideLoading();
                }
                result.getData().toString();
                try{
                    if (result.getCode()==0){
                        getView().onRefreshed(result.getData());
                    }else {
                        // Failure text comes from the payload's "message" field; for code 3 the
                        // view gets onRefreshFailed with that text and 3.
                        getView().onRefreshFailed(result.getData().optString("message"),result.getCode());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    getView().onRefreshFailed(e.getMessage(),-100);
                }
            }
        });
    }

    @Override
    public void getMyRoomList(Context context, long corpId, int flag, int capacity, int type) {
        // Same filters as getRoomList but sent to getCorpRecords; transport errors go to the
        // application handler instead of onFetchFailed.
        meetModel.getCorpRecords(context, corpId, flag, capacity, type, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null) {return;}
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(GetRoomListPresenterImpl.this.context,error);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                result.getData().toString();
                if (getView()==null) {return;}
                getView().hideLoading();
                try {
                    // Shares onRoomDetail and onFetchFailed with getRoomList, so the view
                    // cannot tell which request answered.
                    if (result.getCode()==0)
                        getView().onRoomDetail(result.getData());
                    else
                        getView().onFetchFailed(result.getData().optString("message"),result.getCode());
                }catch (Exception e){
                    e.printStackTrace();
                    getView().onFetchFailed(e.getMessage(),-100);
                }
            }
        });

    }

    @Override
    public void getRoomInfo(Context context,String roomid) {
        // Room info is requested through the model's deleteRoom call; replies map to
        // onRoomsReceived and onListError.
        meetModel.deleteRoom(context, roomid, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null){return;}
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(GetRoomListPresenterImpl.this.context,error);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                if (getView()==null){return;}
                getView().hideLoading();
                result.getData().toString();
                try{
                    if (result.getCode()==0){
                        getView().onRoomsReceived(result.getData());
                    }else {
                        getView().onListError(result.getMsg(),result.getCode());
                    }
                }catch (Exception e){
                    // Exceptions here are printed only; the view gets neither onListError nor any
                    // other call.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void getRoomListByFlag(Context context,final boolean isStart) {
        // isStart is final so the listener can capture it; it is handed back unchanged beside the
        // data, which lets the view tell the two kinds of load apart.
        meetModel.getCorpList(context, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null) {return;}
                getView().hideLoading();
                // Here the bare context resolves to the method's parameter, not the presenter's
                // field that the other error handlers use.
                MiaApplication.getInstance().handleNetError(context,error);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                if (getView()==null) {return;}
                getView().hideLoading();
                result.getData().toString();
                try {
                    if (result.getCode() == 0)
                        getView().onRoomListLoaded(result.getData(), isStart);
                    else
                        getView().onNetworkError(result.getMsg(), result.getCode());
                }catch (Exception e){
                    // Exceptions thrown by the view callbacks are printed only and not reported
                    // back.
                    e.printStackTrace();
                }


            }
        });

    }

}
