package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.prefs.AppPrefs;

import c.d.b.b.a.b0.a_2;
import c.d.b.b.a.b0.b_2;
import c.d.b.b.a.f_2;
import c.d.b.b.a.m;

import com.dalvirio.mods.minecraftpe.R;

/**
 * Loads a Google native ad into the frame; without an ad the frame is hidden.
 */
public class GoogleNativeLoader {

    public final Activity activity;
    public final FrameLayout frame;

    public GoogleNativeLoader(Activity activity, FrameLayout frame) {
        this.activity = activity;
        this.frame = frame;
        AppPrefs prefs = new AppPrefs(activity);
        String unit = prefs.sharedPreferences.getString(activity.getString(R.string.prefGoogleNativeOne), "GoogleNativeOne");
        a_2.a(activity, unit, new f_2(new f_2.a_2()), new b_2() {
            @Override
            public void b(a_2 nativeAd) {
                show(activity, frame, nativeAd.headline);
            }

            @Override
            public void a(m loadAdError) {
                frame.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Puts a native ad's headline into the frame.
     */
    public static void show(Activity activity, FrameLayout frame, String headline) {
        TextView text = new TextView(activity);
        text.setText(headline);
        frame.removeAllViews();
        frame.addView(text);
        frame.setVisibility(View.VISIBLE);
    }
}
