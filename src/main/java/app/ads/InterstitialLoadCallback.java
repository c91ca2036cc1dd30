/*
 * Receives the result of a Google interstitial load and writes it to InterstitialHolderActivity's
 * static slot rather than to the holder it was given, so any later reader of the slot sees it.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps a loaded interstitial in the holder; a failed load leaves none.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final InterstitialHolderActivity holder;

    public InterstitialLoadCallback(InterstitialHolderActivity holder) {
        this.holder = holder;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        InterstitialHolderActivity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A failure that follows an earlier success also drops the earlier ad.
        InterstitialHolderActivity.interstitialAd = null;
        Log.d("AdsTag", "interstitial: " + loadAdError);
    }
}
