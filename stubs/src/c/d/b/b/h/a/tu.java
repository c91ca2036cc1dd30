package c.d.b.b.h.a;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * An ad request built from su.
 */
public class tu {
    public final su builder;

    public tu(su builder) {
        this.builder = builder;
    }
}
