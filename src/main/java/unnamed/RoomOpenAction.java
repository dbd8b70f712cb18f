/*
 * Callback run when a room socket opens, receiving the enter-room JSON. It parses the JSON into an
 * EnterRoomResult, posts the derived room info to the socket engine when one exists, logs the
 * parse time, and then posts a task to the UI side carrying the result with the room id, payload,
 * game room, callbacks and activity. A failure anywhere on that path reports a network-unavailable
 * message through the error callback and removes the room's context from the engine.
 */
package unnamed;

import com.R;
import com.garteria.PLog;
import com.garteria.UIActuator;
import com.mirezo.action.Action;

import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameEnterRoom;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.activity.VoiceSlideActivity;

public final class RoomOpenAction implements Action {

    public final RoomSocketEngine engine;
    public final VoiceSlideCallback errorCallback;
    public final String roomId;
    public final EnterRoomPayload payload;
    public final GameEnterRoom gameRoom;
    public final VoiceSlideCallback successCallback;
    public final VoiceSlideActivity activity;

    public RoomOpenAction(RoomSocketEngine engine, VoiceSlideCallback errorCallback, String roomId, EnterRoomPayload payload, GameEnterRoom gameRoom, VoiceSlideCallback successCallback, VoiceSlideActivity activity) {
        this.engine = engine;
        this.errorCallback = errorCallback;
        this.roomId = roomId;
        this.payload = payload;
        this.gameRoom = gameRoom;
        this.successCallback = successCallback;
        this.activity = activity;
    }

    @Override
    public final void func(Object params) {
        String json = (String) params;
        try {
            // The timestamps wrap only the Gson parse, so the logged cost excludes the posting
            // work; a start of 1000 and an end of 1012 log 12.
            long startTime = System.currentTimeMillis();
            EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
            long endTime = System.currentTimeMillis();
            // Without a socket engine the room info step is skipped, but the UI task below is
            // still posted.
            if (engine.getSocketEngine() != null) {
                SocketEngine socketEngine = engine.getSocketEngine();
                SocketEngine.RoomInfo info = SocketEngine.RoomInfo.fromEnterRoomResult(result);
                socketEngine.post(new ArgDispatchRunnable(3, socketEngine, info));
            }
            PLog.log("RoomSocketEngine", "onOpen: gson cost time " + (endTime - startTime));
            UIActuator.post(new MultiModeTask(engine, result, errorCallback, roomId, payload, gameRoom, successCallback, activity));
        } catch (Throwable e) {
            e.printStackTrace();
            errorCallback.invoke(new Object[]{MessageUtils.getString(R.string.network_is_unavailable)});
            engine.removeContext(roomId);
        }
    }
}
