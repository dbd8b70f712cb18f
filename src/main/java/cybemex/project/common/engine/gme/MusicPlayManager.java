/*
 * Drives song playback on whichever engine is attached, preferring gmeEngineManager over
 * rtcEngineManager, and mirrors each state change to the room through patchContext and EventBus.
 * playGmeMusic waits for the room audio socket if needed, playMusic resolves the local file,
 * startPlay starts the engine, and registerFinishCallback routes each finish into onMusicStop,
 * which advances through MusicStock. The playing, paused and needNext flags are shared by all
 * these paths. saveRecord, tryRecoverInRoom and recover2 keep a song and position across an engine
 * switch and replay it with a seek once an engine is in a room.
 */
package cybemex.project.common.engine.gme;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.R;
import com.garteria.FileToolKit;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;

import java.io.File;

import cybemex.project.common.engine.event.GMECallback;
import cybemex.project.common.engine.ktvapi.RtcEngineManager;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.music.MusicStock;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.voice.contextpatch.AnonyFMPatchContext;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 音乐播放相关管理类, 主要负责对音乐播放的操作
 */
public class MusicPlayManager implements IMusicPlayer {

    private final static String TAG = "MusicPlayManager";

    /**
     * Assigned from outside; each engine call tries gmeEngineManager first, uses rtcEngineManager
     * only when that is null, and does nothing or returns false or 0 when both are null.
     */
    public GmeEngineManager gmeEngineManager;

    /**
     * Receives refreshMusic, sendStartSong and sendStopSong and supplies the song-info visibility
     * flag; every playback path dereferences it, so it must be set before any play, pause, resume
     * or stop.
     */
    public AnonyFMPatchContext patchContext;

    public RtcEngineManager rtcEngineManager;

    public MusicInfo currentMusic;     //当前的音乐
    public MusicInfo recordMusic;      //记录切换引擎前的音乐
    public boolean playing;            //是否在播放
    public boolean paused;             //是否在暂停
    /**
     * Never set to true here; onMusicStop consumes and clears it, so the stop caused by an engine
     * switch leads to recovery instead of advancing.
     */
    public boolean switchingGme;       //是否正在切换 GME 流
    public boolean hasRecord;          //标记已记录了播放位置
    /**
     * Read by the finish callback from registerFinishCallback; playMusic sets it true, while stop
     * or a failed start clears it, so onMusicStop receives success && needNext.
     */
    public volatile boolean needNext;  // 播放完成后是否需要切歌
    /**
     * Written by saveRecord, which ignores later readings of 0 or less once a record exists, so
     * the value survives an engine release.
     */
    public long recordPosition;        //记录的播放位置

    /**
     * 开始播放音乐
     *
     * @param path 音乐的路径
     * @return 播放成功还是失败
     */
    public final boolean startPlay(String path) {
        PLog.d(TAG, "start play needNext = " + needNext);
        boolean start = false;
        if (gmeEngineManager != null) {
            start = gmeEngineManager.play(path, 1);
            gmeEngineManager.changeSpeakerVolume(150);
        } else if (rtcEngineManager != null) {
            start = rtcEngineManager.play(path, 1);
            rtcEngineManager.changeSpeakerVolume(150);
        }
        //设置默认伴奏音量
        changeAccompanyVolume(GmeEngineConfig.defaultAccompanyVolume);
        if (start) {
            EventBus.getDefault().post(new FMEvent.FMMusicEvent("PALYING", currentMusic));
            Boolean resultBoolean = (Boolean) patchContext.isSongInfoVisible().getValue();
            Boolean songInfoVisible = resultBoolean == null ? Boolean.FALSE : resultBoolean;
            // The song id falls back from music_id to t_id to id, then to empty; e.g. an empty
            // music_id and t_id "t9" give "t9".
            String songId = !TextUtils.isEmpty(this.currentMusic.getMusic_id()) ? this.currentMusic.getMusic_id() :
                    (!TextUtils.isEmpty(this.currentMusic.getT_id()) ? this.currentMusic.getT_id() :
                            (!TextUtils.isEmpty(this.currentMusic.getId()) ? this.currentMusic.getId() : ""));

            patchContext.sendStartSong(currentMusic.song_name,
                    currentMusic.obtainOnlyId(),
                    songInfoVisible,
                    currentMusic.getAuthor_name(),
                    currentMusic.getImg(),
                    currentMusic.getSong_type(),
                    currentMusic.getSong_id(),
                    songId,
                    !TextUtils.isEmpty(this.currentMusic.getHash()) ? this.currentMusic.getHash() : "",
                    currentMusic.getPlay_url());
        }
        return start;
    }


