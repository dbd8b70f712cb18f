// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the answer of
// the game to one state the app sends it.
package tech.sud.gip.core;

public interface ISudListenerNotifyStateChange {
    void onSuccess(String dataJson);

    void onFailure(int code, String msg);
}
