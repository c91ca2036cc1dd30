/*
 * Robolectric tests of the category screen PEAllItemActivity against a mock web server. They cover
 * opening it from the main screen, its tabs and per-tab /apps requests, list rows and skin-grid
 * cells with their preview intents, paging on scroll, failed or late replies, and the shared
 * counters in MapsUtils and PESplashActivity. Each test starts from a finished splash with six top
 * lists, and category() opens a screen and waits until its first tab has loaded.
 */
package com.dalvirio.mods.minecraftpe;

import static com.dalvirio.mods.minecraftpe.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.items.AllItemsFragment;
import app.maps.MapsUtils;
import app.ui.list.SkinPreviewAdapter;

import com.dalvirio.mods.minecraftpe.activity.PEAllItemActivity;
import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.activity.PEMainPreviewActivity;
import com.dalvirio.mods.minecraftpe.activity.PESkinsPreviewActivity;
import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall, wide screen lets enough rows lay out for getChildAt to find the third list row and the
 * second grid cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w840dp-h1400dp")
public class CategoryTest {

    private TestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new TestSupport();
        launched();
        support.topLists(6);
        splashWith(support, config());
        // Dropping the intents the splash started means getNextStartedActivity later returns only
        // what a test's click launched.
        shadowOf(app()).clearNextStartedActivities();
        // launchCount is static and tracks the selected tab, so it is reset for each test.
        MapsUtils.launchCount = 0;
    }

    private PEAllItemActivity category(int code, String type) {
        Intent intent = new Intent(app(), PEAllItemActivity.class).putExtra("categoryCode", code).putExtra("type", type);
        PEAllItemActivity activity = build(PEAllItemActivity.class, intent).get();
        // The first tab counts as loaded once its fragment has a view and has hidden its progress
        // bar. frame then lets the list lay out its rows.
        waitFor(() -> page(activity, 0) != null && page(activity, 0).progressBar.getVisibility() == View.GONE);
        frame();
        return activity;
    }

    private static AllItemsFragment page(PEAllItemActivity activity, int page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments with a live view count, so a tab whose view the pager destroyed
            // yields null.
            if (f instanceof AllItemsFragment && ((AllItemsFragment) f).page == page && f.getView() != null) {
                return (AllItemsFragment) f;
            }
        }
        return null;
    }

    private static int tabBackground(TabLayout tabs, int i) {
        TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.category);
        // Robolectric records which drawable resource the background was created from, so tests
        // can compare ids such as tab_selected.
        return shadowOf(title.getBackground()).getCreatedFromResId();
    }

    @Test
    public void categoryToFilledTabAndItem() throws Exception {
        PEMainActivity main = mainScreen();
        support.typeReplies.put("maps", items("maps", 0, 4).toString());
        // The first tile on the main screen is maps, so its click opens the category screen for
        // maps.
        main.mainRecyclerView.getChildAt(0).findViewById(R.id.categoryBg).performClick();
        PEAllItemActivity activity = startNext(PEAllItemActivity.class);
        waitFor(() -> page(activity, 0) != null && page(activity, 0).progressBar.getVisibility() == View.GONE);
        frame();

        assertEquals("Maps", activity.titleView.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Adventure", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.category)).getText().toString());
        // The test expects the first tab's request to be the one before last, with one more /apps
        // request after it.
        RecordedRequest first = support.requestsTo("/apps").get(support.requestsTo("/apps").size() - 2);
        assertEquals("maps", first.getRequestUrl().queryParameter("type"));

        AllItemsFragment tab = page(activity, 0);
        assertEquals(4, tab.itemList.getAdapter().getItemCount());
        View row = tab.itemList.getChildAt(2);
        assertEquals("maps 0-2", ((TextView) row.findViewById(R.id.Title)).getText().toString());
        assertEquals("1.5 Mb", ((TextView) row.findViewById(R.id.file_size)).getText().toString());
        assertEquals("1.16 +", ((TextView) row.findViewById(R.id.file_sv)).getText().toString());
        row.performClick();
        Intent preview = shadowOf(app()).getNextStartedActivity();
        assertEquals(PEMainPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("maps", preview.getStringExtra("type"));
        assertEquals(0, preview.getIntExtra("typePos", -1));
        // dataPosition travels as a string holding the clicked row index 2, while typePos is an
        // int.
        assertEquals("2", preview.getStringExtra("dataPosition"));
    }

    @Test
    public void eachTabAsksForItsPack() throws Exception {
        PEAllItemActivity activity = category(1, "addons");
        // The test waits for tab 1's fragment, so its pack request has been sent before the scan.
        waitFor(() -> page(activity, 1) != null);
        boolean pack1 = false;
        for (RecordedRequest r : support.requestsTo("/apps")) {
            // Any request with type addons and pack 1 passes. The order of requests among tabs is
            // not checked.
            pack1 |= "addons".equals(r.getRequestUrl().queryParameter("type")) && "1".equals(r.getRequestUrl().queryParameter("pack"));
        }
        assertTrue(pack1);
    }

    @Test
    public void skinsShowInTheGrid() throws Exception {
        support.typeReplies.put("skins", items("skins", 0, 3).toString());
        PEAllItemActivity activity = category(3, "skins");
        AllItemsFragment tab = page(activity, 0);
        assertEquals(View.VISIBLE, tab.skinList.getVisibility());
        assertEquals(View.GONE, tab.itemList.getVisibility());
        // Skins use a two-column grid in place of the item list.
        assertEquals(2, ((GridLayoutManager) tab.skinList.getLayoutManager()).getSpanCount());
        assertEquals(3, tab.skinList.getAdapter().getItemCount());

        tab.skinList.getChildAt(1).performClick();
        Intent skin = shadowOf(app()).getNextStartedActivity();
        assertEquals(PESkinsPreviewActivity.class.getName(), skin.getComponent().getClassName());
        // The skin preview receives the int category code 3 as type, and the item's name rather
        // than a position.
        assertEquals(3, skin.getIntExtra("type", -1));
        assertEquals("skins 0-1", skin.getStringExtra("dataName"));

        // a query narrows the grid; clearing it brings every skin back
        SkinPreviewAdapter adapter = (SkinPreviewAdapter) tab.skinList.getAdapter();
        adapter.getFilter().filter("0-1");
        // An Android Filter runs on a worker thread and publishes its results later, so the count
        // is polled rather than read at once.
        waitFor(() -> adapter.getItemCount() == 1);
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getItemCount() == 3);
    }

    @Test
    public void aSkinOpensWithTheImageItShows() throws Exception {
        // the image comes after the row is bound
        support.replies.put("/red.png", new MockResponse().setBody(new okio.Buffer().write(png(20, java.awt.Color.RED))).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        JSONArray skins = items("skins", 0, 1);
        skins.getJSONObject(0).put("data_image", support.server.url("/red.png").toString());
        support.typeReplies.put("skins", skins.toString());
        PEAllItemActivity activity = category(3, "skins");
        View row = page(activity, 0).skinList.getChildAt(0);
        ImageView image = row.findViewById(R.id.imagepart_half);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);

        row.performClick();
        // The preview receives the image as bytes taken from what the row shows, so they decode
        // back to the same red.
        byte[] bytes = shadowOf(app()).getNextStartedActivity().getByteArrayExtra("image");
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0));
    }

    @Test
    public void scrollingAsksForTheNextPage() throws Exception {
        support.typeReplies.put("textures", items("textures", 0, 35).toString());
        PEAllItemActivity activity = category(2, "textures");
        AllItemsFragment tab = page(activity, 0);
        // the first page fills the screen and the next one is appended at once
        waitFor(() -> tab.itemList.getAdapter().getItemCount() == 35);
        frame();
        // Requests made so far are counted, so the one at index before is the first request sent
        // because of the scroll.
        int before = support.requestsTo("/apps").size();

        // A 300 px scroll reaches the end of the list and triggers the next page, which the
        // visible progress bar shows.
        tab.itemList.scrollBy(0, 300);
        assertEquals(View.VISIBLE, tab.progressBar.getVisibility());
        waitFor(() -> tab.progressBar.getVisibility() == View.GONE);
        RecordedRequest request = support.requestsTo("/apps").get(before);
        assertEquals("textures", request.getRequestUrl().queryParameter("type"));
        assertEquals("60", request.getRequestUrl().queryParameter("from"));
        assertEquals(35, tab.itemList.getAdapter().getItemCount());
    }

    @Test
    public void failedOrEmptyReplies() throws Exception {
        // A body of the JSON literal null, rather than a list, counts as a failed reply and shows
        // the generic toast.
        support.typeReplies.put("seeds", "null");
        category(4, "seeds");
        assertEquals("Something went wrong..", ShadowToast.getTextOfLatestToast());

        support.typeReplies.put("maps", items("maps", 0, 3).toString());
        PEAllItemActivity activity = category(0, "maps");
        AllItemsFragment tab = page(activity, 0);
        // Without the per-type reply, the next page gets the reply set for /apps.
        support.typeReplies.remove("maps");
        support.replies.put("/apps", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        // A dropped connection on a later page shows a toast and keeps the three rows already
        // shown.
        tab.loadPage(60);
        waitFor(() -> "Unable to load users".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, tab.itemList.getAdapter().getItemCount());

        // a later page with an error status is a failure too
        int toasts = ShadowToast.shownToastCount();
        support.replies.put("/apps", new MockResponse().setResponseCode(500));
        tab.loadPage(90);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Unable to load users", ShadowToast.getTextOfLatestToast());
        assertEquals(3, tab.itemList.getAdapter().getItemCount());

        // a reply that comes after the screen is closed changes nothing
        support.typeReplies.remove("addons");
        support.replies.put("/apps", new MockResponse().setResponseCode(500).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        int asked = support.requestsTo("/apps").size();
        Intent intent = new Intent(app(), PEAllItemActivity.class).putExtra("categoryCode", 1).putExtra("type", "addons");
        // The screen is destroyed at once, before its delayed 500 reply can arrive.
        build(PEAllItemActivity.class, intent).pause().stop().destroy();
        waitFor(() -> support.requestsTo("/apps").size() > asked);
        // Sleeping past the 300 ms delay lets the late reply land before the count is checked.
        Thread.sleep(600);
        frame();
        // toasts + 1 covers only the earlier 500 toast, so the closed screen added none.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aTabShownAgainListsItsItemsOnce() throws Exception {
        support.typeReplies.put("maps", items("maps", 0, 3).toString());
        PEAllItemActivity activity = category(0, "maps");
        AllItemsFragment tab = page(activity, 0);
        // Position 2 is not next to tab 0, so the pager destroys tab 0's view, as the null check
        // confirms.
        activity.viewPager.setCurrentItem(2, false);
        frame();
        assertNull(tab.getView());

        activity.viewPager.setCurrentItem(0, false);
        waitFor(() -> tab.getView() != null && tab.progressBar.getVisibility() == View.GONE);
        frame();
        assertEquals(3, tab.itemList.getAdapter().getItemCount());
        // Coming back reloads the tab. Three items, not six, proves the earlier rows were not kept
        // and appended to.
        assertEquals(3, tab.items.size());
    }

    @Test
    public void selectedTabFollowsThePagerAndBackResetsIt() throws Exception {
        PEAllItemActivity activity = category(4, "seeds");
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(R.drawable.tab_selected, tabBackground(tabs, 0));
        assertEquals(R.drawable.tab_unselected, tabBackground(tabs, 2));

        activity.viewPager.setCurrentItem(2, false);
        // launchCount follows the pager position as it changes.
        assertEquals(2, MapsUtils.launchCount);
        assertEquals(R.drawable.tab_unselected, tabBackground(tabs, 0));
        assertEquals(R.drawable.tab_selected, tabBackground(tabs, 2));

        activity.backButton.performClick();
        assertEquals(0, MapsUtils.launchCount);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adCounterCycles() throws Exception {
        // adCounter is static on PESplashActivity, so it is set to 0 to start the cycle from a
        // known value.
        PESplashActivity.adCounter.setAdsCounter(0);
        int[] seen = new int[5];
        for (int i = 0; i < 5; i++) {
            category(0, "maps");
            seen[i] = PESplashActivity.adCounter.getAdsCounter();
        }
        // Each opening advances the counter by one, and it wraps from 3 to 0, a cycle of four
        // openings.
        assertArrayEquals(new int[]{1, 2, 3, 0, 1}, seen);
    }
}
