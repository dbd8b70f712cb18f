/*
 * Runs a voice room on one of two audio engines, GME or RTC, chosen by the server_type of a room
 * message. start and enterRoom first drop requests for an empty room or for the room already
 * wanted. They then tear down the engine of the other kind and either configure and enter a GME
 * room or fetch a token and join an RTC channel. The singleton holds the shared state: wanted
 * room, engine type, mic flag, lifecycle status and token retry count. shutDown marks SHUTDOWN so
 * that later server switches through startWithStatus are refused. switchAudioEngine closes the old
 * engine and runs a callback once it is closed.
 */
package cybemex.project.common.engine;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.sytarex.sdk.model.User;
import cn.sytarex.support.AppUtil;

import com.R;
import com.garteria.Environment;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.facebook.react.bridge.UiThreadUtil;
import com.norvenex.transport.GlobalDecorateManager;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.event.AgorgToken;
import cybemex.project.common.engine.gme.GmeEngineConfig;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.ktvapi.RtcEngineManager;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.store.StoreUtils;

import unnamed.ActionCallbackHub;
import unnamed.DispatchRunnable20;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.ObfuscationFreeHelpers;
import unnamed.RunnableDispatcher2;

/**
 * A single-element enum gives one shared instance, so every field below is state shared by all
 * callers of INSTANCE.
 */
public enum OrbitEngineManager {

    INSTANCE;//单例

    //语音引擎类型
    public static final String RTC = "agora";
    public static final String GME = "gme";
    public static final String ORBIT = "orbit";

    private String TAG = "OrbitEngineManager";

    //RTC_ENGINE
    private RtcEngineManager mRtcEngine = null;
    //GME_ENGINE
    private GmeEngineManager mGmeEngine = null;

    /**
     * Set on entry and cleared to "" on every shutdown path; start, handleRtcInitResultInternal
     * and switchAudioEngine compare against it to skip repeats and stale replies.
     */
    private String wantedRoomId = "";       //记录想要进入的房间ID
    /**
     * Holds GME or RTC once an engine is chosen; while it is empty, isGme and isRtc are both
     * false.
     */
    private String currentEngineType = "";  //记录当前语音引擎的类型
    /**
     * Mic state used when joining an RTC channel and carried into the next engine on a server
     * switch; written by start, openRecord and closeRecord.
     */
    private boolean mRecordOpen = false;

    /**
     * START after any entry and SHUTDOWN only after shutDown; startWithStatus and isShuting refuse
     * work in SHUTDOWN.
     */
    private EngineStatus mState = EngineStatus.INIT;
    /**
     * Counts consecutive failed token requests; reset to 0 on the first success.
     */
    int reconnectToken = 0;

    //-------------------公共接口--------------------------------

    public boolean isGmeLive() {
        // With no engine type set, or with the matching engine reference null, the result is
        // false.
        if (isGme()) {
            if (mGmeEngine != null) {
                return mGmeEngine.isInGMERoom();
            }
        } else if (isRtc()) {
            return mRtcEngine != null && mRtcEngine.isInChannel();
        }
        return false;
    }

    public boolean inRoom() {
        // Checks only the held references, so it is true while an engine object exists even if it
        // has not joined yet.
        return mGmeEngine != null || mRtcEngine != null;
    }

    public String getRoomId() {
        return wantedRoomId;
    }

    public String getEngineType() {
        return currentEngineType;
    }

    public void setWantedRoomId(String roomId) {
        // Writes lock on the instance; readers go through getRoomId and the direct field
        // comparisons.
        synchronized (this) {
            wantedRoomId = roomId;
        }
    }

    public void changeCurrentType(String currentType) {
        synchronized (this) {
            this.currentEngineType = currentType;
        }
    }

    public boolean isRtc() {
        return TextUtils.equals(OrbitEngineManager.RTC, currentEngineType);
    }

    public boolean isGme() {
        return TextUtils.equals(OrbitEngineManager.GME, currentEngineType);
    }

    public void start(Context context, String roomId, EnterRoomResult.RoomServerMessage roomServerMessage, User info) {
        // Defaults the mic flag to false.
        start(context, roomId, roomServerMessage, info, false);
    }

