/*
 * Robolectric tests of the ad flow as driven by the stored config. They cover the app-open ad's
 * show, its age limit and its reload after dismissal, native frames hiding when no ad arrives, and
 * the splash interstitial handed from the wait screen to the main screen. adsOn switches every ad
 * flag on with a chosen network priority, and static ad state is reset around each test.
 */
package com.dalvirio.mods.minecraftpe;

import static com.dalvirio.mods.minecraftpe.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import app.ads.InterstitialHolderActivity;
import app.ads.OpenAdsListener;

import com.dalvirio.mods.minecraftpe.activity.PERunActivity;
import com.dalvirio.mods.minecraftpe.activity.PEWaitActivity;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;
import com.dalvirio.mods.minecraftpe.ads.PEGOpenAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private TestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new TestSupport();
        launched();
        // isShowingAd is static and would carry over from a test that left an ad showing.
        PEGOpenAds.isShowingAd = false;
    }

    private void adsOn(String priority) throws Exception {
        JSONObject config = config();
        // Each ad switch is set to the string "true" in the version and ads sections before the
        // splash screen applies the config.
        config.getJSONObject("version").put("app_ads", "true").put("splash_ads", "true").put("screen_ads", "true");
        config.getJSONObject("ads").put("ads_priority", priority).put("is_open", "true").put("is_native", "true").put("is_interstitial", "true");
        splashWith(support, config);
    }

    /** A loaded ad as the ad service hands it over (the stand-in never fills). */
    private static AppOpenAd loaded(PEGOpenAds ads, long age) {
        ads.loadCallback.onAdLoaded(new AppOpenAd());
        // The time is set after onAdLoaded, so this backdated value replaces whatever the callback
        // recorded. The age is in milliseconds.
        ads.loadTime = new Date().getTime() - age;
        return ads.appOpenAd;
    }

    @Test
    public void appOpenAdShowsOnStartAndReloadsAfterDismissal() throws Exception {
        adsOn("Google");
        PEGOpenAds ads = new PEGOpenAds((PEAdManager) app());
        ads.onStart();
        assertNull(ads.appOpenAd);
        AppOpenAd ad = loaded(ads, 0);

        // With an ad ready, the second onStart shows it: the test sees the OpenAdsListener
        // attached and the showing flag raised.
        ads.onStart();
        assertTrue(ad.getFullScreenContentCallback() instanceof OpenAdsListener);
        assertTrue(PEGOpenAds.isShowingAd);
        Object firstLoad = ads.loadCallback;
        ad.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        assertNull(ads.appOpenAd);
        assertFalse(PEGOpenAds.isShowingAd);
        // A different loadCallback object after dismissal shows that a new load was started.
        assertNotSame(firstLoad, ads.loadCallback);
    }

    @Test
    public void onlyAdsUnderFourHoursOldAreShown() throws Exception {
        adsOn("Google");
        PEGOpenAds ads = new PEGOpenAds((PEAdManager) app());
        ads.loadAd();
        // 4L * 3600000 ms is exactly four hours. An ad of that age is not shown, while one a
        // minute younger is.
        AppOpenAd old = loaded(ads, 4L * 3600000);
        ads.onStart();
        assertNull(old.getFullScreenContentCallback());

        AppOpenAd fresh = loaded(ads, 4L * 3600000 - 60000);
        ads.onStart();
        assertNotNull(fresh.getFullScreenContentCallback());
    }

    @Test
    public void noAppOpenAdWhenTheSettingsSayNo() throws Exception {
        splashWith(support, config());
        PEGOpenAds ads = new PEGOpenAds((PEAdManager) app());
        ads.onStart();
        // With the default config no load is begun at all, so no callback exists.
        assertNull(ads.loadCallback);
    }

    @Test
    public void nativeAdFramesHideWithoutAnAd() throws Exception {
        for (String network : new String[]{"Google", "Facebook"}) {
            adsOn(network);
            PERunActivity run = build(PERunActivity.class, new Intent().putExtra("TYPE", 0)).get();
            // The network name is the assertion message, so a failure tells which loop pass
            // failed.
            assertEquals(network, View.GONE, run.adFrame.getVisibility());
        }
    }

    @Test
    public void splashInterstitialLoadsOnWaitAndShowsOnMain() throws Exception {
        adsOn("Google");
        InterstitialHolderActivity.interstitialAd = new InterstitialAd();
        build(PEWaitActivity.class, new Intent());
        // Building the wait screen must clear an ad left in the static slot.
        assertNull(InterstitialHolderActivity.interstitialAd);

        boolean[] shown = {false};
        InterstitialHolderActivity.interstitialAd = new InterstitialAd();
        InterstitialHolderActivity.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                shown[0] = true;
            }
        });
        support.topLists(5);
        mainScreen();
        assertTrue(shown[0]);
        // The slot is cleared because it is static and would leak into later tests.
        InterstitialHolderActivity.interstitialAd = null;
    }
}
