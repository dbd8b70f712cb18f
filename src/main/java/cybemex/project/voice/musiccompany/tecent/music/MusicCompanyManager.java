/*
 * Lazily created singleton that drives song accompaniment through GmeEngineManager in a voice
 * room. startFuckMusic builds a room entity from MusicCompanyConfig and enters the room if not
 * already in it, retrying every 3 seconds after a failure; it then calls startPlayMusic.
 * startPlayMusic opens the speaker and disables loopback. If the current user is the singer, it
 * opens the mic and plays the local file for the configured play URL, recording when isServer is
 * true; otherwise it closes the mic. A finish callback, registered in the constructor, asks the
 * server to stop singing when the song ends on the singer's device. Most other methods check the
 * engine for null and delegate to it. exitGme stops playback before leaving the room.
 */
package cybemex.project.voice.musiccompany.tecent.music;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.AppResources;
import com.garteria.FileHelper;
import com.garteria.PLog;
import com.garteria.PathHelper;
import com.garteria.StreamHelper;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.gme.EnterRoomCallback;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.gme.GmeRetryPolicy;
import cybemex.project.common.engine.gme.GmeRoomEntity;
import cybemex.project.voice.musiccompany.api.MusicSocketHelper;
import cybemex.project.voice.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.musiccompany.event.MusicEvent;
import cybemex.project.voice.utils.PositionHelper;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

public class MusicCompanyManager implements com.mirezo.action.Keepable, GmeRetryPolicy {
    /**
     * Counter for testVoiceType. It starts at -1, so the first call selects voice type 0.
     */
    int type = -1;
    private GmeEngineManager gmeEngineManager;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile MusicCompanyManager instance;
    private static String TAG;

    static {
        TAG = MusicCompanyManager.class.getSimpleName();
    }

