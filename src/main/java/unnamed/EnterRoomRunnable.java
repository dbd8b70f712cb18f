/*
 * Finishes one room entry once the server's enter-room result is available. A null result is
 * reported as a failure and the pending context is dropped. Otherwise a tourist's user id may be
 * replaced, a launch path is chosen by the payload's game type, and a success signal follows. Most
 * paths first record the game type, and sometimes the child type, on the inner socket engine, then
 * start the matching room screen or module service and show a notification; several also store a
 * per-type context in the shared roomContexts map first. After any path a task is posted to the
 * socket engine, the bridge gets the outcome and the success callback receives successData; an
 * Exception instead triggers the failure callback and removal of the context held under enterKey.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.norvenex.router.IProvider;
import com.norvenex.router.MyRouter;

import java.util.HashMap;

import cybemex.project.common.NotificationCenter;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.common.engine.context.impl.WhisperRoomContextImpl;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameEnterRoom;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.service.BloodModuleServicesHelper;
import cybemex.project.common.service.FireFoxServiceHelper;
import cybemex.project.common.service.IBloodCommonService;
import cybemex.project.common.service.INorleVikService;
import cybemex.project.common.service.IWereWolfCommonService;
import cybemex.project.common.service.WereWolfModuleServicesHelper;
import cybemex.project.common.service.robsing.IRobSingService;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.hig.battle.activity.BattleMatchActivity;
import cybemex.project.hig.battle.context.BattleMatchRoomContext;
import cybemex.project.hig.bounty.activity.BountyHallAvtivity;
import cybemex.project.hig.bounty.context.BountyContextImpl;
import cybemex.project.hig.championships.activity.ChampionshipsActivity;
import cybemex.project.hig.sud.activity.SudPracticeActivity;
import cybemex.project.hig.sud.context.SudPracticeContextImpl;
import cybemex.project.spyroom.SpyRoomActivity;
import cybemex.project.spyroom.model.SpyRoomBridgeBean;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.voice.model.VoiceToRoomBridgeBean;
import cybemex.project.whisperroom.WhisperRoomActivity;

/**
 * Runnable holding every input for one enter-room attempt; all fields are final and set once in
 * the constructor, so each instance finishes exactly one result.
 */
public final class EnterRoomRunnable implements Runnable
{
    /**
     * Outer engine whose getSocketEngine() may return null; every use of the inner engine below is
     * guarded by a null check.
     */
    public final RoomSocketEngine socketEngine;
    /**
     * May be null, in which case run() takes the failure path instead of launching anything.
     */
    public final EnterRoomResult enterRoomResult;
    public final cybemex.project.common.model.EnterRoomPayload enterRoomPayload;
    /**
     * Read only for the room_id and type written to the success and failure log lines.
     */
    public final cybemex.project.common.model.GameEnterRoom gameEnterRoom;
    /**
     * Activity from which every room screen is started and on which the transition animations are
     * applied.
     */
    public final RoomLaunchActivity launchActivity;
    /**
     * Key under which the socket engine holds the pending room context; removed on failure and
     * passed to several screens and services on success.
     */
    public final String enterKey;
    /**
     * Its roomContexts map receives the contexts built for fm, privacy_double, sud_train, sud_high
     * and sud_battle; it is also handed to several launchers.
     */
    public final RoomSocketContextImpl roomContext;
    /**
     * Invoked with a one-element array holding the localized action-failed string.
     */
    public final RoomLaunchCallback failureCallback;
    /**
     * Invoked last, with a one-element array holding successData.
     */
    public final RoomLaunchCallback successCallback;
    public final String successData;

