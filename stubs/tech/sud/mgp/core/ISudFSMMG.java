// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the listener
// through which a running game reports to the app. No game runs here, so nothing calls it.
package tech.sud.mgp.core;

import tech.sud.gip.core.ISudFSMStateHandle;

public interface ISudFSMMG {
    void onGameLog(String msg);

    void onGameLoadingProgress(int stage, int retCode, int progress);

    void onGameStarted();

    void onGameDestroyed();

    void onExpireCode(ISudFSMStateHandle handle, String dataJson);

    void onGetGameViewInfo(ISudFSMStateHandle handle, String dataJson);

    void onGetGameCfg(ISudFSMStateHandle handle, String dataJson);

    void onGameStateChange(ISudFSMStateHandle handle, String state, String dataJson);

    void onPlayerStateChange(ISudFSMStateHandle handle, String userId, String state, String dataJson);
}
