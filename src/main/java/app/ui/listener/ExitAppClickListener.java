/*
 * Exit button of the feedback dialog. It closes the dialog first, then finishAffinity ends the
 * main activity and the activities below it in its task that share its affinity.
 */
package app.ui.listener;

import android.app.Dialog;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;

public final class ExitAppClickListener implements View.OnClickListener {
   public final PEMainActivity activity;
   public final Dialog dialog;

   public ExitAppClickListener(PEMainActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      activity.finishAffinity();
   }
}
