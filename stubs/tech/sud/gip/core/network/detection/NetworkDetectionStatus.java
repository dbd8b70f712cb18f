// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the state of
// one step of the SDK's network check.
package tech.sud.gip.core.network.detection;

public enum NetworkDetectionStatus {
    WAITING,
    RUNNING,
    COMPLETED
}
