package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (not rebuilt here): no network, every load answers "no fill".
 * Told the outcome of a load.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
