/*
 * Lets a Timer drive work on a Handler's thread: run is called on the timer's own background
 * thread and only posts the runnable, which then executes where the handler's looper runs.
 */
package app.ui.listener;

import android.os.Handler;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;

import java.util.TimerTask;

public class HandlerPostTimerTask extends TimerTask {
    public final Handler handler;
    public final Runnable runnable;
    public HandlerPostTimerTask(PEMainActivity activity, Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }
    @Override
    public void run() {
        handler.post(runnable);
    }
}
