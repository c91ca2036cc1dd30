package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network (not rebuilt here): no network, every load answers "no fill".
 * show() has no screen to show here and reports whether an ad was loaded.
 */
public class InterstitialAd implements Ad {
    public final String placementId;
    public InterstitialAdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports no fill at once, where the real SDK fetches an ad over the network.
     */
    @Override
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean show() {
        return loaded;
    }
}