    /**
     * Parameter order differs from field order: the failure callback comes third and the success
     * callback ninth, and both share the type RoomLaunchCallback, so swapping them at a call site
     * still compiles.
     */
    public EnterRoomRunnable(RoomSocketEngine socketEngine, EnterRoomResult enterRoomResult, RoomLaunchCallback failureCallback, String enterKey, cybemex.project.common.model.EnterRoomPayload enterRoomPayload, cybemex.project.common.model.GameEnterRoom gameEnterRoom, RoomLaunchActivity launchActivity, RoomSocketContextImpl roomContext, RoomLaunchCallback successCallback, String successData)
    {
        this.socketEngine = socketEngine;
        this.enterRoomResult = enterRoomResult;
        this.failureCallback = failureCallback;
        this.enterKey = enterKey;
        this.enterRoomPayload = enterRoomPayload;
        this.gameEnterRoom = gameEnterRoom;
        this.launchActivity = launchActivity;
        this.roomContext = roomContext;
        this.successCallback = successCallback;
        this.successData = successData;
    }

    @Override public final void run()
    {
        final RoomSocketEngine socketEngine = this.socketEngine;
        final EnterRoomResult enterRoomResult = this.enterRoomResult;
        final RoomLaunchCallback failureCallback = this.failureCallback;
        final String enterKey = this.enterKey;
        final cybemex.project.common.model.EnterRoomPayload enterRoomPayload = this.enterRoomPayload;
        final cybemex.project.common.model.GameEnterRoom gameEnterRoom = this.gameEnterRoom;
        final RoomLaunchActivity launchActivity = this.launchActivity;
        final RoomSocketContextImpl roomContext = this.roomContext;
        // This read happens before the try block, so roomContext must be non-null for run() to
        // reach either callback.
        final HashMap roomContexts = roomContext.roomContexts;
        final RoomLaunchCallback successCallback = this.successCallback;
        final String successData = this.successData;
        // The outer try catches Exception, not Throwable, so an Error thrown while launching
        // leaves run() without calling either callback. The smaller try blocks around engine setup
        // do catch Throwable, so a setup problem only prints a stack trace and the launch still
        // goes ahead.
        try {
            // Null-result path: failure callback, removal of the pending context, and code 1001
            // reported to the bridge for this game type. It returns before any launch, so code
            // 1000 is never sent for this attempt.
            if (enterRoomResult == null) {
                failureCallback.invoke(new Object[]{MessageUtils.getString(R.string.string_action_failed)});
                socketEngine.removeContext(enterKey);
                UnifiedBridgeHelper.enterRoomResult(enterRoomPayload.gameType, 1001);
                PLog.logInfo("RoomSocketEngine", "socket enter room failure: " + gameEnterRoom.room_id + ", type is: " + gameEnterRoom.type);
                return;
            }
            // Tourists take over the user id the room assigned to their position
            if (Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().getUserId())) {
                int position = enterRoomResult.position;
                if (enterRoomResult.room.users.containsKey(position)) {
                    EnterRoomResult.EnterRoomUserItem item = enterRoomResult.room.users.get(position);
                    if (item != null) {
                        GlobalUserState.getGlobalState().setUserId(item.id);
                    }
                } else if (enterRoomResult.room.observers.containsKey(position)) {
                    EnterRoomResult.EnterRoomUserItem item = enterRoomResult.room.observers.get(position);
                    if (item != null) {
                        GlobalUserState.getGlobalState().setUserId(item.id);
                    }
                }
            }
            PLog.logInfo("RoomSocketEngine", "socket enter room success: " + gameEnterRoom.room_id + ", type is: " + gameEnterRoom.type);
            // TextUtils.equals is null-safe, so a null gameType matches none of the named branches
            // and ends in the final werewolf branch, which then sets a null game type on the
            // engine.
            if (TextUtils.equals(enterRoomPayload.gameType, "audio")) {
                try {
                    // Only this branch and sud_high pass the room's child_type to the engine;
                    // every other branch that configures it sets an empty string.
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType(enterRoomResult.room.child_type);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The bridge bean carries the whole result, enterKey and the entry source, with
                // false as its second argument, the same construction the pair and anonymous
                // branches use.
                VoiceSlideActivity.Companion.Launch(launchActivity, enterRoomPayload.gameType, enterRoomPayload.password, new VoiceToRoomBridgeBean(enterRoomResult, false, enterKey, enterRoomPayload.enterRoomFrom));
                // Fade in and out, unlike the slide animations used for anonymous rooms.
                RoomSocketEngine.overridePendingTransition(launchActivity, android.R.anim.fade_in, android.R.anim.fade_out);
                // Voice rooms get a dedicated notification keyed by the room id instead of the
                // generic title and content pair.
                NotificationCenter.showVoiceNotification(enterRoomResult.room.room_id);
            } else if (TextUtils.equals(enterRoomPayload.gameType, "hig_rocket")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Copies the payload's where onto the shared result object so the fire fox
                // launcher receives it inside the result; the result itself is changed, not a
                // copy.
                enterRoomResult.where = enterRoomPayload.where;
                FireFoxServiceHelper.getFireFoxService().launchFireFoxGame(roomContext, launchActivity, enterRoomResult, false);
                NotificationCenter.showNotification(MessageUtils.getString(R.string.str_notify_firefox_title), MessageUtils.getString(R.string.str_notify_content_game));
            } else if (TextUtils.equals(enterRoomPayload.gameType, "hig_match_rocket")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                enterRoomResult.where = enterRoomPayload.where;
                // Identical to the hig_rocket branch except that the last launch argument is true.
                FireFoxServiceHelper.getFireFoxService().launchFireFoxGame(roomContext, launchActivity, enterRoomResult, true);
                NotificationCenter.showNotification(MessageUtils.getString(R.string.str_notify_firefox_title), MessageUtils.getString(R.string.str_notify_content_game));
            } else if (TextUtils.equals(enterRoomPayload.gameType, "hig_ludo")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                INorleVikService service;
                // Measures how long the router takes to return the provider and logs the elapsed
                // milliseconds under the NorleVik tag.
                long currentTimeMillis = System.currentTimeMillis();
                MyRouter router = MyRouter.Companion.getInstance();
                if (router != null) {
                    IProvider provider = router.getProvider("/norlevik/service");
                    PLog.logInfo("NorleVikServiceHelper", "getNorleVikService: cost " + (System.currentTimeMillis() - currentTimeMillis));
                    service = (INorleVikService) provider;
                } else {
                    service = null;
                }
                // The ludo launcher receives the game type, password, full result and enterKey, in
                // that order.
                service.launchNorleVik(launchActivity, enterRoomPayload.gameType, enterRoomPayload.password, enterRoomResult, enterKey);
                // Uses the flight notification title with the generic game content text.
                NotificationCenter.showNotification(MessageUtils.getString(R.string.str_notify_flight_title), MessageUtils.getString(R.string.str_notify_content_game));
            } else if (TextUtils.equals(enterRoomPayload.gameType, "solo_sing")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                MyRouter router = MyRouter.Companion.getInstance();
                IRobSingService service;
                if (router != null) {
                    service = (IRobSingService) router.getProvider("/rob_sing/activity_rob_sing_room");
                } else {
                    service = null;
                }
                // When the rob-sing provider is absent, no screen opens and no notification is
                // shown, but the code after the branches still posts the engine task and invokes
                // the success callback.
                if (service != null) {
                    service.launchRobSing(roomContext, launchActivity, enterRoomResult);
                    NotificationCenter.showRoomNotification();
                }
            } else if (TextUtils.equals(enterRoomPayload.gameType, "undercover")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The spy room receives its data through a bridge bean holding game type,
                // password, enterKey and the full result.
                SpyRoomActivity.Companion.start(launchActivity, new SpyRoomBridgeBean(enterRoomPayload.gameType, enterRoomPayload.password, enterKey, enterRoomResult));
                // The spy title is formatted with the room id.
                NotificationCenter.showNotification(MessageUtils.getString(R.string.str_notify_spy_title, enterRoomResult.room.room_id), MessageUtils.getString(R.string.str_notify_content_game));
            } else if (TextUtils.equals(enterRoomPayload.gameType, "pair")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The pair type opens the lobby screen with the same voice bridge bean used for
                // audio and anonymous rooms.
                LobbyRoomActivity.launchLobby(launchActivity, enterRoomPayload.gameType, enterRoomPayload.password, new VoiceToRoomBridgeBean(enterRoomResult, false, enterKey, enterRoomPayload.enterRoomFrom));
                NotificationCenter.showNotification(MessageUtils.getString(R.string.str_notify_game_title), MessageUtils.getString(R.string.str_notify_content_game));
            } else if (TextUtils.equals(enterRoomPayload.gameType, "fm")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The FM context is stored under "fm" before FMRoomActivity starts; since
                // roomContexts is a HashMap, it replaces any earlier context under that key.
                roomContexts.put("fm", new FMRoomContextImpl(roomContext, enterRoomResult));
                Intent intent = new Intent(launchActivity, FMRoomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                launchActivity.startActivity(intent);
                // Room-style content text here, where the game branches above use the game content
                // text.
                NotificationCenter.showNotification(MessageUtils.getString(R.string.str_notify_fm_title, enterRoomResult.room.room_id), MessageUtils.getString(R.string.str_notify_content_room));
            } else if (TextUtils.equals(enterRoomPayload.gameType, "anonymous")) {
                // This branch sets no engine types, so the socket engine keeps whatever game and
                // child type it already had; it opens VoiceRoomActivity rather than the slide
                // screen used for audio.
                VoiceRoomActivity.Launch(launchActivity, enterRoomPayload.gameType, enterRoomPayload.password, new VoiceToRoomBridgeBean(enterRoomResult, false, enterKey, enterRoomPayload.enterRoomFrom));
                RoomSocketEngine.overridePendingTransition(launchActivity, R.anim.left_out, R.anim.right_in);
                NotificationCenter.showRoomNotification();
            } else if (TextUtils.equals(enterRoomPayload.gameType, "privacy_double")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Stored under "privacy_double" before WhisperRoomActivity starts; unlike the fm
                // and sud_train launches, no no-animation flag is added.
                roomContexts.put("privacy_double", new WhisperRoomContextImpl(roomContext, enterRoomResult));
                Intent intent = new Intent(launchActivity, WhisperRoomActivity.class);
                launchActivity.startActivity(intent);
                NotificationCenter.showRoomNotification();
            } else if (TextUtils.equals(enterRoomPayload.gameType, "avalon")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Avalon opens no screen here; it only calls onBloodStart on the blood module
                // service when one is registered, then shows the notification either way.
                IBloodCommonService service = BloodModuleServicesHelper.getBloodCommonService();
                if (service != null) {
                    service.onBloodStart();
                }
                NotificationCenter.showNotification(MessageUtils.getString(R.string.str_notify_blood_title, enterRoomResult.room.room_id), MessageUtils.getString(R.string.str_notify_content_room));
            } else if (TextUtils.equals(enterRoomPayload.gameType, "sud_train")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The practice context is built with true as its third argument.
                SudPracticeContextImpl context = new SudPracticeContextImpl(roomContext, enterRoomResult, true);
                roomContexts.put("sud_train", context);
                Intent intent = new Intent(launchActivity, SudPracticeActivity.class);
                // The same context object is placed both in roomContexts under "sud_train" and in
                // TransportHelper under the key "SudPracticeActivity".
                TransportHelper.putTransportable("SudPracticeActivity", context);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                launchActivity.startActivity(intent);
                NotificationCenter.showRoomNotification();
            } else if (TextUtils.equals(enterRoomPayload.gameType, "sud_match")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Championship status 1 and the ENTER_ROOM_SUCCESS command reach the bridge before
                // launchFromRoom runs, so they are already sent even if the launch then throws and
                // the failure callback fires.
                UnifiedBridgeHelper.sendChampionshipStatusStatusRN(1);
                UnifiedBridge.Api().SendCommendIntoRN("ENTER_ROOM_SUCCESS");
                ChampionshipsActivity.Companion.launchFromRoom(roomContext, launchActivity, enterRoomResult);
                // Reports a fixed event key through ApplicationReporter, after the championship
                // screen has been launched.
                ApplicationReporter.report("o69yyk");
                NotificationCenter.showRoomNotification();
            } else if (TextUtils.equals(enterRoomPayload.gameType, "sud_high")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType(enterRoomResult.room.child_type);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The bounty context goes into roomContexts under "sud_high" and into
                // TransportHelper under "ChampionshipsActivity", while the screen started is
                // BountyHallAvtivity.
                BountyContextImpl context = new BountyContextImpl(roomContext, enterRoomResult);
                roomContexts.put("sud_high", context);
                Intent intent = new Intent(launchActivity, BountyHallAvtivity.class);
                TransportHelper.putTransportable("ChampionshipsActivity", context);
                launchActivity.startActivity(intent);
                NotificationCenter.showRoomNotification();
            } else if (TextUtils.equals(enterRoomPayload.gameType, "avalon")) {
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                IBloodCommonService service = BloodModuleServicesHelper.getBloodCommonService();
                if (service != null) {
                    service.onBloodStart();
                }
                NotificationCenter.showNotification(MessageUtils.getString(R.string.str_notify_blood_title, enterRoomResult.room.room_id), MessageUtils.getString(R.string.str_notify_content_room));
            } else if (TextUtils.equals(enterRoomPayload.gameType, "sud_battle")) {
                // This branch configures no engine types and shows no notification; it calls
                // connect() on the room socket context before starting the battle screen, passing
                // null and 0 as the last two arguments.
                BattleMatchRoomContext context = new BattleMatchRoomContext(enterRoomResult, roomContext);
                roomContexts.put("sud_battle", context);
                roomContext.connect();
                BattleMatchActivity.Companion.start2(launchActivity, context, null, 0);
            } else {
                // Any other game type is handled by the werewolf module
                try {
                    SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                    if (socketEngine2 != null) {
                        socketEngine2.setGameType(enterRoomPayload.gameType);
                        socketEngine2.setChildType("");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // If no werewolf service is registered, no room opens, yet the notification is
                // still shown and the success path below still runs.
                IWereWolfCommonService service = WereWolfModuleServicesHelper.getWereWolfCommonService();
                if (service != null) {
                    service.enterWereWolfRoom(launchActivity, enterRoomPayload.gameType, enterRoomPayload.password, enterRoomPayload.enterRoomFrom, enterRoomResult, enterKey);
                }
                // The title is formatted with the room id, as in the fm, spy and blood titles.
                NotificationCenter.showNotification(MessageUtils.getString(R.string.str_notify_wolf_title, enterRoomResult.room.room_id), MessageUtils.getString(R.string.str_notify_content_room));
            }
            // Reached after every branch that did not throw: a SocketEngineTask built with the
            // inner engine and the value 4 is posted, and a failure here is only printed so the
            // success report still follows.
            try {
                final SocketEngine socketEngine2 = socketEngine.getSocketEngine();
                if (socketEngine2 != null) {
                    socketEngine2.post(new SocketEngineTask(socketEngine2, 4));
                }
            } catch (final Throwable throwable) {
                throwable.printStackTrace();
            }
            // Code 1000 is reported for the game type only after the launch code has returned, and
            // the success callback is the last step.
            UnifiedBridgeHelper.enterRoomResult(enterRoomPayload.gameType, 1000);
            successCallback.invoke(new Object[]{successData});
        } catch (final Exception e) {
            PLog.logWarning("RoomSocketEngine", "error: " + e.getMessage());
            e.printStackTrace();
            failureCallback.invoke(new Object[]{MessageUtils.getString(R.string.string_action_failed)});
            socketEngine.removeContext(enterKey);
        }
    }
}
