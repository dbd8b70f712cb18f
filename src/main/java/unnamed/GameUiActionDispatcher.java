/*
 * Action that routes an event object to a WereWolfGameUIController handler picked by the index
 * fixed at construction. The same controller serves every index. func casts the untyped payload to
 * the event type the chosen handler expects before calling it.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.AnimationEvent;
import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.werewolf.WereWolfGameUIController;

/* Routes an event to one of the game UI controller's handlers, chosen by caseIndex. */
public final class GameUiActionDispatcher implements Action {
    /**
     * Indices 0 to 8 each have their own handler; 9 and any other value, including negatives,
     * reach handleInviteEvent.
     */
    public final int caseIndex;
    public final WereWolfGameUIController controller;

    public GameUiActionDispatcher(WereWolfGameUIController controller, int caseIndex) {
        this.caseIndex = caseIndex;
        this.controller = controller;
    }

    @Override // com.mirezo.action.Action
    public void func(Object obj) {
        // obj must be an instance of the type the selected case casts to. A mismatched payload
        // throws ClassCastException, while a null payload passes the cast and reaches the handler
        // as null.
        int caseIndex = this.caseIndex;
        WereWolfGameUIController wereWolfGameUIController = this.controller;
        switch (caseIndex) {
            case 0:
                wereWolfGameUIController.postBackGroundUpdate((WereWolfBackGround) obj);
                return;
            case 1:
                wereWolfGameUIController.postSpeakViewEvent((ViewEvent.SpeakViewEvent) obj);
                return;
            case 2:
                wereWolfGameUIController.handleHideSpeakPopWindowEvent((ViewEvent.HideSpeakPopWindowEvent) obj);
                return;
            case 3:
                wereWolfGameUIController.handleUseCardCheckEvent((CardEvent.UseCardCheckEvent) obj);
                return;
            case 4:
                wereWolfGameUIController.handleSpeechDangerTime((ViewEvent.SpeechDangerTimeEvent) obj);
                return;
            case 5:
                wereWolfGameUIController.handleActionsDetected((ViewEvent.ActionsDetectorEvent) obj);
                return;
            case 6:
                wereWolfGameUIController.handleSpeechNoDangerTime((ViewEvent.SpeechNoDangerTimeEvent) obj);
                return;
            case 7:
                wereWolfGameUIController.handleRequestAddFriendEvent((ViewEvent.RequestAddFriendEvent) obj);
                return;
            case 8:
                wereWolfGameUIController.handleRemoveAllAnimationEvent((AnimationEvent.RemoveAllAnimationEvent) obj);
                return;
            // handleInviteEvent is the fallback, so an index meant for a new handler must get its
            // own case above, or it lands here.
            default:
                wereWolfGameUIController.handleInviteEvent((ViewEvent.Invite) obj);
                return;
        }
    }
}
