package app.ui.listener;

import android.app.Dialog;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.util.List;

public final class DismissRateDialogClickListener implements View.OnClickListener {
   public final Dialog dialog;

   public DismissRateDialogClickListener(Dialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Closes the rate dialog without setting the rated flag, so the rate prompt is offered again
    * next time.
    */
   @Override
   public final void onClick(View view) {
      Dialog dialog = this.dialog;
      List<PEMapsDataModel> maps = PEMainActivity.mapsAll;
      dialog.dismiss();
   }
}
