package c.d.b.b.h.a;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * Builds the app-open ad service for an ad unit.
 */
public class wr {
    public final String adUnitId;

    public wr(fs clientFactory, Context context, gr adSize, String adUnitId, x60 adapterFactory) {
        this.adUnitId = adUnitId;
    }

    public ct d(Context context, boolean unused) {
        return new ct();
    }
}
