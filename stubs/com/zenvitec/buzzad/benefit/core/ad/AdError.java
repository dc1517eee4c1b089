/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): why a native ad did not load.
 */
package com.zenvitec.buzzad.benefit.core.ad;

public class AdError {
    public enum AdErrorType { NOT_INITIALIZED, NETWORK_ERROR, NO_FILL }

    private final AdErrorType type;
    private final String message;

    public AdError(AdErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    @Override
    public String toString() {
        return type + (message == null ? "" : ": " + message);
    }
}
