/*
 * Finishes the socket side of entering a voice room (mode 1), or forwards a red-packet game share
 * to ShareTools (mode 2). Mode 1 reads an EnterRoomResult. On null, or on an exception, it reports
 * failure and removes the context stored under key. On success it may adopt a seat's user id. For
 * the audio game type it then configures the socket engine, hands a bridge bean to the success
 * callback, starts a fade transition, reports analytics and posts a follow-up task to the socket
 * engine.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.UIActuator;
import com.nornedex.GlobalUserState;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

import cybemex.project.common.NotificationCenter;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameEnterRoom;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.GameShareFactory;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.ShareTools;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;
import cybemex.share.ShareCodeBean;


/**
 * One Runnable for four unrelated jobs. Each constructor fixes mode and stores its arguments in
 * the shared Object fields, and run() casts them back. Which field holds what differs per mode, so
 * a constructor and its run() branch must change together. Modes 0 and 3, which no caller builds,
 * are in MultiModeTaskAside.java.
 */
public final class MultiModeTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object source;
    /**
     * key is the one slot with the same type in both modes. It is the room context key in mode 1,
     * and it is passed straight to gameShareRedPaper in mode 2.
     */
    public final String key;
    /**
     * Declared Serializable, so anything stored here must implement Serializable to compile: the
     * EnterRoomResult in mode 1 and the text String in mode 2.
     */
    public final Serializable payload;
    public final Object config;
    public final Object handler;
    public final Object host;
    public final Object extra;

    @Override
    public final void run() {
        // Both constructors set only mode 1 or 2, and any other value falls through and does
        // nothing.
        switch (mode) {
            case 1:
                {
                    RoomSocketEngine engine = (RoomSocketEngine) this.target;
                    EnterRoomResult result = (EnterRoomResult) this.payload;
                    VoiceSlideCallback onFailure = (VoiceSlideCallback) this.extra;
                    EnterRoomPayload enterPayload = (EnterRoomPayload) this.source;
                    GameEnterRoom enterRoom = (GameEnterRoom) this.config;
                    VoiceSlideCallback onSuccess = (VoiceSlideCallback) this.handler;
                    VoiceSlideActivity activity = (VoiceSlideActivity) this.host;
                    String key = this.key;
                    try {
                        // A null result means entry failed. The user sees the failure message, the
                        // context under key is dropped and result code 1001 is reported for the
                        // game type.
                        if (result == null) {
                            onFailure.invoke(new Object[]{MessageUtils.getString(R.string.string_action_failed)});
                            engine.removeContext(key);
                            UnifiedBridgeHelper.enterRoomResult(enterPayload.gameType, 1001);
                            PLog.info("RoomSocketEngine",
                                    "socket enter room failure: " + enterRoom.room_id + ", type is: " + enterRoom.type);
                        } else {
                            // A tourist takes over the user id of its seat in the room.
                            if (Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().getUserId())) {
                                // position is looked up first among seated users and then among
                                // observers. If neither map holds it, or the entry is null, the
                                // user id stays unchanged.
                                int position = result.position;
                                if (result.room.users.containsKey(position)) {
                                    EnterRoomResult.EnterRoomUserItem item = result.room.users.get(position);
                                    if (item != null) {
                                        GlobalUserState.getGlobalState().setUserId(item.id);
                                    }
                                } else if (result.room.observers.containsKey(position)) {
                                    EnterRoomResult.EnterRoomUserItem item = result.room.observers.get(position);
                                    if (item != null) {
                                        GlobalUserState.getGlobalState().setUserId(item.id);
                                    }
                                }
                            }
                            PLog.info("RoomSocketEngine",
                                    "socket enter room success: " + enterRoom.room_id + ", type is: " + enterRoom.type);
                            // Only the audio game type completes entry here. Any other type posts
                            // an ActionFailedNotifier wrapping the failure callback to UIActuator instead
                            // of calling it inline, and reports no result code.
                            if (TextUtils.equals(enterPayload.gameType, "audio")) {
                                // Errors while setting the game and child type are caught and
                                // printed, so the entry still goes on to the success callback.
                                try {
                                    SocketEngine socketEngine = engine.getSocketEngine();
                                    if (socketEngine != null) {
                                        socketEngine.setGameType(enterPayload.gameType);
                                        socketEngine.setChildType(result.room.child_type);
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                                // The bridge bean carries the result, false, the key and where the
                                // entry started to the success callback.
                                onSuccess.invoke(new Object[]{new VoiceToRoomBridgeBean(result, false, key, enterPayload.enterRoomFrom)});
                                RoomSocketEngine.overridePendingTransition(activity, android.R.anim.fade_in, android.R.anim.fade_out);
                                NotificationCenter.showVoiceNotification(result.room.room_id);
                                // Reporting is wrapped so that a failure, such as a null config or
                                // room_info, cannot abort the entry. active_count minus one is
                                // reported, so 5 active becomes 4.
                                try {
                                    ReportUtils utils = ReportUtils.INSTANCE;
                                    EnterRoomResult.EnterRoomMessage room = result.room;
                                    String room_id = room.room_id;
                                    String roomTopic = KtUtils.INSTANCE.getRoomTopic(room.type);
                                    Boolean hasPassword = !TextUtils.isEmpty(result.room.password);
                                    EnterRoomResult.RoomConfig roomConfig = result.room.config;
                                    utils.enterChatRoom(room_id, "\u8bed\u97f3\u623f", roomTopic, hasPassword,
                                            roomConfig.room_info.owner_id, roomConfig.active_count - 1, "\u4e32\u623f");
                                    ApplicationReporter.report("b4i2ji");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    SocketEngine socketEngine = engine.getSocketEngine();
                                    if (socketEngine != null) {
                                        // Mode 4 of SocketEngineTask is handed to
                                        // socketEngine.post rather than run here, and is skipped
                                        // when the engine is null.
                                        socketEngine.post(new SocketEngineTask(socketEngine, 4));
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                                // Code 1000 reports success, and it is sent only on the audio
                                // path.
                                UnifiedBridgeHelper.enterRoomResult(enterPayload.gameType, 1000);
                            } else {
                                UIActuator.post(new ActionFailedNotifier(onFailure, 0));
                            }
                        }
                    } catch (Exception e) {
                        // Any other exception still calls onFailure and removeContext,
                        // including one thrown by or after onSuccess, so both callbacks can fire.
                        // No result code is reported on this path.
                        PLog.d("RoomSocketEngine", "error: " + e.getMessage());
                        e.printStackTrace();
                        onFailure.invoke(new Object[]{MessageUtils.getString(R.string.string_action_failed)});
                        engine.removeContext(key);
                    }
                    return;
                }
            // Each field is cast back to the type the mode 2 constructor stored in it. The error
            // travels in target, and the two strings travel in payload and extra.
            case 2:
                {
                    Exception error = (Exception) this.target;
                    ShareCodeBean shareCode = (ShareCodeBean) this.source;
                    SHARE_MEDIA media = (SHARE_MEDIA) this.config;
                    Activity activity = (Activity) this.handler;
                    GameShareFactory.Builder builder = (GameShareFactory.Builder) this.host;
                    String text = (String) this.payload;
                    String extraText = (String) this.extra;
                    ShareTools.gameShareRedPaper(error, shareCode, this.key, media, activity, builder, text, extraText);
                    return;
                }
        }
    }

    /**
     * Builds a mode 2 task. text is stored in the Serializable payload slot and extraText in
     * extra, and run() casts both back to String.
     */
    public MultiModeTask(Exception error, ShareCodeBean shareCode, String key, SHARE_MEDIA media, Activity activity, GameShareFactory.Builder builder, String text,
            String extraText) {
        mode = 2;
        this.target = error;
        this.source = shareCode;
        this.key = key;
        this.config = media;
        this.handler = activity;
        this.host = builder;
        this.payload = text;
        this.extra = extraText;
    }


    /**
     * Builds a mode 1 task. The two callbacks go into separate slots: onFailure into extra and
     * onSuccess into handler. Swapping them would invert the outcome reported to the caller.
     */
    public MultiModeTask(RoomSocketEngine engine, EnterRoomResult result, VoiceSlideCallback onFailure, String key, EnterRoomPayload enterPayload, GameEnterRoom enterRoom, VoiceSlideCallback onSuccess,
            VoiceSlideActivity activity) {
        mode = 1;
        this.target = engine;
        this.payload = result;
        this.extra = onFailure;
        this.key = key;
        this.source = enterPayload;
        this.config = enterRoom;
        this.handler = onSuccess;
        this.host = activity;
    }
}
