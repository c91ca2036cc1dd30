/*
 * Share button of the share dialog built in ShareRateDialogClickListener; the dialog is closed
 * before AppUtils.shareApp runs with the main activity's context.
 */
package app.ui.listener;

import android.app.Dialog;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;

import common.util.AppUtils;

public final class ShareAppDialogClickListener implements View.OnClickListener {
   public final PEMainActivity activity;
   public final Dialog dialog;

   public ShareAppDialogClickListener(PEMainActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.dismiss();
      AppUtils.shareApp(activity.context);
   }
}
