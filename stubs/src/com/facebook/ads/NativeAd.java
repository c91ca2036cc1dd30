package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network (not rebuilt here): no network, every load answers "no fill".
 */
public class NativeAd implements Ad {
    public final String placementId;
    public NativeAdListener listener;
    public String headline;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports no fill at once, where the real SDK fetches over the network.
     */
    @Override
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public String getAdHeadline() {
        return headline;
    }
}
