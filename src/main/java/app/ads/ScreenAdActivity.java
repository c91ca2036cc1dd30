package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.prefs.AppPrefs;

import c.d.b.b.a.a0.a_2;
import c.d.b.b.a.a0.b_2;
import c.d.b.b.a.f_2;
import c.d.b.b.a.m;

import com.dalvirio.mods.minecraftpe.R;

/**
 * The Google interstitial between screens: loadScreenAd loads the next one, showScreenAd shows the
 * one loaded before, once. Not an Activity: context is the screen that shows it.
 */
public class ScreenAdActivity {

    public static a_2 screenAd;
    public final Context context;

    public ScreenAdActivity(Context context) {
        this.context = context;
    }

    public void loadScreenAd() {
        AppPrefs prefs = new AppPrefs(context);
        String unit = prefs.sharedPreferences.getString(context.getString(R.string.prefGoogleInterstitialTwo), "GoogleInterstitialTwo");
        a_2.a(context, unit, new f_2(new f_2.a_2()), new b_2() {
            @Override
            public void b(a_2 interstitialAd) {
                screenAd = interstitialAd;
            }

            @Override
            public void a(m loadAdError) {
                screenAd = null;
                Log.d("AdsTag", "screen ad: " + loadAdError);
            }
        });
    }

    public void showScreenAd() {
        if (screenAd != null && context instanceof Activity) {
            screenAd.d((Activity) context);
            screenAd = null;
        }
    }
}
