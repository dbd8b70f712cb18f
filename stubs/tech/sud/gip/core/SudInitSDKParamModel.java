// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the settings
// with which the SDK is initialised.
package tech.sud.gip.core;

import android.content.Context;

public class SudInitSDKParamModel {
    public Context context;
    public String appId;
    public String appKey;
    public boolean isTestEnv;
    public String userId;
}
