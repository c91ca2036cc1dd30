package c.d.b.b.a.a0;

import android.app.Activity;
import android.content.Context;

import c.d.b.b.a.f_2;
import c.d.b.b.a.l;
import c.d.b.b.a.m;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * An interstitial ad: a(...) loads one for an ad unit (here always "no fill"), d(activity) shows
 * it, which here only reports it as shown.
 */
public class a_2 {
    public l callback;

    public static void a(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        loadCallback.a(m.noFill());
    }

    public void d(Activity activity) {
        if (callback != null) {
            callback.d();
        }
    }
}
