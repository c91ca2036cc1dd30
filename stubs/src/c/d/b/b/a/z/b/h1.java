package c.d.b.b.a.z.b;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * The SDK's error log.
 */
public class h1 {

    public static void l(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
