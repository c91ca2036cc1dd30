package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * The initialisation status handed to the listener.
 */
public interface InitializationStatus {
}
