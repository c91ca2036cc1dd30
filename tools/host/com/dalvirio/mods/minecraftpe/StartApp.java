/*
 * Drives one launch of the app under Robolectric. start opens the launcher activity, then
 * repeatedly waits for the app to start another activity. It opens the app's own activities and
 * only logs the actions of intents meant for other apps. open builds each activity and gives it
 * time to settle; show prints the activity's visible text through the recursive print and numbers
 * its PNG with the screens counter. settle alternates idling the main looper with real sleeps:
 * Robolectric runs the main looper only when it is idled, while network replies arrive from other
 * threads in real time.
 */
package com.dalvirio.mods.minecraftpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host for `tools/start.sh`: runs the app in Robolectric from the launcher its manifest
 * declares, against the content server stand-in. It does the host's part only: it builds each
 * activity the app starts, lets network replies arrive and advances the app's timers; it prints
 * each screen's visible text and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w840dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The Robolectric application; its shadow records every activity the app asks to start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Count of screens shown so far; it prefixes each PNG name so the files follow the order of
     * appearance.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // If the manifest declares no launcher, this intent is null and open fails on it.
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(screen);
        while (true) {
            // The app's timers run; network replies arrive; the next screen it starts opens.
            long end = System.currentTimeMillis() + 15000;
            // Polls in 200 ms steps for up to 15 seconds, about 75 rounds, and the limit restarts
            // for each screen. peek leaves the intent queued, so the get below takes that same
            // intent.
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                settle(200);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // If no activity is started within the limit, the run ends.
            if (next == null) {
                break;
            }
            // An intent with no component, or one for another package, is consumed and logged
            // only; the loop then waits for the app's next start.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("\n(the app asks the system: " + next.getAction() + ")");
                continue;
            }
            screen = open(next);
            show(screen);
        }
    }

    private Activity open(Intent intent) throws Exception {
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and makes the activity visible, so the
        // decor is laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Gives the new screen 1.5 s for its first layout and for early replies before its text is
        // printed.
        settle(1500);
        return activity;
    }

    /** Lets real time pass for the network and runs the main looper's clock along with it. */
    private void settle(long millis) throws InterruptedException {
        // Works in 50 ms steps and rounds up: 200 gives 4 steps, while 120 gives 3 steps, which is
        // 150 ms.
        for (long t = 0; t < millis; t += 50) {
            // Runs the tasks that fall due within the next 50 ms on the looper's clock. The sleep
            // then lets background threads make the same progress in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("\n=== " + name);
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // A decor that has not been laid out has zero size, which createBitmap rejects; the
        // earlier setup and settle do the layout.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // screens is increased before use, so the first file is 1-<name>.png.
        File png = new File(dir, (++screens) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot " + png + ")");
    }

    private void print(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels print as well; empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Walks depth-first in child order, so text prints in the order of the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
