package c.d.b.b.a.a0;

import c.d.b.b.a.m;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * Told the outcome of an interstitial load.
 */
public abstract class b_2 {

    public abstract void b(a_2 interstitialAd);

    public abstract void a(m loadAdError);
}
