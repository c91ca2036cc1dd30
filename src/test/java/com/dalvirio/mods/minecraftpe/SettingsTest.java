/*
 * Exercises the settings screen: each test taps a row and checks the intent it starts, including
 * the store fallback and closing the screen. setUp stores a config through the splash screen
 * first, because the stored values are what the rows open. The tap helper unwraps chooser intents,
 * so every assertion compares the target intent the app built.
 */
package com.dalvirio.mods.minecraftpe;

import static com.dalvirio.mods.minecraftpe.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.activity.PESettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private PESettingActivity settings;

    @Before
    public void setUp() throws Exception {
        // Constructing TestSupport points the app's base and config URLs at a fresh local server,
        // so the splash below fetches its config from there.
        TestSupport support = new TestSupport();
        launched();
        splashWith(support, config());
        // Clears the welcome and splash starts so the first tap in a test reads the settings
        // screen's own intent.
        shadowOf(app()).clearNextStartedActivities();
        settings = build(PESettingActivity.class, new Intent()).get();
    }

    /**
     * Clicks a view and returns the intent it started; a chooser carries its target in
     * EXTRA_INTENT, so that inner intent is returned instead.
     */
    private Intent tap(int id) {
        settings.findViewById(id).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        return started.hasExtra(Intent.EXTRA_INTENT) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void settingsButtonToFeedbackMail() throws Exception {
        // A second support redirects the app to a new server whose five top lists answer five
        // items each, which mainScreen waits on before returning.
        TestSupport support = new TestSupport();
        support.topLists(5);
        PEMainActivity main = mainScreen();
        main.settingBtn.performClick();
        // The settings button must start the settings screen; startNext fails otherwise and builds
        // the screen from that exact intent.
        settings = startNext(PESettingActivity.class);
        Intent mail = tap(R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:team@example.org", mail.getDataString());
    }

    @Test
    public void rowsOpenTheStoredLinksAndShare() {
        assertEquals("https://store.example/dev", tap(R.id.moreApps).getDataString());
        assertEquals("https://example.org/privacy", tap(R.id.privacyPolicy).getDataString());
        assertEquals("https://example.org/terms", tap(R.id.terms).getDataString());
        Intent share = tap(R.id.shareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only checks that the shared text contains the app's package name, not its full wording.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.dalvirio.mods.minecraftpe"));
    }

    @Test
    public void rateUsFallsBackToTheStorePage() {
        // By default Robolectric starts any intent without resolving it, so the store-scheme link
        // is what comes out first.
        assertEquals("market://details?id=com.dalvirio.mods.minecraftpe", tap(R.id.rateUs).getDataString());

        // a phone with a browser and no store app
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checks on, an intent no activity resolves throws; only the browser's http
        // filter is registered, so the store scheme fails and the app falls back to the web store
        // page.
        shadowOf(app()).checkActivities(true);
        assertEquals("http://play.google.com/store/apps/details?id=com.dalvirio.mods.minecraftpe", tap(R.id.rateUs).getDataString());
    }

    @Test
    public void backButtonAndSystemBackGoBack() {
        settings.findViewById(R.id.backBtn).performClick();
        assertTrue(settings.isFinishing());
        // A second screen is needed because the first is already finishing after the back button.
        PESettingActivity again = build(PESettingActivity.class, new Intent()).get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
