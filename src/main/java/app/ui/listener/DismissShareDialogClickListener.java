package app.ui.listener;

import android.app.Dialog;
import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEMainActivity;
import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import java.util.List;

public final class DismissShareDialogClickListener implements View.OnClickListener {
   public final Dialog dialog;
   public DismissShareDialogClickListener(Dialog dialog) {
      this.dialog = dialog;
   }
   /**
    * Closes the share dialog only; the rated flag stays set, so sharing is offered again next
    * time.
    */
   @Override
   public final void onClick(View view) {
      Dialog dialog = this.dialog;
      List<PEMapsDataModel> maps = PEMainActivity.mapsAll;
      dialog.dismiss();
   }
}
