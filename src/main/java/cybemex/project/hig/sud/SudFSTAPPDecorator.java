package cybemex.project.hig.sud;

import com.garteria.PLog;
import com.mirezo.action.Action;

import org.json.JSONException;
import org.json.JSONObject;

import tech.sud.gip.core.ISudListenerNotifyStateChange;
import tech.sud.mgp.core.ISudFSTAPP;

/**
 * What the app tells a running game: each notify builds the state's JSON and hands it to the
 * loaded game. Until a game is loaded there is no one to tell, and the notice is dropped. The last
 * login code is kept so that the game gets it when it loads.
 */
public class SudFSTAPPDecorator {
    public static final String TAG = "SudFSTAPPDecorator";

    public ISudFSTAPP iSudFSTAPP;
    public String code;

    public final void setISudFSTAPP(ISudFSTAPP app) {
        this.iSudFSTAPP = app;
    }

    public final void updateCode(String code, ISudListenerNotifyStateChange listener) {
        this.code = code;
        if (iSudFSTAPP != null) {
            iSudFSTAPP.updateCode(code, listener);
        }
    }

    public final void notifyStateChange(String state, String dataJson) {
        notifyStateChange(state, dataJson, null);
    }

    public final void notifyStateChange(String state, String dataJson, ISudListenerNotifyStateChange listener) {
        if (iSudFSTAPP == null) {
            PLog.logWarning(TAG, "no game loaded, dropped " + state);
            return;
        }
        iSudFSTAPP.notifyStateChange(state, dataJson, listener);
    }

    /** Sends a disco state; onComplete gets the game's answer, or null when it failed. */
    public final void notifyDiscoChange(String state, String dataJson, final Action onComplete) {
        notifyStateChange(state, dataJson, new ISudListenerNotifyStateChange() {
            @Override
            public void onSuccess(String json) {
                if (onComplete != null) onComplete.func(json);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (onComplete != null) onComplete.func(null);
            }
        });
    }

    public final void notifyAPPCommonSelfIn(boolean isIn, int seatIndex, boolean isSeatRandom, int teamId) {
        notify("app_common_self_in", "isIn", isIn, "seatIndex", seatIndex, "isSeatRandom", isSeatRandom, "teamId", teamId);
    }

    public final void notifyAPPCommonSelfReady(boolean isReady) {
        notify("app_common_self_ready", "isReady", isReady);
    }

    public final void notifyAPPCommonSelfPlaying(boolean isPlaying, String reportGameInfoExtras, String reportGameInfoKey) {
        notify("app_common_self_playing", "isPlaying", isPlaying, "reportGameInfoExtras", reportGameInfoExtras, "reportGameInfoKey", reportGameInfoKey);
    }

    public final void notifyAPPCommonOpenBgMusic(boolean isOpen) {
        notify("app_common_open_bg_music", "isOpen", isOpen);
    }

    public final void notifyAPPCommonSelfTextHitState(boolean isHit, String keyWord, String text, String wordType, String keyWordList, String numberList) {
        notify("app_common_self_text_hit", "isHit", isHit, "keyWord", keyWord, "text", text, "wordType", wordType, "keyWordList", keyWordList, "numberList", numberList);
    }

    /** Builds {name: value, ...} from the pairs and sends it as the state. */
    private void notify(String state, Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
            }
        } catch (JSONException e) {
            PLog.logException(TAG, "notify " + state, e);
        }
        notifyStateChange(state, json.toString());
    }
}
