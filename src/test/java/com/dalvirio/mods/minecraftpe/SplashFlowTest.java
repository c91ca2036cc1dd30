package com.dalvirio.mods.minecraftpe;

import static com.dalvirio.mods.minecraftpe.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;
import com.dalvirio.mods.minecraftpe.activity.PEWaitActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @Test
    public void splashToMain() throws Exception {
        TestSupport support = new TestSupport();
        launched();
        support.replies.put("/maps".replace("maps", "apps"), json(items("maps", 0, 6)));
        splashWith(support, config());
        PEWaitActivity wait = startNext(PEWaitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        PEMainActivity main = startNext(PEMainActivity.class);
        waitFor(() -> main.dataLoader != null);
        assertEquals(5, main.topDataList.size());
    }
}
