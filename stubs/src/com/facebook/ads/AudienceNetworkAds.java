package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network (not rebuilt here): no network, every load answers "no fill".
 */
public class AudienceNetworkAds {

    /**
     * Does nothing here, where the real SDK starts itself.
     */
    public static void initialize(Context context) {
    }
}
