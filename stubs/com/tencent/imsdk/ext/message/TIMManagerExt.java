/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build carries only Android
 * native libraries: messages travel through the backend stand-in's IM relay (setting im.url). */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    /**
     * Sends the message to each user in turn; the callback comes once all have answered, with the
     * last failure if any failed.
     */
    public void sendMessageToMultiUsers(final List<String> ids, final TIMMessage msg,
                                        final TIMSendMsgToMultiUserCallback callback) {
        final TIMBatchOprDetailInfo info = new TIMBatchOprDetailInfo();
        final int[] left = {ids.size()};
        final int[] error = {0};
        final String[] desc = {""};
        for (final String id : ids) {
            TIMConversation c2c = TIMManager.getInstance().getConversation(TIMConversationType.C2C, id);
            c2c.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String err) {
                    info.failedIds.add(id);
                    error[0] = code;
                    desc[0] = err;
                    done();
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    done();
                }

                private void done() {
                    if (--left[0] > 0 || callback == null) {
                        return;
                    }
                    if (info.failedIds.isEmpty()) {
                        callback.onSuccess();
                    } else {
                        callback.onError(error[0], desc[0], info);
                    }
                }
            });
        }
    }
}
