package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;

public class OpenSplashClickListener implements View.OnClickListener {
    public final PESplashActivity.ResponseHandler activity;

    public OpenSplashClickListener(PESplashActivity.ResponseHandler activity) {
        this.activity = activity;
    }
    /**
     * Starts a new splash screen, using the callback's activity as the launching context.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.activity, PESplashActivity.class);
        activity.activity.startActivity(i);
    }
}
