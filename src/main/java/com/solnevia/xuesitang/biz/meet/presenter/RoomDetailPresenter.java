/*
 * Contract for a presenter that fetches one room by id for a DeleteRoomActivityView.
 */
package com.solnevia.xuesitang.biz.meet.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.meet.ui.view.DeleteRoomActivityView;

public interface RoomDetailPresenter extends Presenter<DeleteRoomActivityView> {
    void getRoomDetail(Context context,String roomID);
}
