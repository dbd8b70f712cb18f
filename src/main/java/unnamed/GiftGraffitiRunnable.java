/*
 * Defers a graffiti gift animation as a `Runnable`, keeping the gift and its gift-board event
 * until it runs. `kind` picks the route: the anonymous-room UI component for 0, the FM guest view
 * for 2, and `EffectsManager` directly for every other value.
 */
package unnamed;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.fmroom.ui.FMGuestView;
import cybemex.project.voice.component.AnonymousRoomUIComponentImpl;

public final class GiftGraffitiRunnable implements Runnable {
    /**
     * Fixed at construction; 0 and 2 pick a view-specific handler, and every other value, 1
     * included, goes straight to `EffectsManager`.
     */
    public final int kind;
    public final ServerActionChat.ServerActionChatGift gift;
    public final GiftBoardEvent event;

    public GiftGraffitiRunnable(ServerActionChat.ServerActionChatGift gift, GiftBoardEvent event, int i) {
        this.kind = i;
        this.gift = gift;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Passes the whole gift object on, so the room component reads whatever fields it
                // needs.
                AnonymousRoomUIComponentImpl.dispatchGraffitiAnim(this.gift, this.event);
                return;
            case 1:
                ServerActionChat.ServerActionChatGift serverActionChatGift = this.gift;
                // Unpacks only the graffiti, type and image fields of the gift; the default branch
                // below does the same for any other kind.
                EffectsManager.GraffitiAnimEvent(serverActionChatGift.graffiti, serverActionChatGift.type, serverActionChatGift.image, this.event);
                return;
            case 2:
                FMGuestView.runGraffitiAnim(this.gift, this.event);
                return;
            default:
                ServerActionChat.ServerActionChatGift serverActionChatGift2 = this.gift;
                EffectsManager.GraffitiAnimEvent(serverActionChatGift2.graffiti, serverActionChatGift2.type, serverActionChatGift2.image, this.event);
                return;
        }
    }
}
