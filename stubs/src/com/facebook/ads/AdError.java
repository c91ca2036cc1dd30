package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (not rebuilt here): no network, every load answers "no fill".
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    public final int errorCode;
    public final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
