/*
 * Back button handler for the share dialog built in ShareRateDialogClickListener; closing the
 * dialog is its only effect.
 */
package app.ui.listener;

import android.app.Dialog;
import android.view.View;

public final class DismissShareDialogClickListener implements View.OnClickListener {
   public final Dialog dialog;
   public DismissShareDialogClickListener(Dialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public final void onClick(View view) {
      dialog.dismiss();
   }
}
