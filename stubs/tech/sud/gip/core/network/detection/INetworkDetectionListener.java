// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the listener
// of the SDK's network check. No check runs here, so nothing calls it.
package tech.sud.gip.core.network.detection;

public interface INetworkDetectionListener {
    void onStarted();

    void onCompleted(NetworkDetectionResult result);
}
