/*
 * Delivers push events to the app's messaging service as the system would, then checks the
 * notification it posts or the token it stores and later registers. deliver starts the service
 * through the app, runs onStartCommand with the queued intent, and joins the service's worker
 * thread, so the notification exists before the checks run. message leaves out any key whose value
 * is null, which lets the tests tell missing keys apart from empty strings.
 */
package com.dalvirio.mods.minecraftpe;

import static com.dalvirio.mods.minecraftpe.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private TestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new TestSupport();
        launched();
    }

    /** The push service's delivery: the app's messaging service started with the event. */
    private static void deliver(Intent event) throws Exception {
        app().startService(event);
        Intent started = shadowOf(app()).getNextStartedService();
        PEFirebaseService service = Robolectric.buildService(PEFirebaseService.class, started).create().get();
        // Called with flags 0 and startId 1. The work is done on service.worker, which deliver
        // waits for next.
        service.onStartCommand(started, 0, 1);
        service.worker.join();
    }

    private static Intent message(String title, String message, String url, String image) {
        Intent intent = new Intent(app(), PEFirebaseService.class).setAction(FirebaseMessagingService.MESSAGING_EVENT);
        String[] keys = {"title", "message", "url", "image"};
        String[] values = {title, message, url, image};
        // keys and values are parallel arrays. A null value leaves its extra unset, while "" is
        // still put.
        for (int i = 0; i < 4; i++) {
            if (values[i] != null) {
                intent.putExtra(keys[i], values[i]);
            }
        }
        return intent;
    }

    private static Notification posted() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every check reads the notification posted with id 1.
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void messageWithImagePostsABigPicture() throws Exception {
        // An 8-pixel black PNG is served as the message image, so the big-picture style can load
        // it.
        support.replies.put("/news.png", new MockResponse().setBody(new Buffer().write(png(8, java.awt.Color.BLACK))));
        deliver(message("New maps", "Ten <b>new</b> maps", "https://example.org/news", support.server.url("/news.png").toString()));

        Notification notification = posted();
        assertEquals("New maps", notification.extras.getString(Notification.EXTRA_TITLE));
        // Markup in the message is stripped: "Ten <b>new</b> maps" becomes "Ten new maps".
        assertEquals("Ten new maps", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(notification.extras.getString(Notification.EXTRA_TEMPLATE).endsWith("BigPictureStyle"));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // The image must be fetched exactly once.
        assertEquals(1, support.requestsTo("/news.png").size());
        assertEquals("https://example.org/news", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void messageWithoutLinkOrImageOpensTheApp() throws Exception {
        // An empty link and image give the big-text style, and tapping opens the welcome screen
        // instead of a link.
        deliver(message("Hello", "Plain text", "", ""));
        Notification notification = posted();
        assertTrue(notification.extras.getString(Notification.EXTRA_TEMPLATE).endsWith("BigTextStyle"));
        assertEquals("Plain text", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(PEWelcomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithoutLinkOrImageKeysIsShown() throws Exception {
        // Leaving the link and image keys out entirely must behave the same as empty strings.
        deliver(message("Hello", "Plain text", null, null));
        assertEquals(PEWelcomeActivity.class.getName(),
                shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsRegisteredByTheMainScreen() throws Exception {
        // A new-token event stores the token on the PEAdManager singleton, where the main screen
        // later reads it.
        deliver(new Intent(app(), PEFirebaseService.class).setAction(FirebaseMessagingService.NEW_TOKEN).putExtra("token", "tok-1"));
        assertEquals("tok-1", PEAdManager.getInstance().pushToken);

        PEAdManager.getInstance().deviceId = "device-1"; // the platform's ANDROID_ID, which Robolectric leaves out
        splashWith(support, config());
        support.topLists(5);
        support.replies.put("/token", json("{\"status\":\"true\"}"));
        mainScreen();
        // The token is posted asynchronously after the main screen opens, so this waits for the
        // request to arrive.
        waitFor(() -> !support.requestsTo("/token").isEmpty());
        String form = support.requestsTo("/token").get(0).getBody().readUtf8();
        assertTrue(form, form.contains("token=tok-1") && form.contains("device_id=device-1"));
        // PEAdManager is a singleton, so the token is cleared to keep it from reaching later
        // tests.
        PEAdManager.getInstance().pushToken = "";
    }
}
