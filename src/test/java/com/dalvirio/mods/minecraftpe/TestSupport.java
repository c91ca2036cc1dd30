/*
 * Shared test harness: a MockWebServer that answers by path or by a "type" query, records every
 * request, and is made the app's content server by overwriting PEAdManager's static URLs. Static
 * helpers build activities, run the main looper until a condition holds, take the next started
 * activity, and replay the launcher and splash so a test begins where the app would. Each test
 * makes its own instance in setUp; any later instance redirects the app to its own new server,
 * because the URLs are statics. Builders produce a default config reply and item lists that tests
 * change one value at a time.
 */
package com.dalvirio.mods.minecraftpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part in the tests: a local HTTP peer for the content server, the screens the app
 * starts, and the wait for network replies.
 */
public class TestSupport {

    public final MockWebServer server = new MockWebServer();
    /** Replies by path (without the query); a path with no reply answers 404. */
    public final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    /**
     * Written on the server's thread and read on the test thread, so every access locks the list
     * itself.
     */
    public final List<RecordedRequest> requests = new ArrayList<>();

    /**
     * Field initializers, typeReplies among them, run before this body even though it is declared
     * further down.
     */
    public TestSupport() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request is recorded, including those that end in 404.
                synchronized (requests) {
                    requests.add(request);
                }
                // Strips the query, so "/config?x=1" matches a reply stored under "/config".
                String path = request.getPath().split("\\?")[0];
                String type = request.getRequestUrl().queryParameter("type");
                if (type != null && typeReplies.containsKey(type)) {
                    // the list from offset "from", 30 at most, as the server pages it
                    String all = typeReplies.get(type);
                    // The literal "null" is sent as it is, without paging.
                    if (all.equals("null")) {
                        return json(all);
                    }
                    try {
                        JSONArray list = new JSONArray(all);
                        JSONArray page = new JSONArray();
                        // "from" must be present; a missing value fails the parse and the dispatch
                        // throws. With 45 items and from=30, items 30 to 44 are sent.
                        int from = Integer.parseInt(request.getRequestUrl().queryParameter("from"));
                        for (int i = from; i < Math.min(list.length(), from + 30); i++) {
                            page.put(list.get(i));
                        }
                        return json(page);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                MockResponse reply = replies.get(path);
                return reply != null ? reply : new MockResponse().setResponseCode(404);
            }
        });
        // Keeps MockWebServer's per-request logging out of the test output.
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server.start();
        // The file provider keeps the folders of the first test's device; each test has its own.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Statics on PEAdManager: each new TestSupport makes its own server the one the app calls.
        PEAdManager.baseUrl = server.url("/").toString();
        PEAdManager.apiUrl = server.url("/config").toString();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds in all before the wait fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs what the network threads posted to the main looper; the short sleep
            // gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle runs whatever was posted by the last step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public List<RecordedRequest> requestsTo(String path) {
        // Returns a copy taken under the lock, so the caller can iterate while the server keeps
        // adding.
        List<RecordedRequest> found = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest r : requests) {
                if (r.getPath().split("\\?")[0].equals(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /** A PNG image of size x size pixels in one colour. */
    public static byte[] png(int size, java.awt.Color fill) throws Exception {
        // TYPE_INT_RGB has no alpha channel, so the image is fully opaque.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = image.getGraphics();
        paint.setColor(fill);
        paint.fillRect(0, 0, size, size);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    public static MockResponse json(Object body) {
        // Takes any object's toString, so a JSONObject, a JSONArray or the string "null" all work.
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /** The next activity the app started, which the host builds and shows. */
    public static <T extends Activity> T startNext(Class<T> type) {
        // Takes the intent off the queue, so calling this twice reads two different starts.
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        }
        // The activity is built from the started intent itself, so it gets the extras the app
        // passed.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The main screen, opened as the wait screen opens it, once its lists have loaded. */
    public static com.dalvirio.mods.minecraftpe.activity.PEMainActivity mainScreen() {
        com.dalvirio.mods.minecraftpe.activity.PEMainActivity main =
                build(com.dalvirio.mods.minecraftpe.activity.PEMainActivity.class, new Intent()).get();
        // The progress dialog closes when the lists have loaded; frame then lets the rows be laid
        // out.
        waitFor(() -> !main.progressDialog.isShowing());
        frame();
        return main;
    }

    /** What the launcher leaves behind in the process: welcome's statics, then splash's. */
    public static void launched() {
        // The welcome screen starts the splash after its three-second delay; clearing the queue
        // keeps those starts out of a test's assertions.
        build(PEWelcomeActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        shadowOf(app()).clearNextStartedActivities();
    }

    /** A config reply as the server gives it (banners off); tests change single values. */
    public static JSONObject config() throws Exception {
        JSONObject apps = new JSONObject().put("app_package", "com.dalvirio.mods.minecraftpe").put("app_store", "https://store.example/dev")
                .put("app_email", "team@example.org").put("app_privacy", "https://example.org/privacy").put("app_terms", "https://example.org/terms");
        JSONObject version = new JSONObject().put("app_ads", "false").put("splash_ads", "false").put("screen_ads", "false")
                .put("ads_count", 3).put("review_count", 5).put("app_banner", "false").put("app_review", "false")
                .put("app_update", "false").put("update_title", "New").put("update_description", "Better")
                .put("update_button", "Update").put("update_url", "com.dalvirio.mods.minecraftpe");
        JSONObject ads = new JSONObject().put("ads_priority", "Google");
        // Every ad kind is off and the priority is Google, so no ad appears in the tests.
        for (String key : new String[]{"is_banner", "is_native", "is_interstitial", "is_rewarded", "is_open"}) {
            ads.put(key, "false");
        }
        for (String net : new String[]{"google", "facebook"}) {
            for (String kind : new String[]{"banner", "native", "interstitial", "rewarded"}) {
                // Each network and kind gets two ids; for example google_banner_one is
                // "google-banner-1".
                ads.put(net + "_" + kind + "_one", net + "-" + kind + "-1").put(net + "_" + kind + "_two", net + "-" + kind + "-2");
            }
        }
        ads.put("google_open", "google-open");
        JSONArray banners = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            // Banner images point to port 1 on localhost, where nothing answers.
            banners.put(new JSONObject().put("banner_id", i).put("banner_title", "Banner " + i).put("banner_description", "")
                    .put("banner_image", "http://localhost:1/b" + i + ".png").put("banner_url", "https://example.org/b" + i)
                    .put("banner_button", "Open").put("banner_type", 1).put("banner_status", "true"));
        }
        return new JSONObject().put("response", new JSONObject().put("status", "true"))
                .put("apps", apps).put("version", version).put("ads", ads).put("banner", banners);
    }

    /** An item list of one type and pack: n items named "<type> <pack>-<i>". */
    public static JSONArray items(String type, int pack, int n) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < n; i++) {
            // For example, items("maps", 0, 3) names its last item "maps 0-2" with position "2".
            list.put(new JSONObject().put("unique_id", i).put("data_name", type + " " + pack + "-" + i)
                    .put("data_description", "About " + i).put("data_image", "http://localhost:1/" + type + i + ".png")
                    .put("data_bundle", "http://localhost:1/" + type + i + ".zip").put("data_pack", String.valueOf(pack))
                    .put("data_size", "1.5").put("data_support_version", "1.16").put("data_priority", "1")
                    .put("data_position", String.valueOf(i)));
        }
        return list;
    }

    /** Answers the five top lists of the main screen with n items each. */
    public void topLists(int n) throws Exception {
        // The "/apps" path gets an empty list; the five types each get n items of pack 0.
        replies.put("/apps", json(new JSONArray()));
        for (String type : new String[]{"maps", "addons", "textures", "skins", "seeds"}) {
            typeReplies.put(type, items(type, 0, n).toString());
        }
    }

    /** Item replies by the "type" query value; they win over replies by path. */
    public final Map<String, String> typeReplies = new ConcurrentHashMap<>();

    /** Lets the main looper draw: RecyclerViews lay out their rows on a frame. */
    public static void frame() {
        // Fifty milliseconds of idling is enough for RecyclerViews to lay out their rows.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Stores a config in the app's preferences the way the splash screen does, through it. */
    public static PESplashActivity splashWith(TestSupport support, JSONObject config) {
        // Must be set before the splash is built, because the splash requests the config as it
        // starts.
        support.replies.put("/config", json(config));
        PESplashActivity splash = build(PESplashActivity.class, new Intent()).get();
        // Stops when the splash either starts its next screen or finishes; both mean the reply was
        // handled.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null || splash.isFinishing());
        return splash;
    }
}
