/*
 * Plays karaoke accompaniment through the shared GME engine and controls the local mic, speaker
 * and volumes during playback. startFuckMusic builds a room config from the static
 * MusicCompanyConfig values and enters the room if needed; entry is retried 3 s after a failure
 * while the user is still in a game. It then registers the finish callback and calls
 * startPlayMusic, which enables the speaker, turns loopback off and, for the singer, opens the mic
 * and hands the resolved file to startMusicCompany. startMusicCompany starts the engine through a
 * delayed handler post, optionally records, and announces the track length on EventBus. Most
 * controls forward to the engine after a null check; pause and resume also keep
 * MusicCompanyConfig.isPause in step.
 */
package cybemex.project.music.musiccompany.tecent.music;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.Environment;
import com.garteria.FileToolKit;
import com.garteria.PLog;
import com.garteria.StorageToolKit;
import com.garteria.StreamToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Keepable;

import java.io.File;
import java.io.FileOutputStream;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.gme.GMEEnterCallback;
import cybemex.project.common.engine.gme.GmeEngineConfig;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.gme.GmeTimeSlap;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.event.MusicEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.ObfuscationFreeHelpers;

/**
 * getGmeInstance and getInstance each lazily create their own object in a separate static field,
 * so they can return two different instances that share the same engine.
 */
public class MusicGmeCompanyManager implements Keepable, MusicGmeOrRtcManager, GmeTimeSlap {

    private static String TAG = "MusicCompanyManager";

    private MusicGmeCompanyManager() {

    }

    /**
     * Captured once when the object is built; every method forwards to this engine reference.
     */
    private GmeEngineManager gmeEngineManager = GmeEngineManager.getGmeEngine();

    /**
     * 添加结束播放的回调
     */
    private void addCompanyFinishCallback() {
        // Registered on both play paths of startFuckMusic, just before startPlayMusic, so the
        // singer is notified when the track ends.
        gmeEngineManager.addMusicFinishCallback(MusicGmeCompanyManager::onCompanyFinished);
    }

    /**
     * 伴奏结束
     */
    public static void onCompanyFinished(Intent intent, boolean is_sing_local) {
        PLog.logWarning(TAG, "some body stop accompany");
        if (intent != null) {
            if (intent.getBooleanExtra("is_finished", false)) {//发送文件播放完毕的广播
                if (PositionHelper.isSinger()) {
                    MusicCompanyConfig.isInitiative = true;
                    MusicSocketHelper.INSTANCE.sendStopSing();
                }
            }
        }
    }


