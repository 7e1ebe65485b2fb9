/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build carries only Android
 * native libraries: messages travel through the backend stand-in's IM relay (setting im.url). */
package com.tencent.imsdk;

import java.util.List;

/** A change of a joined group's members, as the relay reports it. */
public class TIMGroupTipsElem extends TIMElem {
    final TIMGroupTipsType tipsType;
    final String groupId;
    final List<String> users;

    TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupId, List<String> users) {
        type = TIMElemType.GroupTips;
        this.tipsType = tipsType;
        this.groupId = groupId;
        this.users = users;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }
}
