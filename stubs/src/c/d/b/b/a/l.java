package c.d.b.b.a;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * Events of an ad shown over the screen: b = failed to show, a = dismissed, d = shown.
 */
public abstract class l {

    public void b(a_2 adError) {
    }

    public void a() {
    }

    public void d() {
    }
}
