package com.solnevia.libs.net;

import com.solnevia.libs.net.error.NetError;

/**
 * Receives the outcome of one request on the main thread. onResultBegin and onResultEnd bracket
 * both outcomes; they do nothing unless overridden.
 */
public abstract class ResultListener {
    public void onResultBegin() {
    }

    public abstract void onSuccess(ResultSupport result);

    public abstract void onError(NetError error);

    public void onResultEnd(boolean success) {
    }
}
