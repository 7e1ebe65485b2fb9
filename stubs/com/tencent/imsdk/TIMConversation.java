/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build carries only Android
 * native libraries: messages travel through the backend stand-in's IM relay (setting im.url). */
package com.tencent.imsdk;

/** A group (peer = group id) or a one-to-one chat (peer = user identifier). */
public class TIMConversation {
    final TIMConversationType type;
    final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Sends through the relay; the callback gets the relay's answer on the main thread. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        TIMManager.getInstance().send(msg, type == TIMConversationType.Group ? peer : null,
                type == TIMConversationType.C2C ? peer : null, new TIMManager.Ack() {
                    @Override
                    public void onAck(int code, String err) {
                        if (callback == null) {
                            return;
                        }
                        if (code == 0) {
                            callback.onSuccess(msg);
                        } else {
                            callback.onError(code, err);
                        }
                    }
                });
    }
}
