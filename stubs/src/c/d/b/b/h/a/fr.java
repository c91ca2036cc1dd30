package c.d.b.b.h.a;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * Maps an ad request to what the ad service takes.
 */
public class fr {
    public static final fr a = new fr();

    public tu a(Context context, tu request) {
        return request;
    }
}
