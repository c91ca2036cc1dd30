package c.b.b.w;

import android.content.Context;

import c.d.b.b.a.y.b_2;
import c.d.b.b.a.y.c_2;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * The SDK's entry point, under the name the app calls: m = initialise, i = not-null check.
 */
public class k {

    public static void m(Context context, c_2 listener) {
        if (listener != null) {
            listener.a(new b_2());
        }
    }

    public static <T> T i(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
