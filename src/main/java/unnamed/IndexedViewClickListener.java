/*
 * Forwards a click, together with the wrapped OnClickListener, to either the guest-decor or the
 * seat-dialog static handler, picked by index.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceSeatDialog;
import cybemex.project.voice.view.VoiceGuestDecorViewImpl;

public final class IndexedViewClickListener implements View.OnClickListener {
   // Selects which click handler is called.
   public final int index;
   /**
    * Not called here; the chosen handler receives it along with the clicked view.
    */
   public final View.OnClickListener listener;

   public IndexedViewClickListener(int index, View.OnClickListener listener) {
      this.index = index;
      this.listener = listener;
   }

   @Override
   public final void onClick(View view) {
      // Index 0 picks the guest-decor handler; every other index picks the seat-dialog one.
      switch(this.index) {
      case 0:
         VoiceGuestDecorViewImpl.onGuestDecorClick(this.listener, view);
         break;
      default:
         VoiceSeatDialog.onSeatClick(this.listener, view);
      }

   }
}
