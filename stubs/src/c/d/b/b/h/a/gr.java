package c.d.b.b.h.a;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * The size of an app-open ad.
 */
public class gr {

    public static gr M() {
        return new gr();
    }
}
