/*
 * Presenter for conference records that forwards three requests to a ConferenceRecordModel and
 * routes each reply to its own pair of ConferenceRecordActivityView callbacks. Every listener
 * drops the reply when getView() is null, hides loading, then branches on result code 0 for
 * success. Transport errors are handled differently by each method. The record list reports them
 * to the view with code -100. The detail and summary calls hand them to the application's
 * net-error handler.
 */
package com.solnevia.xuesitang.biz.meet.presenter;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.biz.meet.model.ConferenceRecordModel;
import com.solnevia.xuesitang.biz.meet.model.ConferenceRecordModelImpl;
import com.solnevia.xuesitang.biz.meet.ui.view.ConferenceRecordActivityView;

public class ConferenceRecordPresenterImpl extends BasePresenter<ConferenceRecordActivityView> implements ConferenceRecordPresenter{
    public Context context;
    public ConferenceRecordModel conferenceRecordModel;

    public ConferenceRecordPresenterImpl(Context context) {
        this.context=context;
        this.conferenceRecordModel=new ConferenceRecordModelImpl(context);
    }

    @Override
    public void loadRecordList(Context context, int page, int pagesize) {
        // page and pagesize go to getRecords unchanged; no range check happens here.
        conferenceRecordModel.getRecords(context, page, pagesize, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null) {return;}
                getView().hideLoading();
                // -100 is passed where no server code exists, keeping transport failures apart
                // from the codes read from result.
                getView().onLoadError(error.getMessage(),-100);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                // Runs before the view check, so a null getData() throws even when no view is
                // attached.
                result.getData().toString();
                if (getView()==null) {return;}
                getView().hideLoading();
                try{
                    if (result.getCode()==0){
                        getView().onWriteSuccess(result.getData());
                    }else {
                        getView().onLoadError(result.getMsg(),result.getCode());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // An exception thrown by onWriteSuccess is caught here and reported through
                    // onLoadError with -100, so the view can get an error call right after a
                    // success call.
                    getView().onLoadError(e.getMessage(),-100);
                }
            }
        });
    }

    @Override
    public void loadRecordDetail(Context context, String roomId) {

        // Detail is fetched through the model's deleteRoom request; code 0 goes to onQuerySuccess
        // and any other code to onDeleteError.
        conferenceRecordModel.deleteRoom(context, roomId, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null){return;}
                getView().hideLoading();
                // Uses the presenter's own context field, not the context parameter, which a bare
                // name would resolve to inside this listener.
                MiaApplication.getInstance().handleNetError(ConferenceRecordPresenterImpl.this.context,error);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                if (getView()==null){return;}
                getView().hideLoading();
                result.getData().toString();
                try{
                    if (result.getCode()==0){
                        getView().onQuerySuccess(result.getData());
                    }else {
                        getView().onDeleteError(result.getMsg(),result.getCode());
                    }
                }catch (Exception e){
                    // Unlike loadRecordList, exceptions here are printed only and never reach the
                    // view.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadRecordByTime(Context context,String roomId, long startTime) {

        // startTime is passed unchanged to getRoomSummary; replies go to onLoadSuccess for code 0
        // or onExitError otherwise.
        conferenceRecordModel.getRoomSummary(context, roomId, startTime, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (getView()==null){return;}
                getView().hideLoading();
                MiaApplication.getInstance().handleNetError(ConferenceRecordPresenterImpl.this.context,error);
            }

            @Override
            public void onSuccess(ResultSupport result) {
                if (getView()==null){return;}
                getView().hideLoading();
                result.getData().toString();
                try{
                    if (result.getCode()==0){
                        getView().onLoadSuccess(result.getData());
                    }else {
                        getView().onExitError(result.getMsg(),result.getCode());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
