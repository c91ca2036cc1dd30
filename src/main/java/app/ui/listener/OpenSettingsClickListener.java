/*
 * Opens PESettingActivity from the main activity through an explicit intent; this handler does not
 * finish the main activity.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.activity.PESettingActivity;

public class OpenSettingsClickListener implements View.OnClickListener {
    public final PEMainActivity activity;
    public OpenSettingsClickListener(PEMainActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PESettingActivity.class);
        activity.startActivity(intent);
    }
}
