/*
 * Implements the room PK service contract by delegating to the injected room data source manager,
 * the app-wide room socket engine and the GME/Orbit audio engines. Most queries read from the data
 * source manager, and isSilence also shows a toast when the user is muted. shareRoom makes sure
 * audio is running before sharing: if the audio socket is down and the user is not silenced, it
 * starts the socket and subscribes to AudioServerEvent, and runOnAudioEvent carries on sharing
 * when the event's action is 1. Otherwise it enters the GME room first with a callback, or starts
 * sharing at once. The static helpers close recording and the speaker before sharing.
 */
package cybemex.project.voice.manager.datamanager;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.pk.IPKService;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.pk.bean.RoomPkBean;
import cybemex.project.voice.utils.PositionHelper;

import unnamed.PositionClickListener;

/**
 * 房间内 PK Service
 */

class VoiceRoomPkService implements IPKService {
    public VoiceRoomPkService(VoiceRoomDataSourceManager dataSourceManager) {
        this.dataSourceManager = dataSourceManager;
    }

    final VoiceRoomDataSourceManager dataSourceManager;

    /**
     * @return 当前角色是原房主
     */
    @Override
    public boolean isMaster() {
        return PositionHelper.isMaster();
    }

    /**
     * @return 是否被禁言
     */
    @Override
    public boolean isSilence() {
        // The toast is a side effect, so any caller that checks this flag also shows the tip to
        // the user when muted.
        boolean isQuiet = dataSourceManager.isSilence();
        if (isQuiet) {
            ToastToolKit.showRes(R.string.str_tips2);
        }
        return isQuiet;
    }

    /**
     * @return 当前房间的 Socket Context
     */
    @NonNull
    @Override
    public IRoomSocketContext getSocketContext() {
        return MainApplication.instance.getRoomSocketEngine().getSocketContext();
    }

    @Override
    public boolean canConnectMic() {
        return dataSourceManager.canConctMic();
    }

    @Override
    public void shareRoom(@NonNull String gameCode, @NonNull String scene) {
        // Any pending silence task on the audio socket manager is cleared before the connection
        // state is checked.
        VoiceRoomAudioSocketManager.getInstance().clearSilenceRunnable();
        // Three cases: socket not connected and user not silenced starts the socket and waits for
        // its event; else GME selected but not live enters the room and shares from the registered
        // listener; else sharing starts immediately.
        if (!VoiceRoomAudioSocketManager.getInstance().isConnected() && !VoiceRoomDataSourceManager.getInstance().isSilence()) {
            VoiceRoomAudioConfigBean configBean = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
            VoiceRoomAudioSocketManager.getInstance().Start(configBean);
            // 等待音频 socket 连接结果后再开始分享
            RxToolKit.RxBuilder builder = RxToolKit.build(ServerEvent.AudioServerEvent.class, this);
            // The cast is needed because the builder hands the event over untyped; the captured
            // gameCode and scene are used once the event arrives.
            builder.action = action -> runOnAudioEvent(gameCode, scene, (ServerEvent.AudioServerEvent) action);
            builder.subscribe();
        } else {
            if (OrbitEngineManager.INSTANCE.isGme() && !OrbitEngineManager.INSTANCE.isGmeLive()) {
                // The listener, built with flag 1 here, is registered before enterRoom is called,
                // and it receives gameCode and scene for the share.
                GmeEngineManager.getGmeEngine().addEnterRoomCallback(new PositionClickListener(gameCode, scene, 1));
                OrbitEngineManager.INSTANCE.enterRoom(MainApplication.instance, gameCode, VoiceRoomDataSourceManager.getInstance().getAudioConfig().mediaServer, false);
            } else {
                GmeEngineManager.getGmeEngine().startShareRoom(gameCode, scene);
            }
        }
    }

    @Override
    public void unShareRoom() {
        GmeEngineManager.getGmeEngine().stopShareRoom();
    }

    @Override
    public RoomPkBean getRoomPkBean() {
        // Returns null if either the PK info or its room_pk part is missing; otherwise returns the
        // opponent held in room_pk.
        PKInfo pkInfo = dataSourceManager.getPKInfo();
        if (pkInfo == null) return null;
        PKInfo.RoomPK pkBean = pkInfo.getRoom_pk();
        if (pkBean == null) return null;
        return pkBean.getOpponent();
    }

    /**
     * Same steps as stopAudioAndStartShare: close recording, close the speaker, then start sharing
     * with the given game code and scene.
     */
    public static void stopAudioAndShareRoom(String gameCode, String scene) {
        closeAudioAndShare(gameCode, scene);
    }

    public static void stopAudioAndStartShare(String gameCode, String scene) {
        closeAudioAndStartShare(gameCode, scene);
    }

    private static void closeAudioAndStartShare(String gameCode, String scene) {
        OrbitEngineManager.INSTANCE.closeRecord();
        OrbitEngineManager.INSTANCE.closeSpeaker();
        GmeEngineManager.getGmeEngine().startShareRoom(gameCode, scene);
    }

    private static void closeAudioAndShare(String gameCode, String scene) {
        OrbitEngineManager.INSTANCE.closeRecord();
        OrbitEngineManager.INSTANCE.closeSpeaker();
        GmeEngineManager.getGmeEngine().startShareRoom(gameCode, scene);
    }

    private void runOnAudioEvent(String gameCode, String scene, ServerEvent.AudioServerEvent action) {
        // Utils.runSafely wraps the whole handler, including the unsubscribe at the end.
        Utils.runSafely(() -> {
            int actionType = action.getAction();
            // Only action 1 continues to sharing; any other action value skips straight to
            // removing the subscription.
            if (actionType == 1) {
                if (OrbitEngineManager.INSTANCE.isGme() && !OrbitEngineManager.INSTANCE.isGmeLive()) {
                    // Same enter-then-share path as in shareRoom, but the listener is built with 0
                    // instead of 1.
                    GmeEngineManager.getGmeEngine().addEnterRoomCallback(new PositionClickListener(gameCode, scene, 0));
                    OrbitEngineManager.INSTANCE.enterRoom(MainApplication.instance, gameCode, VoiceRoomDataSourceManager.getInstance().getAudioConfig().mediaServer, false);
                } else {
                    GmeEngineManager.getGmeEngine().startShareRoom(gameCode, scene);
                }
            }
            // Runs for every action value, keyed by this, which is the same subscriber object
            // passed to RxToolKit.build in shareRoom.
            RxToolKit.removeSticky(this);
        });
    }
}
