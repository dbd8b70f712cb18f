/*
 * Runnable that applies, drops or handles one GiftBoardEvent on a VoiceGiftBoardManager, with the
 * action picked by the mode set in the constructor.
 */
package unnamed;

import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent;
import cybemex.project.common.exhibition.gift.giftboard.VoiceGiftBoardManager;

public final class GiftBoardEventTask implements Runnable {

    public final int mode;

    public final VoiceGiftBoardManager manager;
    public final GiftBoardEvent event;

    public GiftBoardEventTask(VoiceGiftBoardManager voiceGiftBoardManager, GiftBoardEvent giftBoardEvent, int i) {
        mode = i;
        manager = voiceGiftBoardManager;
        event = giftBoardEvent;
    }

    @Override
    public final void run() {
        // Modes 2 and 3 both handle the event, now or later, and any value above 2 takes the later
        // path. The manager and event are passed through as stored.
        switch (mode) {
            case 0:
                VoiceGiftBoardManager.applyGiftBoardEvent(manager, event);
                return;
            case 1:
                VoiceGiftBoardManager.removeDataCacheEntry(manager, event);
                return;
            case 2:
                VoiceGiftBoardManager.handleGiftBoardEventNow(manager, event);
                return;
            default:
                VoiceGiftBoardManager.handleGiftBoardEventLater(manager, event);
                return;
        }
    }
}
