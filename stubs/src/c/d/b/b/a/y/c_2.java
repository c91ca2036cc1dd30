package c.d.b.b.a.y;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * Told when initialisation is complete.
 */
public interface c_2 {

    void a(b_2 initializationStatus);
}
