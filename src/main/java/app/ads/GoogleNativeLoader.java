/*
 * Requests a Google native ad in the constructor, using the unit id from preferences or a literal
 * fallback. The loader's native-ad handler passes the headline to show, and its failure listener
 * hides the frame. show is static so that FacebookNativeLoader can reuse it.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.prefs.AppPrefs;

import com.dalvirio.mods.minecraftpe.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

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
        AdLoader adLoader = new AdLoader.Builder(activity, unit)
                .forNativeAd(nativeAd -> show(activity, frame, nativeAd.getHeadline()))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        frame.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts a native ad's headline into the frame.
     */
    public static void show(Activity activity, FrameLayout frame, String headline) {
        TextView text = new TextView(activity);
        text.setText(headline);
        // Clearing first means a second loaded ad replaces the earlier headline instead of
        // stacking another TextView.
        frame.removeAllViews();
        frame.addView(text);
        // Visibility is set last, since a failed load or the layout may have left the frame GONE.
        frame.setVisibility(View.VISIBLE);
    }
}
