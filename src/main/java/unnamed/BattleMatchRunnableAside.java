package unnamed;

import cybemex.project.voice.video.dialog.IptvAddChannelDialog;

/**
 * The default case of BattleMatchRunnable, moved aside: callers construct type 0 only
 * (BattleMatchMessageObserver), and it calls a static IptvAddChannelDialog.invokeCallback that
 * exists nowhere.
 */
final class BattleMatchRunnableAside {
    private BattleMatchRunnableAside() {
    }

    void run() {
        switch (this.type) {
            default:
                IptvAddChannelDialog.invokeCallback(callback);
                return;
        }
    }
}
