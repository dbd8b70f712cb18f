/*
 * Handles the JSON answer to a room enter request. It parses the text into an EnterRoomResult,
 * passes the derived room info to the socket engine when one exists, logs how long parsing took,
 * and posts the rest of the work to the UI through UIActuator. The two constructors fix id 0 or 1,
 * which decides the callback types and the runnable that gets posted. On any failure it reports a
 * network-unavailable message through the first callback and removes the pending context from the
 * engine.
 */
package unnamed;

import com.R;
import com.garteria.PLog;
import com.garteria.UIActuator;
import com.facebook.react.bridge.Callback;
import com.mirezo.action.Action;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameEnterRoom;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;

public final class RoomEnterResultAction implements Action {
    public final int id;
    /**
     * Typed as the React bridge Callback, but func casts it to RoomLaunchCallback for id 0 and to
     * RoomEnterCallback otherwise. It receives the failure message.
     */
    public final Callback callback;
    /**
     * Not called here; it is handed on to the posted runnable. For id 0 it holds a second
     * RoomLaunchCallback.
     */
    public final Callback resultCallback;
    public final RoomSocketContextImpl socketContext;
    /**
     * Key of the engine context; the catch blocks pass it to removeContext.
     */
    public final String contextId;
    public final EnterRoomPayload payload;
    public final GameEnterRoom gameEnterRoom;
    /**
     * Holds the RoomLaunchActivity for id 0; func casts it back according to id.
     */
    public final Object extra;
    public final RoomSocketEngine engine;

    /**
     * Both callback arguments are RoomLaunchCallback instances: the first becomes callback and the
     * second resultCallback.
     */
    public RoomEnterResultAction(RoomSocketEngine roomSocketEngine, RoomLaunchCallback roomLaunchCallback, String str, EnterRoomPayload enterRoomPayload, GameEnterRoom gameEnterRoom, RoomLaunchActivity roomLaunchActivity, RoomSocketContextImpl roomSocketContextImpl, RoomLaunchCallback roomLaunchCallback2) {
        this.id = 0;
        this.engine = roomSocketEngine;
        this.callback = roomLaunchCallback;
        this.contextId = str;
        this.payload = enterRoomPayload;
        this.gameEnterRoom = gameEnterRoom;
        this.extra = roomLaunchActivity;
        this.socketContext = roomSocketContextImpl;
        this.resultCallback = roomLaunchCallback2;
    }

    /**
     * Id 1: extra holds a string, and the callbacks are RoomEnterCallback and RoomEnterSuccessCallback.
     * Any id but 0 takes this path.
     */
    public RoomEnterResultAction(RoomSocketEngine roomSocketEngine, RoomEnterCallback roomEnterCallback, String str, EnterRoomPayload enterRoomPayload, GameEnterRoom gameEnterRoom, String str2, RoomEnterSuccessCallback successCallback, RoomSocketContextImpl roomSocketContextImpl) {
        this.id = 1;
        this.engine = roomSocketEngine;
        this.callback = roomEnterCallback;
        this.contextId = str;
        this.payload = enterRoomPayload;
        this.gameEnterRoom = gameEnterRoom;
        this.extra = str2;
        this.resultCallback = successCallback;
        this.socketContext = roomSocketContextImpl;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        switch (this.id) {
            case 0: {
                RoomLaunchCallback roomLaunchCallback = (RoomLaunchCallback) this.callback;
                String str = this.contextId;
                EnterRoomPayload enterRoomPayload = this.payload;
                GameEnterRoom gameEnterRoom = this.gameEnterRoom;
                RoomLaunchActivity roomLaunchActivity = (RoomLaunchActivity) this.extra;
                RoomSocketContextImpl roomSocketContextImpl = this.socketContext;
                RoomLaunchCallback roomLaunchCallback2 = (RoomLaunchCallback) this.resultCallback;
                String json = (String) obj;
                RoomSocketEngine roomSocketEngine = this.engine;
                try {
                    // The two timestamps surround only the Gson call, so the logged cost leaves
                    // out the engine hand-off and the post. Example: start 1000 and end 1012 log
                    // "gson cost time 12".
                    long startTime = System.currentTimeMillis();
                    EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
                    long endTime = System.currentTimeMillis();
                    // A missing socket engine skips the room info hand-off but not the UI step;
                    // the parsed result is posted either way.
                    if (roomSocketEngine.getSocketEngine() != null) {
                        SocketEngine socketEngine = roomSocketEngine.getSocketEngine();
                        SocketEngine.RoomInfo roomInfo = SocketEngine.RoomInfo.fromEnterRoomResult(result);
                        // The room info built from the result is handed to the engine through its
                        // execute call, together with the code 3.
                        socketEngine.execute(new ArgDispatchRunnable(3, socketEngine, roomInfo));
                    }
                    PLog.logInfo("RoomSocketEngine", "onOpen: gson cost time " + (endTime - startTime));
                    // The posted runnable receives the parsed result, the raw json and every value
                    // captured at construction.
                    UIActuator.post(new EnterRoomRunnable(roomSocketEngine, result, roomLaunchCallback, str, enterRoomPayload, gameEnterRoom, roomLaunchActivity, roomSocketContextImpl, roomLaunchCallback2, json));
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    roomLaunchCallback.invoke(new Object[]{MessageUtils.getString(R.string.network_is_unavailable)});
                    roomSocketEngine.removeContext(str);
                    return;
                }
            }
            default: {
                // Runs the same parse, hand-off, log and error steps as id 0, with the callback
                // cast to RoomEnterCallback and extra cast to String. These casts fail if the
                // fields do not match this id.
                RoomEnterCallback roomEnterCallback = (RoomEnterCallback) this.callback;
                String str = this.contextId;
                EnterRoomPayload enterRoomPayload = this.payload;
                GameEnterRoom gameEnterRoom = this.gameEnterRoom;
                String str2 = (String) this.extra;
                RoomEnterSuccessCallback successCallback = (RoomEnterSuccessCallback) this.resultCallback;
                RoomSocketContextImpl roomSocketContextImpl = this.socketContext;
                String json = (String) obj;
                RoomSocketEngine roomSocketEngine = this.engine;
                try {
                    long startTime = System.currentTimeMillis();
                    EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
                    long endTime = System.currentTimeMillis();
                    if (roomSocketEngine.getSocketEngine() != null) {
                        SocketEngine socketEngine = roomSocketEngine.getSocketEngine();
                        SocketEngine.RoomInfo roomInfo = SocketEngine.RoomInfo.fromEnterRoomResult(result);
                        socketEngine.execute(new ArgDispatchRunnable(3, socketEngine, roomInfo));
                    }
                    PLog.logInfo("RoomSocketEngine", "onOpen: gson cost time " + (endTime - startTime));
                    // Unlike id 0, this path does not forward the raw json; the runnable gets the
                    // extra string, the success callback and a trailing 1.
                    UIActuator.post(new RoomTaskRunnable(roomSocketEngine, result, roomEnterCallback, str, enterRoomPayload, gameEnterRoom, str2, successCallback, roomSocketContextImpl, 1));
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    // The failure handling matches id 0: the enter callback gets the network error
                    // text and the context is dropped.
                    roomEnterCallback.invoke(new Object[]{MessageUtils.getString(R.string.network_is_unavailable)});
                    roomSocketEngine.removeContext(str);
                    return;
                }
            }
        }
    }
}
