package c.d.b.b.h.a;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * Makes the ad service clients.
 */
public class fs {
}