    /**
     * Handles every engine finish. The parameter shadows the needNext field. It first marks the
     * stock entry for the current id as down-ranked, then checks in order a pending engine switch,
     * an existing record, a paused state, and finally whether to advance.
     */
    public void onMusicStop(boolean needNext) {
        PLog.d(TAG, "onMusicStop, needNext =" + needNext);
        EventBus.getDefault().post(new FMEvent.FMMusicEvent("STOP", currentMusic));
        String currentId = getPlayId();
        MusicInfo nowMusicInfo = MusicStock.findByOnlyId(currentId);
        if (nowMusicInfo != null) {
            nowMusicInfo.state = MusicState.Companion.getStateDownRanked();
            EventBus.getDefault().post(new FMEvent.FMDownLoadEvent(nowMusicInfo, 0, "STOP"));
        }

        // Checked before hasRecord so the switch flag is always cleared; in a silent room the
        // saved record is discarded instead of replayed.
        if (switchingGme) {
            switchingGme = false;
            if (!VoiceRoomDataSourceManager.getInstance().isSilence()) {
                tryRecoverInRoom();
            } else {
                hasRecord = false;
                recordMusic = null;
            }
            return;
        } else if (hasRecord) {
            tryRecoverInRoom();
            return;
        }

        if (paused) {
            PLog.d(TAG, "onMusicStop: 当前是暂停状态，刷新音乐状态，但是不继续播放下一首");
            return;
        }

        //是否需要播放下一首
        if (needNext) {
            // The next song is chosen relative to the id that just stopped, and when it is null
            // nothing further plays. The callback is a no-op, so nothing else follows a successful
            // start here.
            MusicInfo nextMusic = MusicStock.INSTANCE.getNextMusic(currentId);
            if (nextMusic != null) {
                nextMusic.state = MusicState.Companion.getStatePlayIng(); //设置音乐状态flag
                MusicStock.updateMusicInfo(nextMusic);
                EventBus.getDefault().post(new FMEvent.FMDownLoadEvent(nextMusic, -1, "PALYING"));
                playGmeMusic(nextMusic, new GMECallback() {
                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }

    /**
     * Runs after each successful start. Clearing comes first so listeners from repeated plays do
     * not stack, and success && needNext keeps an engine failure or an earlier stop() from
     * advancing.
     */
    public final void registerFinishCallback() {
        if (gmeEngineManager != null) {
            gmeEngineManager.clearMusicFinishCallback();
            gmeEngineManager.addMusicFinishCallback((intent, success) -> {
                onMusicStop((success && needNext));
            });
        } else if (rtcEngineManager != null) {
            rtcEngineManager.clearMusicFinish();

            rtcEngineManager.addMusicFinishCallback((intent, success) -> {
                onMusicStop((success && needNext));
            });
        }
    }


    /**
     * 改变伴奏音量
     *
     * @param volume 音量
     */
    @Override
    public final void changeAccompanyVolume(int volume) {
        if (gmeEngineManager != null) {
            gmeEngineManager.changeAccompanyVolume(volume);
        } else if (rtcEngineManager != null) {
            // The rtc engine takes half the value with integer division: 100 becomes 50, 15
            // becomes 7.
            rtcEngineManager.changeAccompanyVolume(volume / 2);
        }
        PLog.d(TAG, "changeAccompanyVolume, volume = " + volume);
    }

    /**
     * 改变麦的音量
     *
     * @param volume 音量
     */
    @Override
    public final void changeMicVolume(int volume) {
        if (gmeEngineManager != null) {
            gmeEngineManager.changeMicVolume(volume);
        } else if (rtcEngineManager != null) {
            rtcEngineManager.changeMicVolume(volume);
        }
    }

    /**
     * 播放音乐
     *
     * @param musicInfo 音乐对象
     * @return 是否开始播放
     */
    public final boolean playMusic(MusicInfo musicInfo) {
        // The flags are set before the file check, so every failure path below that returns false
        // also resets playing and needNext.
        playing = true;
        paused = false;
        needNext = true;
        PLog.d(TAG, "start playMusic needNext = " + needNext);

        //获取文件地址
        File file = FileToolKit.loadFmMusicFile(musicInfo.play_url);
        if (file != null) {
            String filePath = file.getAbsolutePath();
            Uri uri = Uri.parse(filePath);
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                filePath = uri.getPath();
            }
            PLog.d(TAG, "playMusic path = " + filePath);
            //播放伴奏
            boolean start;
            try {
                // Assigned before startPlay because startPlay reads currentMusic to build the room
                // events.
                currentMusic = musicInfo;
                patchContext.refreshMusic(musicInfo);
                start = startPlay(filePath);
                PLog.d(TAG, "playMusic start = " + start);
                if (start) {
                    registerFinishCallback();
                }
            } catch (Error e) {
                e.printStackTrace();
                ToastToolKit.showRes(R.string.str_music_tip_not_support);
                PLog.d(TAG, "error occur when start company:" + e.getMessage());
                start = false;
            }
            if (!start) {
                playing = false;
                needNext = false;
            }
            return start;
        } else {
            ToastToolKit.showRes(R.string.str_file_wrong);
            playing = false;
            needNext = false;
        }
        return false;
    }

    @Override
    public final void seek(long seek) {
        if (gmeEngineManager != null) {
            gmeEngineManager.setAccompanyPosition(seek);
        } else if (rtcEngineManager != null) {
            rtcEngineManager.seek(seek);
        }
    }

    @Override
    public final long getMusicMaxLength() {
        if (gmeEngineManager != null) {
            return gmeEngineManager.getMusicMaxLength();
        } else if (rtcEngineManager != null) {
            return rtcEngineManager.getMusicMaxLength();
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 when no engine is attached, which saveRecord treats as a released engine.
     */
    @Override
    public final long getCurrentPosition() {
        if (gmeEngineManager != null) {
            return gmeEngineManager.getCurrentPosition();
        } else if (rtcEngineManager != null) {
            return rtcEngineManager.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Empty when nothing has played. stop does not clear currentMusic, so the last song's id is
     * still reported afterwards.
     */
    @Override
    public final String getPlayId() {

        return currentMusic != null ? currentMusic.obtainOnlyId() : "";
    }

    @Override
    public final boolean isPause() {
        return paused;
    }

    @Override
    public final boolean isPlay() {
        return playing;
    }

    /**
     * Flags and room notifications change before the engine call, so the state reads paused even
     * if the engine pause returns false or throws; exceptions are logged and false is returned.
     */
    @Override
    public final boolean pause() {
        try {
            playing = false;
            PLog.d(TAG, "pause isPlay = " + playing);
            paused = true;
            EventBus.getDefault().post(new FMEvent.FMMusicEvent("PAUSE", currentMusic));
            patchContext.sendStopSong(Boolean.FALSE);

            if (gmeEngineManager != null) {
                return gmeEngineManager.pause();
            } else if (rtcEngineManager != null) {
                return rtcEngineManager.pause();
            }
        } catch (Exception e) {
            PLog.d(TAG, "error occur when gme pause, error is: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Plays at once when the room audio socket is connected or the room is silent. Otherwise it
     * starts the socket with the room's audio config and runs playMusic when an AudioServerEvent
     * arrives, subscribed with this as owner. callback runs only after a successful start and must
     * not be null.
     */
    @Override
    public final void playGmeMusic(MusicInfo mMusic, GMECallback callback) {
        if (VoiceRoomAudioSocketManager.getInstance().isConnected() || VoiceRoomDataSourceManager.getInstance().isSilence()) {
            boolean ret = playMusic(mMusic);
            if (ret) {
                callback.onSuccess();
            }
        } else {
            VoiceRoomAudioConfigBean audioConfigBean = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
            VoiceRoomAudioSocketManager.getInstance().Start(audioConfigBean);
            RxToolKit.RxBuilder builder = RxToolKit.forObject(ServerEvent.AudioServerEvent.class, this);
            builder.action(event -> {
                boolean ret = playMusic(mMusic);
                if (ret) {
                    callback.onSuccess();
                }
            });
            builder.subscribe2();
        }
    }


    /**
     * Restores the flags and re-sends the song to the room with the same song-id fallback as
     * startPlay. When a record exists, it replays that song through recover2 and returns true
     * without calling the engine's resume. A null currentMusic throws inside the try, and the
     * method returns false.
     */
    @Override
    public final boolean resume() {
        try {
            playing = true;
            PLog.d(TAG, "resume isPlay = " + playing);
            paused = false;
            EventBus.getDefault().post(new FMEvent.FMMusicEvent("RESUME", currentMusic));

            Boolean resultBoolean = (Boolean) patchContext.isSongInfoVisible().getValue();
            Boolean songInfoVisible = resultBoolean == null ? Boolean.FALSE : resultBoolean;
            String songId = "";
            if (!TextUtils.isEmpty(this.currentMusic.getMusic_id())) {
                songId = this.currentMusic.getMusic_id();
            } else {
                if (!TextUtils.isEmpty(this.currentMusic.getT_id())) {
                    songId = this.currentMusic.getT_id();
                } else if (!TextUtils.isEmpty(this.currentMusic.getId())) {
                    songId = this.currentMusic.getId();
                } else {
                    songId = "";
                }
            }
            patchContext.sendStartSong(currentMusic.song_name,
                    currentMusic.obtainOnlyId(),
                    songInfoVisible,
                    currentMusic.getAuthor_name(),
                    currentMusic.getImg(),
                    currentMusic.getSong_type(),
                    currentMusic.getSong_id(),
                    songId,
                    currentMusic.getHash(),
                    currentMusic.getPlay_url());

            if (hasRecord) {
                recover2();
                return true;
            }

            if (gmeEngineManager != null) {
                return gmeEngineManager.resume();
            } else if (rtcEngineManager != null) {
                return rtcEngineManager.resume();
            }
        } catch (Exception e) {
            PLog.d(TAG, "error occur when gme resume, error is: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }


    /**
     * needNext is cleared before the engine stop, so the finish callback's success && needNext is
     * false and onMusicStop does not advance.
     */
    @Override
    public final boolean stop(boolean isPlayNext) {

        playing = false;
        paused = false;
        patchContext.sendStopSong(Boolean.FALSE);
        patchContext.refreshMusic(null);
        try {
            needNext = false;
            PLog.d(TAG, "stop needNext = " + needNext);
            if (gmeEngineManager != null) {
                return gmeEngineManager.stop();
            } else if (rtcEngineManager != null) {
                return rtcEngineManager.stopMusic();
            }
        } catch (Exception e) {
            PLog.d(TAG, "error occur when gme stop, error is: " + e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Records the song and position only while playing or paused. Example: with a record at 42000
     * and the engine now reporting 0, 42000 is kept rather than overwritten.
     */
    public final void saveRecord() {
        if ((playing || paused)
                && currentMusic != null) {
            long curPos = getCurrentPosition();
            if (hasRecord && curPos <= 0) {
                PLog.d(TAG, "引擎已释放，保留原记录进度:" + recordPosition);
                return;
            }
            recordPosition = curPos;
            recordMusic = currentMusic;
            hasRecord = true;
            PLog.d(TAG, "当前有音乐播放，记录音乐... record:" + recordPosition);
        }
    }


    /**
     * Replays recordMusic through playGmeMusic and seeks to recordPosition only once playback has
     * started. hasRecord is cleared in every case, even when skipped, and before a deferred start
     * runs, so onMusicStop's hasRecord branch cannot fire in between; recordMusic itself stays
     * set.
     */
    public final void recover2() {
        if (hasRecord && recordMusic != null) {
            PLog.d(TAG, "当前有音乐记录，播放音乐... recover:" + recordPosition);
            playGmeMusic(recordMusic, () -> seek(recordPosition));
        } else {
            PLog.d(TAG, "recover skipped: isRecord=" + hasRecord + ", musicRecord=" + (recordMusic != null));
        }
        hasRecord = false;
    }

    /**
     * Replays the record only when an attached engine reports being in a room, checking gme before
     * rtc. Otherwise hasRecord stays set, so a later tryRecoverInRoom or resume can still replay
     * it.
     */
    public final void tryRecoverInRoom() {
        PLog.d(TAG, "onMusicStop: 当前是音乐gme切换引起的，不刷新音乐状态");
        PLog.d(TAG, "setRecord: gmeEngine=" + (gmeEngineManager != null) + ", rtcEngine=" + (rtcEngineManager != null) +
                ", inGmeRoom=" + (gmeEngineManager != null && gmeEngineManager.isInGMERoom()) +
                ", inRtcRoom=" + (rtcEngineManager != null && rtcEngineManager.isInRoom()) + ", isRecord=" + hasRecord);
        if (gmeEngineManager != null
                && gmeEngineManager.isInGMERoom()) {  // 引擎已进入房间，可以播放音乐
            PLog.d(TAG, "在房间就，继续播放音乐: recover()");
            recover2();
        } else if (rtcEngineManager != null && rtcEngineManager.isInRoom()) {
            PLog.d(TAG, "在房间就，继续播放音乐: recover()");
            recover2();
        } else {
            PLog.d(TAG, "engine not in room, wait GmeEnterEvent to recover, isRecord=" + hasRecord);
        }
    }


}
