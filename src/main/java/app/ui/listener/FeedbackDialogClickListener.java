/*
 * Replaces the dialog it is attached to with a feedback dialog that offers two choices: send
 * feedback through ShareAppClickListener, or leave the app through ExitAppClickListener.
 */
package app.ui.listener;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.activity.PEWelcomeActivity;

public final class FeedbackDialogClickListener implements View.OnClickListener {
   public final PEMainActivity activity;
   public final Dialog dialog;

   public FeedbackDialogClickListener(PEMainActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      // The calling dialog is closed first, so only the new dialog stays on screen.
      this.dialog.dismiss();
      Dialog dialog = new Dialog(activity.context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // A colour of 0 is fully transparent, so only the layout's own background shows around the
      // content.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      // With both cancel routes turned off, back presses and outside taps do nothing, and the two
      // buttons are the only way out.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(R.layout.dialog_feedback);
      TextView feedbackButton = (TextView)dialog.findViewById(R.id.feedback);
      TextView exitButton = (TextView)dialog.findViewById(R.id.exit);
      TextView feedbackTitle = (TextView)dialog.findViewById(R.id.title);
      feedbackTitle.setTypeface(PEWelcomeActivity.poppinsSemiboldTypeface);
      feedbackButton.setOnClickListener(new ShareAppClickListener(this.activity, dialog));
      exitButton.setOnClickListener(new ExitAppClickListener(this.activity, dialog));
      dialog.show();
   }
}
