package c.d.b.b.h.a;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * The orientation of an app-open ad.
 */
public class mr {
    public final int orientation;

    public mr(int orientation) {
        this.orientation = orientation;
    }
}
