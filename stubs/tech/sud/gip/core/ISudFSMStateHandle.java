// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the handle
// with which the app answers one game state.
package tech.sud.gip.core;

public interface ISudFSMStateHandle {
    void success(String dataJson);

    void failure(String dataJson);
}