    public static MusicCompanyManager getInstance() {
        if (instance == null) {
            synchronized (MusicCompanyManager.class) {
                if (instance == null) {
                    instance = new MusicCompanyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when no engine is present.
     */
    public long getMusicMaxLength() {
        return gmeEngineManager != null ? gmeEngineManager.getMusicMaxLength() : 0;
    }

    public void setAccompanyPosition(int position) {
        if (gmeEngineManager != null) {
            gmeEngineManager.setAccompanyPosition(position);
        }
    }

    /**
     * Each new instance fetches the engine and registers its finish callback again, which also
     * happens after destroy() followed by getInstance().
     */
    private MusicCompanyManager() {
        gmeEngineManager = GmeEngineManager.getGmeEngine();
        gmeEngineManager.setMusicFinishCallback(intent -> {
            PLog.d(TAG, "some body stop accompany");
            // A missing extra reads as false, so only an explicit finished flag triggers the stop.
            boolean isFinished = intent.getBooleanExtra("is_finished", false);
            if (isFinished && PositionHelper.isSinger()) {//单纯歌曲结束,同时自己等于当前点歌的
                //停止当前音乐并且设置为为自己主动切歌
                MusicCompanyConfig.isInitiative = true;
                MusicSocketHelper.INSTANCE.sendStopSing();
            }
        });
    }

    public void startFuckMusic(boolean isServer) {
        Log.i(TAG, "start context...");
        // Captured as a final local so the enter-room callback records the room that was
        // requested.
        final String roomId = MusicCompanyConfig.roomID;
        GmeRoomEntity entity = new GmeRoomEntity();
        entity.appId = MusicCompanyConfig.AppID;
        entity.authKey = MusicCompanyConfig.key;
        entity.appVersion = MusicCompanyConfig.appVersion;
        entity.identifier = MusicCompanyConfig.getIdentifier();
        entity.roomId = MusicCompanyConfig.roomID;
        entity.roomType = MusicCompanyConfig.roomType;
        entity.maxMixCount = MusicCompanyConfig.strMaxMixCount;
        entity.mode = "2";
        // When already in a room, entry is skipped and playback starts at once.
        if (gmeEngineManager.isInGMERoom()) {
            startPlayMusic(isServer);
        } else {
            gmeEngineManager.enterRoom(entity, new EnterRoomCallback() {
                @Override
                public void onSuccess() {
                    OrbitEngineManager.INSTANCE.recordEnterGme(roomId);
                    startPlayMusic(isServer);
                }

                @Override
                public void onFailure(@NotNull String errorMessage) {
                    // Each failure schedules a complete new attempt after 3000 ms, with no retry
                    // counter. Because the entity is rebuilt from MusicCompanyConfig on every
                    // attempt, config changes take effect on the next retry.
                    GmeRetryPolicy.mainHandler.postDelayed(() -> {
                        startFuckMusic(isServer);
                        PLog.d(TAG, "enter failure,retry enter gme");
                    }, 3000);
                }
            });
        }
    }

    private void startPlayMusic(boolean isServer) {
        openSpeaker();
        switchLoopBack(false);
        // Only the singer opens the mic and plays. Other users fall to the else branch and have
        // their mic closed.
        if (PositionHelper.isSinger()) {
            openMic();
            // A null file means no local copy exists for playUrl. The user is then shown a toast
            // and a stop-sing message is sent.
            File file = FileHelper.getFile(MusicCompanyConfig.playUrl);
            if (file != null) {
                String path = file.getAbsolutePath();
                // An absolute path normally has no scheme and is kept as is; only a "file" scheme
                // is reduced to its path part.
                Uri uri = Uri.parse(path);
                if (TextUtils.equals("file", uri.getScheme())) {
                    path = uri.getPath();
                }
                PLog.d(TAG, "play path = " + path);
                // Catches Error, not Exception, so exceptions thrown by startMusicCompany
                // propagate to the caller.
                try {
                    startMusicCompany(path, isServer, 1);
                } catch (Error ex) {
                    ex.printStackTrace();
                    ToastToolKit.showRes(AppResources.StringRes.str_music_tip_not_support);
                    PLog.d(TAG, "error occur when start company:" + ex.getMessage());
                }
            } else {
                ToastToolKit.showRes(AppResources.StringRes.str_file_wrong);
                if (PositionHelper.isSinger()) {
                    MusicSocketHelper.INSTANCE.sendStopSing();
                }
            }
        } else {
            PLog.d(TAG, "进入gme之后发现已经停止播放了...");
            closeMic();
        }
    }

    public void pause() {
        if (gmeEngineManager != null) {
            gmeEngineManager.pause();
        }
    }

    public void resume() {
        if (gmeEngineManager != null) {
            gmeEngineManager.resume();
        }
    }

    public void openMic() {
        if (gmeEngineManager != null) {
            gmeEngineManager.openMic();
        }
        // Runs even when the engine is null, because changeMicVolume checks the engine itself. It
        // reapplies the configured mic volume on every open.
        changeMicVolume(MusicCompanyConfig.mic);
    }

    public void closeMic() {
        if (gmeEngineManager != null) {
            gmeEngineManager.closeMic();
        }
    }

    public void switchLoopBack(boolean open) {
        gmeEngineManager.switchLoopBack(open);
    }

    public void openSpeaker() {
        if (gmeEngineManager != null) {
            gmeEngineManager.openSpeaker();
        }

        // Every openSpeaker call resets the speaker volume to 150.
        changeSpeakerVolume(150);
    }

    public void clsoeSpeaker() {
        if (gmeEngineManager != null) {
            gmeEngineManager.closeSpeaker();
        }
    }

    /*
     * 调节人声
     */
    public void changeMicVolume(int vol) {
        if (gmeEngineManager != null) {
            gmeEngineManager.changeMicVolume(vol);
            PLog.d(TAG, "changeMicVolume: " + vol);
        }
    }

    /*
     * 调节麦序声音。
     */
    public void changeSpeakerVolume(int vol) {
        if (gmeEngineManager != null) {
            gmeEngineManager.changeSpeakerVolume(vol);
            PLog.d(TAG, "changeSpeakerVolume: " + vol);
        }
    }

    /*
     * 调节伴奏音量.
     */
    public void changeCompanyVolume(int vol) {
        if (gmeEngineManager != null) {
            gmeEngineManager.changeAccompanyVolume(vol);
            PLog.d(TAG, "changeCompanyVolume: " + vol);
        }
    }

    /**
     * Plays path with the given loop value. When isRecord is true, it also records to a file named
     * songName_currentTimeMillis.mp3. MusicLengthEvent is posted before MusicStartEvent, so
     * subscribers know the length by the time the start event arrives.
     */
    public void startMusicCompany(String path, boolean isRecord, int loop) {
        //开始录音：设置录音文件路径
        gmeEngineManager.play(path, loop);
        if (isRecord) {
            String recordFilePath = MusicCompanyConfig.getRecordFilePath(MusicCompanyConfig.songName + "_" + System.currentTimeMillis() + ".mp3");
            gmeEngineManager.startRecordAudio(recordFilePath);
        }
        EventBus.getDefault().post(new MusicEvent.MusicLengthEvent(getMusicMaxLength()));
        EventBus.getDefault().post(new MusicEvent.MusicStartEvent());
    }

    /**
     * On a worker thread, reads the raw resource, writes it to a file named after the resource id
     * (for example 123.mp3), then plays that file on the main handler without recording. The file
     * is rewritten on each call. isLoop maps to a loop value of -1, and false maps to 1. Failures
     * are only logged.
     */
    public void startMusicCompany(int resId, boolean isLoop) {
        ThreadToolKit.runOnWorker(() -> {
            try {
                byte[] data;
                try (InputStream inputStream = MainApplication.getInstance().getResources().openRawResource(resId)) {
                    data = StreamHelper.readBytes(inputStream);
                }
                String rawFilePath = PathHelper.getDirPath(com.garteria.ContextHolder.getContext(), "orange_wolf_raw_file");
                File file = new File(rawFilePath, (resId + ".mp3"));
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(data);
                }
                mainHandler.post(() -> {
                    try {
                        startMusicCompany(file.getAbsolutePath(), false, isLoop ? -1 : 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                PLog.d(TAG, "error occur when startMusicCompany, error is " + ex.getMessage());
            }
        });
    }

    public int setVoiceType(int voiceType) {
        // Returns 0 when no engine is present.
        return gmeEngineManager != null ? gmeEngineManager.setVoiceType(voiceType) : 0;
    }

    public int setEffectsVolume(int volume) {
        // Returns 0 when no engine is present.
        return gmeEngineManager != null ? gmeEngineManager.setEffectsVolume(volume) : 0;
    }

    /**
     * Cycles through voice types 0 to 12 using modulo 13 and shows a toast naming each one. For
     * example, the 14th call brings type to 13 and gives cType 0 again.
     */
    public void testVoiceType() {
        type++;
        int cType = type % 13;
        setVoiceType(cType);
        PLog.d(TAG, "type = " + type + ", cType = " + cType);
        switch (cType) {
            case 0:
                ToastToolKit.showSafe("原声");
                break;
            case 1:
                ToastToolKit.showSafe("萝莉");
                break;
            case 2:
                ToastToolKit.showSafe("大叔");
                break;
            case 3:
                ToastToolKit.showSafe("空灵");
                break;
            case 4:
                ToastToolKit.showSafe("死肥仔");
                break;
            case 5:
                ToastToolKit.showSafe("重金属");
                break;
            case 6:
                ToastToolKit.showSafe("歪果仁");
                break;
            case 7:
                ToastToolKit.showSafe("感冒");
                break;
            case 8:
                ToastToolKit.showSafe("困兽");
                break;
            case 9:
                ToastToolKit.showSafe("重机器");
                break;
            case 10:
                ToastToolKit.showSafe("强电流");
                break;
            case 11:
                ToastToolKit.showSafe("幼稚园");
                break;
            case 12:
                ToastToolKit.showSafe("小黄人");
                break;
            default:
                break;
        }
    }

    /**
     * Returns false on both paths. The mic is closed before the engine is stopped.
     */
    public boolean exitMusicCompany() {
        try {
            if (gmeEngineManager != null) {
                gmeEngineManager.closeMic();
                gmeEngineManager.stop();
            }
            return false;
        } catch (Exception ex) {
            PLog.d(TAG, "error occur when gme stop, error is: " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Stops playback first, then records the exit and leaves the room. run goes to exitRoom and is
     * not called when the engine is null. Exceptions are printed and swallowed.
     */
    public void exitGme(Runnable run) {
        try {
            exitMusicCompany();
            if (gmeEngineManager != null) {
                OrbitEngineManager.INSTANCE.recordExitGme();
                gmeEngineManager.exitRoom(run);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns 0 and logs the fact when no engine is present.
     */
    public long getCurrentPosition() {
        long position = 0;
        if (gmeEngineManager != null) {
            position = gmeEngineManager.getCurrentPosition();
            PLog.d(TAG, "getCurrentPosition, position = " + position);
        } else {
            PLog.d(TAG, "getCurrentPosition, gmeEngineManager = null, so return 0");
        }
        return position;
    }

    /**
     * Only clears the static reference, so the next getInstance() builds a fresh instance. The
     * engine itself is not stopped here.
     */
    public void destroy() {
        instance = null;
    }
}
