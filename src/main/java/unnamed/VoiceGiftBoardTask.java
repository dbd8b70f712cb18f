/*
 * Runs one of two VoiceGiftBoardManager steps when posted as a Runnable: kind 0 updates the view
 * point and posts, any other kind runs the cached posts.
 */
package unnamed;

import cybemex.project.common.exhibition.gift.giftboard.VoiceGiftBoardManager;

public final class VoiceGiftBoardTask implements Runnable {
    public final int $kind;
    public final VoiceGiftBoardManager manager;

    public VoiceGiftBoardTask(VoiceGiftBoardManager manager, int kind) {
        this.$kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.$kind) {
            case 0: {
                VoiceGiftBoardManager.updateViewPointAndPost(this.manager);
                return;
            }
            default: {
                VoiceGiftBoardManager.runPostCache(this.manager);
            }
        }
    }
}
