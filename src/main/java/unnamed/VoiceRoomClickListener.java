/*
 * Turns a click into a call on one of five static VoiceRoomActivity handlers, picked by index,
 * passing the stored activity and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.activity.VoiceRoomActivity;

public final class VoiceRoomClickListener implements View.OnClickListener {
   // Selects which click handler is called.
   public final int index;
   public final VoiceRoomActivity activity;

   public VoiceRoomClickListener(VoiceRoomActivity activity, int index) {
      this.index = index;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Indices 0 to 3 pick the first four handlers; 4 and any other value, negatives included,
      // pick the fifth.
      switch(this.index) {
      case 0:
         VoiceRoomActivity.onFirstViewClick(this.activity, view);
         break;
      case 1:
         VoiceRoomActivity.onSecondViewClick(this.activity, view);
         break;
      case 2:
         VoiceRoomActivity.onThirdViewClick(this.activity, view);
         break;
      case 3:
         VoiceRoomActivity.onFourthViewClick(this.activity, view);
         break;
      default:
         VoiceRoomActivity.onFifthViewClick(this.activity, view);
      }

   }
}
