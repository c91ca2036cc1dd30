/*
 * Shows a loading screen that fills a progress bar over 3.5 seconds and starts PEMainActivity
 * after 4 seconds. When the stored config enables app ads, splash ads and interstitials, and names
 * "Google" as the priority, it also starts loading an interstitial. It reads the config through
 * PESplashActivity.prefs, which must already have been set by PESplashActivity.onCreate.
 */
package com.dalvirio.mods.minecraftpe.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialHolderActivity;
import app.ads.InterstitialLoadCallback;
import app.prefs.AppPrefs;

import com.dalvirio.mods.minecraftpe.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class PEWaitActivity extends AppCompatActivity {

    public ProgressBar progressBar;

    public TextView titleView;

    /**
     * Stays null unless all four ad conditions below hold.
     */
    public InterstitialHolderActivity interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait);

        progressBar =(ProgressBar)findViewById(R.id.progressBar);
        titleView = (TextView)findViewById(R.id.appTitle);

        /*
         * Change app title font
         * */
        titleView.setTypeface(PEWelcomeActivity.poppinsBoldTypeface);

        if(PESplashActivity.prefs.isAppAds()){
            if(PESplashActivity.prefs.isSplashAds()){
                if (PESplashActivity.prefs.isInterstitial()){
                    // An exact, case-sensitive comparison: any other priority loads no ad here.
                    if (PESplashActivity.prefs.getAdsPriority().equals("Google")) {
                        interstitialAd = new InterstitialHolderActivity(PEWaitActivity.this);
                        Log.d("AdsTag", "splashAdRequest");
                        AdRequest adRequest = new AdRequest.Builder().build();
                        AppPrefs prefs = PESplashActivity.prefs;
                        // The ad unit id comes from the stored config; "GoogleInterstitialOne" is
                        // used when none was stored. The load result goes to
                        // InterstitialLoadCallback.
                        InterstitialAd.load(interstitialAd.context,
                                prefs.sharedPreferences.getString(prefs.context.getString(R.string.prefGoogleInterstitialOne), "GoogleInterstitialOne"),
                                adRequest, new InterstitialLoadCallback(interstitialAd));
                    }
                }
            }
        }

        /*
         * Loading progress bar
         * */
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBar, "progress", 100);
        // The bar fills over 3500 ms while the handler fires at 4000 ms, so it sits full for 500
        // ms before moving on.
        progressAnim.setDuration(3500);
        progressAnim.start();

        /*
         * Send At MainActivity after loading progressBar
         * */
        new Handler().postDelayed(new Runnable() {
                // A no-argument Handler posts to the looper of the thread that creates it, here
                // the main thread.
                @Override
                public void run() {
                    // Nothing opens once the user has left this screen or it was made again.
                    if (isFinishing() || isDestroyed()) return;
                    Intent mainIntent = new Intent(PEWaitActivity.this, PEMainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }, 4000);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation in this activity.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

}