    /**
     * 从文件中打开音乐
     */
    public void startMusicCompanyFromFile(File fileUrl, boolean is_sing_local) {
        try {
            // Local singing gives a loop count of -1, otherwise 1, and recording is always off
            // here. Any exception is printed and swallowed.
            startMusicCompany(fileUrl.getAbsolutePath(), false, is_sing_local ? -1 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从raw包中打开歌曲
     */
    /** Starts a raw-resource song on the worker (ActivityOrMusicRunnable's music kind). */
    public static void startRawMusicCompany(MusicGmeCompanyManager manager, int resId, boolean isSingLocal) {
        // Static bridge that lets the worker lambda in startMusicCompany(int, boolean) reach the
        // private overload.
        manager.startRawMusicCompany(resId, isSingLocal);
    }

    private void startRawMusicCompany(int resId, boolean is_sing_local) {
        try {
            // Reads the whole raw resource into memory and copies it to a file named after the
            // resource id, for example id 42 becomes 42.mp3. This overwrites any earlier copy.
            byte[] bytes = StreamToolKit.readBytes(MainApplication.instance.getResources().openRawResource(resId));
            String orangeWolfRaw = StorageToolKit.getStoragePath(Environment.app, "orange_wolf_raw_file");
            File rawFile = new File(orangeWolfRaw, resId + ".mp3");
            // The stream is closed before playback is posted, so the engine opens a fully written
            // file.
            try (FileOutputStream fileOutputStream = new FileOutputStream(rawFile)) {
                fileOutputStream.write(bytes);
            }
            // Playback is handed to the handler instead of starting on the worker thread. If
            // reading or writing fails, it is logged in the catch and nothing is posted.
            handler.post(() -> startMusicCompanyFromFile(rawFile, is_sing_local));
        } catch (Exception e) {
            e.printStackTrace();
            GeneralUtils.appendMessageAndLog(e, new StringBuilder("error occur when startMusicCompany, error is "), TAG);
        }
    }

    /**
     * 开始播放
     *
     * @param recordASong 是否录制文件
     */
    private void startPlayMusic(final boolean recordASong) {
        // Speaker on (at volume 150) and loopback off happen for every user, before the singer
        // check.
        openSpeaker();
        switchLoopBack(false);
        // Only the singer opens the mic and plays. A non-singer who reaches this point after the
        // song stopped just closes the mic.
        if (PositionHelper.isSinger()) {
            openMic();
            // Resolves playUrl to a local file. A null result means it cannot be played, so the
            // user sees a toast and stop-sing is sent to end the song.
            File fileUrl = FileToolKit.loadMusicFile(MusicCompanyConfig.playUrl);
            if (fileUrl != null) {
                String absolutePath = fileUrl.getAbsolutePath();
                Uri playPath = Uri.parse(absolutePath);
                // A path that parses with the file scheme is replaced by its URI path, leaving a
                // plain filesystem path for the engine.
                if (TextUtils.equals("file", playPath.getScheme())) {
                    absolutePath = playPath.getPath();
                }
                LogStringUtils.debugLogConcat("play path = ", absolutePath, TAG);
                try {
                    startMusicCompany(absolutePath, recordASong, 1);
                } catch (Error e) {
                    e.printStackTrace();
                    ToastToolKit.showRes(R.string.str_music_tip_not_support);
                    PLog.logWarning(TAG, "error occur when start company:" + e.getMessage());
                }
            } else {
                ToastToolKit.showRes(R.string.str_file_wrong);
                if (PositionHelper.isSinger()) {
                    MusicSocketHelper.INSTANCE.sendStopSing();
                }
            }
        } else {
            PLog.logWarning(TAG, "进入gme之后发现已经停止播放了...");
            closeMic();
        }
    }

    private static String getTag() {
        return TAG;
    }

    public int getRealRetryTime(int retryTime) {
        // Caps the delay at 30 000 ms, for example 45 000 gives 30 000 and 5 000 stays 5 000.
        return Math.min(retryTime, 30 * 1000);
    }


    public int getRetryTime(int retryTime) {
        return ObfuscationFreeHelpers.retryDelay(retryTime, 1, 2000, 3000);
    }

    //存放实例
    private static volatile MusicGmeOrRtcManager instance = null;
    /**
     * Counter for testVoiceType. It starts at -1, so the first call selects type 0.
     */
    int type = -1;
    private static volatile MusicGmeCompanyManager gmeInstance = null;

    //单例模式
    public static MusicGmeCompanyManager getGmeInstance() {
        if (gmeInstance == null) {
            synchronized (MusicGmeCompanyManager.class) {
                if (gmeInstance == null) {
                    gmeInstance = new MusicGmeCompanyManager();
                }
            }
        }
        return gmeInstance;
    }

    //单例模式
    public static MusicGmeOrRtcManager getInstance() {
        if (instance == null) {
            // Locks on the interface class, the same monitor that
            // MusicRtcCompanyManager.getInstance uses, but the field belongs to this class.
            synchronized (MusicGmeOrRtcManager.class) {
                if (instance == null) {
                    instance = new MusicGmeCompanyManager();
                }
            }
        }
        return instance;
    }

    public void updateSong(String orderSong) {
        //empty
    }


    /**
     * Resets the shared default volumes to 100 and pushes them to the engine. openMic later
     * reapplies defaultMicVolume.
     */
    public void toRestore() {
        GmeEngineConfig.defaultMicVolume = 100;
        GmeEngineConfig.defaultAccompanyVolume = 100;
        changeMicVolume(GmeEngineConfig.defaultMicVolume);
        changeCompanyVolume(GmeEngineConfig.defaultAccompanyVolume);
    }

    @Override
    public void tuningTone(int tune) {
    }

    @Override
    public boolean setKey(int key) {
        return false;
    }


    /**
     * Clears only instance. gmeInstance and the engine room are left as they are, and the next
     * getInstance builds a new object.
     */
    @Override
    public void destroy() {
        //free resources
        instance = null;
    }

    public void exitGme(Runnable r) {
        // Order matters: playback stops and the mic closes first, then the exit is recorded and
        // the room is left with r passed to exitRoom. Exceptions are printed and swallowed.
        try {
            exitMusicCompany();
            if (gmeEngineManager != null) {
                OrbitEngineManager.INSTANCE.recordExitGme();
                gmeEngineManager.exitRoom(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 关闭播放界面
     */
    @Override
    public boolean exitMusicCompany() {
        try {
            if (gmeEngineManager != null) {
                PLog.logWarning(TAG, "closeMic in MusicCompanyManager exitMusicCompany ");
                gmeEngineManager.closeMic();
                gmeEngineManager.stop();
            }
        } catch (Exception e) {
            PLog.logWarning(TAG, "error occur when gme stop, error is: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 只stop,不closemic
     */
    public boolean exitWeddingMusicCompany() {
        try {
            if (gmeEngineManager != null) {
                PLog.logWarning(TAG, "closeMic in MusicCompanyManager exitMusicCompany ");
                gmeEngineManager.stop();
            }
        } catch (Exception e) {
            PLog.logWarning(TAG, "error occur when gme stop, error is: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    public void leadLeave(String id) {
        //empty
    }

    /**
     * 更新伴奏声音
     */
    public void changeCompanyVolume(int volume) {
        if (gmeEngineManager != null) {
            gmeEngineManager.changeAccompanyVolume(volume);
            LogStringUtils.debugLogWithInt(volume, "changeCompanyVolume: ", TAG);
        }
    }

    /**
     * 更新mic声音
     */
    public void changeMicVolume(int volume) {
        if (gmeEngineManager != null) {
            gmeEngineManager.changeMicVolume(volume);
            LogStringUtils.debugLogWithInt(volume, "changeMicVolume: ", TAG);
        }
    }

    /**
     * 更新耳返声音
     */
    public void changeSpeakerVolume(int volume) {
        if (gmeEngineManager != null) {
            gmeEngineManager.changeSpeakerVolume(volume);
            LogStringUtils.debugLogWithInt(volume, "changeSpeakerVolume: ", TAG);
        }
    }

    /**
     * 拿到播放时间
     */
    public long getCurrentPosition() {
        if (gmeEngineManager != null) {
            long currentPosition = gmeEngineManager.getCurrentPosition();
            PLog.logWarning(TAG, "getCurrentPosition, position = " + currentPosition);
            return currentPosition;
        } else {
            PLog.logWarning(TAG, "getCurrentPosition, gmeEngineManager = null, so return 0");
            return 0;
        }
    }

    /**
     * 根据用户id获取播放时间
     */
    public long getCurrentPosition(String id) {
        // The user id is converted to that user's room uid, as a string, before the engine is
        // queried.
        if (gmeEngineManager != null) {
            long currentPosition = gmeEngineManager.getCurrentPosition(String.valueOf(VoiceRoomDataSourceManager.getInstance().findUserById(id).uid));
            PLog.logWarning(TAG, "getCurrentPosition, position = " + currentPosition);
            return currentPosition;
        } else {
            PLog.logWarning(TAG, "getCurrentPosition, gmeEngineManager = null, so return 0");
            return 0;
        }
    }

    /**
     * The mic volume is reapplied from defaultMicVolume on every open; changeMicVolume does its
     * own null check.
     */
    public void openMic() {
        if (gmeEngineManager != null) {
            gmeEngineManager.openMic();
        }
        changeMicVolume(GmeEngineConfig.defaultMicVolume);
    }

    public void closeMic() {
        if (gmeEngineManager != null) {
            PLog.logWarning(TAG, "closeMic in MusicCompanyManager ");
            gmeEngineManager.closeMic();
        }
    }

    /**
     * 开启扬声器
     */
    public void openSpeaker() {
        if (gmeEngineManager != null) {
            gmeEngineManager.openSpeaker();
        }
        changeSpeakerVolume(150);
    }

    /**
     * 关闭扬声器
     */
    public void clsoeSpeaker() {
        if (gmeEngineManager != null) {
            gmeEngineManager.closeSpeaker();
        }
    }

    public void switchLoopBack(boolean openLoopBack) {
        gmeEngineManager.switchLoopBack(openLoopBack);
    }

    /**
     * 设置伴奏位置
     */
    public void setAccompanyPosition(long position) {
        if (gmeEngineManager != null) {
            gmeEngineManager.setAccompanyPosition(position);
        }
    }

    /**
     * 获取总时长
     */
    public long getMusicMaxLength() {
        if (gmeEngineManager != null) {
            return gmeEngineManager.getMusicMaxLength();
        }
        return 0;
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        // isPause changes only when an engine exists, so with no engine the flag stays as it was.
        if (gmeEngineManager != null) {
            gmeEngineManager.pause();
            MusicCompanyConfig.isPause = true;
        }
    }

    /**
     * 恢复
     */
    @Override
    public void resume() {
        if (gmeEngineManager != null) {
            gmeEngineManager.resume();
            MusicCompanyConfig.isPause = false;
        }
    }

    @Override
    public boolean isSwitchLoopBack() {
        return gmeEngineManager.isSwitchLoopBack();
    }

    /**
     * @see GmeEngineManager#setVoiceType(int)
     */
    public int setVoiceType(int type) {
        if (gmeEngineManager != null) {
            return gmeEngineManager.setVoiceType(type);
        }
        return 1;
    }

    @Override
    public void startFuckMusic(final boolean recordASong) {
        PLog.debug(TAG, "start context...");
        PLog.logWarning("LIVEING", "startFuckMusic");
        final String strRoomID = MusicCompanyConfig.roomID;
        // A fresh config is built from MusicCompanyConfig on each call. It is used only when the
        // room must be entered.
        GmeEngineConfig gmeEngineConfig = new GmeEngineConfig();
        gmeEngineConfig.appId = MusicCompanyConfig.AppID;
        gmeEngineConfig.gmeVersion = MusicCompanyConfig.appVersion;
        gmeEngineConfig.identifier = MusicCompanyConfig.getIdentifier();
        gmeEngineConfig.roomId = MusicCompanyConfig.roomID;
        gmeEngineConfig.roomType = MusicCompanyConfig.roomType;
        gmeEngineConfig.maxMixCount = MusicCompanyConfig.strMaxMixCount;
        gmeEngineConfig.speakerType = "2";

        // Already in the room: skip entering and go straight to callback registration and
        // playback.
        if (gmeEngineManager.isInGMERoom()) {
            addCompanyFinishCallback();
            OrbitEngineManager.INSTANCE.recordEnterGme(strRoomID);
            startPlayMusic(recordASong);
        } else {
            gmeEngineManager.enterRoom(gmeEngineConfig, new GMEEnterCallback() {
                @Override
                public void onSuccess() {
                    /**
                     * 尝试拦截一次
                     */
                    if (GlobalUserState.getGlobalState() == null || !GlobalUserState.getGlobalState().isGaming()) {
                        PLog.logWarning(getTag(), "拦截一个播放问题");
                        gmeEngineManager.exitRoom();
                        return;
                    }
                    addCompanyFinishCallback();
                    OrbitEngineManager.INSTANCE.recordEnterGme(strRoomID);
                    startPlayMusic(recordASong);
                }

                @Override
                public void onFailure(@NotNull String reason) {
                    // Each failure schedules another full startFuckMusic attempt 3000 ms later, as
                    // long as the user is still in a game.
                    if (GlobalUserState.getGlobalState() == null || !GlobalUserState.getGlobalState().isGaming()) {
                        PLog.logWarning(getTag(), "拦截一个播放问题");
                        return;
                    }
                    handler.postDelayed(() -> {
                        startFuckMusic(recordASong);
                        PLog.logWarning(getTag(), "enter failure,retry enter gme");
                    }, 3 * 1000);
                }
            });
        }
    }

    public void startMusicCompany(int resId, boolean recordASong) {
        // Reading and copying the raw file happens on a worker thread. The boolean is passed on as
        // the sing-local flag, which picks loop count -1 or 1.
        ThreadToolKit.runOnWorker(() -> startRawMusicCompany(this, resId, recordASong));
    }

    /**
     * 开启伴奏
     *
     * @param recordASong 是否是录制
     */
    public void startMusicCompany(String fileUrl, boolean recordASong, int loopCount) {
        // The engine starts 300 ms after the call. When recording, the file name is the MD5 of
        // songName, the separator and the current time, plus .mp3. MusicFileSetEvent carries
        // getMusicMaxLength and is posted before MusicCompanyStart.
        handler.postDelayed(() -> {
            gmeEngineManager.play(fileUrl, loopCount);
            if (recordASong) {
                String recordFilePath = MusicCompanyConfig.getRecordFilePath(FileToolKit.md5Name(MusicCompanyConfig.songName + MusicCompanyConfig.SPLIT_SPERATOR + System.currentTimeMillis()) + ".mp3");
                gmeEngineManager.startRecordAudio(recordFilePath);
            }
            MusicEvent.MusicFileSetEvent fileSetEvent = new MusicEvent.MusicFileSetEvent();
            fileSetEvent.length = getMusicMaxLength();
            EventBus.getDefault().post(fileSetEvent);
            EventBus.getDefault().post(new MusicEvent.MusicCompanyStart());
        }, 300);
    }


    public void testVoiceType() {
        // Cycles through 13 voice types, 0 to 12. For example, the 14th call makes type 13, which
        // maps back to 0, and the toast names the chosen type.
        int i = (++type) % 13;
        setVoiceType(i);
        PLog.logWarning(TAG, "type = " + type + ", cType = " + i);
        switch (i) {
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


    @NonNull
    @Override
    public String getManagerType() {
        // Backend tag for this manager.
        return "gme";
    }
}
