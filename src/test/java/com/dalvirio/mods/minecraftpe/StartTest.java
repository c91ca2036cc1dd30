/*
 * Starts the app from its launcher entry and checks the welcome screen shows the app name and,
 * after three seconds of idling, starts the splash screen and finishes. It also checks that the
 * application object is PEAdManager and that its getInstance returns that same object.
 */
package com.dalvirio.mods.minecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;
import com.dalvirio.mods.minecraftpe.ads.PEAdManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensWelcomeThenSplash() throws Exception {
        PEAdManager app = (PEAdManager) RuntimeEnvironment.getApplication();
        assertTrue(PEAdManager.getInstance() == app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is read from the manifest's launch intent rather than named, so
        // the test follows whatever screen the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();

        TextView title = welcome.findViewById(R.id.appTitle);
        assertEquals(app.getString(R.string.app_name), title.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PESplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
