/*
 * Hands a gift chat action to one of two game stage UIs when run, holding only the gift and a
 * kind.
 */
package unnamed;

import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.spyroom.component.SpyRoomStageView;
import cybemex.werewolf.WereWolfGameUIController;

public final class GiftDisplayRunnable implements Runnable {

    public final int kind;
    public final ServerActionChat.ServerActionChatGift gift;

    public GiftDisplayRunnable(ServerActionChat.ServerActionChatGift gift, int i) {
        this.kind = i;
        this.gift = gift;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        ServerActionChat.ServerActionChatGift gift = this.gift;
        // Kind 0 calls SpyRoomStageView.c and any other kind WereWolfGameUIController.r; both
        // calls are static, so no view instance is held here.
        switch (i) {
            case 0:
                SpyRoomStageView.c(gift);
                return;
            default:
                WereWolfGameUIController.r(gift);
                return;
        }
    }
}
