package c.d.b.b.a.b0;

import c.d.b.b.a.m;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * Told the outcome of a native ad load.
 */
public abstract class b_2 {

    public abstract void b(a_2 nativeAd);

    public abstract void a(m loadAdError);
}
