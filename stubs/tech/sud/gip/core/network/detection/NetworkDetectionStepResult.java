// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the outcome
// of one step of the SDK's network check (0 is success).
package tech.sud.gip.core.network.detection;

public class NetworkDetectionStepResult {
    public int code;
    public String msg;
}
