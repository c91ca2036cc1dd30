package c.d.b.b.h.a;

import c.d.b.b.a.u.a_2;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * Hands an app-open load's outcome to its callback.
 */
public class tl {
    public final a_2.a_3 callback;
    public final String adUnitId;

    public tl(a_2.a_3 callback, String adUnitId) {
        this.callback = callback;
        this.adUnitId = adUnitId;
    }
}
