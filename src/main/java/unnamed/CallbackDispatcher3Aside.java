package unnamed;

import cybemex.project.voice.component.VoiceRoomView;

import cybemex.project.voice.element.VoiceChairNew;
import cybemex.project.voice.element.VoiceChairUINew;

/**
 * Parts of CallbackDispatcher3 moved aside: cases 0, 1 and 3 of onCallBack and onSetDatingListener,
 * with VoiceChairUINew.OnSetDatingListener cut from the class header. They call VoiceChairNew, and
 * the old chair views of cybemex/project/voice/element (VoiceChairNew, VoiceChairUINew) are left
 * out; nothing constructs index 1, indexes 0 and 3 are never handed to a socket send (index 0
 * serves the app status listener, the reconnect filter and the quit-live click, index 3 the upload
 * progress), and only the left-out chair views take an OnSetDatingListener. VoiceChairNew's
 * onSeatActionCallback, onSeatRequestCallback and onSeatUpdateCallback exist nowhere.
 */
final class CallbackDispatcher3Aside {
    private CallbackDispatcher3Aside() {
    }

    static void onCallBack(int index, int code, String message) {
        switch (index) {
      case 0:
         VoiceChairNew.onSeatActionCallback(code, message);
         break;
      case 1:
         VoiceChairNew.onSeatRequestCallback(code, message);
         break;
      case 3:
         VoiceChairNew.onSeatUpdateCallback(code, message);
         break;
        }
    }

    /** Was CallbackDispatcher3 : VoiceChairUINew.OnSetDatingListener. */
   public void onSetDatingListener(int position) {
      VoiceChairNew.handleSetDating(position);
   }

    // Case 23 of CallbackDispatcher3, moved aside: no caller constructs this kind (callers build 0, 3,
    // 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 20, 21, 22), and it calls members that exist nowhere
    // in that form (onRoomCallback).
    void run1() {
        switch(this.index) {
      case 23:
         VoiceRoomView.onRoomCallback(code, message);
         break;
        }
    }
}
