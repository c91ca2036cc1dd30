/*
 * Covers the splash screen's handling of the config reply: storing values and counters, moving to
 * the wait screen and then the main screen, update screens, disabled or failed replies with retry,
 * the offline dialog, and a config missing a key. setUp runs the welcome screen so the process
 * holds what the launcher leaves behind. Assertions read the preferences file whose name comes
 * from a string resource.
 */
package com.dalvirio.mods.minecraftpe;

import static com.dalvirio.mods.minecraftpe.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.CounterPrefs;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;
import com.dalvirio.mods.minecraftpe.activity.PEWaitActivity;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private TestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new TestSupport();
        launched();
    }

    private SharedPreferences prefs() {
        // The file name comes from the prefFile string resource, so these checks read the same
        // file the app writes.
        return app().getSharedPreferences(app().getString(R.string.prefFile), Context.MODE_PRIVATE);
    }

    private String pref(int key) {
        // String.valueOf turns an absent key into "null" and a stored boolean into "false", so one
        // equality check fits any stored type.
        return String.valueOf(prefs().getAll().get(app().getString(key)));
    }

    @Test
    public void configLeadsThroughWaitToMain() throws Exception {
        // Set to 1 first so the later check shows the config's ads_count of 3 replaced it.
        new CounterPrefs(app()).setAdsCounter(1);
        splashWith(support, config());

        RecordedRequest post = support.requestsTo("/config").get(0);
        assertEquals("POST", post.getMethod());
        String form = post.getBody().readUtf8();
        // The form body is the message, so a failure shows what was actually posted.
        assertTrue(form, form.contains("app_code=XCMC-02") && form.contains("app_version=1.0.7"));
        assertEquals("team@example.org", pref(R.string.prefAppEmail));
        assertEquals("Google", pref(R.string.prefAdsPriority));
        assertEquals("false", pref(R.string.prefAppAds));
        assertEquals("google-open", pref(R.string.prefGoogleOpen));
        assertEquals("facebook-native-2", pref(R.string.prefFacebookNativeTwo));
        // The banner list is stored as a whole under the "banner" key; finding one banner URL in
        // it is enough.
        assertTrue(prefs().getString("banner", "").contains("https://example.org/b2"));
        assertEquals(3, PESplashActivity.adsCount);
        assertEquals(5, PESplashActivity.reviewCount);
        assertEquals(3, PESplashActivity.adCounter.getAdsCounter());
        assertEquals(5, PESplashActivity.adCounter.getReviewCounter());

        startNext(PEWaitActivity.class);
        // Nothing may start before the wait screen's delay; 4 seconds of idling lets its timer
        // start the main screen.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(PEMainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateScreens() throws Exception {
        JSONObject config = config();
        config.getJSONObject("version").put("app_update", "true").put("update_url", "org.example.newer");
        support.replies.put("/config", json(config));
        PESplashActivity splash = build(PESplashActivity.class, new Intent()).get();
        // The update layout is added asynchronously after the reply arrives, so the test polls for
        // its view.
        waitFor(() -> splash.findViewById(R.id.updateApp) != null);

        splash.updateButton.performClick();
        // Builds the store link from update_url, not from the app's own package.
        assertEquals("http://play.google.com/store/apps/details?id=org.example.newer",
                shadowOf(app()).getNextStartedActivity().getDataString());
        splash.cancelButton.performClick();
        assertEquals(PEWaitActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        config.getJSONObject("version").put("app_update", "critical");
        support.replies.put("/config", json(config));
        PESplashActivity critical = build(PESplashActivity.class, new Intent()).get();
        waitFor(() -> critical.findViewById(R.id.updateApp) != null);
        // A critical update hides cancel, so the wait screen cannot be reached from it.
        assertEquals(View.GONE, critical.cancelButton.getVisibility());
    }

    @Test
    public void disabledAppAndRequestErrorOfferRetry() throws Exception {
        // A reply with status "false" and nothing else is enough to show the retry layout.
        support.replies.put("/config", json(new JSONObject().put("response", new JSONObject().put("status", "false"))));
        PESplashActivity disabled = build(PESplashActivity.class, new Intent()).get();
        waitFor(() -> disabled.findViewById(R.id.retryApp) != null);
        disabled.retryButton.performClick();
        assertEquals(PESplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Without a reply the server answers 404, which must also end at the retry layout.
        support.replies.remove("/config");
        PESplashActivity failed = build(PESplashActivity.class, new Intent()).get();
        waitFor(() -> failed.findViewById(R.id.retryApp) != null);
        failed.retryButton.performClick();
        assertEquals(PESplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The failed splash must have started only the single retried splash.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void offlineDialogRetriesOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the splash show its offline dialog before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        support.replies.put("/config", json(config()));
        PESplashActivity splash = build(PESplashActivity.class, new Intent()).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView retry = dialog.findViewById(R.id.retryBtn);

        retry.performClick();
        assertTrue(dialog.isShowing());
        // A retry while offline keeps the dialog open and sends no request.
        assertTrue(support.requestsTo("/config").isEmpty());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        retry.performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(PEWaitActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configWithoutAKeyStoresNothingAndOffersRetry() throws Exception {
        JSONObject config = config();
        config.getJSONObject("ads").remove("google_open");
        support.replies.put("/config", json(config));
        PESplashActivity splash = build(PESplashActivity.class, new Intent()).get();
        waitFor(() -> !support.requestsTo("/config").isEmpty());
        // The sleep and idle let the reply be fully handled, so the empty checks below are not run
        // too early.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // One missing ad key means nothing from the config is stored, not even keys that were
        // present.
        assertFalse(prefs().contains(app().getString(R.string.prefAppEmail)));
        assertFalse(prefs().contains("banner"));
        assertNull(shadowOf(app()).peekNextStartedActivity());
        splash.retryButton.performClick();
        assertEquals(PESplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
