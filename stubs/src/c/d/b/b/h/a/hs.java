package c.d.b.b.h.a;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * Holds the client factory c of the one instance a.
 */
public class hs {
    public static final hs a = new hs();
    public final fs c = new fs();
}
