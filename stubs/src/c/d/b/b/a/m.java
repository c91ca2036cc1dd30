package c.d.b.b.a;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * A load error; code 3 is "no fill".
 */
public class m extends a_2 {
    public static final int NO_FILL = 3;

    public m(int code, String message) {
        super(code, message);
    }

    public static m noFill() {
        return new m(NO_FILL, "No fill.");
    }
}
