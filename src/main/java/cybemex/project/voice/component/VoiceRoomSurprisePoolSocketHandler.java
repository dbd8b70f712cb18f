/*
 * Watches global socket messages for surprise-pool starts and shows their data in the controller's
 * surprise view. onServerMessageEvent filters on payload type, parses the payload and posts a task
 * with this handler and the result through UIActuator; dispatchSurprised applies a result,
 * skipping it when the controller has no surprise view.
 */
package cybemex.project.voice.component;

import android.text.TextUtils;

import com.garteria.UIActuator;

import cybemex.project.common.engine.task.DefaultGlobalSocketHandler;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.SurprisedResult;
import cybemex.project.common.tool.GsonTurnToolKit;

class VoiceRoomSurprisePoolSocketHandler extends DefaultGlobalSocketHandler {
    /**
     * Used only to reach the controller's surprise view; the controller removes this handler in
     * destroy.
     */
    final VoiceRoomController controller;

    public VoiceRoomSurprisePoolSocketHandler(VoiceRoomController controller) {
        super();
        this.controller = controller;
    }

    public static void dispatchSurprised(VoiceRoomSurprisePoolSocketHandler handler, SurprisedResult result) {
        handler.applySurprised(result);
    }

    private void applySurprised(SurprisedResult result) {
        if (VoiceRoomController.getSurprisedView(controller) != null) {
            VoiceRoomController.getSurprisedView(controller).setSurprised(result.data);
        }
    }

    @Override
    public void onServerMessageEvent(ServerMessageEvent event) {
        if (event != null && event.payload != null) {
            String type = event.payload.optString("type");
            // Only the exact type string suprise_pool_start triggers parsing; null events, null
            // payloads and all other types are ignored.
            if (TextUtils.equals(type, "suprise_pool_start")) {
                SurprisedResult result = GsonTurnToolKit.fromJsonOrFastjson(SurprisedResult.class, event.payload.toString());
                UIActuator.post(new SurprisedResultTask(this, result, 0));
            }
        }
    }
}
