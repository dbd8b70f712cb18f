/*
 * Holds the single RtcEngineEx for the voice room and the KTV chorus api built on it. It also
 * keeps the state that RtcEngineEventListener and KtvPlayerEventHandler read and run: the room,
 * mic and effect settings, the chorus roles and the callback lists. getInstance creates the
 * singleton lazily and registers foreground/background tracking. init builds the music settings
 * and hands engine setup to RtcInitRunnable, first waiting up to 2 s for a destroy queued by an
 * earlier release; release tears down the channel and api and clears instance, so the next
 * getInstance builds a fresh manager. loadMusic picks this client's part from MusicCompanyConfig's
 * booking and the seat state, and the lead singer's voice effect reaches other clients as
 * data-stream messages.
 */
package cybemex.project.common.engine.ktvapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.R;
import com.alibaba.fastjson.JSON;
import com.garteria.FileToolKit;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.DataStreamConfig;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineEx;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.gme.GMEEvent;
import cybemex.project.common.engine.gme.GmeMusicFinishCallback;
import cybemex.project.common.engine.gme.RecordInterceptor;
import cybemex.project.common.engine.ktvapi.event.NetWorkEvent;
import cybemex.project.common.engine.ktvapi.setting.MusicSettingBean;
import cybemex.project.common.engine.ktvapi.setting.MusicSettingDialog;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.concrete.MusicDownLoader;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.dialog.DonloadMusicDialog;
import cybemex.project.music.musiccompany.model.PrepareSingBean;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.CallbackDispatcher6;
import unnamed.CpSeatPathEndTask;
import unnamed.ExecutorThreadFactory;
import unnamed.GeneralUtils;
import unnamed.JoinLargeChorusCallback;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.MultiActionRunnable;
import unnamed.SwitchTask;

/**
 * 语聊房 RTC 引擎与 KTV 合唱状态管理。
 */
public class RtcEngineManager {

    /**
     * A single thread runs both the api release and the engine destroy queued by release, so they
     * run one after the other in queue order.
     */
    public static final ExecutorService ktvExecutor = Executors.newSingleThreadExecutor(
            new ExecutorThreadFactory(7));
    /**
     * release sets this to null, so a getInstance call after a release builds a new manager with
     * empty lists and default settings.
     */
    public static volatile RtcEngineManager instance;
    /**
     * Set to null by release and by init's recreate path, so callers check it for null before each
     * use.
     */
    public volatile KTVApiImpl ktvApiProtocol = new KTVApiImpl();

    /**
     * 加入合唱 按钮状态<br/>
     */
    public enum JoinChorusStatus {
        ON_IDLE, // 未申请
        ON_JOIN_CHORUS, // 加入合唱
        ON_JOIN_FAILED, // 加入合唱失败
        ON_LEAVE_CHORUS, // 离开合唱
    }

    public enum PlayerMusicStatus {
        ON_PREPARE,
        ON_PLAYING,
        ON_PAUSE,
        ON_STOP,
        ON_LRC_RESET,
        ON_CHANGING_START,
        ON_CHANGING_END,
    }

    /**
     * KtvPlayerEventHandler posts PlayerMusicStatus values here; observers receive them on the
     * main thread.
     */
    public final MutableLiveData playerStatus = new MutableLiveData<>();

    /**
     * Holds JoinChorusStatus values, posted with postValue from whatever thread makes the change.
     */
    public final MutableLiveData joinChorusStatus = new MutableLiveData<>();
    public final MutableLiveData musicDuration = new MutableLiveData<>();

    // 接收本地网络质量
    public kotlin.jvm.functions.Function1<NetWorkEvent, kotlin.Unit> netWorkEvent = null;

    /**
     * One lyric line's score from a singleLineScore stream message; RtcEngineEventListener fills
     * the package-private fields.
     */
    public class LineScore {
        int score = 0;
        int index = 0;
        int cumulativeScore = 0;
        int total = 0;
    }

    /**
     * volatile, so when release or init writes null, other threads see it at their next read.
     */
    public volatile RtcEngineEx rtcEngine;

    /**
     * Set by init, and roomId also by joinChannel; release resets both to empty strings.
     */
    public String appId = "";
    public String roomId = "";

    /**
     * A main-looper handler that posts and cancels backgroundCheckTask.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 退后台的延迟检查任务
    public Runnable backgroundCheckTask = null;

    // release() 后引擎销毁完成前不为 null
    public static volatile CountDownLatch pendingDestroy = null;

    public volatile int videoWidth = 1280;
    public volatile int videoHeight = 720;

    public PrepareSingBean.PrepareSongUser leadUser;
    public PrepareSingBean.PrepareSongUser coSingerUser;


    public DonloadMusicDialog downloadDialog;

    /**
     * RtcEngineEventListener passes each volume report to these handlers; release clears the list.
     */
    public final ArrayList<IKTVApiEventHandler> audioVolumeHandlers = new ArrayList<>();

    /**
     * Run when the chorus state changes and when init finds an engine that is already connected;
     * release clears the list.
     */
    public final ArrayList<Runnable> musicStartCallbacks = new ArrayList<>();
    /**
     * Run on each first local video frame; release clears the list.
     */
    public final ArrayList<Runnable> firstFrameCallbacks = new ArrayList<>();
    public final ArrayList<OnStatusListener> unusedList = new ArrayList<>();
    public final MutableLiveData lineScoreData = new MutableLiveData<>();

    public interface OnAppStatusListener {
    }

    public interface OnStatusListener {
    }

    public interface MetworkStatusListener {
    }

    public interface OnRemoteVideoStateChangedListener {
        void onRemoteVideoStateChanged(int uid, int state, int reason);
    }

    /**
     * Told of every remote video state change, on the UI thread.
     */
    public final ArrayList<OnRemoteVideoStateChangedListener> remoteVideoStateListeners = new ArrayList<>();

    /**
     * Whether the local video is encoded mirrored; the live video screen sets and reads it.
     */
    public boolean mirrorEnabled = false;

    /**
     * The engine settings the live video screen applies again after its preview starts: the audio
     * effect preset in use.
     */
    public final EngineSettings engineSettings = new EngineSettings();

    /**
     * getCurrentSetting reads currentAudioPreset at each call, so it returns the preset in force
     * at that moment, not the one at construction.
     */
    public final class EngineSettings {
        public int getCurrentSetting() {
            return currentAudioPreset;
        }
    }

    /*
     * The voice-room forms that OrbitEngineManager and MusicPlayManager drive this manager with.
     */

    public final boolean isInChannel() {
        return isRtcConnected();
    }

    /**
     * Leaves the channel; the engine itself is kept for the next join. True when the engine
     * accepted the leave (result 0); false with no engine.
     */
    public final boolean leaveChannel() {
        // The engine returns 0 for an accepted leave.
        boolean left = false;
        if (rtcEngine != null) {
            left = rtcEngine.leaveChannel() == 0;
        }
        // Leaving destroys the engine's data streams; the next message creates a new one.
        streamEngine = null;
        // isInMeeting is cleared even when there is no engine or the leave fails.
        isInMeeting = false;
        return left;
    }

