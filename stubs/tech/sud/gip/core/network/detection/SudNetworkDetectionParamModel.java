// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the settings
// of the SDK's network check.
package tech.sud.gip.core.network.detection;

import android.content.Context;

public class SudNetworkDetectionParamModel {
    public Context context;
    public String appId;
    public String appKey;
    public boolean isTestEnv;
    public String userId;
}
