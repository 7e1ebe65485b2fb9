/*
 * Declares the single request a conference-item screen asks of its presenter: load one item by
 * room id.
 */
package com.solnevia.xuesitang.biz.meet.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.meet.ui.view.ConferenceItemActivityView;

public interface ConferenceItemPresenter extends Presenter<ConferenceItemActivityView> {

    void loadConferenceItem(Context context,String roomid);
}
