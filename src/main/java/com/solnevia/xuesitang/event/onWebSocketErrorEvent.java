/*
 * Holds a single int error code, set by the constructor and read through getErrorCode or the
 * public field.
 */
package com.solnevia.xuesitang.event;

/**
 * description: WebSocket错误事件统一分发
 */
public class onWebSocketErrorEvent {

    public int errorCode;

    public onWebSocketErrorEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
