/*
 * Rate button of the rate dialog: it closes the dialog, records that the app was reviewed, and
 * opens the store details page for this app's own package name.
 */
package app.ui.listener;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.activity.PESplashActivity;

public final class RateAppClickListener implements View.OnClickListener {
   public final PEMainActivity activity;
   public final Dialog dialog;

   public RateAppClickListener(PEMainActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.dismiss();
      // The flag is set whether or not the user goes on to rate; from then on
      // ShareRateDialogClickListener offers the share dialog instead.
      PESplashActivity.prefs.setAppReviewed(true);
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder("http://play.google.com/store/apps/details?id=")
              .append(activity.getApplication().getPackageName()).toString()));
      activity.startActivity(intent);
   }
}
