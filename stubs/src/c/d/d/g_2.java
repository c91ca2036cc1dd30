package c.d.d;

import android.content.Context;

/**
 * Stand-in for Firebase's app (Firebase is not rebuilt here): e(context) starts it, which needs
 * nothing here.
 */
public class g_2 {

    public static g_2 e(Context context) {
        return new g_2();
    }
}
