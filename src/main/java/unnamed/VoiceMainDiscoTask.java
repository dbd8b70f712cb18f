/*
 * Runnable that runs one of three VoiceMainDiscoViewNew tasks on the view given at construction:
 * the anchor list update for type 0, the lottery refresh for type 1, and setting the anchor list
 * updater for any other type.
 */
package unnamed;

import cybemex.project.voice.dj.VoiceMainDiscoViewNew;

public final class VoiceMainDiscoTask implements Runnable {
    // Selects which view task runs
    public final int type;
    public final VoiceMainDiscoViewNew view;

    public VoiceMainDiscoTask(VoiceMainDiscoViewNew view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                VoiceMainDiscoViewNew.lambdaApplyAnchorListUpdate(view);
                return;
            case 1:
                VoiceMainDiscoViewNew.lambdaRefreshLotteryAction(view);
                return;
            default:
                VoiceMainDiscoViewNew.lambdaSetAnchorListUpdater(view);
                return;
        }
    }
}
