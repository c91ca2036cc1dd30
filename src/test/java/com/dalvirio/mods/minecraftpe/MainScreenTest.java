/*
 * Checks the main screen against the mock server: the wait-screen handover, the five per-type list
 * requests made one after another in a fixed order, how one failed request stops the rest, capped
 * and short top lists, the targets each click opens, the banner pager and its timer, and the
 * back-press dialog sequence. setUp serves six items per type. Each test then runs splash with a
 * chosen config and opens the main screen. The list checks walk laid-out child views, so the
 * screen size is set large enough for every row to be bound.
 */
package com.dalvirio.mods.minecraftpe;

import static com.dalvirio.mods.minecraftpe.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.PagerAutoScrollRunnable;

import com.dalvirio.mods.minecraftpe.activity.PEAllItemActivity;
import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.activity.PEMainPreviewActivity;
import com.dalvirio.mods.minecraftpe.activity.PESettingActivity;
import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;
import com.dalvirio.mods.minecraftpe.activity.PEWaitActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w840dp-h1400dp")
public class MainScreenTest {

    private TestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new TestSupport();
        launched();
        // Six items per type is one more than a top list shows, so the cap can be checked.
        support.topLists(6);
    }

    /**
     * Reads only rows that are laid out as children, not every item in the adapter.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            found.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return found;
    }

    @Test
    public void mainScreenFillsFromTheServer() throws Exception {
        splashWith(support, config());
        startNext(PEWaitActivity.class);
        // The wait screen hands over to the main screen within the 4 seconds idled here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        PEMainActivity main = startNext(PEMainActivity.class);
        waitFor(() -> !main.progressDialog.isShowing());
        frame();

        List<String> order = new ArrayList<>();
        support.requestsTo("/apps").forEach(r -> order.add(r.getRequestUrl().queryParameter("type")));
        // Requests go out one type at a time in this order; the failure test depends on that
        // chain.
        assertEquals(List.of("maps", "addons", "textures", "skins", "seeds"), order);
        assertEquals(List.of("Maps", "Addons", "Textures", "Skins", "Seeds"), texts(main.mainRecyclerView, R.id.title));
        assertEquals(List.of("Top maps", "Top addons", "Top textures", "Top skins", "Top seeds"), texts(main.topRecyclerView, R.id.title));
        RecyclerView seeds = main.topRecyclerView.getChildAt(4).findViewById(R.id.topItems);
        // Six items were served but the top list holds 5, so each top list is capped at five.
        assertEquals(5, seeds.getAdapter().getItemCount());
        for (int i = 0; i < seeds.getChildCount(); i++) {
            assertTrue(texts(seeds, R.id.Title).get(i).startsWith("seeds 0-"));
            assertEquals("1.5 Mb", texts(seeds, R.id.file_size).get(i));
            assertEquals("1.16 +", texts(seeds, R.id.file_sv).get(i));
        }
    }

    @Test
    public void aFailedLinkEndsTheChain() throws Exception {
        splashWith(support, config());
        // With no per-type reply for textures, that request falls back to the /apps reply, which
        // drops the connection.
        support.typeReplies.remove("textures");
        support.replies.put("/apps", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        PEMainActivity main = mainScreen();

        assertEquals("Unable to load users texture", ShadowToast.getTextOfLatestToast());
        // Requests for maps and addons succeed, then textures fails. Skins is never asked for, the
        // category list stays unset, and only two top lists exist.
        assertTrue(support.server.getRequestCount() >= 4);
        List<String> order = new ArrayList<>();
        support.requestsTo("/apps").forEach(r -> order.add(r.getRequestUrl().queryParameter("type")));
        assertFalse(order.contains("skins"));
        assertNull(main.mainRecyclerView.getAdapter());
        assertEquals(2, main.topDataList.size());

        // an error status ends it the same way
        support.typeReplies.put("textures", items("textures", 0, 6).toString());
        support.typeReplies.remove("skins");
        // The same check with a 500 status: textures now succeeds and skins fails, leaving three
        // top lists.
        support.replies.put("/apps", new MockResponse().setResponseCode(500));
        main = mainScreen();
        assertEquals("Unable to load users skin", ShadowToast.getTextOfLatestToast());
        assertEquals(3, main.topDataList.size());
    }

    @Test
    public void shortListsShowWhatTheyHave() throws Exception {
        splashWith(support, config());
        // Replaces the six-item lists with two per type, below the cap of five.
        support.topLists(2);
        RecyclerView maps = mainScreen().topRecyclerView.getChildAt(0).findViewById(R.id.topItems);
        assertEquals(2, maps.getAdapter().getItemCount());
        assertEquals(2, maps.getChildCount());
    }

    @Test
    public void clicksOpenTheirScreens() throws Exception {
        splashWith(support, config());
        PEMainActivity main = mainScreen();

        main.mainRecyclerView.getChildAt(3).findViewById(R.id.categoryBg).performClick();
        Intent category = shadowOf(app()).getNextStartedActivity();
        assertEquals(PEAllItemActivity.class.getName(), category.getComponent().getClassName());
        // The fourth category row, index 3, is skins and is passed on as categoryCode 3.
        assertEquals(3, category.getIntExtra("categoryCode", -1));
        assertEquals("skins", category.getStringExtra("type"));

        RecyclerView addons = main.topRecyclerView.getChildAt(1).findViewById(R.id.topItems);
        addons.getChildAt(0).performClick();
        Intent item = shadowOf(app()).getNextStartedActivity();
        assertEquals(PEMainPreviewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("addons", item.getStringExtra("type"));
        assertEquals(1, item.getIntExtra("typePos", -1));
        assertEquals(texts(addons, R.id.Title).get(0), item.getStringExtra("dataName"));
        assertTrue(item.getStringExtra("dataBundle").endsWith(".zip"));

        main.settingBtn.performClick();
        assertEquals(PESettingActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannersTurnAndOpenOrStayHidden() throws Exception {
        JSONObject on = config();
        on.getJSONObject("version").put("app_banner", "true");
        splashWith(support, on);
        // bannerPosition is static and outlives a test, so it is reset so the pager starts on page
        // 0.
        PEMainActivity.bannerPosition = 0;
        PEMainActivity main = mainScreen();
        assertEquals(View.VISIBLE, main.linearLayout.getVisibility());
        assertEquals(2, main.viewPager.getAdapter().getCount());

        // the timer ticks every two seconds: page 0 (already shown), then page 1
        long end = System.currentTimeMillis() + 5000;
        // The timer fires on its own thread in real time, so this waits on the wall clock, idling
        // the looper, for up to 5 seconds until the page turns.
        while (main.viewPager.getCurrentItem() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, main.viewPager.getCurrentItem());
        // Run by hand from the last page, the runnable wraps back to page 0.
        new PagerAutoScrollRunnable(main).run();
        assertEquals(0, main.viewPager.getCurrentItem());

        View page = (View) main.bannerAdapter.instantiateItem(main.viewPager, 1);
        page.performClick();
        assertEquals("https://example.org/b2", shadowOf(app()).getNextStartedActivity().getDataString());

        // the banner timer ends with the screen
        ActivityController<PEMainActivity> closed = build(PEMainActivity.class, new Intent());
        waitFor(() -> !closed.get().progressDialog.isShowing());
        closed.pause().stop().destroy();
        // Once the screen is destroyed its Timer must be cancelled; java.util.Timer then throws
        // IllegalStateException on schedule.
        assertThrows(IllegalStateException.class, () -> closed.get().timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));

        // Drops the activities started above, so mainScreen picks up the one started by this
        // splash, where the banner flag is off.
        shadowOf(app()).clearNextStartedActivities();
        splashWith(support, config());
        assertEquals(View.GONE, mainScreen().linearLayout.getVisibility());
    }

    /**
     * Clicks a button in the latest dialog, checks that the dialog closed, and returns whatever
     * dialog is latest afterwards.
     */
    private Dialog tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitDialogsRateShareAndFeedback() throws Exception {
        splashWith(support, config());
        PEMainActivity main = mainScreen();

        main.onBackPressed();
        Dialog rate = tap(R.id.yesBtn);
        assertNotNull(rate.findViewById(R.id.rateNow));
        tap(R.id.rateNow);
        // Rating sets the reviewed flag, so the next back-press and yes lead to the share dialog
        // instead of the rate dialog.
        assertTrue(PESplashActivity.prefs.isAppReviewed());
        assertEquals("http://play.google.com/store/apps/details?id=com.dalvirio.mods.minecraftpe",
                shadowOf(app()).getNextStartedActivity().getDataString());

        main.onBackPressed();
        Dialog share = tap(R.id.yesBtn);
        assertNotNull(share.findViewById(R.id.shareApp));
        tap(R.id.shareApp);
        Intent shared = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dalvirio.mods.minecraftpe"));

        main.onBackPressed();
        // Answering not sure leads to a dialog offering feedback or exit. Feedback sends a mail
        // intent through a chooser.
        tap(R.id.notSureBtn);
        tap(R.id.feedback);
        Intent mail = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:team@example.org", mail.getDataString());

        main.onBackPressed();
        tap(R.id.notSureBtn);
        tap(R.id.exit);
        assertTrue(main.isFinishing());
    }
}
