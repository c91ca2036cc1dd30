/*
 * Dialog button handler for the skin preview screen that closes the clicked dialog and does
 * nothing more.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.dalvirio.mods.minecraftpe.activity.PESkinsPreviewActivity;

public class SkinsPreviewDismissListener implements DialogInterface.OnClickListener {
    public SkinsPreviewDismissListener(PESkinsPreviewActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
