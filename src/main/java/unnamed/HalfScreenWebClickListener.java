/*
 * Turns a click into a call on one of two static HalfScreenWebActivity handlers, passing the
 * stored activity and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.activity.HalfScreenWebActivity;

public final class HalfScreenWebClickListener implements View.OnClickListener {
   // Selects which click handler is called.
   public final int index;
   public final HalfScreenWebActivity activity;

   public HalfScreenWebClickListener(HalfScreenWebActivity activity, int index) {
      this.index = index;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Index 0 picks the first handler; every other index picks the second.
      switch(this.index) {
      case 0:
         HalfScreenWebActivity.onFirstViewClick(this.activity, view);
         break;
      default:
         HalfScreenWebActivity.onSecondViewClick(this.activity, view);
      }

   }
}
