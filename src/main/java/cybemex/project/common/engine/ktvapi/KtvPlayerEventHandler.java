/*
 * Relays KTV player callbacks into the shared RtcEngineManager. Player states become playerStatus
 * values, and the open-completed state reads the music player's duration. A chorus state change
 * runs the manager's music-start callbacks, and a finished player starts one token request. When
 * the accompaniment finishes all its loops, the client that is singing sets
 * MusicCompanyConfig.isInitiative and sends stop-sing over the music socket. All state lives in
 * the manager passed to the constructor.
 */
package cybemex.project.common.engine.ktvapi;

import android.text.TextUtils;

import com.facebook.react.bridge.UiThreadUtil;

import io.agora.mediaplayer.Constants;

import java.util.List;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.model.PrepareSingBean;
import cybemex.project.voice.utils.PositionHelper;

class KtvPlayerEventHandler extends IKTVApiEventHandler {
    /**
     * Each callback reads and writes this manager's fields at call time; the handler caches
     * nothing of its own.
     */
    final RtcEngineManager mManager;

    KtvPlayerEventHandler(RtcEngineManager manager){
        this.mManager = manager;
    }

    @Override
    public void onPlayerStateChanged(Constants.MediaPlayerState state, Constants.MediaPlayerError reason,boolean isAccompanySign) {
        switch (state){
            case PLAYER_STATE_OPEN_COMPLETED: {
                // Both the api and its player can be null, for example after release sets
                // ktvApiProtocol to null, so the duration is read only when both exist.
                if (mManager.ktvApiProtocol != null && mManager.ktvApiProtocol.musicPlayer != null) {
                    mManager.musicDuration.l(mManager.ktvApiProtocol.musicPlayer.getDuration());
                }
                break;
            }
            case PLAYER_STATE_PLAYING: {
                // postValue hands the value to the main thread, so observers see it later; if
                // several posts come before then, only the last is delivered.
                mManager.playerStatus.postValue(RtcEngineManager.PlayerMusicStatus.ON_PLAYING);
                break;
            }
            case PLAYER_STATE_PAUSED: {
                mManager.playerStatus.postValue(RtcEngineManager.PlayerMusicStatus.ON_PAUSE);
                break;
            }
            case PLAYER_STATE_PLAYBACK_ALL_LOOPS_COMPLETED: {
                // Only the accompaniment's completion ends the song; any other player finishing
                // its loops just reaches break.
                if (isAccompanySign) {
                    mManager.playerStatus.postValue(RtcEngineManager.PlayerMusicStatus.ON_LRC_RESET);
                    if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus")) {
                        List<PrepareSingBean.PrepareSongUser> bookers = MusicCompanyConfig.bookers;
                        // A chorus needs two bookers; with fewer the method returns here, after
                        // the lyric reset has already been posted.
                        if (bookers == null || bookers.size() < 2) {
                            return;
                        }
                        PrepareSingBean.PrepareSongUser mSingUser1 = MusicCompanyConfig.bookers.get(0);
                        PrepareSingBean.PrepareSongUser mSingUser2 = MusicCompanyConfig.bookers.get(1);
                        // In a chorus either of the first two bookers sends stop; in any other
                        // booking only a client where PositionHelper.isSinger holds sends it.
                        if (PositionHelper.isSelf(mSingUser1.getUser_id()) || PositionHelper.isSelf(mSingUser2.getUser_id())) {
                            // isInitiative is set true before sendStopSing; startRecord sets it
                            // back to false for the next take.
                            MusicCompanyConfig.isInitiative = true;
                            MusicSocketHelper.INSTANCE.sendStopSing();
                        }
                    } else {
                        if (PositionHelper.isSinger()) {
                            MusicCompanyConfig.isInitiative = true;
                            MusicSocketHelper.INSTANCE.sendStopSing();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onChorusStateChanged() {
        if (mManager.musicSetting != null) {
            // The QrCodeRefreshCallback task is queued on the UI thread only once init has built
            // musicSetting.
            UiThreadUtil.runOnUiThread(new QrCodeRefreshCallback(this, 1));
        }
        // The music-start callbacks run on the caller's thread and stay registered; only release
        // clears them.
        for (Runnable runnable : mManager.musicStartCallbacks) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public void onPlayerFinished() {
        // openCount counts every finish, including those that request no token.
        mManager.openCount++;
        // tokenRequested is set before the request, so a second finish during the request returns
        // here instead of starting another.
        if (mManager.tokenRequested) return;
        mManager.tokenRequested = true;
        String roomId = mManager.roomId;
        ApiManager.getAgoraToken(new AgoraTokenCallback(this), roomId);
    }
}
