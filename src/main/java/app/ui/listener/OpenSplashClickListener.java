package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;

public class OpenSplashClickListener implements View.OnClickListener {
    public final PESplashActivity.ConfigCallback activity;

    public OpenSplashClickListener(PESplashActivity.ConfigCallback activity) {
        this.activity = activity;
    }
    /**
     * Starts a new splash screen, using the callback's outer activity as the launching context.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.outer, PESplashActivity.class);
        activity.outer.startActivity(i);
    }
}
