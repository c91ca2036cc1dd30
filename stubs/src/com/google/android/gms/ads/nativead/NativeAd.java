package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * A native ad; its headline is its text.
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
