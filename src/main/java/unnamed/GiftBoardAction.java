/*
 * Action callback that hands a received object to VoiceGiftBoardManager. Type 0 treats the object
 * as a GiftBoardEvent, and any other type treats it as a GiftBoardDisplayEvent.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent;
import cybemex.project.common.exhibition.gift.giftboard.VoiceGiftBoardManager;

public final class GiftBoardAction implements Action {
    public final int type;
    public final VoiceGiftBoardManager manager;

    public GiftBoardAction(VoiceGiftBoardManager voiceGiftBoardManager, int i) {
        this.type = i;
        this.manager = voiceGiftBoardManager;
    }

    @Override
    public final void func(Object obj) {
        int i = this.type;
        VoiceGiftBoardManager voiceGiftBoardManager = this.manager;
        switch (i) {
            case 0:
                voiceGiftBoardManager.handleGiftBoardEvent((GiftBoardEvent) obj);
                return;
            default:
                // The object must match the class its type expects. A mismatch throws
                // ClassCastException at this cast, before the manager is called.
                voiceGiftBoardManager.handleGiftBoardDisplayEvent((GiftBoardEvent.GiftBoardDisplayEvent) obj);
                return;
        }
    }
}
