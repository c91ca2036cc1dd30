/*
 * Dialog button handler for the run screen whose only effect is closing the dialog that was
 * clicked.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.dalvirio.mods.minecraftpe.activity.PERunActivity;

public class RunDismissListener implements DialogInterface.OnClickListener {
    public RunDismissListener(PERunActivity activity){

    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
