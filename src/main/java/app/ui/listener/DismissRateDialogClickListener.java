/*
 * Back button handler for the rate dialog built in ShareRateDialogClickListener; it closes that
 * dialog and does nothing else.
 */
package app.ui.listener;

import android.app.Dialog;
import android.view.View;

public final class DismissRateDialogClickListener implements View.OnClickListener {
   public final Dialog dialog;

   public DismissRateDialogClickListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.dismiss();
   }
}
