package c.d.b.b.a;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * An ad request, built by its builder a_2.
 */
public class f_2 {

    public f_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
