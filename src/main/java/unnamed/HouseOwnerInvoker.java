/*
 * Wraps a room ownership handover confirmation as a Kotlin no-argument function, so the helper
 * runs only when invoke is called. The JSON payload and dialog are captured at construction. Kind
 * 0 passes them to confirmHandOverOwnerV2 and any other kind to confirmHandOverOwner, and invoke
 * returns whatever that helper returns.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.voice.video.dialog.VideoHouseOwnerDialog;

import org.json.JSONObject;

public final class HouseOwnerInvoker implements Function0 {

    public final JSONObject object;
    public final VideoHouseOwnerDialog dialog;
    public final int kind;

    public HouseOwnerInvoker(JSONObject jSONObject, VideoHouseOwnerDialog videoHouseOwnerDialog, int i) {
        kind = i;
        object = jSONObject;
        dialog = videoHouseOwnerDialog;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return RoomSocketEngineHelper.confirmHandOverOwnerV2(object, dialog);
            default:
                return RoomSocketEngineHelper.confirmHandOverOwner(object, dialog);
        }
    }
}
