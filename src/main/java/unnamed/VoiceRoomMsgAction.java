/*
 * Adapts VoiceRoomMsgView event handlers to the Action interface. func casts the event to the type
 * its index expects and calls one of two static handlers with the stored view.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.ViewEvent;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.view.VoiceRoomMsgView;

public final class VoiceRoomMsgAction implements Action {
   // Selects which event handler is called.
   public final int index;
   public final VoiceRoomMsgView view;

   public VoiceRoomMsgAction(VoiceRoomMsgView view, int index) {
      this.index = index;
      this.view = view;
   }

   @Override
   public final void func(Object event) {
      // Index 0 expects a SpeakViewClose event and any other index a SendAitPerson; an event of
      // the wrong type throws ClassCastException.
      switch(this.index) {
      case 0:
         VoiceRoomMsgView.onSpeakViewClose(this.view, (ViewEvent.SpeakViewClose)event);
         break;
      default:
         VoiceRoomMsgView.onSendAitPerson(this.view, (VoiceEvent.SendAitPerson)event);
      }

   }
}
