package c.d.b.b.a.b0;

import android.content.Context;

import c.d.b.b.a.f_2;
import c.d.b.b.a.m;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * A native ad: a(...) loads one for an ad unit (here always "no fill"); headline is its text.
 */
public class a_2 {
    public String headline;

    public static void a(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        loadCallback.a(m.noFill());
    }
}
