/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build carries only Android
 * native libraries: messages travel through the backend stand-in's IM relay (setting im.url). */
package com.tencent.imsdk;

import java.util.List;

/** Gets the messages the relay delivers; returning true keeps later listeners from seeing them. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
