package c.d.b.b.a.u;

import android.app.Activity;

import c.d.b.b.a.l;
import c.d.b.b.a.m;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * An app-open ad: a(callback) sets its screen callback, b(activity) shows it, which here only
 * reports it as shown. a_3 is told the outcome of a load.
 */
public class a_2 {
    public l callback;

    public void a(l callback) {
        this.callback = callback;
    }

    public void b(Activity activity) {
        if (callback != null) {
            callback.d();
        }
    }

    public abstract static class a_3 {

        public abstract void b(Object loadedAd);

        public abstract void a(m loadAdError);
    }
}
