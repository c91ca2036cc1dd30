/*
 * Main button on the item preview screen, where the activity's downloadState picks the action.
 * State 1 installs, state 4 opens the downloaded file or launches the game, and any other state
 * checks the installed game before downloading.
 */
package app.ui.listener;

import android.net.Uri;
import android.view.View;

import com.dalvirio.mods.minecraftpe.R;
import com.dalvirio.mods.minecraftpe.activity.PEMainPreviewActivity;

import app.maps.MapsUtils;
import app.maps.MapsVersionHolder;
import common.math.IndexMath;
import common.util.AppUtils;

public final class PlayPreviewClickListener implements View.OnClickListener {
   public final PEMainPreviewActivity activity;

   public PlayPreviewClickListener(PEMainPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      // The text form of supportVersion must hold two integers around a dot; "1.16" gives
      // minVersion 1016, the form of the installed version code.
      String[] parts = String.valueOf(activity.supportVersion).split("\\.");
      int[] version = new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
      int minVersion = version[0] * 1000 + version[1];

      try {
         this.activity.clickTarget = 1;
         int state = this.activity.downloadState;
         if (state == 1) {
            this.activity.progressTextOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.activity.startInstall();
         } else if (state == 4) {
            String errorLog;
            try {
               // This branch reads the version last stored in MapsVersionHolder, which this method
               // refreshes only in the final branch. At 1007 or above it opens tmpPath plus
               // localFilename plus the extension for installType; below that it launches the
               // game.
               if (MapsVersionHolder.instance.version >= 1007) {
                  // One index derived from installType selects both the action label and the file
                  // extension.
                  errorLog = MapsUtils.IMPORT_ACTIONS[IndexMath.toIndex(this.activity.installType)];
                  MapsUtils.openFile(this.activity, Uri.parse(this.activity.tmpPath + this.activity.localFilename + MapsUtils.ADDON_EXTENSIONS[IndexMath.toIndex(this.activity.installType)]));
               } else {
                  this.activity.launchGame();
               }
            } catch (Exception ex) {
               MapsUtils.showMessageDialog(this.activity, ex.toString(), this.activity.getString(R.string.seeds_tab_item_4));
               ex.printStackTrace();
            }
         } else {
            // The installed version code is read fresh and kept for later clicks. A code of 0
            // shows the install dialog and one below minVersion shows the update dialog, each
            // continuing with startDownload; with minVersion 1016, a code of 1014 asks for an
            // update and 1016 downloads at once.
            MapsVersionHolder.instance.version = MapsUtils.getGameVersionCode(activity);
            if (MapsVersionHolder.instance.version == 0) {
               AppUtils.showInstallGameDialog(this.activity, () -> activity.startDownload());
            } else if (MapsVersionHolder.instance.version < minVersion) {
               AppUtils.showUpdateGameDialog(this.activity, () -> activity.startDownload(), MapsVersionHolder.instance.version, (int) minVersion);
            } else {
               this.activity.startDownload();
            }
         }

      } catch (Exception e) {
      }
   }
}
