/*
 * Runs when the user confirms the warning dialog on the run screen, and starts the game's launcher
 * activity by its package name.
 */
package app.ui.listener;

import android.app.Activity;
import android.os.Handler;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PERunActivity;

import app.warning.WarningDialog;
import app.maps.MapsUtils;

public class LaunchGameCallback implements WarningDialog.WarningListener {
    public final PERunActivity activity;

    public LaunchGameCallback(PERunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity host = activity;
                    host.startActivity(host.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe"));
                } catch (Exception e) {
                    MapsUtils.showMessageDialog(activity, activity.getString(R.string.preview_version_error_text), activity.getString(R.string.preview_play_error));
                    e.printStackTrace();
                }

            }
        }, 200L);
    }
}
