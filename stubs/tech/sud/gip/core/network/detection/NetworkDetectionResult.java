// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the outcome
// of the SDK's network check, with its steps.
package tech.sud.gip.core.network.detection;

import java.util.List;

public class NetworkDetectionResult {
    public int code;
    public String msg;
    public List<?> stepList;
}
