/*
 * Starts a Facebook native ad load in the constructor, using the unit id stored in preferences or
 * the literal fallback when none is stored. A failed load hides the frame, and a loaded ad is
 * drawn by GoogleNativeLoader.show, so both networks fill the frame the same way.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.prefs.AppPrefs;

import com.dalvirio.mods.minecraftpe.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * Loads a Facebook native ad into the frame; without an ad the frame is hidden.
 */
public class FacebookNativeLoader {

    public final NativeAd nativeAd;

    public FacebookNativeLoader(final Activity activity, final FrameLayout frame) {
        AppPrefs prefs = new AppPrefs(activity);
        nativeAd = new NativeAd(activity, prefs.sharedPreferences.getString(
                activity.getString(R.string.prefFacebookNativeOne), "FacebookNativeOne"));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                frame.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The listener reads the ad through the field, which is already assigned because
                // loadAd is the last step of the constructor.
                GoogleNativeLoader.show(activity, frame, nativeAd.getAdHeadline());
            }
        });
        nativeAd.loadAd();
    }
}
