/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build carries only Android
 * native libraries: messages travel through the backend stand-in's IM relay (setting im.url). */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

import java.util.ArrayList;
import java.util.List;

/** Group membership of the logged-in user, kept by the relay. */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Joins at once (the relay's groups are open); 10013 when already a member. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        TIMManager.getInstance().joinGroup(groupId, callback);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        TIMManager.getInstance().quitGroup(groupId, callback);
    }

    /** The groups joined in this login. */
    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> callback) {
        final TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        final List<TIMGroupBaseInfo> list = new ArrayList<>();
        for (String id : manager.groups.keySet()) {
            list.add(new TIMGroupBaseInfo(id));
        }
        manager.main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }
}
