package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (not rebuilt here): no network, every load answers "no fill".
 * An ad that loads for a placement.
 */
public interface Ad {

    void loadAd();
}
