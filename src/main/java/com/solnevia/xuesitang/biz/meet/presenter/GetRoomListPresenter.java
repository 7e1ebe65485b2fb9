/*
 * Contract for the room-list screen's presenter: fetch lists by corpId with flag, capacity and
 * type filters, search by name and notes, fetch one room by id, and load a list tagged by isStart.
 */
package com.solnevia.xuesitang.biz.meet.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.meet.ui.view.GetRoomListActivityView;

public interface GetRoomListPresenter extends Presenter<GetRoomListActivityView> {

    void getRoomList(Context context, long corpId, int flag, int capacity, int type);

    void searchRoomList(Context context, long corpId, int capacity, String roomName, String notes, int type, int duration);


    void getRoomInfo(Context context,String roomid);


    void getRoomListByFlag(Context context,boolean isStart);

    void getMyRoomList(Context context,long corpId,int flag,int capacity,int type);

}
