/*
 * Wraps one WebChairmanBean that the constructor sets; only a getter is offered, though the public
 * field can still be reassigned.
 */
package com.solnevia.xuesitang.event;

import com.solnevia.xuesitang.bean.WebChairmanBean;

public class OnChairmanEvent {
    public WebChairmanBean chairman;

    public OnChairmanEvent(WebChairmanBean chairman) {
        this.chairman = chairman;
    }

    public WebChairmanBean getChairman() {
        return chairman;
    }
}
