/*
 * Holds one DoodleText reference, set by the constructor and read or replaced through the public
 * field, the getter or the setter.
 */
package com.solnevia.xuesitang.event;

import com.solnevia.xuesitang.biz.doodle.view.DoodleText;

public class DoodleEditTextEvent {
    public DoodleText doodleText;

    public DoodleEditTextEvent(DoodleText doodleText) {
        this.doodleText = doodleText;
    }

    public DoodleText getDoodleText() {
        return doodleText;
    }

    public void setDoodleText(DoodleText doodleText) {
        this.doodleText = doodleText;
    }
}
