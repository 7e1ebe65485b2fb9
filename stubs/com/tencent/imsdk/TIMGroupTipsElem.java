/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build carries only Android
 * native libraries: messages travel through the backend stand-in's IM relay (setting im.url). */
package com.tencent.imsdk;

/** A change of a joined group's members, as the relay reports it. */
public class TIMGroupTipsElem extends TIMElem {
    final TIMGroupTipsType tipsType;

    TIMGroupTipsElem(TIMGroupTipsType tipsType) {
        type = TIMElemType.GroupTips;
        this.tipsType = tipsType;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }
}
