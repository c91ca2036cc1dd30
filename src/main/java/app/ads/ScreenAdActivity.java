/*
 * Shows a Google interstitial in two steps. loadScreenAd fetches an ad into the static screenAd
 * slot, which outlives the instance, and a later showScreenAd on any instance displays it. A shown
 * ad is cleared, so loadScreenAd must run again before the next show.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.prefs.AppPrefs;

import com.dalvirio.mods.minecraftpe.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The Google interstitial between screens: loadScreenAd loads the next one, showScreenAd shows the
 * one loaded before, once. Not an Activity: context is the screen that shows it.
 */
public class ScreenAdActivity {

    public static InterstitialAd screenAd;
    public final Context context;

    public ScreenAdActivity(Context context) {
        this.context = context;
    }

    public void loadScreenAd() {
        AppPrefs prefs = new AppPrefs(context);
        String unit = prefs.sharedPreferences.getString(context.getString(R.string.prefGoogleInterstitialTwo), "GoogleInterstitialTwo");
        InterstitialAd.load(context, unit, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                screenAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load also drops any ad still waiting, so a later showScreenAd does
                // nothing.
                screenAd = null;
                Log.d("AdsTag", "screen ad: " + loadAdError);
            }
        });
    }

    public void showScreenAd() {
        // Showing needs an Activity. With any other context, or with no ad yet, the call does
        // nothing and a loaded ad stays for later.
        if (screenAd != null && context instanceof Activity) {
            screenAd.show((Activity) context);
            screenAd = null;
        }
    }
}
