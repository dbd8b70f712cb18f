// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): the SDK's
// entry point. It keeps the settings it is handed; no game host is here, so initialisation ends in
// the listener's onFailure and no game loads.
package tech.sud.mgp.core;

import android.app.Activity;

import tech.sud.gip.core.ISudListenerInitSDK;
import tech.sud.gip.core.SudInitSDKParamModel;

public class SudMGP {
    /** The error code of every initialisation: the game host is missing. */
    public static final int ERR_NO_GAME_HOST = -1;

    public static SudInitSDKParamModel lastParams;

    public static void initSDK(SudInitSDKParamModel params, ISudListenerInitSDK listener) {
        lastParams = params;
        if (listener != null) listener.onFailure(ERR_NO_GAME_HOST, "no mini-game host is available");
    }

    /** Loads a game into the activity: there is no game host, so no game is loaded (null). */
    public static ISudFSTAPP loadMG(Activity activity, String userId, String roomId, String code, long mgId,
                                    String language, ISudFSMMG fsmMG) {
        return null;
    }
}