    /**
     * Joins roomId with the token. The mic is published only when recordOpen; onJoined runs once
     * the engine accepts the join.
     */
    public final void joinChannel(String token, String roomId, boolean recordOpen, Runnable onJoined) {
        // Without an engine nothing happens and onJoined never runs.
        if (rtcEngine == null) {
            return;
        }
        // roomId is stored before the join, so it holds the new room even if the join fails.
        this.roomId = roomId;
        ChannelMediaOptions options = new ChannelMediaOptions();
        options.autoSubscribeAudio = true;
        options.publishMicrophoneTrack = recordOpen;
        // A join with recordOpen is a broadcaster that publishes the mic; without it the client
        // joins as audience.
        options.clientRoleType = recordOpen ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE;
        int result = rtcEngine.joinChannel(token, roomId, selfUid, options);
        MessageFormatUtil.logWithCode(result, "joinChannel", "KTV_Scene_LOG");
        // Only a result of 0 sets isInMeeting and runs onJoined; onJoined runs on this thread
        // right after joinChannel returns, not from a later engine callback.
        if (result == 0) {
            isInMeeting = true;
            if (onJoined != null) {
                onJoined.run();
            }
        }
    }

    public final void setRecordEnabled(boolean enabled) {
        setMicEnabled(enabled);
    }

    /**
     * muteRemoteAudio takes the enabled state (true plays the remote streams).
     */
    public final void setSpeakerEnabled(boolean enabled) {
        // For example, setSpeakerEnabled(false) passes false, and muteRemoteAudio then calls
        // muteAllRemoteAudioStreams(true).
        muteRemoteAudio(enabled);
    }

    /**
     * Plays a local accompaniment file the given number of times.
     */
    public final boolean play(String path, int cycle) {
        if (rtcEngine == null) {
            return false;
        }
        // play sets musicActive and stopMusic clears it; RtcEngineEventListener runs the finish
        // callbacks only while it is set.
        musicActive = true;
        // With loopback false the file is mixed into the published stream as well as local
        // playout; cycle is passed to the engine unchanged.
        return rtcEngine.startAudioMixing(path, false, cycle) == 0;
    }

