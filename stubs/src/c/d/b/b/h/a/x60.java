package c.d.b.b.h.a;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * The mediation adapter factory; there are no adapters here.
 */
public class x60 {
}
