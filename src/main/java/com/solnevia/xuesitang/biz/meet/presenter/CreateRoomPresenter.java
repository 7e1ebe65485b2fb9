/*
 * Presenter contract for a room form with two overloads: one keyed by corpId that also takes a
 * duration, and one keyed by meetingId without it.
 */
package com.solnevia.xuesitang.biz.meet.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.meet.ui.view.CreateRoomActivityView;

public interface CreateRoomPresenter extends Presenter<CreateRoomActivityView> {
    void createRoom(Context context,long corpId,int capacity,String roomName,String notes,int type,int duration,boolean record,boolean needPassword);

    void createRoom(Context context,String meetingId,int capacity,String roomName,String notes,int type,boolean record,boolean needPassword);

}