    public final void changeSpeakerVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.adjustPlaybackSignalVolume(volume);
        }
    }

    public final void changeAccompanyVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.adjustAudioMixingVolume(volume);
        }
    }

    /** The mic (recording) volume; see setMicVolume for when it reaches the engine. */
    public final void changeMicVolume(int volume) {
        setMicVolume(volume);
    }

    /** Seeks the accompaniment to the position in ms. */
    public final void seek(long position) {
        setAccompanyPosition(position);
    }

    /** The accompaniment's length in ms, 0 without an engine. */
    public final long getMusicMaxLength() {
        // Negative engine results, which are error codes, are clamped to 0.
        return rtcEngine == null ? 0 : Math.max(0, rtcEngine.getAudioMixingDuration());
    }

    /** The accompaniment's play position in ms, 0 without an engine. */
    public final long getCurrentPosition() {
        return rtcEngine == null ? 0 : Math.max(0, rtcEngine.getAudioMixingCurrentPosition());
    }

    public final boolean pause() {
        return pauseMusic();
    }

    public final boolean resume() {
        return resumeMusic();
    }

    /** Whether the engine is joined to a channel (the music player's "in room"). */
    public final boolean isInRoom() {
        return isInChannel();
    }

    public final void clearMusicFinish() {
        musicFinishCallbacks.clear();
    }

    public final void addMusicFinishCallback(GmeMusicFinishCallback callback) {
        // Null and a callback already in the list are ignored, so each callback is told at most
        // once per finish.
        if (callback != null && !musicFinishCallbacks.contains(callback)) {
            musicFinishCallbacks.add(callback);
        }
    }

    public final void applyEngineSetting(int preset) {
        if (rtcEngine != null) {
            rtcEngine.setAudioEffectPreset(preset);
        }
    }

    /**
     * release reads the current value and passes it, together with the latch, to SwitchTask.
     */
    public static final AtomicInteger engineGeneration = new AtomicInteger(0);

    /**
     * Phone-state and Bluetooth-connect permissions are added only from API level 31; for example,
     * the array holds 2 entries on API 30 and 4 on 31.
     */
    public static String[] requiredPermissions() {
        ArrayList<String> list = new ArrayList<>();
        list.add("android.permission.RECORD_AUDIO");
        list.add("android.permission.CAMERA");
        if (Build.VERSION.SDK_INT >= 31) {
            list.add("android.permission.READ_PHONE_STATE");
            list.add("android.permission.BLUETOOTH_CONNECT");
        }
        String[] res = new String[list.size()];
        list.toArray(res);
        return res;
    }

    /**
     * The manager that holds the RTC engine, for the music contexts that drive it.
     */
    public static RtcEngineManager getRtcEngine() {
        return getInstance();
    }

    /**
     * Runs registerAppStatusCallbacks on every call; that method returns at once after its first
     * successful registration.
     */
    public static RtcEngineManager getInstance() {
        synchronized (RtcEngineManager.class) {
            if (instance == null) {
                synchronized (RtcEngineManager.class) {
                    if (instance == null) {
                        instance = new RtcEngineManager();
                    }
                }
            }
        }
        RtcEngineManager manager = instance;
        manager.registerAppStatusCallbacks();
        return instance;
    }

    public boolean isInMeeting = false;

    /**
     * KtvPlayerEventHandler increments this on every player finish.
     */
    public int openCount = 0;

    /**
     * KtvPlayerEventHandler sets this before its single token request; once it is true, later
     * finishes do not ask again.
     */
    public boolean tokenRequested = false;

    /**
     * If an engine is already connected, init only reruns the music-start callbacks, posts
     * GmeEnterEvent and runs onReady. If an engine exists but is not connected, it is torn down
     * first. Otherwise init builds musicSetting, applies the mic state, subscribes to
     * SpeakViewEvent and runs RtcInitRunnable with onReady, either at once or after the pending
     * destroy ends.
     */
    public final void init(String appId, String roomId, boolean state, Runnable onReady) {
        PLog.logReportWarning("KTV_Scene_LOG", MessageFormatUtil.concatToBuilder("init called: roomId=", roomId, ", ktvApiProtocol=")
                .append(ktvApiProtocol != null)
                .append(", mRtcEngine=").append(rtcEngine != null)
                .append(", hasOnReady=").append(onReady != null).toString());

        this.appId = appId;
        this.roomId = roomId;

        // ktvApiProtocol 为 null 时不初始化，RTC 保持未连接状态
        if (ktvApiProtocol == null) {
            PLog.logReportWarning("KTV_Scene_LOG", "init: ktvApiProtocol is null, abort init, RTC will not connect");
            return;
        }
        // isAnchor is only ever set to true here, never back to false.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            ktvApiProtocol.isAnchor = true;
        }

        // An existing engine means init is running again with no release in between.
        if (rtcEngine != null) {
            int connectionState = rtcEngine.getConnectionState();
            boolean connected = connectionState == RtcConnection.CONNECTION_STATE_TYPE.getValue(
                    RtcConnection.CONNECTION_STATE_TYPE.CONNECTION_STATE_CONNECTED);
            LogStringUtils.logConcatBoolean("init: mRtcEngine already exists, connected=", connected, "KTV_Scene_LOG");
            // Reusing a connected engine returns before musicSetting is rebuilt, so the current
            // settings and their callback are kept.
            if (connected) {
                for (Runnable runnable : musicStartCallbacks) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                EventBus.getDefault().post(new GMEEvent.GmeEnterEvent(true));
                if (onReady != null) {
                    onReady.run();
                }
                return;
            }

            // 引擎存在但未连接：销毁后重新创建
            PLog.logInfo("KTV_Scene_LOG", "init: mRtcEngine exists but not connected, destroy and recreate");
            try {
                // Each teardown step has its own try, so one failing call does not skip the rest.
                rtcEngine.stopAudioMixing();
            } catch (Throwable e) {
                PLog.logReportWarning("KTV_Scene_LOG", "init: stopAudioMixing failed: " + e.getMessage());
            }

            if (ktvApiProtocol != null) {
                try {
                    ktvApiProtocol.release();
                } catch (Throwable e) {
                    PLog.logReportWarning("KTV_Scene_LOG", "init: ktvApiProtocol.release failed: " + e.getMessage());
                }
            }
            ktvApiProtocol = null;
            try {
                rtcEngine.leaveChannel();
            } catch (Throwable e) {
                PLog.logReportWarning("KTV_Scene_LOG", "init: leaveChannel failed: " + e.getMessage());
            }
            // Cleared before the wait, so other callers see no engine while it lasts.
            rtcEngine = null;
            // Blocks the calling thread for up to 2 s while a destroy queued by an earlier release
            // finishes.
            awaitPendingDestroy(2, TimeUnit.SECONDS);

            try {
                RtcEngine.destroy();
            } catch (Throwable e) {
                PLog.logReportWarning("KTV_Scene_LOG", "init: RtcEngineEx.destroy failed: " + e.getMessage());
            }

            try {
                RtcEngine.destroy();
            } catch (Exception e) {
                GeneralUtils.appendExceptionMessage(e, new StringBuilder("init: RtcEngineEx.destroy failed: "), "KTV_Scene_LOG");
            }
            rtcEngine = null;
            if (ktvApiProtocol != null) {
                try {
                    ktvApiProtocol.release();
                } catch (Exception e) {
                    GeneralUtils.appendExceptionMessage(e, new StringBuilder("init: ktvApiProtocol.release failed: "), "KTV_Scene_LOG");
                }
            }
            if (ktvApiProtocol == null) {
                // A fresh api is made after the teardown, so the recreated engine starts with new
                // chorus state.
                ktvApiProtocol = new KTVApiImpl();
            }
        }

        // Each full init replaces the MusicSettingBean, so values stored in the previous one are
        // not carried over.
        musicSetting = new MusicSettingBean(new MusicSettingDialog.Callback() {
            @Override
            public void onAudioEffectChanged(int preset) {
                int agoraPreset;
                // Maps the settings dialog's effect index to an engine preset; 0 and any index
                // outside 1 to 11 give preset 0. For example, index 3 gives 33620736, which
                // RtcEngineEventListener maps back to audioEffect 3.
                switch (preset) {
                    case 1:
                        agoraPreset = 33620224;
                        break;
                    case 2:
                        agoraPreset = 33620480;
                        break;
                    case 3:
                        agoraPreset = 33620736;
                        break;
                    case 4:
                        agoraPreset = 33620992;
                        break;
                    case 5:
                        agoraPreset = 33621504;
                        break;
                    case 6:
                        agoraPreset = 33621760;
                        break;
                    case 7:
                        agoraPreset = 33751552;
                        break;
                    case 8:
                        agoraPreset = 33751296;
                        break;
                    case 9:
                        agoraPreset = 33621248;
                        break;
                    case 10:
                        agoraPreset = 33622016;
                        break;
                    case 11:
                        agoraPreset = 33816832;
                        break;
                    default:
                        agoraPreset = 0;
                        break;
                }
                LogStringUtils.logConcatInt(agoraPreset, "setAudioEffectPreset: ", "KTV_Scene_LOG");
                // Without an engine the choice is only logged; currentAudioPreset changes only
                // when the engine is given the preset.
                if (rtcEngine != null) {
                    rtcEngine.setAudioEffectPreset(agoraPreset);
                    currentAudioPreset = agoraPreset;
                    // 主唱把音效同步给其他人
                    if (leadSinging) {
                        syncAudioPreset(currentAudioPreset);
                    }
                }
            }

            @Override
            public void onMusicVolumeChanged(int volume) {
                if (ktvApiProtocol != null && ktvApiProtocol.musicPlayer != null) {
                    // The one volume value sets both local playout and the level published to
                    // others.
                    ktvApiProtocol.musicPlayer.adjustPlayoutVolume(volume);
                    ktvApiProtocol.musicPlayer.adjustPublishSignalVolume(volume);
                }
            }

            @Override
            public void onPitchChanged(int volume) {
                if (ktvApiProtocol != null && ktvApiProtocol.musicPlayer != null) {
                    ktvApiProtocol.musicPlayer.setAudioPitch(volume);
                }
            }

            @Override
            public void onProfessionalModeChanged(boolean enable) {
                LogStringUtils.logConcatBoolean("onProfessionalModeChanged: ", enable, "KTV_Scene_LOG");
                if (ktvApiProtocol != null) {
                    KTVApiImpl api = ktvApiProtocol;
                    new JSONObject();
                    api.professionalMode = enable;
                    api.applyProfessionalMode();
                }
            }

            @Override
            public void onMicVolumeChanged(int volume) {
                // Goes through setMicVolume, so its rules for silenced rooms and a closed mic
                // apply.
                setMicVolume(volume);
            }

            @Override
            public void onEarMonitorChanged(boolean enable) {
                if (rtcEngine != null) {
                    rtcEngine.enableInEarMonitoring(enable, 1);
                }
            }
        });

        // Runs after musicSetting exists, because setMicEnabled writes to it; if no engine exists
        // yet, the call does nothing.
        setMicEnabled(state);
        // Subscribes this manager to SpeakViewEvent with CpSeatPathEndTask as the action; release
        // later calls RxToolKit.removeSticky with this manager.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(ViewEvent.SpeakViewEvent.class, this);
        builder.action = new CpSeatPathEndTask(this);
        builder.subscribe();

        final RtcInitRunnable initTask = new RtcInitRunnable(0, this, onReady);
        // pendingDestroy is non-null from release until the destroy finishes or a waiter clears
        // it.
        CountDownLatch latch = pendingDestroy;
        PLog.logReportWarning("KTV_Scene_LOG", "awaitPendingDestroyAsync enter, pendingDestroy=" + (latch == null ? "null" : latch.getCount()));
        // With no destroy pending, engine setup runs right away on the caller's thread.
        if (latch == null) {
            initTask.run();
            return;
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        // A 2000 ms deadline polled every 20 ms gives about 100 polls at most.
        final long deadline = System.currentTimeMillis() + 2000L;
        final int pollIntervalMs = 20;

        // 轮询 countDownLatch，直到归零或超时，然后回调
        final CountDownLatch finalLatch = latch;
        final Runnable pollTask = new Runnable() {
            @Override
            public void run() {
                // Whichever comes first, a zero count or the deadline, clears pendingDestroy and
                // runs the init task once. Until then the poll reposts itself every 20 ms on the
                // main thread.
                if (finalLatch.getCount() == 0) {
                    pendingDestroy = null;
                    PLog.logReportWarning("KTV_Scene_LOG", "awaitPendingDestroyAsync done, create engine now");
                    initTask.run();
                } else if (System.currentTimeMillis() >= deadline) {
                    PLog.logReportWarning("KTV_Scene_LOG", "awaitPendingDestroyAsync: timeout, RtcEngine may be stuck");
                    pendingDestroy = null;
                    initTask.run();
                } else {
                    handler.postDelayed(this, pollIntervalMs);
                }
            }
        };
        // The first poll is posted, not run inline, so when a destroy is pending init returns
        // before the engine is set up.
        handler.post(pollTask);
    }

    /**
     * 注册前后台切换回调：最后一个 Activity 停止 500ms 后视为退到后台，关闭本地视频并停止接收远端视频；
     * 回到前台时恢复。
     */
    // 已启动的 Activity 数量
    public int startedActivityCount = 0;

    // 本地视频是否开启
    public boolean localVideoEnabled = false;

    // 本地视频是否因退后台而关闭
    public boolean videoPausedByBackground = false;

    // 前后台处理标志：true=已处理退后台；false=前台
    public boolean backgroundHandled = false;

    // 是否已注册生命周期回调，避免重复注册
    public boolean lifecycleRegistered = false;

    // 已注册的生命周期回调
    private Application.ActivityLifecycleCallbacks appStatusCallbacks;

    // 数据流 id 及其所属引擎
    private RtcEngineEx streamEngine;
    private int streamId;

    /**
     * Creates one data stream per engine and caches its id; a new engine, or the null that
     * leaveChannel stores, makes the next call create another. A negative id is an engine error
     * and is returned without being cached, so the next send tries again.
     */
    private int dataStreamId(RtcEngineEx engine) {
        if (streamEngine != engine) {
            int id = engine.createDataStream(new DataStreamConfig());
            if (id < 0) {
                return id;
            }
            streamEngine = engine;
            streamId = id;
        }
        return streamId;
    }

    /**
     * If MainApplication.instance is still null, this returns without setting lifecycleRegistered,
     * so a later getInstance tries again.
     */
    private void registerAppStatusCallbacks() {
        if (lifecycleRegistered) {
            return;
        }
        try {
            final MainApplication app = MainApplication.instance;
            if (app == null) {
                return;
            }
            lifecycleRegistered = true;
            // 用 Application 当前的前台 Activity 数量初始化计数
            if (app.foregroundCount > 0) {
                startedActivityCount = app.foregroundCount;
                backgroundHandled = false;
            } else {
                startedActivityCount = 0;
                backgroundHandled = true;
            }
            appStatusCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
                @Override public void onActivityResumed(Activity activity) {}
                @Override public void onActivityPaused(Activity activity) {}
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
                @Override public void onActivityDestroyed(Activity activity) {}

                @Override
                public void onActivityStarted(Activity activity) {
                    startedActivityCount++;
                    // Only the start that takes the count from 0 to 1 acts. It cancels any pending
                    // background check, so a quick switch between activities never pauses video.
                    if (startedActivityCount == 1) {
                        if (backgroundCheckTask != null) {
                            mainHandler.removeCallbacks(backgroundCheckTask);
                            backgroundCheckTask = null;
                        }
                        // Remote video is restored only if the background step ran; local video is
                        // restored only if that step turned it off.
                        if (backgroundHandled) {
                            backgroundHandled = false;
                            if (isRtcConnected()) {
                                if (videoPausedByBackground) {
                                    videoPausedByBackground = false;
                                    setLocalVideoEnabled(true);
                                    muteLocalVideo(false);
                                    if (rtcEngine != null) {
                                        // Preview is restarted after local video has been enabled
                                        // and unmuted.
                                        int startPreviewResult = rtcEngine.startPreview();
                                        MessageFormatUtil.logWithCode(startPreviewResult, "startPreview", "KTV_Scene_LOG");
                                    }
                                }
                                if (rtcEngine != null) {
                                    rtcEngine.muteAllRemoteVideoStreams(false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startedActivityCount--;
                    // Clamped at 0, so a stop without a matching start cannot drive the count
                    // negative.
                    if (startedActivityCount <= 0) {
                        startedActivityCount = 0;
                        // At most one check is pending; further stops while it waits do not queue
                        // another.
                        if (backgroundCheckTask == null) {
                            backgroundCheckTask = new Runnable() {
                                @Override
                                public void run() {
                                    backgroundCheckTask = null;
                                    // Checked again after 500 ms: if an activity started
                                    // meanwhile, or the background step already ran, nothing
                                    // changes. For example, if A stops and B starts 200 ms later,
                                    // the count is 1, and onActivityStarted has already cancelled
                                    // the task.
                                    if (startedActivityCount == 0 && !backgroundHandled) {
                                        backgroundHandled = true;
                                        if (isRtcConnected()) {
                                            // Records whether local video was on, so that
                                            // returning to the foreground turns on only video that
                                            // this step turned off.
                                            videoPausedByBackground = localVideoEnabled;
                                            if (videoPausedByBackground) {
                                                setLocalVideoEnabled(false);
                                                muteLocalVideo(true);
                                            }
                                            if (rtcEngine != null) {
                                                rtcEngine.muteAllRemoteVideoStreams(true);
                                            }
                                        }
                                    }
                                }
                            };
                            // 延迟 500ms 确认已退到后台
                            mainHandler.postDelayed(backgroundCheckTask, 500);
                        }
                    }
                }
            };
            app.registerActivityLifecycleCallbacks(appStatusCallbacks);
        } catch (Exception e) {
            GeneralUtils.logExceptionMessage(e, "registerAppStatusCallbacks failed: ", "KTV_Scene_LOG");
        }
    }

    public final void setLocalVideoEnabled(boolean enabled) {
        // localVideoEnabled is stored even without an engine; the background step reads it.
        localVideoEnabled = enabled;
        if (rtcEngine != null) {
            int enableLocalVideoResult = rtcEngine.enableLocalVideo(enabled);
            MessageFormatUtil.logWithCode(enableLocalVideoResult, "enableLocalVideo", "KTV_Scene_LOG");
        }
    }

    public final void muteLocalVideo(boolean muted) {
        if (rtcEngine != null) {
            int muteLocalVideoResult = rtcEngine.muteLocalVideoStream(muted);
            MessageFormatUtil.logWithCode(muteLocalVideoResult, "muteLocalVideoStream", "KTV_Scene_LOG");
        }
    }

    /**
     * The mic always opens; the join and startRecord are skipped when joinChorusStatus already
     * holds ON_JOIN_CHORUS. getValue returns only what postValue has already delivered, so a join
     * posted moments ago may not show yet.
     */
    public final void startCoSinging() {
        setMicEnabled(true);
        if (joinChorusStatus.getValue() != JoinChorusStatus.ON_JOIN_CHORUS) {
            innerJoinChorus(KTVSingRole.CoSinger);
            startRecord();
        }
    }

    public final void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * If either the full track or the backing file is cached, callback runs at once. Otherwise,
     * given a context, the shared dialog shows progress and callback runs only after the bytes are
     * saved. A failed download shows a toast and never calls back; with a null context nothing
     * happens.
     */
    public final void downloadSongIfMissing(Context context, final String songCode, final JoinLargeChorusCallback callback) {
        PLog.logInfo("KTV_Scene_LOG", "download--->$songCode");
        File musicFile = FileToolKit.loadMusicFile(songCode);
        File backingFile = FileToolKit.loadMusicBackingFile(songCode);
        if (musicFile != null || backingFile != null) {
            callback.invoke();
        } else {
            PLog.logInfo("KTV_Scene_LOG", "download---> noFile$songCode");
            if (context != null) {
                // 同一首歌的下载框正在显示时不重复下载
                if (downloadDialog == null || !downloadDialog.isShowing() || !TextUtils.equals(downloadDialog.getSongCode(), songCode)) {
                    if (downloadDialog == null) {
                        downloadDialog = new DonloadMusicDialog(context);
                    }
                    // Held in a local, so the download callbacks close the dialog they started
                    // with even if downloadDialog is later replaced or cleared by release.
                    final DonloadMusicDialog dialog = downloadDialog;
                    downloadDialog.setTvDonload("0%");
                    downloadDialog.setSongCode(songCode);
                    downloadDialog.show();
                    MusicDownLoader.download(songCode, new MusicDownLoader.MusicDownLoadCallback() {
                        @Override
                        public void onWaiting() {

                        }

                        @Override
                        public void onProgress(int progress, int total) {
                            // The progress value is shown as it arrives, followed by a percent
                            // sign; for example, 45 shows "45%".
                            dialog.setTvDonload(progress + "%");
                        }

                        @Override
                        public void onSuccess(byte[] data) {
                            FileToolKit.saveMp3Bytes(songCode, data);
                            dialog.dismiss();
                            callback.invoke();
                            PLog.logInfo("KTV_Scene_LOG", "download-onSuccess-->$songCode");
                        }

                        @Override
                        public void onFailure(String reason) {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_down_failure));
                            dialog.dismiss();
                        }

                        @Override
                        public void onStart() {

                        }
                    }, 0);
                }
            }
        }
    }

    /**
     * Only the connected state counts; connecting and reconnecting return false.
     */
    public final boolean isRtcConnected() {
        return rtcEngine != null && rtcEngine.getConnectionState() == RtcConnection.CONNECTION_STATE_TYPE.getValue(RtcConnection.CONNECTION_STATE_TYPE.CONNECTION_STATE_CONNECTED);
    }

    /**
     * A single options object reused by loadMusic, which sets only enableAudioRecordingOrPlayout
     * to true.
     */
    public final ChannelMediaOptions chorusMediaOptions = new ChannelMediaOptions();

    /**
     * When the lead singer leaves a chorus and this client is the co-singer, this client takes the
     * LeadSinger role. Any other leaver, a non-chorus booking or a missing singer pair changes
     * nothing.
     */
    public final void handleChorusUserLeft(String userId) {
        if (ktvApiProtocol == null || !TextUtils.equals(MusicCompanyConfig.book_type, "chorus")) {
            return;
        }
        if (leadUser == null || coSingerUser == null) {
            return;
        }
        if (TextUtils.equals(userId, leadUser.getUser_id()) && TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), coSingerUser.getUser_id())) {
            ktvApiProtocol.switchSingerRole(KTVSingRole.LeadSinger, null);
        }
    }


    /**
     * True on the client whose effect changes are synced to others. loadMusic, a
     * checkVoiceHighlight naming this user and updateSong set it; musicStop and a
     * checkVoiceHighlight naming someone else clear it.
     */
    public boolean leadSinging = false;

    public final boolean resumeMusic() {
        PLog.logInfo("KTV_Scene_LOG", "resume music");
        if (rtcEngine == null) {
            PLog.logReportWarning("KTV_Scene_LOG", "resume: mRtcEngine is null, ignored");
            return false;
        }
        try {
            // A result of 0 means success; an exception from the engine is logged and returned as
            // false.
            return rtcEngine.resumeAudioMixing() == 0;
        } catch (Exception e) {
            PLog.logInfo("KTV_Scene_LOG", "error occur when gme stop, error is: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds recordingEntity from the current MusicCompanyConfig song. The path is named from an
     * md5 of song name, separator and current time, followed by .aac. This method starts no
     * recorder. An empty path leaves recordingEntity as it was.
     */
    public final void startRecord() {
        if (rtcEngine == null) {
            return;
        }
        // Because the current time is part of the name, each call gets a different path, even for
        // the same song.
        String recordFilePath = MusicCompanyConfig.getRecordFilePath(FileToolKit.md5Name(MusicCompanyConfig.songName + MusicCompanyConfig.SPLIT_SPERATOR + System.currentTimeMillis()) + ".aac");
        if (LogStringUtils.logAndCheckEmpty("startRecordAudio, path = ", recordFilePath, "KTV_Scene_LOG", recordFilePath)) {
            PLog.logInfo("KTV_Scene_LOG", "you he mather! can not pass a empty path to record!!");
            return;
        }
        // Both flags are reset, so a new take starts with no stop or interruption recorded.
        MusicCompanyConfig.isInitiative = false;
        MusicCompanyConfig.isInterrupt = false;
        recordingEntity = new MusicDataEntity();
        recordingEntity.isRecord = true;

        recordingEntity.setId(MusicCompanyConfig.musicId);
        recordingEntity.setAuthor_name(MusicCompanyConfig.orderName);

        recordingEntity.setSong_name(MusicCompanyConfig.songName);
        recordingEntity.setRoomId(MusicCompanyConfig.roomID);

        recordingEntity.setImg(MusicCompanyConfig.albumUrl);
        recordingEntity.setLocalPath(recordFilePath);
        recordingEntity.setCloudRecord(true);
        recordingEntity.setExtraData(FileToolKit.md5Name(recordFilePath));
        recordingEntity.setBook_type(MusicCompanyConfig.book_type);

        recordingEntity.setSing_id(MusicCompanyConfig.singId);
        recordingEntity.setBooks(MusicCompanyConfig.bookers);
        recordingEntity.setTime(System.currentTimeMillis());
        recordingEntity.setRecordStartTime(MusicCompanyConfig.startTime);
        recordingEntity.setTimelength("0");
        // The bookers JSON is filled only when bookers is non-null; updateSong later sets it to an
        // empty string.
        if (MusicCompanyConfig.bookers != null) {
            recordingEntity.setBooksJson(JSON.toJSONString(MusicCompanyConfig.bookers));
        }
        PLog.logInfo("KTV_Scene_LOG", "start record, code is: ");
    }
    /**
     * Set by play and cleared by stopMusic; the finish callbacks in RtcEngineEventListener run
     * only while it is true.
     */
    public boolean musicActive = false;

    /**
     * 设置是否开启麦克风，关闭时录音音量置 0
     *
     * @param enabled 是否开麦
     */
    public final void setMicEnabled(boolean enabled) {
        // Nothing happens without an engine; with one, musicSetting must already exist, because it
        // is written right away.
        RtcEngine engine = rtcEngine;
        if (engine != null) {
            musicSetting.micEnabled = enabled;
            if (enabled) {
                if (rtcEngine != null) {
                    musicSetting.micEnabled = true;
                    // Opening the mic restores the stored micVolume, 200 by default, rather than a
                    // fixed level.
                    rtcEngine.adjustRecordingSignalVolume(micVolume);
                }
                PLog.logInfo("KTV_Scene_LOG", "openMic:---$micOldVolume");
                engine.muteLocalAudioStream(false);
            } else {
                // Closing the mic always sets the recording volume to 0. The local audio stream is
                // also muted only when the room's music context cannot play songs and this user is
                // not the master; otherwise it stays published with the mic volume at 0.
                if (!VoiceRoomDataSourceManager.getInstance().getMusicPlayContext().canPlaySong() && !PositionHelper.isMaster()) {
                    if (rtcEngine != null) {
                        musicSetting.micEnabled = false;
                        rtcEngine.adjustRecordingSignalVolume(0);
                    }
                    engine.muteLocalAudioStream(true);
                } else {
                    if (rtcEngine != null) {
                        musicSetting.micEnabled = false;
                        rtcEngine.adjustRecordingSignalVolume(0);
                    }
                }
            }
        }
    }

    /**
     * Asks the api to switch role. joinChorusStatus becomes ON_JOIN_CHORUS only if the switch
     * succeeds while this user is on a seat. A success off-seat switches back to audience and
     * reports ON_JOIN_FAILED, and so does a failed switch or a missing api.
     */
    public final void innerJoinChorus(final KTVSingRole role) {
        if (ktvApiProtocol == null) {
            PLog.logReportWarning("KTV_Scene_LOG", "innerJoinChorus: ktvApiProtocol is null, ignored");
            this.joinChorusStatus.postValue(JoinChorusStatus.ON_JOIN_FAILED);
            return;
        }
        ktvApiProtocol.switchSingerRole(role, new ISwitchRoleStateListener() {
            @Override
            public void onSwitchRoleSuccess() {
                if (PositionHelper.isUpSeat()) {
                    joinChorusStatus.postValue(JoinChorusStatus.ON_JOIN_CHORUS);
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_ktv_start_singing));
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_ktv_download_failed));
                    if (ktvApiProtocol != null) {
                        ktvApiProtocol.switchSingerRole(KTVSingRole.Audience, null);
                    }
                    RtcEngineManager.this.joinChorusStatus.postValue(JoinChorusStatus.ON_JOIN_FAILED);
                }
            }

            @Override
            public void onSwitchRoleFailed(SwitchRoleFailReason reason) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_ktv_download_failed));
                RtcEngineManager.this.joinChorusStatus.postValue(JoinChorusStatus.ON_JOIN_FAILED);
            }
        });
    }

    /**
     * Closes the mic and, if this client is lead singer, tells others to cancel the synced effect
     * before dropping to audience. leadSinging itself stays as it is here; musicStop clears it.
     */
    public final void leaveChorus() {
        setMicEnabled(false);
        if (leadSinging) {

            PLog.logInfo("KTV_Scene_LOG", "syncCancelAudioHighLight");

            if (rtcEngine != null) {
                HashMap map = LogStringUtils.singletonMap("cmd", "cancelVoiceHighlight");  // 主唱取消音效
                JSONObject jsonObject = new JSONObject(map);
                // The engine's data stream carries the message.
                int rell = rtcEngine.sendStreamMessage(dataStreamId(rtcEngine), jsonObject.toString().getBytes());
                if (rell < 0) {
                    LogStringUtils.debugLogWithInt(rell, "syncCancelAudioHighLight() sendStreamMessage called returned: ", "KTV_Scene_LOG");
                }
            }
        }
        PLog.logInfo("KTV_Scene_LOG", "RoomLivingViewModel.leaveChorus() called");
        if (ktvApiProtocol != null) {
            ktvApiProtocol.switchSingerRole(KTVSingRole.Audience, null);
        }
        joinChorusStatus.postValue(JoinChorusStatus.ON_LEAVE_CHORUS);
        // The recording entry for the current song is dropped.
        recordingEntity = null;
    }

    /**
     * Passed as the uid to joinChannel; with 0 the engine assigns one. release resets it to 0.
     */
    public int selfUid = 0;

    /**
     * Resets chorus state to idle and audience; when an engine exists it also resets the effect
     * preset, leadSinging and in-ear monitoring. leadUser and coSingerUser are cleared in both
     * cases.
     */
    public final void musicStop() {
        PLog.logInfo("KTV_Scene_LOG", "RoomLivingViewModel.musicStop() called");
        setMicEnabled(false);
        PLog.logInfo("KTV_Scene_LOG", "RoomLivingViewModel.resetMusicStatus() called");
        joinChorusStatus.postValue(JoinChorusStatus.ON_IDLE);
        if (ktvApiProtocol != null) {
            ktvApiProtocol.switchSingerRole(KTVSingRole.Audience, null);
        }
        if (rtcEngine != null) {
            rtcEngine.setAudioEffectPreset(0);
            musicSetting.audioEffect = 0;
            currentAudioPreset = 0;
            leadSinging = false;
            // setInEarMonitor does nothing while musicSetting is null.
            setInEarMonitor(false);
        }
        leadUser = null;
        coSingerUser = null;
    }

    public final boolean stopMusic() {
        PLog.logInfo("KTV_Scene_LOG", "stop music");
        if (rtcEngine == null) {
            PLog.logReportWarning("KTV_Scene_LOG", "stop: mRtcEngine is null, ignored");
            return false;
        }
        // Cleared before stopAudioMixing, so a mixing-stop callback that follows does not run the
        // finish callbacks.
        musicActive = false;
        try {
            return rtcEngine.stopAudioMixing() == 0;
        } catch (Exception e) {
            PLog.logInfo("KTV_Scene_LOG", "error occur when gme stop, error is: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /** 引导音: the KTV player plays the song's original vocal track (0) in place of the accompaniment (1). */
    public boolean guideVoiceEnabled = false;
    /** The same choice for the engine's own audio mixing (play), which goes into the published stream. */
    public boolean guideMixEnabled = false;

    /**
     * The player uses track 0 for the original vocal and 1 for the accompaniment; the flag is
     * stored even when there is no player.
     */
    public final void setGuideVoiceEnabled(boolean enabled) {
        guideVoiceEnabled = enabled;
        if (ktvApiProtocol != null && ktvApiProtocol.musicPlayer != null) {
            ktvApiProtocol.musicPlayer.selectAudioTrack(enabled ? 0 : 1);
        }
    }

    public final void setGuideMixEnabled(boolean enabled) {
        guideMixEnabled = enabled;
        // Same track choice, applied to the engine's own audio mixing that play starts.
        if (rtcEngine != null) {
            rtcEngine.selectAudioTrack(enabled ? 0 : 1);
        }
    }

    /**
     * 开启伴奏音效, 刷新伴奏: on the booker's own client the accompaniment is marked on and the
     * stored effect and pitch go to the engine again. Does nothing before init or for another user.
     */
    public final void refreshAccompany(String booker) {
        if (musicSetting == null || !TextUtils.equals(booker, GlobalUserState.getGlobalState().getUserId())) {
            return;
        }
        musicSetting.accompanimentOn = true;
        // Replayed through the callback, so the stored index is mapped to an engine preset again
        // and synced if leadSinging is true.
        musicSetting.callback.onAudioEffectChanged(musicSetting.audioEffect);
        musicSetting.callback.onPitchChanged(musicSetting.pitchOffset);
    }

    /**
     * Sends {"cmd":"sendVoiceHighlight","preset":p} on this engine's data stream, and
     * RtcEngineEventListener on other clients applies it. A negative send result is only logged,
     * with no retry.
     */
    public final void syncAudioPreset(int preset) {
        LogStringUtils.logConcatInt(preset, "syncAudioPreset: ", "KTV_Scene_LOG");
        if (rtcEngine != null) {
            HashMap map = LogStringUtils.singletonMap("cmd", "sendVoiceHighlight"); //主唱发送音效
            map.put("preset", preset);
            JSONObject jsonObject = new JSONObject(map);
            int rell = rtcEngine.sendStreamMessage(dataStreamId(rtcEngine), jsonObject.toString().getBytes());
            if (rell < 0) {
                LogStringUtils.debugLogWithInt(rell, "syncAudioPreset() sendStreamMessage called returned: ", "KTV_Scene_LOG");
            }
        }
    }

    /**
     * Holds the value last passed to muteRemoteAudio(boolean), where true means remote audio
     * plays.
     */
    public boolean remoteAudioEnabled = false;

    /**
     * Synchronized set of uids muted one at a time; muteRemoteAudio(boolean) mutes them again
     * after each all-streams change.
     */
    public final Set<Integer> mutedRemoteUids = Collections.synchronizedSet(new HashSet<>());

    /**
     * 开关远端音频，mutedRemoteUids 中的用户保持静音。
     */
    public final void muteRemoteAudio(boolean isMuted) {
        if (rtcEngine == null) {
            return;
        }

        remoteAudioEnabled = isMuted;
        // true unmutes all streams; for example, muteRemoteAudio(true) calls
        // muteAllRemoteAudioStreams(false).
        rtcEngine.muteAllRemoteAudioStreams(!isMuted);

        if (rtcEngine != null && !mutedRemoteUids.isEmpty()) {
            // Loops over a copy, so another thread can change the set meanwhile; each listed uid
            // is muted again after the global change.
            for (int uid : new ArrayList<>(mutedRemoteUids)) {
                rtcEngine.muteRemoteAudioStream(uid, true);
            }
        }
    }

    /**
     * Mutes or plays one remote user; the choice is kept in mutedRemoteUids so that
     * muteRemoteAudio(boolean) applies it again.
     */
    public final void muteRemoteAudio(int uid, boolean muted) {
        // The set changes even without an engine, so a mute chosen before joining is applied at
        // the next muteRemoteAudio(boolean).
        if (muted) {
            mutedRemoteUids.add(uid);
        } else {
            mutedRemoteUids.remove(uid);
        }
        RtcEngine engine = rtcEngine;
        if (engine != null) {
            engine.muteRemoteAudioStream(uid, muted);
        }
    }

    public final boolean isRemoteMute(int uid) {
        return mutedRemoteUids.contains(uid);
    }

    public MusicDataEntity recordingEntity;

    /** The lyric view that the KTV api feeds with progress and pitch. */
    public final void setLrcView(RctILrcView view) {
        if (ktvApiProtocol != null) {
            ktvApiProtocol.iRtcKtvView = view;
        }
    }

    public final void startLrc() {
        if (ktvApiProtocol != null) {
            ktvApiProtocol.startDisplayLrc();
        }
    }

    public final void stopRtcLrc() {
        if (ktvApiProtocol != null) {
            ktvApiProtocol.stopDisplayLrc();
        }
    }

    /**
     * Decides this client's part in a new song from the booking and the seat, after clearing the
     * previous singer pair and recording entry. An on-seat singer becomes solo, large-chorus or
     * chorus lead, or chorus co-singer. An on-seat user with isChoursUser 2 goes through
     * startCoSinging. Everyone else loads lyrics only, as audience, with ON_JOIN_FAILED posted.
     */
    public final void loadMusic(int uid, String songCode, String roomId) {
        if (ktvApiProtocol == null) {
            PLog.logReportWarning("KTV_Scene_LOG", "loadurlMusic: ktvApiProtocol is null, ignored");
            return;
        }
        leadUser = null;
        coSingerUser = null;
        recordingEntity = null;
        if (rtcEngine != null) {
            chorusMediaOptions.enableAudioRecordingOrPlayout = true;
            rtcEngine.updateChannelMediaOptions(chorusMediaOptions);
        }

        // A uid of -100 first loads the song code into the api with id 0.
        if (uid == -100) {
            ktvApiProtocol.loadSongCode(0L, songCode);
        }
        boolean isChorus = PositionHelper.isUpSeat() && PositionHelper.isSinger();

        if (isChorus) {
            if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus")) {
                List<PrepareSingBean.PrepareSongUser> bookers = MusicCompanyConfig.bookers;
                if (bookers != null && bookers.size() >= 2) {
                    leadUser = bookers.get(0);
                    coSingerUser = bookers.get(1);
                    // The first two bookers are ordered by type: if the first is not of type
                    // "lead", the second is taken as lead. For example, bookers [B, A] with A of
                    // type "lead" give lead A and co-singer B.
                    if (!TextUtils.equals(leadUser.getType(), "lead")) {
                        leadUser = bookers.get(1);
                        coSingerUser = bookers.get(0);
                    }
                    if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), leadUser.getUser_id())) {
                        setMicEnabled(true);
                        leadSinging = true;
                        ktvApiProtocol.switchSingerRole(KTVSingRole.LeadSinger, null);
                        ktvApiProtocol.loadMusic(songCode, new KTVLoadMusicConfiguration(roomId, true, uid, KTVLoadMusicMode.LOAD_MUSIC_AND_LRC));
                        startRecord();
                    } else if (TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), coSingerUser.getUser_id())) {
                        setMicEnabled(true);
                        EnterRoomResult.EnterRoomUserItem miku = VoiceRoomDataSourceManager.getInstance().findUserById(leadUser.getUser_id());
                        KTVSingRole role = KTVSingRole.CoSinger;
                        boolean needMusic = false;
                        // If the lead is not found in the room, or has position -1 or uid 0, the
                        // co-singer loads with music and takes the LeadSinger role itself.
                        if (miku == null || miku.position == -1 || miku.uid == 0) {
                            role = KTVSingRole.LeadSinger;
                            needMusic = true;
                        }
                        ktvApiProtocol.loadMusic(songCode, new KTVLoadMusicConfiguration(roomId, needMusic, uid, KTVLoadMusicMode.LOAD_MUSIC_ONLY));
                        innerJoinChorus(role);
                        startRecord();
                        EventBus.getDefault().post(new VoiceEvent.ShwoChorusSong());
                    } else {
                        // A user who is neither of the two bookers in a chorus loads lyrics only,
                        // as audience.
                        setMicEnabled(false);
                        this.joinChorusStatus.postValue(JoinChorusStatus.ON_JOIN_FAILED);
                        ktvApiProtocol.switchSingerRole(KTVSingRole.Audience, null);
                        ktvApiProtocol.loadMusic(songCode, new KTVLoadMusicConfiguration(roomId, false, uid, KTVLoadMusicMode.LOAD_LRC_ONLY));
                    }
                }
            } else if (TextUtils.equals(MusicCompanyConfig.book_type, "large_chorus")) {
                setMicEnabled(true);
                leadSinging = true;
                ktvApiProtocol.switchSingerRole(KTVSingRole.LeadSinger, null);
                ktvApiProtocol.loadMusic(songCode, new KTVLoadMusicConfiguration(roomId, true, uid, KTVLoadMusicMode.LOAD_LRC_ONLY));
                startRecord();
            } else {
                setMicEnabled(true);
                leadSinging = true;
                ktvApiProtocol.switchSingerRole(KTVSingRole.SoloSinger, null);
                ktvApiProtocol.loadMusic(songCode, new KTVLoadMusicConfiguration(roomId, true, uid, KTVLoadMusicMode.LOAD_LRC_ONLY));
                startRecord();
            }
        } else if (MusicCompanyConfig.isChoursUser == 2 && PositionHelper.isUpSeat()) {
            startCoSinging();
        } else {
            setMicEnabled(false);
            this.joinChorusStatus.postValue(JoinChorusStatus.ON_JOIN_FAILED);
            ktvApiProtocol.switchSingerRole(KTVSingRole.Audience, null);
            ktvApiProtocol.loadMusic(songCode, new KTVLoadMusicConfiguration(roomId, false, uid, KTVLoadMusicMode.LOAD_LRC_ONLY));
        }

    }

    /**
     * 当前音效
     */
    public int currentAudioPreset = 0;

    public MusicSettingBean musicSetting;

    /**
     * The last requested recording volume, 200 at start; it is kept while the mic is closed, so
     * opening the mic restores it.
     */
    public int micVolume = 200;

    /**
     * When source is one of the two chorus singers, this client switches to SoloSinger and the
     * pair is cleared; when source is the co-singer, leadSinging is also set. The recording's
     * booking data are refreshed from MusicCompanyConfig with an empty bookers JSON, and any
     * exception there is only logged.
     */
    public final void updateSong(String source) {
        if (leadUser != null && coSingerUser != null && ktvApiProtocol != null) {
            if (TextUtils.equals(leadUser.getUser_id(), source)) {
                ktvApiProtocol.switchSingerRole(KTVSingRole.SoloSinger, null);
                leadUser = null;
                coSingerUser = null;
            } else if (TextUtils.equals(coSingerUser.getUser_id(), source)) {
                if (ktvApiProtocol != null) {
                    ktvApiProtocol.switchSingerRole(KTVSingRole.SoloSinger, null);
                    leadSinging = true;
                    leadUser = null;
                    coSingerUser = null;
                }
            }
        }
        try {
            if (recordingEntity != null) {
                recordingEntity.setBook_type(MusicCompanyConfig.book_type);
                recordingEntity.setBooks(MusicCompanyConfig.bookers);
                recordingEntity.setBooksJson("");
                PLog.logInfo("updateSong", source + "-----" + MusicCompanyConfig.bookers.toString());
            }
        } catch (Exception e) {
            PLog.logInfo("updateSong", e.toString());
        }
    }

    public final void setInEarMonitor(boolean onOff) {
        if (musicSetting != null) {
            // The flag is stored and then passed through the settings callback, which hands it to
            // the engine.
            musicSetting.inEarMonitorEnabled = onOff;
            musicSetting.callback.onEarMonitorChanged(onOff);
        }
    }

    /**
     * 设置伴奏播放位置 <br/>
     */
    public final void setAccompanyPosition(long seekToPosition) {
        if (rtcEngine == null) {
            PLog.logReportWarning("KTV_Scene_LOG", "setAccompanyPosition: mRtcEngine is null, ignored");
            return;
        }
        // The millisecond position is cast to int, so values above Integer.MAX_VALUE ms wrap
        // around.
        int result = rtcEngine.setAudioMixingPosition((int)seekToPosition);
        PLog.logInfo("KTV_Scene_LOG", "seek to " + seekToPosition + ", code = " + result);
    }

    /**
     * Always stores the volume, but it reaches the engine only when the room is not silenced and
     * the mic is on, or no settings exist yet. Returns true when the value is only stored;
     * otherwise it returns whether the engine accepted it, and false without an engine. For
     * example, with the mic closed, setMicVolume(150) stores 150, returns true and leaves the
     * engine alone.
     */
    public final boolean setMicVolume(final int result) {
        micVolume = result;
        VoiceRoomDataSourceManager instance = VoiceRoomDataSourceManager.getInstance();
        if (instance != null && instance.isSilence()) {
            LogStringUtils.logConcatInt(result, "muted! setMicVolume: ", "KTV_Scene_LOG");
            return true;
        }
        MusicSettingBean musicSettingBean = musicSetting;
        if (musicSettingBean == null || musicSettingBean.micEnabled) {
            LogStringUtils.logConcatInt(result, "unmute! setMicVolume: ", "KTV_Scene_LOG");
            boolean isUnmuteSuccess = false;
            if (rtcEngine != null) {
                isUnmuteSuccess = rtcEngine.adjustRecordingSignalVolume(result) == 0;
            }

            return isUnmuteSuccess;
        }
        LogStringUtils.logConcatInt(result, "muted! setMicVolume: ", "KTV_Scene_LOG");

        return true;
    }

    public final boolean pauseMusic() {
        PLog.logInfo("KTV_Scene_LOG", "pause music");
        if (rtcEngine == null) {
            PLog.logReportWarning("KTV_Scene_LOG", "pause: mRtcEngine is null, ignored");
            return false;
        }
        try {
            return rtcEngine.pauseAudioMixing() == 0;
        } catch (Exception e) {
            PLog.logInfo("KTV_Scene_LOG", "error occur when gme stop, error is: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Teardown order is: chorus exit if this client sings, listeners and callback lists, then
     * mixing, the api (released on ktvExecutor), in-ear monitoring and the channel. The engine
     * destroy is queued after the api release, with a new latch in pendingDestroy that the next
     * init waits on. Lifecycle callbacks are unregistered and instance is cleared. With no engine,
     * release returns false and keeps instance.
     */
    public final boolean release() {
        PLog.logInfo("KTV_Scene_LOG", "release called, caller:\n" + Log.getStackTraceString(new Throwable("release stack")));
        selfUid = 0;
        joinChorusStatus.postValue(JoinChorusStatus.ON_IDLE);
        // Checked before the singer pair is cleared below; leaveChorus still needs the engine to
        // send the effect cancel.
        if (coSingerUser != null && TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), coSingerUser.getUser_id())) {
            leaveChorus();
        }
        if (leadUser != null && TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), leadUser.getUser_id())) {
            leaveChorus();
        }
        leadUser = null;
        coSingerUser = null;
        netWorkEvent = null;
        appId = "";
        roomId = "";
        RxToolKit.removeSticky(this);
        audioVolumeHandlers.clear();
        musicStartCallbacks.clear();
        firstFrameCallbacks.clear();
        musicFinishCallbacks.clear();
        dismissDownloadDialog();

        downloadDialog = null;
        // 如果没有这个rtcEngine,就不用处理
        if (rtcEngine != null) {
            try {
                rtcEngine.stopAudioMixing();
            } catch (Throwable e) {
                PLog.logReportWarning("KTV_Scene_LOG", "release: stopAudioMixing failed: " + e.getMessage());
            }
            if (ktvApiProtocol != null) {
                KTVApiImpl localRef = ktvApiProtocol;
                // Queued on ktvExecutor ahead of the engine destroy, which goes to the same single
                // thread below.
                ktvExecutor.execute(new MultiActionRunnable(localRef, 28));
            }
            ktvApiProtocol = null;
            // 关闭耳返
            try {
                rtcEngine.enableInEarMonitoring(false, 1);
            } catch (Throwable e) {
                PLog.logReportWarning("KTV_Scene_LOG", "release: enableInEarMonitoring failed: " + e.getMessage());
            }
            try {
                rtcEngine.leaveChannel();
            } catch (Throwable e) {
                PLog.logReportWarning("KTV_Scene_LOG", "release: leaveChannel failed: " + e.getMessage());
            }
            rtcEngine = null;
            // 在后台线程销毁引擎，完成后 init 才继续创建
            int thisGen = engineGeneration.get();
            CountDownLatch cl = new CountDownLatch(1);
            pendingDestroy = cl;
            ktvExecutor.execute(new SwitchTask(thisGen, cl));
            if (appStatusCallbacks != null && MainApplication.instance != null) {
                MainApplication.instance.unregisterActivityLifecycleCallbacks(appStatusCallbacks);
                appStatusCallbacks = null;
            }
            instance = null;
            RxToolKit.post(new ServerEvent.AudioServerEvent(0));
            return true;
        }
        return false;
    }

    /**
     * Waits on the latch, then clears pendingDestroy whatever the outcome, so later calls do not
     * wait again. An interrupt ends the wait early and sets the thread's interrupt flag again.
     */
    private void awaitPendingDestroy(long timeout, TimeUnit unit) {
        CountDownLatch cl = pendingDestroy;
        if (cl == null) return;
        try {
            boolean released = cl.await(timeout, unit);
            if (!released) {
                PLog.logReportWarning("KTV_Scene_LOG", "awaitPendingDestroy: timeout, RtcEngine may be stuck");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            pendingDestroy = null;
        }
    }

    /**
     * RtcEngineEventListener tells and removes these when mixing ends while musicActive is true;
     * addMusicFinishCallback keeps out nulls and duplicates.
     */
    public final ArrayList<GmeMusicFinishCallback> musicFinishCallbacks = new ArrayList<>();

    /**
     * 在 KTV 房间演唱时拦截录音。
     */
    public final RecordInterceptor recordInterceptor = new RecordInterceptor() {
        @Override
        public final boolean shouldIntercept() {
            // Intercepts only in a KTV room while singing is on.
            return VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing;
        }
    };

}
