/*
 * Turns a click into a call on one of five static VoiceSlideActivity handlers, picked by index,
 * passing the stored activity and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.activity.VoiceSlideActivity;

public final class VoiceSlideClickListener implements View.OnClickListener {
   // Selects which click handler is called.
   public final int index;
   public final VoiceSlideActivity activity;

   public VoiceSlideClickListener(VoiceSlideActivity activity, int index) {
      this.index = index;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Indices 0 to 3 pick the first four handlers; 4 and any other value, negatives included,
      // pick the fifth.
      switch(this.index) {
      case 0:
         VoiceSlideActivity.onFirstViewClick(this.activity, view);
         break;
      case 1:
         VoiceSlideActivity.onSecondViewClick(this.activity, view);
         break;
      case 2:
         VoiceSlideActivity.onThirdViewClick(this.activity, view);
         break;
      case 3:
         VoiceSlideActivity.onFourthViewClick(this.activity, view);
         break;
      default:
         VoiceSlideActivity.onFifthViewClick(this.activity, view);
      }

   }
}
