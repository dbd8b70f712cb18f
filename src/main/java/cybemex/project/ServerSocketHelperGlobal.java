/*
 * Routes JSON payloads to the room socket. sendGameMessage tags the payload with the room id and
 * sends it as a game-message. sendMessageToRoomSocket logs the call, then posts a
 * CallbackRunnable3 onto the SocketEngine held by MainApplication's RoomSocketEngine. When either
 * engine is missing, the message is dropped without notice.
 */
package cybemex.project;

import android.text.TextUtils;

import com.garteria.PLog;

import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.SocketEngine;

import org.json.JSONObject;

import unnamed.TextBuildUtils;
import unnamed.CallbackRunnable3;

public class ServerSocketHelperGlobal {

    public static void sendGameMessage(String gameName, String roomId, JSONObject data) {
        if (!TextUtils.isEmpty(roomId)) {
            try {
                // data is changed in place, so the caller's object keeps _serverInfo; an empty or
                // null roomId leaves it untouched.
                data.put("_serverInfo", roomId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // gameName becomes the action argument, with game-message as the target.
        sendMessageToRoomSocket("game-message", gameName, data);
    }

    public static void sendMessageToRoomSocket(final String target, final String action, final JSONObject data) {
        // data.toString() runs before the engine checks, so a null data throws here even when no
        // socket exists.
        PLog.logInfo("ServerSocketHelperGlobal", TextBuildUtils.joinFiveStrings("sendMessageToRoomSocket socketType: ", target, " type: ", action, " payload: ").append(data.toString()).toString());
        RoomSocketEngine roomSocketEngine = MainApplication.instance.getRoomSocketEngine();
        if (roomSocketEngine != null) {
            SocketEngine socketEngine = roomSocketEngine.getSocketEngine();
            if (socketEngine != null) {
                socketEngine.post(new CallbackRunnable3(28, socketEngine, target, action, data));
            }
        }
    }

}
