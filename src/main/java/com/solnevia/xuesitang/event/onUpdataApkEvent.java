/*
 * Wraps an UpdateVersionBean reference that the constructor sets and that the getter and setter
 * read or replace; the public field allows the same directly.
 */
package com.solnevia.xuesitang.event;

import com.solnevia.xuesitang.bean.UpdateVersionBean;

public class onUpdataApkEvent {
    public UpdateVersionBean updateVersion;

    public onUpdataApkEvent(UpdateVersionBean updateVersion) {
        this.updateVersion = updateVersion;
    }

    public UpdateVersionBean getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(UpdateVersionBean updateVersion) {
        this.updateVersion = updateVersion;
    }
}
