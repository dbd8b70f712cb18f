// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the result of
// initialising the SDK.
package tech.sud.gip.core;

public interface ISudListenerInitSDK {
    void onSuccess();

    void onFailure(int errCode, String errMsg);
}
