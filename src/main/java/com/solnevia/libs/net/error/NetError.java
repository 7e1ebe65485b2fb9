package com.solnevia.libs.net.error;

/**
 * A failed request: the network, the server or the response. Subclasses tell the kind apart.
 * Unchecked, so a result builder running inside the Rx map step can throw it and it reaches
 * doFailure unwrapped.
 */
public class NetError extends RuntimeException {
    public NetError(String message) {
        super(message);
    }

    public NetError(Throwable cause) {
        super(cause);
    }
}
