/*
 * Subscribes in its constructor, through RxToolKit, to join-room and rematch events, both handled
 * by MiniGameHelperAction with codes 0 and 1. A join-room event that passes the state check
 * becomes a MiniGameLaunch, which is handed to MiniGameActivity. postJoinRoomEvent and
 * handleReMatchEvent defer their work onto a SafeHandler through DispatchRunnable19 with codes 2
 * and 3, and the static call* methods give outside access to the private methods. destroy removes
 * the sticky subscriptions registered under this instance and releases the handler.
 */
package com.quavonor;

import android.content.Context;

import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Destroyable;

import cybemex.project.UserMonitor;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IWhisperRoomContext;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.minigame.event.MiniGameReMatchEvent;
import cybemex.project.minigame.model.GlobalSocketJoinRoom;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.voice.config.VoiceRoomConfig;

import unnamed.DispatchRunnable19;
import unnamed.MiniGameHelperAction;

public class MainActivityMiniGameHelper implements Destroyable {

    /**
     * Used to start the game activity; posting is skipped when it is null.
     */
    private final Context mActivity;
    private SafeHandler mSafeHandler = new SafeHandler();

    public MainActivityMiniGameHelper(Context context) {
        this.mActivity = context;
        // Both subscriptions are keyed by this instance, which lets destroy remove them with
        // removeSticky(this).
        RxToolKit.RxBuilder joinRoomBuilder = RxToolKit.forObject(GlobalSocketJoinRoom.class, this);
        joinRoomBuilder.action = new MiniGameHelperAction(this, 0);
        joinRoomBuilder.subscribe2();
        RxToolKit.RxBuilder reMatchBuilder = RxToolKit.forObject(MiniGameReMatchEvent.class, this);
        reMatchBuilder.action = new MiniGameHelperAction(this, 1);
        reMatchBuilder.subscribe2();
    }

    public static void callHandleJoinRoomEvent(MainActivityMiniGameHelper helper, GlobalSocketJoinRoom event) {
        helper.handleJoinRoomEvent(event);
    }

    public static void callHandleReMatchEvent(MainActivityMiniGameHelper helper, MiniGameReMatchEvent event) {
        helper.handleReMatchEvent(event);
    }

    public static void callPostJoinRoomEvent(MainActivityMiniGameHelper helper, GlobalSocketJoinRoom event) {
        helper.postJoinRoomEvent(event);
    }

    public static void callThrowReMatchEvent(MainActivityMiniGameHelper helper, MiniGameReMatchEvent event) {
        helper.throwReMatchEvent(event);
    }

    @Override
    public void destroy() {
        RxToolKit.removeSticky(this);
        mSafeHandler.release();
    }

    /**
     * The non-short-circuit | evaluates all three checks. The launch continues if a whisper room
     * exists, the room is a lobby, or the user is not in a game; it returns only when none holds,
     * for example in a game in an ordinary room.
     */
    private void handleJoinRoomEvent(GlobalSocketJoinRoom event) {
        if (!(ContextHelper.Companion.getWhisperRoomContext() != null
                | VoiceRoomConfig.isLobby()
                | !UserMonitor.isInGame())) {
            return;
        }
        ServerGet.ServerGetMiniGame minigame = event.data.mini_game;
        MiniGameLaunch.Builder builder = new MiniGameLaunch.Builder();
        // The lobby id, type and password are filled only in a lobby; otherwise they are empty
        // strings.
        builder.setLobbyRoomId(VoiceRoomConfig.isLobby() ? VoiceRoomConfig.getRoomId() : "");
        builder.setLobbyRoomType(VoiceRoomConfig.isLobby() ? VoiceRoomConfig.getRoomType() : "");
        builder.setLobbyPassword(VoiceRoomConfig.isLobby() ? VoiceRoomConfig.getPsw() : "");
        builder.setType(event.data.type);
        builder.setServer(event.data.server);
        builder.setRoomId(event.data.room_id);
        builder.setGameId(minigame.game_id);
        builder.setGameName(minigame.name);
        builder.setGameIcon(minigame.icon);
        builder.setGameUrl(minigame.url);
        builder.setGameDownload(minigame.download);
        builder.setLandscape(minigame.landscape);
        builder.setExtraData(event.data.extraData);
        builder.setPassword(event.data.password);
        builder.setUserImages(event.data.user_images);
        builder.setTips(minigame.tips);
        // A missing opponent only skips the avatar instead of aborting the launch.
        try {
            builder.setOppoAvatar(event.data.oppo.avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MiniGameLaunch launch = builder.build();
        // The gaming state is set before the activity starts.
        GlobalUserState.getGlobalState().setGaming(true);
        // Coming from a whisper room resets it and marks the launch accordingly.
        if (ContextHelper.Companion.getWhisperRoomContext() != null) {
            IWhisperRoomContext roomContext = ContextHelper.Companion.getWhisperRoomContext();
            if (roomContext != null) {
                roomContext.onWhisperReset();
            }
            launch.setFromWhisperRoom(true);
        }
        MiniGameActivity.start(mActivity, launch);
    }

    private void postJoinRoomEvent(final GlobalSocketJoinRoom event) {
        if (mActivity == null) {
            return;
        }
        // The join is posted rather than handled inline, and the runnable gets code 2.
        mSafeHandler.postSafely(new DispatchRunnable19(2, this, event));
    }

    private void throwReMatchEvent(MiniGameReMatchEvent event) {
        // always ends in a NullPointerException
        event.getClass();
        throw null;
    }

    private void handleReMatchEvent(final MiniGameReMatchEvent event) {
        if (mActivity == null) {
            return;
        }
        // The rematch is posted with code 3.
        mSafeHandler.postSafely(new DispatchRunnable19(3, this, event));
    }

}
