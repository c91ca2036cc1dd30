package com.dalvirio.mods.minecraftpe.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import app.ads.OpenAdsListener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import c.b.b.w.k;
import c.d.b.b.a.m;
import c.d.b.b.a.u.a_2;
import c.d.b.b.a.z.b.h1;
import c.d.b.b.h.a.ct;
import c.d.b.b.h.a.fr;
import c.d.b.b.h.a.fs;
import c.d.b.b.h.a.gr;
import c.d.b.b.h.a.hs;
import c.d.b.b.h.a.mr;
import c.d.b.b.h.a.su;
import c.d.b.b.h.a.tl;
import c.d.b.b.h.a.tu;
import c.d.b.b.h.a.wr;
import c.d.b.b.h.a.x60;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;

import java.util.Date;

/**
 * Loads an app-open ad and shows it from onStart on the activity that was last started or resumed.
 */
public class PEGOpenAds implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

	public a_2 appOpenAd = null;
	/**
	 * Static, so every instance shares this flag. This class only reads it.
	 */
	public static boolean isShowingAd = false;

	public a_2.a_3 loadCallback;

	public final PEAdManager application;
	public long loadTime = 0;
	public Activity currentActivity;

	public PEGOpenAds(PEAdManager adManager) {
		this.application = adManager;
		this.application.registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
	}

	public void loadAd() {
		// No new request is made while a loaded ad younger than four hours is held.
		if (isAdAvailable()) {
			return;
		}
		loadCallback = new a_2.a_3() {
			@Override
			public void b(Object loadedAd) {
				// loadTime is stamped when the ad arrives, and isAdAvailable measures the ad's age
				// from it.
				PEGOpenAds.this.appOpenAd = (a_2) loadedAd;
				loadTime = new Date().getTime();
				Log.d("onAdLoaded", "onAdLoaded");
			}

			@Override
			public void a(m loadAdError) {
				Log.d("LoadAdError", loadAdError + "");
			}
		};

		su requestBuilder = new su();
		requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
		tu adRequest = new tu(requestBuilder);

		Context context = application;
		// The ad unit id comes from preferences and falls back to "GoogleOpen" when the key is
		// absent. It dereferences PEWelcomeActivity.prefsHelper, which must already be set.
		String adUnitId = PEWelcomeActivity.prefsHelper.sharedPreferences.getString(PEWelcomeActivity.prefsHelper.context.getString(R.string.prefGoogleOpen), "GoogleOpen");
		a_2.a_3 loadCallback = this.loadCallback;
		
		k.i(context, "Context cannot be null.");
        k.i(adUnitId, "adUnitId cannot be null.");
        x60 adapterFactory = new x60();
		fr requestMapper = fr.a;
		try {
            gr adSize = gr.M();
            fs clientFactory = hs.a.c;
            ct openAdService = new wr(clientFactory, context, adSize, adUnitId, adapterFactory).d(context, false);

			mr orientationConfig = new mr(1);

            // If no service is returned, the request is dropped and loadCallback never fires.
            if (openAdService != null) {
                openAdService.T2(orientationConfig);
                openAdService.m3(new tl(loadCallback, adUnitId));
                openAdService.R2(requestMapper.a(context, adRequest));
            }
        } catch (RemoteException e) {
            h1.l("#007 Could not call remote method.", e);
        }
	}

	// A loaded ad is only used within four hours of loading
	public boolean isAdAvailable() {
		if (appOpenAd != null) {
			long adTime = new Date().getTime() - loadTime;
			// 4 × 3,600,000 ms = 14,400,000 ms. Because the test is strict, an ad exactly four
			// hours old counts as expired.
			long hourms = 4L * 3600000;
			boolean wasLoadTimeLessThanNHoursAgo = adTime < hourms;
			return wasLoadTimeLessThanNHoursAgo;
		}
		return false;
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		String span = "onClose";
		// Ads are shown or loaded only when isAppAds() is true and the prefIsOpen flag, which
		// defaults to false, is set.
		if (PEWelcomeActivity.prefsHelper.isAppAds() && PEWelcomeActivity.prefsHelper.sharedPreferences.getBoolean(PEWelcomeActivity.prefsHelper.context.getString(R.string.prefIsOpen), false)) {
			span = "onStart";
			if (!isShowingAd && isAdAvailable()) {
				Log.d("AdsTag", "Will show ad.");
				OpenAdsListener fullScreenContentCallback = new OpenAdsListener(this);
				appOpenAd.a(fullScreenContentCallback);
				// currentActivity becomes null whenever any activity is destroyed, even if another
				// one is still started.
				appOpenAd.b(currentActivity);
			} else {
				Log.d("AdsTag", "Can not show ad.");
				// Starting a load here lets an ad be ready by the next start.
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
		currentActivity = null;
	}
	
}
