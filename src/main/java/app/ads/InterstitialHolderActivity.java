package app.ads;

import android.content.Context;

import c.d.b.b.a.a0.a_2;

/**
 * Holds the splash interstitial: PEWaitActivity loads it into interstitialAd, PEMainActivity shows
 * it. Not an Activity: context is the screen it belongs to.
 */
public class InterstitialHolderActivity {

    public static a_2 interstitialAd;
    public final Context context;

    public InterstitialHolderActivity(Context context) {
        this.context = context;
    }
}
