/*
 * On-screen back button for PEHelpActivity that routes the tap through the activity's own back
 * handling, as the system key would.
 */
package app.ui.listener;

import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEHelpActivity;

public class HelpBackClickListener implements View.OnClickListener {
    public final PEHelpActivity activity;

    public HelpBackClickListener(PEHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
