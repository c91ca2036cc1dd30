/*
 * Replaces the dialog it is attached to with one of two follow-up dialogs, chosen by the reviewed
 * flag in PESplashActivity.prefs, which RateAppClickListener sets. Once the flag is set, the user
 * gets a share dialog whose buttons use ShareAppDialogClickListener and
 * DismissShareDialogClickListener. Before that, the user gets a rate dialog wired to
 * RateAppClickListener and DismissRateDialogClickListener. Both dialogs are built the same way.
 */
package app.ui.listener;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;

public final class ShareRateDialogClickListener implements View.OnClickListener {
   public final PEMainActivity activity;
   public final Dialog dialog;

   public ShareRateDialogClickListener(PEMainActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // The calling dialog is closed before the new one is built, so the two never show together.
      dialog.dismiss();
      Dialog rateDialog;
      Dialog shareDialog;
      TextView shareButton;
      TextView backButton;
      TextView titleShare;
      // Once the app has been rated, offer sharing instead of rating
      if (PESplashActivity.prefs.isAppReviewed()) {
         shareDialog = new Dialog(activity.context);
         shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         // A transparent window background, colour 0, lets only the dialog layout's own background
         // show.
         shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
         // Back presses and outside taps cannot close this dialog; only its two buttons can.
         shareDialog.setCancelable(false);
         shareDialog.setCanceledOnTouchOutside(false);
         shareDialog.setContentView(R.layout.dialog_share);
         shareButton = (TextView)shareDialog.findViewById(R.id.shareApp);
         backButton = (TextView)shareDialog.findViewById(R.id.back);
         titleShare = shareDialog.findViewById(R.id.title);
         titleShare.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
         shareButton.setOnClickListener(new ShareAppDialogClickListener(activity, shareDialog));
         backButton.setOnClickListener(new DismissShareDialogClickListener(shareDialog));
         shareDialog.show();
      } else {
         rateDialog = new Dialog(activity.context);
         rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
         rateDialog.setCancelable(false);
         rateDialog.setCanceledOnTouchOutside(false);
         rateDialog.setContentView(R.layout.dialog_rate);
         // In this branch shareButton holds the rateNow view and backButton holds the rate
         // dialog's back button, since both branches share these variables.
         shareButton = rateDialog.findViewById(R.id.rateNow);
         backButton = rateDialog.findViewById(R.id.back);
         titleShare = rateDialog.findViewById(R.id.title);
         titleShare.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
         shareButton.setOnClickListener(new RateAppClickListener(activity, rateDialog));
         backButton.setOnClickListener(new DismissRateDialogClickListener(rateDialog));
         rateDialog.show();
      }

   }
}
