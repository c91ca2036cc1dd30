package c.d.b.b.a;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * An ad error: a code and a message.
 */
public class a_2 {
    public final int code;
    public final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Code: " + code + " Message: " + message;
    }
}
