/*
 * Builds a Facebook interstitial from the unit id in preferences, or the literal fallback, and
 * starts loading it in the constructor. Its listener shows the ad as soon as loading completes, so
 * creating an instance is the only call a screen makes. Errors are logged with the SDK's message,
 * and nothing else happens.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import app.prefs.AppPrefs;

import com.dalvirio.mods.minecraftpe.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Loads a Facebook interstitial for the screen and shows it as soon as it is loaded. Not an
 * Activity.
 */
public class InterstitialLoaderActivity {

    public final Context context;
    public final InterstitialAd interstitialAd;

    public InterstitialLoaderActivity(Context context) {
        this.context = context;
        AppPrefs prefs = new AppPrefs(context);
        interstitialAd = new InterstitialAd(context, prefs.sharedPreferences.getString(
                context.getString(R.string.prefFacebookInterstitialOne), "FacebookInterstitialOne"));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("AdsTag", "facebook interstitial: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd();
    }
}