    public void start(Context context, String roomId, EnterRoomResult.RoomServerMessage roomServerMessage,
                      User info, boolean isRecordClose) {

        // GME compares the message room_id, RTC the roomId argument. Example: wantedRoomId "123"
        // and an RTC start for "123" returns here without tearing anything down.
        if (interceptStartEvent(TextUtils.equals(GME, roomServerMessage.server_type) ? roomServerMessage.room_id : roomId)) {
            return;
        }

        mState = EngineStatus.START;
        // Stored as the mic-open state that a later RTC join and a server switch read.
        mRecordOpen = isRecordClose;

        // Any server_type other than GME, including null, takes the RTC path.
        if (TextUtils.equals(GME, roomServerMessage.server_type)) {
            //跳转成GME
            if (mRtcEngine != null) {
                //退出原来的通道
                mRtcEngine.leaveChannel();
                // Cleared so that mic, speaker and inRoom calls no longer reach the old channel.
                mRtcEngine = null;
            }
            PLog.logWarning(TAG, "开始进入gme");
            if (mGmeEngine == null) {
                mGmeEngine = GmeEngineManager.getGmeEngine();
            }
            //初始化GME的音质和对应的模式
            enterGmeLoop(roomServerMessage.room_id, roomServerMessage.quality, isRecordClose,
                    roomServerMessage.mix_count, roomServerMessage.sound_type,
                    roomServerMessage.gme_token, roomServerMessage.gme_token_v3,
                    roomServerMessage.gme_version == 3, roomServerMessage.touristsUid);

            // Runs right after enterGmeLoop returns, setting room, type GME and START without
            // waiting for the engine to confirm entry.
            recordEnterGme(roomServerMessage.room_id);
        } else {
            //跳转成RTC
            PLog.logWarning(TAG, "开始进入RtcEngine");

            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                GlobalDecorateManager.INSTANCE.getHeaderDecorate();
            }

            //退出GME
            if (mGmeEngine != null) {
                // The GME reference is cleared only after createAndStart below, once the RTC setup
                // has been requested.
                mGmeEngine.absoluteExit();
            }
            //创建一个RtcEngine
            if (mRtcEngine != null) {
                //退出原来的通道，然后创建
                mRtcEngine.leaveChannel();
                mRtcEngine = null;
                // createAndStart sets the type to RTC and requests a token; no completion callback
                // is passed.
                createAndStart(roomId, null);
            } else {
                createAndStart(roomId, null);
            }
            mGmeEngine = null;
        }

    }


    public void enterRoom(Context context, String roomId, EnterRoomResult.RoomServerMessage roomServerMessage,
                          boolean isRecordClose) {
        User info = new User();
        // The device name is built as the AppUtil.c value, plus "-x86" on x86 CPUs, then "_" and
        // the user name. Example: "A-x86_alice", where A is that value.
        String userName = AppUtil.c(Environment.app);
        if (Build.CPU_ABI.contains("86")) {
            userName = ObfuscationFreeHelpers.concat(userName, "-x86");
        }
        info.setName(MessageFormatUtil.newStringBuilderOf(userName, "_").append(GlobalUserState.getGlobalState().getUserName()).toString());
        info.setID(GlobalUserState.getGlobalState().getUserId());
        start(context, roomId, roomServerMessage, info, isRecordClose);
    }

    public void shutDown() {
        shutDown(null);
    }

    public void shutDown(Runnable runnable) {
        // SHUTDOWN is set before closing, so a server switch that arrives afterwards is refused by
        // startWithStatus.
        mState = EngineStatus.SHUTDOWN;
        shutDownNoStatus(runnable);
    }

    public void createAndStart(String roomId, Runnable runnable) {
        // A null room is ignored without any state change; an empty string is not rejected here.
        if (roomId == null) return;

        mState = EngineStatus.START;

        // Set before the token request, so a reply for an older room can be recognised and
        // skipped.
        setWantedRoomId(roomId);

        if (mRtcEngine == null) {
            mRtcEngine = RtcEngineManager.getInstance();
        }

        initRtc(roomId, runnable);
        // The type becomes RTC at once, so isRtc is true while the join is still pending.
        changeCurrentType(RTC);
    }

    public void initRtc(String roomId, Runnable runnable) {
        // The token request is asynchronous; the hub carries this manager, roomId and runnable.
        ApiManager.getAgoraToken(new ActionCallbackHub(this, roomId, runnable, 18), roomId);
    }

    //获取token失败后的重试
    public void retryInitRtc(String roomId, Runnable runnable) {
        initRtc(roomId, runnable);
    }

    /**
     * Handles a token reply for roomId. On an error it retries; on success it joins only if the
     * engine is still held and the room is still wanted.
     */
    public void handleRtcInitResultInternal(String roomId, Runnable runnable, AgorgToken result, Exception error) {
        if (error != null) {
            // Example: the counter goes 0 to 4 over four delayed retries, and the fifth
            // consecutive failure shows the toast. It is not reset there, so further failures
            // toast at once until a success.
            if (reconnectToken < 4) {
                reconnectToken++;
                // The retry is posted to the UI thread with a 1000 ms delay.
                UiThreadUtil.runOnUiThread(new RunnableDispatcher2(this, 10, roomId, runnable), 1000);
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.ktv_net_status_un_know_seems_disconnected));
            }
        } else {
            reconnectToken = 0;
            // A reply counts as stale when a shutdown dropped the engine or a newer room replaced
            // wantedRoomId meanwhile.
            if (mRtcEngine == null || !TextUtils.equals(wantedRoomId, roomId)) {
                PLog.logWarning(TAG, "initRtc skipped: mRtcEngine=" + (mRtcEngine == null) + ", wantedRoomId=" + wantedRoomId + ", roomId=" + roomId);
            } else {
                LogStringUtils.debugLogConcat("initRtc: joining channel, roomId=", roomId, TAG);
                // Joins with the current mic flag and hands the caller's runnable to the engine.
                mRtcEngine.joinChannel(result.token, roomId, mRecordOpen, runnable);
            }
        }
    }

    public void shutDownNoStatus(Runnable runnable) {
        // Chooses the path by currentEngineType; any type other than GME, including empty, takes
        // the RTC path.
        if (TextUtils.equals(GME, currentEngineType)) {
            if (mGmeEngine != null) {
                // GME exit is asynchronous: the runnable goes into the exit callback and
                // wantedRoomId is not cleared on this path.
                mGmeEngine.exitRoom(new DispatchRunnable20(12, this, runnable));
                return;
            } else {
                // With no GME engine there is nothing to exit, so the room is cleared and the
                // callback runs immediately.
                setWantedRoomId("");
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
        } else {
            PLog.debug("transRoom", "transRoom4");
            // Exceptions and errors from leaveChannel are caught, so the room is still cleared and
            // the runnable still runs.
            try {
                PLog.debug("transRoom", "transRoom7");
                if (mRtcEngine != null) {
                    PLog.debug("transRoom", "transRoom8");
                    boolean result = mRtcEngine.leaveChannel();
                    PLog.debug("transRoom", "transRoom9");
                    PLog.logWarning(TAG, "关闭Rtc成功" + result);
                    mRtcEngine = null;
                }
            } catch (Exception e) {
                PLog.debug("transRoom", "transRoom6" + e.getMessage());
            } catch (Throwable e) {
                PLog.debug("transRoom", "transRoom611" + e.getMessage());
            }

            setWantedRoomId("");
            PLog.debug("transRoom", "transRoom5");
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    //GME退出房间后的回调
    public void onGmeShutDownInternal(Runnable runnable) {
        // Clears room and engine, then runs the caller's runnable; currentEngineType stays GME.
        PLog.logWarning(TAG, "关闭gme成功");
        setWantedRoomId("");
        mGmeEngine = null;

        if (runnable != null) {
            runnable.run();
        }
    }

    //记录已进入GME
    public void recordEnterGme(String roomId) {
        // Also takes the GME engine and drops the RTC reference, so only GME receives mic and
        // speaker calls afterwards.
        setWantedRoomId(roomId);
        changeCurrentType(OrbitEngineManager.GME);
        mState = EngineStatus.START;
        mGmeEngine = GmeEngineManager.getGmeEngine();
        mRtcEngine = null;
        LogStringUtils.debugLogConcat("已经进入gme，房间号:", roomId, TAG);
    }

    //记录已退出GME
    public void recordExitGme() {
        // currentEngineType is left unchanged.
        setWantedRoomId("");
        mGmeEngine = null;
        PLog.logWarning(TAG, "已经退出gme");
    }

    //配置并进入GME房间
    private void enterGmeLoop(String roomId, int mode, boolean forMe, int mixCount, int soundType,
                              String signature, String signatureV3, boolean isGme3,
                              String touristsUid) {
        // Without a GME engine nothing is configured or entered.
        if (mGmeEngine != null) {
            PLog.logWarning(TAG, "enterGmeLoop, openMic:  " + forMe);
        } else {
            return;
        }

        GmeEngineConfig config = new GmeEngineConfig();
        config.roomId = roomId;
        config.roomType = mode;
        config.defaultOpenMic = forMe;
        config.mixCount = mixCount;
        config.scene = signature;
        config.extraInfo = signatureV3;
        config.isGme30 = isGme3;
        // For GME 3 only, an identifier of "0" is replaced with touristsUid.
        if (isGme3) {
            if (TextUtils.equals(config.identifier, "0")) {
                config.identifier = touristsUid;
            }
        }
        // A nonzero stored audio type overrides the server; otherwise sound is enabled only when
        // sound_type is 1.
        if (StoreUtils.getAudioType() != 0) {
            config.soundTypeEnabled = StoreUtils.isAudioTypeTwo();
        } else {
            config.soundTypeEnabled = soundType == 1;
        }
        mGmeEngine.enterGmeLoop(config);
    }

    //判断是否可以打断一个进房事件
    private boolean interceptStartEvent(String roomId) {
        // An empty room is always intercepted.
        if (TextUtils.isEmpty(roomId)) {
            PLog.logWarning(TAG, "房间号为空，拦截不执行");
            showDebug(true);
            return true;
        }
        if (TextUtils.equals(roomId, wantedRoomId)) {
            PLog.logWarning(TAG, "房间号相同，拦截不执行");
            showDebug(true);
            return true;
        }
        return false;
    }

    private void showDebug(boolean ishei) {
        // The toast shows only when PLog is enabled and the flag is true.
        if (PLog.enabled) {
            if (ishei) {
                ToastToolKit.showSafe("拦截了一条黑麦消息");
            }
        }
    }

    private void startWithStatus(Context context, String roomId, EnterRoomResult.RoomServerMessage roomServerMessage,
                                 User info, boolean isRecordClose) {
        // Refuses to start once shutDown has run, so a switch callback that arrives late cannot
        // reopen audio.
        if (mState == EngineStatus.SHUTDOWN) {
            PLog.logWarning(TAG, "已经Shutdown，拦截不切换");
            showDebug(true);
            return;
        }
        start(context, roomId, roomServerMessage, info, isRecordClose);
    }

    //关闭麦克风
    public void closeRecord() {
        PLog.logInfo(TAG, "closeRecord");
        // Applies to every engine held, and the flag is updated even when neither exists.
        if (mRtcEngine != null) {
            mRtcEngine.setRecordEnabled(false);
        }
        if (mGmeEngine != null) {
            mGmeEngine.closeMic();
        }
        mRecordOpen = false;
    }

    //打开麦克风
    public void openRecord() {
        PLog.logInfo(TAG, "openRecord");
        if (mRtcEngine != null) {
            mRtcEngine.setRecordEnabled(true);
        }
        if (mGmeEngine != null) {
            mGmeEngine.openMic();
        }
        mRecordOpen = true;
    }

    public boolean isRecordOpen() {
        return mRecordOpen;
    }

    //关闭扬声器
    public void closeSpeaker() {
        PLog.logInfo(TAG, "closeSpeaker");
        // Speaker state is not recorded, unlike the mic flag.
        if (mRtcEngine != null) {
            mRtcEngine.setSpeakerEnabled(false);
        }
        if (mGmeEngine != null) {
            mGmeEngine.closeSpeaker();
        }
    }

    //打开扬声器
    public void openSpeaker() {
        PLog.logInfo(TAG, "openSpeaker");
        if (mRtcEngine != null) {
            mRtcEngine.setSpeakerEnabled(true);
        }
        if (mGmeEngine != null) {
            mGmeEngine.openSpeaker();
        }
    }

    //切换房间
    public void switchRoom(String roomId, String uid, String dispatchId, String token) {
        // Any non-GME type rebuilds the RTC channel; uid, dispatchId and token are used only by
        // GME.
        if (!isGme()) {
            if (mRtcEngine != null) {
                //退出原来的通道，然后创建
                mRtcEngine.leaveChannel();
                mRtcEngine = null;
                createAndStart(roomId, null);
            } else {
                createAndStart(roomId, null);
            }
        } else {
            // Does nothing without a GME engine, and wantedRoomId is not updated on this path.
            if (mGmeEngine == null) return;
            mGmeEngine.switchRoom(roomId, uid, dispatchId, token);
        }
    }

    public void setNeedReportVolume(boolean needReportVolume) {
        // Calls GmeEngineManager directly, whatever the current engine type.
        GmeEngineManager.getGmeEngine().setNeedReportVolume(needReportVolume);
    }

    //设置语音类型
    public int changeVoiceType(int forType) {
        if (mGmeEngine != null) {
            // Returns -1 when there is no GME engine.
            return mGmeEngine.setVoiceType(forType);
        } else {
            return -1;
        }
    }

    //改变房间类型
    public void changeAudioQuality(int roomType) {
        if (mGmeEngine != null) {
            mGmeEngine.changeRoomType(roomType);
        }
    }

    public void switchAudioEngine(EnterRoomResult.RoomServerMessage message, boolean bForceSwitchRoom) {
        if (message == null) {
            return;
        }
        // Example: current gme room "5" and a message for gme room "5" that is not forced changes
        // only the quality; any difference, or the force flag, does a full switch.
        boolean isSameType = TextUtils.equals(message.server_type, getEngineType());
        boolean isSameRoomId = TextUtils.equals(message.room_id, wantedRoomId);
        if (isSameType && isSameRoomId && !bForceSwitchRoom) {//如果语音类型和房间号相同，并且不需要强制切换房间
            PLog.logWarning(TAG, "切换前后的语音类型和房间号相同，不切换房间");
            //找出是Agora 还是 GME
            if (isGme()) {//如果是GME
                PLog.logWarning(TAG, "切换前后的语音类型和房间号相同，并且是gme，切换语音质量");
                changeAudioQuality(message.quality);
            }
        } else {
            PLog.logWarning(TAG, "开始切换语音服务器，当前语音服务器类型是:" + getEngineType() + "，当前房间号是:" + wantedRoomId);
            // The mic is closed before teardown, so mRecordOpen is false after this call.
            closeRecord();
            // The callback built from message runs after the old engine closes: directly for RTC,
            // or through exitRoom for GME.
            shutDownNoStatus(new DispatchRunnable20(11, this, message));
        }
    }

    /**
     * Builds the same user name as enterRoom, then enters through startWithStatus, which is
     * refused after shutDown.
     */
    public void onOldServerClosedInternal(EnterRoomResult.RoomServerMessage message) {
        PLog.logWarning(TAG, "旧语音服务器已关闭，准备进入新的语音服务器，新语音服务器类型是:" + message.server_type
                + "，新的房间号是:" + message.room_id);
        String userName;
        User userInfo = new User();
        userName = AppUtil.c(Environment.app);
        String cpu = Build.CPU_ABI;
        if (cpu.contains("86")) {
            userName = ObfuscationFreeHelpers.concat(userName, "-x86");
        }
        userInfo.setName(MessageFormatUtil.newStringBuilderOf(userName, "_").append(GlobalUserState.getGlobalState().getUserName()).toString());
        userInfo.setID(GlobalUserState.getGlobalState().getUserId());
        startWithStatus(MainApplication.instance, message.room_id, message, userInfo, mRecordOpen);
    }

    /**
     * Same check as startWithStatus, including the log and debug toast.
     */
    public boolean isShuting() {
        if (mState == EngineStatus.SHUTDOWN) {
            PLog.logWarning(TAG, "已经Shutdown，拦截不切换");
            showDebug(true);
            return true;
        }
        return false;
    }


    //获取麦克风声音大小
    public int getMicVolume() {
        // Uses the GME volume only when the type is GME and the engine is held; otherwise it reads
        // the RTC micVolume field, and returns 0 when no engine exists.
        if (isGme()) {
            if (mGmeEngine != null) {
                return mGmeEngine.getMicVolume();
            }
        }
        if (mRtcEngine != null) {
            return mRtcEngine.micVolume;
        }
        return 0;
    }

    //--------------------枚举----------------------

    public enum EngineStatus {
        /**
         * INIT holds only before the first start; no path sets it again.
         */
        INIT, START, SHUTDOWN
    }

}
