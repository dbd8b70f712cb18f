/*
 * Action that forwards a received object to one of three static handlers on a werewolf game bottom
 * view, casting it to the type that handler takes.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.event.RoomEmotionNewStatusEvent;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.werewolf.view.WereWolfGameBottomView;

public final class WereWolfBottomViewAction implements Action {
    public final int type;
    public final WereWolfGameBottomView view;

    @Override
    public final void func(Object obj) {
        // Type 0 expects a String, type 1 a check-card event and any other value an emotion status
        // event; a mismatched object throws a ClassCastException at the cast.
        switch (this.type) {
            case 0:
                WereWolfGameBottomView.handleGetRedPacket(this.view, (String) obj);
                return;
            case 1:
                WereWolfGameBottomView.onCheckCardEvent(this.view, (CardEvent.WereWolfTryUseCheckCardEvent) obj);
                return;
            default:
                WereWolfGameBottomView.onEmotionStatusChanged(this.view, (RoomEmotionNewStatusEvent) obj);
                return;
        }
    }

    public WereWolfBottomViewAction(WereWolfGameBottomView wereWolfGameBottomView, int i) {
        this.type = i;
        this.view = wereWolfGameBottomView;
    }
}
