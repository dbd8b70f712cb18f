/*
 * Turns a click into a call on one of two static SytarexFriendDialog handlers, passing the stored
 * dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.SytarexFriendDialog;

public final class SytarexFriendClickListener implements View.OnClickListener {
   // Selects which click handler is called.
   public final int index;
   public final SytarexFriendDialog dialog;

   public SytarexFriendClickListener(SytarexFriendDialog dialog, int index) {
      this.index = index;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Index 0 picks the first handler; every other index picks the second.
      switch(this.index) {
      case 0:
         SytarexFriendDialog.onFirstViewClick(this.dialog, view);
         break;
      default:
         SytarexFriendDialog.onSecondViewClick(this.dialog, view);
      }

   }
}
