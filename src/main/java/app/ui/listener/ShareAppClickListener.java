/*
 * Feedback button of the dialog built in FeedbackDialogClickListener. It closes that dialog first,
 * then hands off to AppUtils.sendFeedback with the main activity's context.
 */
package app.ui.listener;

import android.app.Dialog;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;

import common.util.AppUtils;

public final class ShareAppClickListener implements View.OnClickListener {
   public final PEMainActivity activity;
   public final Dialog dialog;

   public ShareAppClickListener(PEMainActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      dialog.dismiss();
      AppUtils.sendFeedback(activity.context);
   }
}
