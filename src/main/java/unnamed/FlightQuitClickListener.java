/*
 * Turns a click into a call on one of two static FlightQuitDialog handlers, passing the stored
 * dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.norlevik.dialog.FlightQuitDialog;

public final class FlightQuitClickListener implements View.OnClickListener {
   // Selects which click handler is called.
   public final int index;
   public final FlightQuitDialog dialog;

   public FlightQuitClickListener(FlightQuitDialog dialog, int index) {
      this.index = index;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Index 0 picks the first handler; every other index, such as 1 or -1, picks the second.
      switch(this.index) {
      case 0:
         FlightQuitDialog.onFirstViewClick(this.dialog, view);
         break;
      default:
         FlightQuitDialog.onSecondViewClick(this.dialog, view);
      }

   }
}
