/*
 * Keeps at most one WebSocketChannelEngine behind a lock and uses it to join a game room.
 * enterRoom releases any existing engine, turns the join request into JSON, opens a new engine
 * and, once its socket opens, sends an "enter" message. On success the reply is parsed into an
 * EnterRoomResult and passed with the user's details in an Intent that starts GameActivity. On a
 * failed reply or a socket error, the failure callback is invoked and that engine is released.
 * Each callback is moved onto the UI thread through UIActuator.
 */
package com.quavonor.engine;

import android.content.Context;
import android.content.Intent;

import cn.sytarex.support.GsonHelper;

import com.facebook.react.bridge.Callback;
import com.quavonor.activity.GameActivity;
import com.quavonor.engine.task.WebSocketEngineTaskCallBack;
import com.quavonor.model.EnterRoomResult;
import com.quavonor.model.GameEnterRoom;
import com.quavonor.utils.IntentDataHelper;
import com.support.tools.PLog;
import com.support.tools.UIActuator;

import org.json.JSONObject;

public class GameSocketEngineHelper {

    private static final String TAG = "GameSocketEngineHelper";

    /**
     * Read and written only inside blocks synchronized on engineLock.
     */
    private WebSocketChannelEngine engine = null;

    private Object engineLock = new Object();

    /**
     * Sends through whichever engine is stored now. If none is stored, the request is only logged
     * and neither callback is invoked.
     */
    public void nativeRequestMessage(String type, JSONObject payload, WebSocketEngineTaskCallBack success, WebSocketEngineTaskCallBack failed) {
        WebSocketChannelEngine current = getEngine();
        if (current != null) {
            current.nativeRequestMessage(type, payload, success, failed);
        } else {
            PLog.i(TAG, "sendMessage: Hell! Engine is null");
        }
    }

    public void enterRoom(final String password, final Context context, final String game_type,
                          final String room_id, final String name, final String id,
                          final int sex, final String avater, final int exp, final String token,
                          final Callback success, final Callback failed) {
        // Drops the previous session so that only one engine is live.
        if (getEngine() != null) {
            releaseEngine();
        }

        try {
            final GameEnterRoom.GameEnterRoomItem item = new GameEnterRoom.GameEnterRoomItem();
            item.id = id;
            item.name = name;
            item.experience = exp;
            item.avatar = avater;

            GameEnterRoom enterRoom = new GameEnterRoom();
            enterRoom.room_id = room_id;
            enterRoom.password = password;
            enterRoom.token = token;
            enterRoom.type = game_type;
            enterRoom.user = item;

            // The object is turned into JSON with Gson and then parsed into a JSONObject for the
            // engine's request API.
            final JSONObject sendJson = new JSONObject(GsonHelper.getGson().toJson(enterRoom));

            final WebSocketChannelEngine engine = new WebSocketChannelEngine();
            engine.setSocketChannelUrl("");
            // Stored before the socket starts, so the nativeRequestMessage call made from onOpen
            // can find it.
            setEngine(engine);
            engine.socketChannelStartGame(new WebSocketChannelEngine.SocketEngineStartGameListener() {
                @Override
                public void onOpen() {
                    UIActuator.post(new Runnable() {
                        @Override
                        public void run() {
                            // Sent through the engine stored at this moment, which may no longer
                            // be this one if enterRoom has run again in the meantime.
                            nativeRequestMessage("enter", sendJson, new WebSocketEngineTaskCallBack() {
                                @Override
                                public void invoke(final String s) {
                                    UIActuator.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            PLog.i(TAG, "invoke: reuslt=" + s);
                                            // The raw reply string is parsed into EnterRoomResult,
                                            // which goes into the Intent along with the user
                                            // fields given to enterRoom.
                                            EnterRoomResult result = GsonHelper.getGson().fromJson(s, EnterRoomResult.class);
                                            Intent intent = new Intent(context, GameActivity.class);
                                            IntentDataHelper.setEnterRoomResult(intent, result);
                                            IntentDataHelper.setUserName(intent, item.name);
                                            IntentDataHelper.setUserId(intent, item.id);
                                            IntentDataHelper.setUserSex(intent, sex);
                                            IntentDataHelper.setUserToken(intent, token);
                                            IntentDataHelper.setUserAvater(intent, item.avatar);
                                            IntentDataHelper.setGameType(intent, game_type);
                                            IntentDataHelper.setRoomPassword(intent, password);
                                            IntentDataHelper.setUserExp(intent, exp);
                                            context.startActivity(intent);
                                            if (success != null) {
                                                success.invoke();
                                            }
                                        }
                                    });
                                }
                            }, new WebSocketEngineTaskCallBack() {
                                @Override
                                public void invoke(final String s) {
                                    UIActuator.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            PLog.i(TAG, "invoke: reuslt=" + s);
                                            if (failed != null) {
                                                failed.invoke(s);
                                            }
                                            // Releases this engine only if it is still the stored
                                            // one.
                                            releaseEngine(engine);
                                        }
                                    });
                                }
                            });

                        }
                    });
                }

                @Override
                public void onError() {
                    UIActuator.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failed != null) {
                                // A fixed message is passed to failed, because onError carries no
                                // details.
                                failed.invoke("操作失败，请检查网络");
                            }
                            releaseEngine(engine);
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Any exception thrown while building or sending is only printed, and failed is not
            // invoked.
            e.printStackTrace();
        }

    }

    /**
     * Takes the engine out and sets the field to null under the lock, then releases it outside the
     * lock. When two calls race, only one gets a non-null engine, so release runs once.
     */
    public void releaseEngine() {
        WebSocketChannelEngine current;
        synchronized (engineLock) {
            current = engine;
            engine = null;
        }
        if (current != null) {
            current.release();
            PLog.i(TAG, "releaseEngine: release Success!!");
        }
    }

    /**
     * Compare-and-clear. Example: enterRoom opens A; a second enterRoom releases A and stores B;
     * A's late error calls releaseEngine(A); since engine is B, not A, nothing changes and B stays
     * in use.
     */
    private void releaseEngine(WebSocketChannelEngine expected) {
        synchronized (engineLock) {
            if (engine != expected) {
                return;
            }
            engine = null;
        }
        expected.release();
        PLog.i(TAG, "releaseEngine: release Success!!");
    }

    private WebSocketChannelEngine getEngine() {
        synchronized (engineLock) {
            return engine;
        }
    }

    private void setEngine(WebSocketChannelEngine engine) {
        synchronized (engineLock) {
            this.engine = engine;
        }
    }
}
