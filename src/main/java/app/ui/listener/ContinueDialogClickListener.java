/*
 * Continue button for a dialog shown by the splash screen; it loads the app configuration only
 * when a network is available.
 */
package app.ui.listener;

import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;

public class ContinueDialogClickListener implements View.OnClickListener {
    public final PESplashActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ContinueDialogClickListener(PESplashActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Offline, the tap does nothing and the dialog stays open, so the user can tap again after
        // reconnecting.
        if (activity.isNetworkAvailable(activity.appContext)) {
            dialog.dismiss();
            activity.fetchAppConfig();
        }
    }
}
