/*
 * Continues the room-enter flow once the server's JSON arrives. Gson parses the JSON into an
 * EnterRoomResult, and a RoomInfo derived from it is posted to the inner SocketEngine when one
 * exists. The result then travels with both callbacks, the tag, the payload and the context into a
 * DispatchRunnable2 posted through UIActuator. The two cases differ only in callback type and in
 * the DispatchRunnable2 kind, 4 or 3. Parse time is logged under the RoomSocketEngine tag.
 */
package unnamed;

import com.R;
import com.garteria.PLog;
import com.garteria.UIActuator;
import com.mirezo.action.Action;

import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;

/**
 * Receives the raw enter-room JSON. Kind 0 casts both callbacks to FireFoxRankAction and every
 * other kind casts them to BattleRankActionCallback. Callbacks that do not match the kind throw
 * ClassCastException.
 */
public final class RoomEnterJsonCallback implements Action {
    public final int callbackKind;
    public final RoomSocketEngine socketEngine;
    public final Action successCallback;
    /**
     * roomTag keys both the dispatched result and the removeContext call made on failure.
     */
    public final String roomTag;
    public final EnterRoomPayload enterPayload;
    public final Action failureCallback;
    public final RoomSocketContextImpl socketContext;

    public RoomEnterJsonCallback(RoomSocketEngine socketEngine, Action successCallback, String roomTag, EnterRoomPayload enterPayload, Action failureCallback, RoomSocketContextImpl socketContext, int callbackKind) {
        this.callbackKind = callbackKind;
        this.socketEngine = socketEngine;
        this.successCallback = successCallback;
        this.roomTag = roomTag;
        this.enterPayload = enterPayload;
        this.failureCallback = failureCallback;
        this.socketContext = socketContext;
    }

    @Override
    public final void func(Object obj) {
        // Parses the enter-room result and hands it over to the UI thread; on any error the context is removed
        switch (callbackKind) {
            case 0:
                // Both callback casts, and the String cast of obj, come before the try, so a type
                // mismatch escapes to the caller instead of reaching removeContext.
                FireFoxRankAction success = (FireFoxRankAction) successCallback;
                String tag = roomTag;
                EnterRoomPayload payload = enterPayload;
                FireFoxRankAction failure = (FireFoxRankAction) failureCallback;
                RoomSocketContextImpl context = socketContext;
                String json = (String) obj;
                RoomSocketEngine engine = socketEngine;
                // getClass throws NullPointerException for a null engine, and this call also sits
                // outside the try.
                engine.getClass();
                try {
                    // Only the Gson parse is timed, and the difference is logged in milliseconds;
                    // for example, a start of 1000 and an end of 1012 log 12.
                    long startTime = System.currentTimeMillis();
                    EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
                    long endTime = System.currentTimeMillis();
                    // The RoomInfo post depends on an inner engine existing, but the UI dispatch
                    // below runs either way.
                    if (engine.getSocketEngine() != null) {
                        SocketEngine inner = engine.getSocketEngine();
                        SocketEngine.RoomInfo info = SocketEngine.RoomInfo.fromEnterRoomResult(result);
                        inner.getClass();
                        // ArgDispatchRunnable kind 3 goes through the inner engine's own post,
                        // separately from the UIActuator hand-off that follows.
                        inner.post(new ArgDispatchRunnable(3, inner, info));
                    }
                    PLog.logInfo("RoomSocketEngine", "onOpen: gson cost time " + (endTime - startTime));
                    UIActuator.post(new DispatchRunnable2(engine, result, success, tag, payload, failure, context, 4));
                } catch (Throwable error) {
                    error.printStackTrace();
                    // The error is reported through successCallback as the localized
                    // network_is_unavailable text before the tag's context is removed.
                    success.func(MessageUtils.getString(R.string.network_is_unavailable));
                    engine.removeContext(tag);
                }
                break;
            // Same steps as kind 0, but with BattleRankActionCallback callbacks and dispatch kind 3 instead
            // of 4.
            default:
                BattleRankActionCallback enterSuccess = (BattleRankActionCallback) successCallback;
                String enterTag = roomTag;
                EnterRoomPayload enterData = enterPayload;
                BattleRankActionCallback enterFailure = (BattleRankActionCallback) failureCallback;
                RoomSocketContextImpl enterContext = socketContext;
                // obj is cast to String outside the try here too, so input that is not a string
                // throws to the caller.
                String enterJson = (String) obj;
                RoomSocketEngine enterEngine = socketEngine;
                enterEngine.getClass();
                try {
                    long startTime = System.currentTimeMillis();
                    EnterRoomResult result = GsonParser.getGson().fromJson(enterJson, EnterRoomResult.class);
                    long endTime = System.currentTimeMillis();
                    if (enterEngine.getSocketEngine() != null) {
                        SocketEngine inner = enterEngine.getSocketEngine();
                        SocketEngine.RoomInfo info = SocketEngine.RoomInfo.fromEnterRoomResult(result);
                        inner.getClass();
                        inner.post(new ArgDispatchRunnable(3, inner, info));
                    }
                    PLog.logInfo("RoomSocketEngine", "onOpen: gson cost time " + (endTime - startTime));
                    UIActuator.post(new DispatchRunnable2(enterEngine, result, enterSuccess, enterTag, enterData, enterFailure, enterContext, 3));
                } catch (Throwable error) {
                    error.printStackTrace();
                    enterSuccess.func(MessageUtils.getString(R.string.network_is_unavailable));
                    enterEngine.removeContext(enterTag);
                }
                break;
        }
    }
}
