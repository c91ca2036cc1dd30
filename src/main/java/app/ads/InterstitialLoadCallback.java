package app.ads;

import android.util.Log;

import c.d.b.b.a.a0.a_2;
import c.d.b.b.a.a0.b_2;
import c.d.b.b.a.m;

/**
 * Keeps a loaded interstitial in the holder; a failed load leaves none.
 */
public class InterstitialLoadCallback extends b_2 {

    public final InterstitialHolderActivity holder;

    public InterstitialLoadCallback(InterstitialHolderActivity holder) {
        this.holder = holder;
    }

    @Override
    public void b(a_2 interstitialAd) {
        InterstitialHolderActivity.interstitialAd = interstitialAd;
    }

    @Override
    public void a(m loadAdError) {
        InterstitialHolderActivity.interstitialAd = null;
        Log.d("AdsTag", "interstitial: " + loadAdError);
    }
}
