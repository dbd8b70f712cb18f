// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): a loaded game
// as the app drives it: its view, its run state, and the states the app sends it.
package tech.sud.mgp.core;

import android.view.View;

import tech.sud.gip.core.ISudListenerNotifyStateChange;

public interface ISudFSTAPP {
    View getGameView();

    boolean playMG();

    boolean pauseMG();

    boolean destroyMG();

    void updateCode(String code, ISudListenerNotifyStateChange listener);

    void notifyStateChange(String state, String dataJson, ISudListenerNotifyStateChange listener);
}
