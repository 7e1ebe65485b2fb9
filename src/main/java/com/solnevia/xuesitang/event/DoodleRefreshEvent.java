/*
 * Holds an int position and a boolean flag, both set by the constructor and readable or writable
 * through public fields and accessors.
 */
package com.solnevia.xuesitang.event;

public class DoodleRefreshEvent {
    public int position;
    public boolean flag;
    public DoodleRefreshEvent(int position,Boolean flag) {
        this.position = position;
        // The Boolean argument is unboxed here, so passing a null flag throws
        // NullPointerException.
        this.flag = flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
