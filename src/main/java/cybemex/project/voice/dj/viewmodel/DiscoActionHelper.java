/*
 * Builds the JSON payload for a disco action. Only the action id, cooldown, isTop and field1 are
 * set; field2 is always sent as null.
 */
package cybemex.project.voice.dj.viewmodel;

import cybemex.project.common.tool.GsonParser;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state.SudMGPAPPState;

public class DiscoActionHelper {

    public static String buildActionJson(int actionId, Integer cooldown, Boolean isTop, String field1) {
        SudMGPAPPState.AppCommonGameDiscoAction payload = new SudMGPAPPState.AppCommonGameDiscoAction();
        payload.actionId = actionId;
        payload.cooldown = cooldown;
        payload.isTop = isTop;
        payload.field1 = field1;
        payload.field2 = null;
        // Gson's default behavior leaves null fields out of the output, unless the shared instance
        // is configured to serialize nulls.
        return GsonParser.getGson().toJson(payload);
    }
}
