/*
 * Keeps the splash interstitial in a static slot, so every instance shares one ad, and
 * InterstitialLoadCallback fills or clears it.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Holds the splash interstitial: PEWaitActivity loads it into interstitialAd, PEMainActivity shows
 * it. Not an Activity: context is the screen it belongs to.
 */
public class InterstitialHolderActivity {

    public static InterstitialAd interstitialAd;
    public final Context context;

    public InterstitialHolderActivity(Context context) {
        this.context = context;
    }
}
