/*
 * Listens on the global socket for surprise-pool start messages and shows their data in the
 * controller's SurprisedView. Each matching message is parsed and wrapped in a
 * SurprisedResultTask, which UIActuator.post runs and which calls back into showSurprisedResult
 * through the static bridge.
 */
package cybemex.project.voice.component;

import android.text.TextUtils;

import com.garteria.UIActuator;

import cybemex.project.common.engine.task.DefaultGlobalSocketHandler;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.SurprisedResult;
import cybemex.project.common.tool.GsonTurnToolKit;

class VoiceSlideRoomSurprisePoolSocketHandler extends DefaultGlobalSocketHandler {
    /**
     * Controller whose SurprisedView receives the results; set once in the constructor.
     */
    final VoiceSlideRoomController controller;


    public VoiceSlideRoomSurprisePoolSocketHandler(VoiceSlideRoomController voiceSlideRoomController) {
        controller = voiceSlideRoomController;
    }

    // Entry point used by SurprisedResultTask once it runs on the UI thread.
    public static void applySurprisedResult(VoiceSlideRoomSurprisePoolSocketHandler handler, SurprisedResult result) {
        handler.showSurprisedResult(result);
    }

    @Override
    public void onServerMessageEvent(ServerMessageEvent event) {
        // Only payloads whose type equals the exact string suprise_pool_start are handled; null
        // events, null payloads and any other type are ignored.
        if (event != null && event.payload != null && TextUtils.equals(event.payload.optString("type"), "suprise_pool_start")) {
            SurprisedResult surprisedResult = GsonTurnToolKit.fromJsonOrFastjson(SurprisedResult.class, event.payload.toString());
            // Kind 1 makes SurprisedResultTask route the result back to this class instead of to
            // VoiceRoomSurprisePoolSocketHandler.
            UIActuator.post(new SurprisedResultTask(this ,surprisedResult , 1));
        }
    }

    /**
     * The view is fetched through the controller's static accessor and checked for null before
     * use.
     */
    private void showSurprisedResult(SurprisedResult result) {
        if (VoiceSlideRoomController.getRlSurprisedStock(controller) != null) {
            VoiceSlideRoomController.getRlSurprisedStock(controller).setSurprised(result.data);
        }
    }
}
