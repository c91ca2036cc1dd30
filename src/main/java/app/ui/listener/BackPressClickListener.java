/*
 * Click handler that sends a tap to PEAllItemActivity's back handling, so an on-screen back button
 * acts like the system back key.
 */
package app.ui.listener;

import android.view.View;

import com.dalvirio.mods.minecraftpe.activity.PEAllItemActivity;

public final class BackPressClickListener implements View.OnClickListener {
   public final PEAllItemActivity activity;
   public BackPressClickListener(PEAllItemActivity activity) {
      this.activity =  activity;
   }
   @Override
   public final void onClick(View view) {
      this.activity.onBackPressed();
   }
}
