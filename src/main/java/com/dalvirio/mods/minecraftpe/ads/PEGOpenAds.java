/*
 * Loads and shows Google app-open ads whenever the app process comes to the foreground. Activity
 * lifecycle callbacks keep track of the current activity, and the process ON_START event triggers
 * the decision. If AppPrefs reports app ads on and the prefIsOpen flag is set, it shows a loaded
 * ad under four hours old, or else starts a new load. The ad unit ID comes from shared preferences
 * through PEWelcomeActivity.prefsHelper, so that AppPrefs must exist first.
 */
package com.dalvirio.mods.minecraftpe.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.ads.OpenAdsListener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class PEGOpenAds implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

	public AppOpenAd appOpenAd = null;
	/**
	 * The flag is static, so all instances share it, and onStart skips showing while it is true.
	 */
	public static boolean isShowingAd = false;

	public AppOpenAd.AppOpenAdLoadCallback loadCallback;

	public final PEAdManager application;
	/**
	 * Holds the epoch milliseconds at which the current ad finished loading, and is 0 before any
	 * load.
	 */
	public long loadTime = 0;
	public Activity currentActivity;

	public PEGOpenAds(PEAdManager adManager) {
		this.application = adManager;
		this.application.registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
	}

	public void loadAd() {
		// A fresh ad is kept rather than replaced, while a stale or missing one falls through to a
		// new load.
		if (isAdAvailable()) {
			return;
		}
		loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
			@Override
			public void onAdLoaded(AppOpenAd loadedAd) {
				// The new ad replaces any older one and restarts the four-hour window.
				appOpenAd = loadedAd;
				loadTime = new Date().getTime();
				Log.d("onAdLoaded", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// On failure appOpenAd is left unchanged, and the next foreground that cannot show
				// an ad tries loading again.
				Log.d("LoadAdError", loadAdError + "");
			}
		};

		AdRequest adRequest = new AdRequest.Builder().build();

		// The unit ID is read under the prefGoogleOpen key, and "GoogleOpen" is used when nothing
		// is stored.
		String adUnitId = PEWelcomeActivity.prefsHelper.sharedPreferences.getString(PEWelcomeActivity.prefsHelper.context.getString(R.string.prefGoogleOpen), "GoogleOpen");
		// The ad is loaded with the application context for portrait orientation, and the callback
		// above sets the ad and its load time.
		AppOpenAd.load(application, adUnitId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
	}

	// A loaded ad is only used within four hours of loading
	public boolean isAdAvailable() {
		if (appOpenAd != null) {
			// For example, an ad loaded three hours ago gives 10,800,000 < 14,400,000, so it is
			// available, while one loaded exactly four hours ago is not.
			long adTime = new Date().getTime() - loadTime;
			long hourms = 4L * 3600000;
			boolean wasLoadTimeLessThanNHoursAgo = adTime < hourms;
			return wasLoadTimeLessThanNHoursAgo;
		}
		return false;
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		String span = "onClose";
		// span stays "onClose" unless both isAppAds() and the prefIsOpen flag, which defaults to
		// false, are true.
		if (PEWelcomeActivity.prefsHelper.isAppAds() && PEWelcomeActivity.prefsHelper.sharedPreferences.getBoolean(PEWelcomeActivity.prefsHelper.context.getString(R.string.prefIsOpen), false)) {
			span = "onStart";
			if (!isShowingAd && isAdAvailable()) {
				Log.d("AdsTag", "Will show ad.");
				OpenAdsListener fullScreenContentCallback = new OpenAdsListener(this);
				appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
				// The ad shows over the latest started or resumed activity, which is null if the
				// last callback was a destroy.
				appOpenAd.show(currentActivity);
			} else {
				Log.d("AdsTag", "Can not show ad.");
				// Starting a load here lets an ad be ready at the next foreground.
				loadAd();
			}
		}
		Log.d("AdsTag", span);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}
	@Override
	public void onActivityStarted(Activity activity) {
		currentActivity = activity;
	}
	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}
	@Override
	public void onActivityPaused(Activity activity) {
	}
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Any destroy clears the reference, even if it was not for the current activity, so no
		// destroyed activity is held.
		currentActivity = null;
	}
	
}
