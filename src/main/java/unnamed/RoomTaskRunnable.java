/*
 * Runs one of two deferred jobs whose inputs are held as nine untyped captures and cast back by
 * the branch that uses them. Index 1 finishes entering a game room over the socket. If no result
 * came back, it reports failure and drops the room context. Otherwise it adopts the seat's user id
 * for tourists, and when the game type matches it configures the socket engine and calls the
 * success callback. Any other index hands the captures to ShareToolKit.runShareSoftware in a
 * reordered argument list.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.UIActuator;
import com.nornedex.GlobalUserState;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameEnterRoom;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.model.VoiceSAFBean;
import cybemex.project.voice.share.ShareToolKit;
import cybemex.share.ShareCodeBean;

public final class RoomTaskRunnable implements Runnable {

    public final int caseIndex;
    /**
     * What each capture holds depends on the branch; the casts in run show the type and order each
     * branch expects.
     */
    public final Object capture1;
    public final Object capture2;
    public final Object capture3;
    public final Object capture4;
    public final Object capture5;
    public final Object capture6;
    public final Object capture7;
    public final Object capture8;
    public final Object capture9;

    public RoomTaskRunnable(Object capture1, Object capture2, Object capture3, Object capture4, Object capture5, Object capture6, Object capture7, Object capture8, Object capture9, int caseIndex) {
        this.caseIndex = caseIndex;
        this.capture1 = capture1;
        this.capture2 = capture2;
        this.capture3 = capture3;
        this.capture4 = capture4;
        this.capture5 = capture5;
        this.capture6 = capture6;
        this.capture7 = capture7;
        this.capture8 = capture8;
        this.capture9 = capture9;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 1:
                RoomSocketEngine roomSocketEngine = (RoomSocketEngine) this.capture1;
                EnterRoomResult enterRoomResult = (EnterRoomResult) this.capture2;
                RoomEnterCallback failureCallback = (RoomEnterCallback) this.capture3;
                String contextKey = (String) this.capture4;
                EnterRoomPayload enterRoomPayload = (EnterRoomPayload) this.capture5;
                GameEnterRoom gameEnterRoom = (GameEnterRoom) this.capture6;
                String expectedGameType = (String) this.capture7;
                RoomEnterSuccessCallback enterRoomCallback = (RoomEnterSuccessCallback) this.capture8;
                RoomSocketContextImpl roomSocketContext = (RoomSocketContextImpl) this.capture9;
                try {
                    // A null result counts as failure: the caller gets the action-failed string,
                    // the context stored under contextKey is removed, and code 1001 is reported to
                    // the bridge.
                    if (enterRoomResult == null) {
                        failureCallback.invoke(new Object[]{MessageUtils.getString(R.string.string_action_failed)});
                        roomSocketEngine.removeContext(contextKey);
                        UnifiedBridgeHelper.enterRoomResult(enterRoomPayload.gameType, 1001);
                        PLog.logInfo("RoomSocketEngine", "socket enter room failure: " + gameEnterRoom.room_id + ", type is: " + gameEnterRoom.type);
                        return;
                    }
                    // A tourist takes over the user id assigned to its seat in the room
                    if (Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().getUserId())) {
                        int position = enterRoomResult.position;
                        // Seated users are checked before observers; if the position appears in
                        // neither map, the tourist id stays unchanged.
                        if (enterRoomResult.room.users.containsKey(position)) {
                            EnterRoomResult.EnterRoomUserItem userItem = enterRoomResult.room.users.get(position);
                            if (userItem != null) {
                                GlobalUserState.getGlobalState().setUserId(userItem.id);
                            }
                        } else if (enterRoomResult.room.observers.containsKey(position)) {
                            EnterRoomResult.EnterRoomUserItem observerItem = enterRoomResult.room.observers.get(position);
                            if (observerItem != null) {
                                GlobalUserState.getGlobalState().setUserId(observerItem.id);
                            }
                        }
                    }
                    PLog.logInfo("RoomSocketEngine", "socket enter room success: " + gameEnterRoom.room_id + ", type is: " + gameEnterRoom.type);
                    // Only a matching game type counts as success. A mismatch posts
                    // MessageFailedTask to the UI thread and, unlike the null case, leaves the
                    // context in place.
                    if (TextUtils.equals(enterRoomPayload.gameType, expectedGameType)) {
                        try {
                            // Each socket engine step has its own Throwable catch, so a failure
                            // there is printed and the success callback still runs.
                            SocketEngine socketEngine = roomSocketEngine.getSocketEngine();
                            if (socketEngine != null) {
                                socketEngine.setGameType(enterRoomPayload.gameType);
                                socketEngine.setChildType(enterRoomResult.room.child_type);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        // The success callback receives the result, the context key and the
                        // context object, in that order.
                        enterRoomCallback.invoke(new Object[]{enterRoomResult, contextKey, roomSocketContext});
                        try {
                            SocketEngine socketEngine1 = roomSocketEngine.getSocketEngine();
                            if (socketEngine1 != null) {
                                // After the callback, SocketEngineTask with index 4 is posted to
                                // the socket engine, and 1000 is then reported as the success
                                // code.
                                SocketEngineTask cb = new SocketEngineTask(socketEngine1, 4);
                                socketEngine1.post(cb);
                            }
                        } catch (Throwable throwable1) {
                            throwable1.printStackTrace();
                        }
                        UnifiedBridgeHelper.enterRoomResult(enterRoomPayload.gameType, 1000);
                        return;
                    }
                    UIActuator.post(new MessageFailedTask(failureCallback, 0));

                } catch (Exception exception) {
                    // Any exception in the steps above, such as a null room in the result, sends
                    // the failure message and removes the context but reports no bridge code.
                    PLog.logWarning("RoomSocketEngine", "error: " + exception.getMessage());
                    exception.printStackTrace();
                    failureCallback.invoke(new Object[]{MessageUtils.getString(R.string.string_action_failed)});
                    roomSocketEngine.removeContext(contextKey);
                    return;
                }
                return;
            default:
                // The captures are passed in a different order from their numbering: 6, 5, 3, 2,
                // 7, 8, 9, 1, 4.
                ShareToolKit.runShareSoftware((Activity) this.capture6, (SHARE_MEDIA) this.capture5, (Exception) this.capture3, (String) this.capture2, (String) this.capture7, (String) this.capture8, (VoiceSAFBean) this.capture9, (ShareToolKit) this.capture1, (ShareCodeBean) this.capture4);
                return;
        }
    }
}
