package com.solnevia.libs.net.error;

/**
 * No network is available.
 */
public class NetworkError extends NetError {
    public NetworkError(String message) {
        super(message);
    }
}
