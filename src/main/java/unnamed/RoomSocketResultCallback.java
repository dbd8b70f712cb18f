/*
 * Passes a room socket reply, along with the context and JSON payload from construction, to
 * RoomSocketEngineHelper to show a hand-over dialog. Kind 0 uses showHandOverDialogV2 and any
 * other kind uses showHandOverDialog.
 */
package unnamed;

import android.content.Context;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.task.SocketCallBack;

import org.json.JSONObject;

public final /* synthetic */ class RoomSocketResultCallback implements SocketCallBack {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Context context;
    public final /* synthetic */ JSONObject payload;

    /**
     * The constructor takes kind second, between the context and the payload.
     */
    public /* synthetic */ RoomSocketResultCallback(Context context, int i, JSONObject payload) {
        this.kind = i;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void onCallBack(int i, String str) {
        switch (this.kind) {
            case 0:
                RoomSocketEngineHelper.showHandOverDialogV2(this.context, this.payload, i, str);
                return;
            default:
                RoomSocketEngineHelper.showHandOverDialog(this.context, this.payload, i, str);
                return;
        }
    }
}
