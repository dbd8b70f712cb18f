/*
 * Wraps the GME voice SDK (ITMGContext) in one lazily created instance that initializes the
 * engine, enters, switches and leaves voice rooms, and drives the mic, speaker, accompaniment
 * playback, recording and push-to-talk files. Entering goes init, then registration of the
 * ENTER_ROOM delegate, then an auth buffer from ApiManager or the config, then the SDK enter call.
 * The SDK answers through OnEvent, which hands each event type to one handle method. A successful
 * enter swaps the outer listener for the inner ones, opens the devices and drains the queued enter
 * callbacks. An exit or disconnect removes the inner listeners, runs the matching exit callbacks
 * and schedules un-init on a worker thread, guarded by mEnterVersion so that a newer init cancels
 * it.
 */
package cybemex.project.common.engine.gme

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.view.MotionEvent

import com.R
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.gme.TMG.ITMGContext
import com.gme.TMG.ITMGContext.ITMG_MAIN_EVENT_TYPE
import com.gme.TMG.advance.ITMGAudioRecordCtrl
import com.mirezo.action.ApiResult

import java.io.File
import java.util.PriorityQueue
import java.util.Random
import java.util.concurrent.atomic.AtomicLong

import cybemex.project.MainApplication
import cybemex.project.common.engine.event.GmeAuthBuffer
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.voice.config.VoiceRoomConfig

import org.greenrobot.eventbus.EventBus

import unnamed.AchievementFilterItemListener
import unnamed.AndroidCompatHelper
import unnamed.GmeEnterCallbackRunnable
import unnamed.LogStringUtils
import unnamed.ObfuscationFreeHelpers
import unnamed.PlatformCompatUtils

/**
 * GME 引擎管理类
 */
class GmeEngineManager private constructor() : TMGDispatcherBase, GmeTimeSlap {

    private var context: Context = MainApplication.getInstance()
    /**
     * Each init increments this counter, and unInitAfterExit captures its value for the delayed
     * worker task. For example, if version 3 is captured at exit and a re-enter calls init before
     * the task runs, the task sees 4 and skips Uninit.
     */
    private val mEnterVersion = AtomicLong() //记录init/进房的版本号，防止执行结束GME时候，已经有新的GME请求
    /**
     * Maps the real-time ASR sequence index to its recognised text. handleRealtimeAsrRoom fills it
     * only for sub_event 1, and a repeated index overwrites the earlier text. startRealTimeASR
     * empties it, and StopRealTimeASR joins the values in the map's iteration order.
     */
    private val realTimeMap = hashMapOf<Int, String?>()
    /**
     * These callbacks run once, after the next successful enter, and are then cleared by
     * handleEnterRoomSuccess. addEnterRoomCallback rejects a runnable that is already present by
     * equals.
     */
    private val enterCallbacks = arrayListOf<Runnable>()
    /**
     * realEnter sets this for each attempt, and exit or disconnect reset it to null. realEnter's
     * auth-failure path compares it by identity, so a failure from an older attempt does not
     * notify a newer caller.
     */
    private var enterRoomCallback: GMEEnterCallback? = null

    /**
     * 主动离开房间后执行的回调
     */
    private val exitRoomCallback = arrayListOf<Runnable?>()

    /**
     * 被踢出房间后执行的回调
     */
    private val beExitRoomCallback = arrayListOf<Runnable?>()
    /**
     * These callbacks fire once. handleCompanyCallback notifies a snapshot and removes it, with
     * finished=true on accompany finish and finished=false on exit or disconnect.
     */
    private val musicFinishCallback = arrayListOf<GmeMusicFinishCallback?>()
    /**
     * Held in a PriorityQueue with no comparator, so elements must be Comparable or offer throws
     * ClassCastException. The for-loop in handleChangeVolumes visits them in the queue's internal
     * array order, not in sorted order.
     */
    private val volumeChangeCallbacks = PriorityQueue<GmeVolumeChangeCallback>()
    /**
     * These fire once per push-to-talk record completion. handleRecordFinish takes a snapshot and
     * clears the list before notifying.
     */
    private val gmeRecordCallbacks = arrayListOf<GmeRecordCallback?>()
    /**
     * These run once when ITMG_MAIN_EVENT_TYPE_RECORD_COMPLETED arrives. Exit and disconnect clear
     * them without running them.
     */
    private val recordFinishCallbacks = arrayListOf<Runnable?>()

    /**
     * Holds the last non-null config passed to init, or whatever setConfig stored. Enter, retry
     * and logging paths dereference it with !!, so a non-null config must reach init before any
     * enter.
     */
    private var config: GmeEngineConfig? = null
    //当前录制的伴奏信息
    @JvmField
    var recordEntity: MusicDataEntity? = null
    //是否定时上报自身音量
    private var needReportVolume = false
    //GME 音量轨迹
    private var track = true
    /**
     * Mirrors the flag last passed to switchLoopBack. It is stored before the SDK call and never
     * read back from the SDK.
     */
    private var isSwitchLoopBack = false
    /**
     * Passed to TrackingVolume after each successful enter, but only while track is true.
     */
    private val TRACK_VOLUME_INTERVAL = 0.4f

    //KTV房间正在唱歌时，不响应按住讲话
    private val recordInterceptor = object : RecordInterceptor {
        // Returns true only when the room is a KTV room and MusicCompanyConfig says a song is
        // being sung. callSpeakViewEvent then ignores both press and release.
        override fun shouldIntercept(): Boolean {
            return VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing
        }
    }

    init {
        // Building the instance calls ITMGContext.GetInstance(context) to log the SDK version, so
        // the SDK context exists from the first getGmeEngine call onward.
        PLog.logInfo(TAG, "create a new instance，" + " version：" + ITMGContext.GetInstance(context).GetSDKVersion())
    }

    companion object {
        private const val TAG = "GmeEngineManager"
        private var mGmeEngine: GmeEngineManager? = null
        @JvmField
        var itmgContext = GmeITMGContext
        @JvmField
        var AUTHBUFF_AUTHENTICATION_ERRO = "authbuff 鉴权错误"

        /** The delayed un-init a Java runnable posts for a given enter version. */
        @JvmStatic
        fun callUnInitAfterExit(manager: GmeEngineManager, version: Long) {
            // Forwards to the private instance method. That method drops the un-init when the
            // version has moved on or when a room is entered again.
            manager.callUnInitAfterExit(version)
        }

        @JvmStatic
        fun getGmeEngine(): GmeEngineManager {
            // The instance is created under the class monitor, so concurrent first callers all
            // receive the same object. The inner synchronized block re-enters the same monitor.
            synchronized(GmeEngineManager::class.java, {
                if (null == mGmeEngine) {
                    synchronized(GmeEngineManager::class.java, {
                        mGmeEngine = GmeEngineManager()
                    })
                }
            })
            return mGmeEngine as GmeEngineManager
        }
    }

    /**
     * 向GME注册GME引擎内部回调监听器
     */
    private fun addInnerListener() {
        // These inner delegates are registered only after a successful enter, in handleEnterRoom.
        // Any event type added here needs a matching RemoveDelegate line in removeInnerListener,
        // or the manager keeps receiving it after exit.
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_UPDATE, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_QUALITY, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_REALTIME_ASR, this)

        // These are the push-to-talk file events: upload, record, download, play and
        // speech-to-text completion.
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_RECORD_COMPLETE, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE, this)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE, this)

    }

    /**
     * 向GME注册外部回调监听器
     */
    private fun addOuterListener() {
        // Only ENTER_ROOM is registered here, by realEnter, before the auth request.
        // handleEnterRoom removes it on success, but it stays registered after a failed enter.
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this)
    }

    /**
     * handle伴奏播放完成的回调
     */
    private fun handleAccompanyFinish(intent: Intent?) {
        PLog.logInfo(TAG, "handleAccompanyFinish: " + musicFinishCallback.size)
        // Notifies the finish callbacks with finished=true first. computeRecordLogic then stops
        // the accompaniment recording and builds the upload entity.
        handleCompanyCallback(intent, true)
        computeRecordLogic()
    }

    /**
     * handle被踢出GME房间的回调
     */
    private fun handleBeExitRoom(intent: Intent?) {
        // Mirrors handleExitRoom with the roles swapped. It drops the exit callbacks of a
        // requested exit without running them, and it runs the be-exit callbacks at the end
        // instead.
        toast("被迫退出GME成功")
        enterRoomCallback = null
        exitRoomCallback.clear()
        removeInnerListener()
        handleCompanyCallback(intent, false)
        PLog.logInfo(TAG, "be exit room success")
        stopTimer()
        stopTrackVolume()
        recordFinishCallbacks.clear()
        // This must come before the be-exit callbacks run and are cleared. unInitAfterExit counts
        // them as pending, and any non-null one keeps the SDK initialized for reuse.
        unInitAfterExit(true)
        // AudioServerEvent(0) is emitted on exit, on disconnect and on enter failure.
        // AudioServerEvent(1) is emitted only on enter success.
        RxToolKit.Emit(ServerEvent.AudioServerEvent(0))
        PLog.logInfo(TAG, "be exit room success, call size ${exitRoomCallback.size}")
        for (callback in beExitRoomCallback) callback?.run()
        beExitRoomCallback.clear()
    }

    /**
     * 当前GME音质类型发生变化的回调
     */
    private fun handleChangeRoomType(intent: Intent) {
        // The extras are only logged. The new type is read back from the SDK through getRoomType,
        // then posted and, when PLog is enabled, toasted.
        val info = intent.getStringExtra("error_info")
        val subEvent = intent.getIntExtra("sub_event_type", 0)
        PLog.logInfo(TAG, "room type changed, info is $info")
        PLog.logInfo(TAG, "房间类型已经变化为:" + getRoomType())
        EventBus.getDefault().post(GMEEvent.GMERoomTypeEvent(getRoomType()))
        toastGmeType()
    }

    /**
     * 当前麦上用户的音量变化回调
     * @param intent
     */
    private fun handleChangeVolumes(intent: Intent) {
        if (!volumeChangeCallbacks.isEmpty()) {
            // A single bean wrapping the raw intent is shared by every registered callback.
            // Nothing is built when no callback is registered.
            val bean = GmeVolumeChangedBean()
            bean.intent = intent
            for (callback in volumeChangeCallbacks) callback?.onGmeVolumeChange(bean)
        }
    }

    /**
     * 处理当前音频文件播放完成的回调
     */
    private fun handleCompanyCallback(intent: Intent?, finished: Boolean) {
        PLog.logInfo(TAG, "handleCompanyCallback: " + musicFinishCallback.size)
        // Iterates a copy, so a callback that registers a new finish callback during onMusicFinish
        // is not notified in this round. Only the notified snapshot is removed, so such a new
        // callback survives for the next finish.
        val callbacks = ArrayList(musicFinishCallback)
        for (callback in callbacks) callback?.onMusicFinish(intent, finished)
        musicFinishCallback.removeAll(callbacks)
    }

    /**
     * 处理下载文件完成的回调
     * */
    private fun handleDownloadFinish(intent: Intent) {
        val result = intent.getIntExtra("result", -2)
        if (result == 0) {
            val path = intent.getStringExtra("file_path")
        }
    }

    /**
     * handle进入房间时候的回调
     *  1、成功之后注册内置监听、注销外部监听，并执行进房回调
     *  2、失败之后将失败原因回调给调用方
     */
    private fun handleEnterRoom(intent: Intent) {
        // An error code of 0 means the enter succeeded. Any other code takes the failure branch
        // below.
        val nErrCode = TMGCallbackHelper.ParseIntentParams2(intent).nErrCode
        val strErrMsg = TMGCallbackHelper.ParseIntentParams2(intent).strErrMsg
        if (nErrCode == 0) {
            // Swaps the listeners: the room-scoped inner delegates are added, and the one-shot
            // ENTER_ROOM delegate is removed.
            this.addInnerListener()
            this.removeOuterListener()
            // Subscribes to the push-to-talk view events. This runs again on every successful
            // enter.
            initTouchActionEvent()
            ITMGContext.GetInstance(context).GetAudioCtrl().EnableAudioCaptureDevice(true)
            ITMGContext.GetInstance(context).GetAudioCtrl().EnableAudioPlayDevice(true)
            openSpeaker()
            // With defaultOpenMic the mic is opened at the default volume. Otherwise send volume
            // is forced to 0 while receiving stays on, and openMic later restores the default
            // volume.
            if (config != null && config!!.defaultOpenMic) {
                //首次进房开启mic
                PLog.logInfo(TAG, "default open Mic")
                openMic()
            } else {
                //否则主动关闭麦克风的状态发送，但是依旧保持收听的状态
                changeMicVolume(0)
            }
            toast("进入GME成功")
            // Relies on config being non-null here, which init guarantees for any enter that
            // reaches this event.
            PLog.logInfo(TAG, "enter gme room success, roomId = ${config!!.roomId}, roomType = ${getRoomType()}")
            if (enterRoomCallback != null) enterRoomCallback?.onSuccess()
            EventBus.getDefault().post(GMEEvent.GmeEnterEvent(true))
            EventBus.getDefault().post(GMEEvent.GMERoomTypeEvent(this.getRoomType()))
            RxToolKit.Emit(ServerEvent.AudioServerEvent(1))
            toastGmeType()
            // needReportVolume starts the one-second self-volume loop. track starts SDK volume
            // tracking at the 0.4 interval.
            if (needReportVolume) {
                startTimer()
            }
            if (track) {
                startTrackVolume(TRACK_VOLUME_INTERVAL)
            }
            // The queued enter callbacks run last, after the success events, the timers and the
            // tracking have already started.
            handleEnterRoomSuccess()

        } else {
            toast("进入GME失败")
            if (enterRoomCallback != null) {
                // Error code 7006 is mapped to AUTHBUFF_AUTHENTICATION_ERRO so that enterGmeLoop
                // can recognise it. Every other code passes on the SDK message unchanged.
                if (7006 == nErrCode) {
                    enterRoomCallback?.onFailure(AUTHBUFF_AUTHENTICATION_ERRO)
                } else {
                    enterRoomCallback?.onFailure(strErrMsg)
                }
            }
            EventBus.getDefault().post(GMEEvent.GmeEnterEvent(false))
            PLog.logInfo(TAG, "enter gme room failure, code is: $nErrCode, msg is: $strErrMsg")
            RxToolKit.Emit(ServerEvent.AudioServerEvent(0))
        }
    }

    /**
     * 进房成功后，执行并清空所有进房回调
     */
    private fun handleEnterRoomSuccess() {
        try {
            // Copies and clears the list before running anything. A callback that calls
            // addEnterRoomCallback therefore queues for the next enter instead of running now. An
            // exception thrown by one callback stops the remaining ones in this batch, and the
            // catch only prints it.
            val size = enterCallbacks.size
            val array = arrayOfNulls<Runnable>(size)
            PLog.logInfo(TAG, "handleEnterRoomSuccess, size is: $size")
            enterCallbacks.toArray(array)
            enterCallbacks.clear()
            for (index in 0 until size) array[index]!!.run()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * handle退出GME房间的回调
     */
    private fun handleExitRoom(intent: Intent?) {
        // Besides the EXIT_ROOM event, exitRoom(runnable) also calls this directly with a null
        // intent when no room is entered. That null reaches the music finish callbacks.
        toast("退出GME成功")
        enterRoomCallback = null
        // A requested exit drops the be-exit callbacks, which only a disconnect should run.
        beExitRoomCallback.clear()
        removeInnerListener()
        handleCompanyCallback(intent, false)
        PLog.logInfo(TAG, "exit room success")
        stopTimer()
        stopTrackVolume()
        recordFinishCallbacks.clear()
        // The exit callbacks are checked as pending here. For example, enterRoom queues
        // callEnterRoom in this list, so the SDK stays initialized for the re-enter instead of
        // being torn down.
        unInitAfterExit(false)
        RxToolKit.Emit(ServerEvent.AudioServerEvent(0))
        PLog.logInfo(TAG, "exit room success, call size ${exitRoomCallback.size}")
        // These callbacks run after the un-init has been scheduled. The worker task re-checks both
        // the version and isInGMERoom before it calls Uninit.
        for (runnable in exitRoomCallback) runnable?.run()
        exitRoomCallback.clear()
    }

    /**
     * handle音频文件播放完成的回调
     */
    private fun handlePLayFileFinish(intent: Intent) {
        val result = intent.getIntExtra("result", -2)
    }

    /**
     * handle实时语音识别完成的回调
     */
    private fun handleRealtimeAsrRoom(intent: Intent) {
        // Only sub-event 1 stores text. A missing index is stored under key -1.
        val nSubEvent = intent.getIntExtra("sub_event", 0)
        if (nSubEvent == 1) {
            val nSerialNumber = intent.getIntExtra("index", -1)
            val strVoiceText = intent.getStringExtra("voice_text_str")
            this.realTimeMap[nSerialNumber] = strVoiceText
        }
    }

    private fun handleRecordFinish(intent: Intent) {
        // Takes a snapshot and clears the list before notifying, so each registered callback gets
        // at most one call per completion. A result of 0 calls onRecordStop on every callback, and
        // any other result, including the missing-extra default -2, calls onRecordStart.
        val result = intent.getIntExtra("result", -2)
        PLog.logInfo(TAG, "handleRecordFinish, code is $result")
        val callbacks = arrayOfNulls<GmeRecordCallback>(gmeRecordCallbacks.size)
        gmeRecordCallbacks.toArray(callbacks)
        gmeRecordCallbacks.clear()
        if (result == 0) {
            val filePath = intent.getStringExtra("file_path")
            for (i in 0 until callbacks.size) callbacks[i]!!.onRecordStop()
        } else {
            for (i in 0 until callbacks.size) callbacks[i]!!.onRecordStart()
        }
    }

    /*
      录音结束的回调
  */
    private fun handleRecordMusicFinish(intent: Intent) {
        // The result code is only logged. Every queued runnable runs whatever the code is.
        val errCode = intent.getIntExtra("result", -2)
        PLog.logInfo(TAG, "handleRecordMusicFinish: $errCode")
        val callbacks = arrayOfNulls<Runnable>(recordFinishCallbacks.size)
        recordFinishCallbacks.toArray(callbacks)
        recordFinishCallbacks.clear()
        for (i in 0 until callbacks.size) callbacks[i]?.run()
    }

    /*
     * 处理房间的质量
     */
    private var last = 0L
    /**
     * 5 minutes, that is 300,000 ms, is the minimum gap between two weak-quality events.
     */
    private val interval = 5 * 60 * 1000L
    private var weakCounter = 0
    /**
     * Counts reports with a delay of at least 300, and good reports never reset the count. Each
     * 10th such report resets the counter, and it posts GMEWeakQualityEvent only if none was
     * posted in the last 5 minutes. For example, 10 slow reports up to t=0 post an event; 10 more
     * by t=2min only reset the counter; the next 10 after t=5min post again.
     */
    private fun handleRoomQuality(intent: Intent) {
        val weight = intent.getIntExtra("weight", 0)
        val loss = intent.getDoubleExtra("loss", 0.0)
        val delay = intent.getIntExtra("delay", 0)
        if (delay >= 300) {
            weakCounter += 1
            if (weakCounter >= 10) {
                if (last == 0L || System.currentTimeMillis() - last >= interval) {
                    val quality = GMEEvent.GMEWeakQualityEvent()
                    quality.weight = weight
                    EventBus.getDefault().post(quality)
                    last = System.currentTimeMillis()
                }
                weakCounter = 0
            }
        }
        // The full quality sample is logged and posted as GmeRoomQuality only when PLog is
        // enabled.
        if (PLog.enabled) {
            PLog.logVerbose(TAG, "RoomQuality: [weight: $weight, loss: $loss, delay: $delay]")
            val evt = GMEEvent.GmeRoomQuality()
            evt.weight = weight
            evt.loss = loss
            evt.delay = delay
            EventBus.getDefault().post(evt)
        }

    }

    /**
     * handle音频转文本完成的回调
     */
    private fun handleSpeechToTextFinish(intent: Intent) {
        val nResult = intent.getIntExtra("result", -2)
        if (nResult == 0) {
            val strText = intent.getStringExtra("text")
        }

    }

    /**
     *  切换房间的回调
     * */
    private fun handleSwitchRoom(intent: Intent) {
        // Switch-room completion only logs the speaker and mic state. Nothing else is changed.
        PLog.logInfo(TAG, "handleSwitchRoom: isSpeakerOpen:" + isSpeakerOpen() + ", isMicOpen:" + isMicOpen())
    }

    /**
     * 处理音频文件上传完成的回调
     */
    private fun handleUploadFinish(intent: Intent) {
        val nResult = intent.getIntExtra("result", -2)
        if (nResult == 0) {
            val strFileid = intent.getStringExtra("file_id")
        }
    }

    /**
     * 当前房间中用户发生变化的回调
     * @param intent 携带事件类型参数的Intent
     */
    private fun handleUserUpdate(intent: Intent) {
        // Event ids 1, 2, 5 and 6 get a text; any other id leaves the builder empty. Only enter
        // (1) and exit (2) are logged, together with the user list and the current speaker volume.
        val nEventID = intent.getIntExtra("event_id", 0)
        val userList = intent.getStringArrayExtra("user_list")
        val builder = StringBuilder()
        if (nEventID == 1) {
            builder.append("somebody enter room...")
        } else if (nEventID == 2) {
            builder.append("somebody exit room...")
        } else if (nEventID == 5) {
            builder.append("somebody send audio...")
        } else if (nEventID == 6) {
            builder.append("somebody stop send audio...")
        }

        // 只记录进出房间的事件
        if (nEventID == 1 || nEventID == 2) {
            if (userList != null) {
                builder.append("total user: ").append(userList.size)
                for (user in userList) builder.append(user).append(" ")
            }
            PLog.logInfo(TAG, builder.toString() + "current speaker volume: " + this.getSpeakerVolume())
        }

    }

    /**
     * 判断传入的队列中是否有待执行的任务
     * @param list
     * @return
     */
    private fun hasPending(list: MutableList<Runnable?>?): Boolean {
        // A list that holds only null entries counts as having no pending work. exitRoom(null)
        // adds exactly such an entry, and it does not block un-init.
        if (list == null) return false
        for (item in list) {
            if (item != null) return true
        }
        return false
    }

    /**
     * 处理按住讲话点击事件
     */
    private fun initTouchActionEvent() {
        // Subscribes callSpeakViewEvent to ViewEvent.SpeakViewEvent through RxToolKit. This is
        // called on each successful enter.
        RxToolKit.Build(ViewEvent.SpeakViewEvent::class.java, this).action {
            callSpeakViewEvent(it)
        }.register()

    }

    /**
     * 控制按住讲话的开关麦操作
     * @param event 按住讲话按钮的点击事件
     */
    fun callSpeakViewEvent(event: ViewEvent.SpeakViewEvent) {
        // Nothing happens outside a room or while KTV singing is under way. ACTION_DOWN opens the
        // mic and ACTION_UP closes it; any other action, such as ACTION_CANCEL, leaves the mic as
        // it is.
        if (!isInGMERoom() || recordInterceptor.shouldIntercept()) return
        when (event.getMotionEvent()) {
            MotionEvent.ACTION_DOWN -> this.openMic()
            MotionEvent.ACTION_UP -> this.closeMic()
        }
    }

    /**
     * 在切换房间GME鉴权验证通过之后的回调
     */
    fun callSwitchRoomSuccess(gmeRoomId: String, buffer: GmeAuthBuffer) {
        // user_sig is Base64-decoded with DEFAULT flags into the raw auth buffer. The SwitchRoom
        // result code is only logged.
        val bAuthBuffer = Base64.decode(buffer.user_sig, Base64.DEFAULT)
        val result = ITMGContext.GetInstance(context).GetRoom().SwitchRoom(gmeRoomId, bAuthBuffer)
        PLog.logInfo(TAG, "switchRoom, gmeRoomId: $gmeRoomId, code: $result")
    }

    /**
     * 切换房间时获取GME鉴权结果的回调
     */
    fun callSwitchRoomFailure(gmeRoomId: String, buffer: GmeAuthBuffer?, e: Exception?) {
        // Handles both outcomes of the auth request. A null exception posts the switch to
        // GmeTimeSlap.handler and assumes the buffer is non-null. An exception is reported and
        // shown as a toast.
        if (null == e) {
            GmeTimeSlap.handler.post { callSwitchRoomSuccess(gmeRoomId, buffer!!) }
        } else {
            ReportEventUtils.reportError(e)
            ToastToolKit.showRes(R.string.str_music_player_gme_error)
        }
    }

    private fun callUnInitAfterExit(version: Long) {
        // The first guard drops the task when any init ran after the version was captured. The
        // second guard drops it when a room has been entered since, even with an unchanged
        // version. Only if both pass does unInit release the SDK.
        if (version != mEnterVersion.get()) {
            PLog.logInfo(TAG, "skip unInit: init/enter happened, version $version -> ${mEnterVersion.get()}");
            return;
        }
        if (isInGMERoom()) {
            PLog.logInfo(TAG, "skip unInit: already in a new gme room");
            return;
        }
        unInit();
    }

    /**
     * 真正的远程进入GME房间操作
     * 1、先进行GME初始化操作
     * 2、再进行远程鉴权操作
     */
    fun callEnterRoom(config: GmeEngineConfig?, callback: GMEEnterCallback?) {
        // Goes straight to realEnter without checking isInGMERoom. enterRoom uses it as the exit
        // callback once the old room is left.
        realEnter(config, callback)
    }

    /**
     * 发起真正的敲门动作
     */
    /**
     * Enters the pending config's room with the auth buffer that arrived for it: user_sig_v3 for
     * GME 3.0, user_sig otherwise. Without a buffer or a config nothing is entered.
     */
    fun enterRoomWithAuthBuffer(buffer: GmeAuthBuffer?) {
        val current = config ?: return
        buffer ?: return
        val sig = if (current.isGme30) buffer.user_sig_v3 else buffer.user_sig
        // Uses the stored config rather than the config the buffer was requested for, so a
        // setConfig in between changes which room is entered.
        GmeITMGContext.enterRoom(context, sig, current)
    }

    private fun realEnter(config: GmeEngineConfig?, callback: GMEEnterCallback?) {
        // The callback is set before init, so the identity check in the failure path below refers
        // to this attempt.
        this.enterRoomCallback = callback
        // init increments mEnterVersion, which cancels any un-init task still waiting from the
        // previous exit.
        this.init(config)
        // An empty roomId only shows a toast. No outer listener is added and no callback is
        // notified, but enterRoomCallback stays set.
        if (TextUtils.isEmpty(this.config!!.roomId)) {
            ToastToolKit.showRes(R.string.str_music_player_roomid_empty_tips)
            return
        }
        PLog.logInfo(TAG, "start enter room: ${this.config!!.roomId}")
        addOuterListener()
        try {
            // An auth buffer is requested when (isGme30 or scene is empty) and (not isGme30 or
            // extraInfo is empty). Traced: non-3.0 with an empty scene requests; non-3.0 with a
            // scene enters with it; 3.0 with an empty extraInfo requests; 3.0 with an extraInfo
            // enters with config.scene. A null config argument throws at the !! inside the try and
            // ends in the error report.
            if (config!!.isGme30 || TextUtils.isEmpty(config.scene)) {
                if (!this.config!!.isGme30 || TextUtils.isEmpty(config.extraInfo)) {
                    ApiManager.getRoomAuthBuffer(this.config!!.roomId, "", config.identifier, config.enableHeadset, object : ApiResult<GmeAuthBuffer> {
                        override fun onResult(error: Exception?, result: GmeAuthBuffer?) {
                            if (null == error) {
                                // On success, the result is handed to a runnable posted on
                                // GmeTimeSlap.handler.
                                GmeTimeSlap.handler.post(AchievementFilterItemListener(this, result))
                            } else {
                                ReportEventUtils.reportError(error)
                                ToastToolKit.showRes(R.string.str_music_player_gme_error)
                                // A failure notifies the caller only if no newer attempt has
                                // replaced enterRoomCallback since this request started.
                                if (this@GmeEngineManager.enterRoomCallback === callback) {
                                    if (callback != null) {
                                        GmeTimeSlap.handler.post(GmeEnterCallbackRunnable(callback, 0))
                                    }
                                }
                            }
                        }
                    })
                } else {
                    GmeITMGContext.enterRoom(context, config.scene, this.config!!)
                }
            } else {
                GmeITMGContext.enterRoom(context, config.scene, this.config!!)
            }
        } catch (e: Exception) {
            ReportEventUtils.reportError(e)
            ToastToolKit.showRes(R.string.str_music_player_gme_error)
        }
    }

    /**
     * 结束获得Intent的使用之后，在handle结束GME房间的时候需要注销内置监听器
     */
    private fun removeInnerListener() {
        // Mirrors addInnerListener type by type.
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_UPDATE, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_QUALITY, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_REALTIME_ASR, this)

        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_RECORD_COMPLETE, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE, this)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE, this)
        // After the per-type removals, the whole dispatcher is cleared as well.
        TMGCallbackDispatcher.getInstance().clear()
    }

    /**
     * 结束注册GME房间的时候需要注销外部监听器
     */
    private fun removeOuterListener() {
        // Called only after a successful enter. A failed enter leaves the ENTER_ROOM delegate in
        // place.
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, this)
    }

    /**
     * 定时上报自身的音量
     */
    private var debug = false//是否弹出调试Toast
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager, so the
     * first getGmeEngine call must come from a thread that has one.
     */
    private var mhandler = Handler()
    private var delay = 1000L
    /**
     * Reposts itself every delay (1000 ms) until stopTimer removes it, so at most one pending post
     * exists at a time.
     */
    private var mRunnable = object : Runnable {
        override fun run() {
            reportSelfVolume()
            mhandler.postDelayed(this, delay)
        }
    }

    /**
     * 上报自身发送的音量
     */
    private fun reportSelfVolume() {
        // Posts the live mic level from GetMicLevel, not the configured mic volume.
        val curVol = getMicRealVolume()
        EventBus.getDefault().post(GMEEvent.Volume(curVol))
        PLog.debug(TAG, "reportSelfVolume:" + getMicVolume() + ", " + getMicRealVolume())
    }

    private fun startTimer() {
        // Stopping first keeps repeated startTimer calls from running two interleaved loops.
        stopTimer()
        mhandler.post(mRunnable)
        PLog.debug(TAG, "startTimer to report real volume")
    }

    private fun stopTimer() {
        PLog.debug(TAG, "stopTimer to report real volume")
        mhandler.removeCallbacks(mRunnable)
    }

    private fun toast(message: String) {
        if (debug) {
            ToastToolKit.showSafe(message)
        }
    }

    private fun toastGmeType() {
        if (PLog.enabled) {
            val msg = "当前房间音质: " + getRoomType()
            ToastToolKit.showSafe(msg)
        }
    }

    /**
     * 离开房间成功后的后续操作
     * 没有等待执行的回调时，才在子线程中反初始化GME，释放资源
     */
    private fun unInitAfterExit(fromBeExit: Boolean) {
        // Un-init is skipped when the callback list matching the exit kind holds a non-null
        // runnable. That runnable is expected to reuse the SDK, for example to enter another room.
        if (hasPending(if (fromBeExit) beExitRoomCallback else exitRoomCallback)) {
            PLog.logInfo(TAG, "skip unInit: pending enter(switchRoom), reuse sdk");
            return;
        }

        // The version is captured now and compared again on the worker thread. Any init in between
        // makes the task a no-op.
        val version = mEnterVersion.get();
        val task = Runnable { callUnInitAfterExit(version) };
        ThreadToolKit.runOnWorker(task, "GmeUnInit");
    }

    /**
     * GME的回调
     * 1、进入房间
     * 2、离开房间
     * 3、被迫离开房间
     * 4、用户音量变化
     * 5、房间人数变化
     * 6、音效播放完成
     * 7、房间类型改变
     * 8、音质弱
     * 9、切换房间
     */
    override public fun OnEvent(type: ITMG_MAIN_EVENT_TYPE?, intent: Intent) {
        // The first matching type wins and returns. Types matched by no branch, including a null
        // type, are ignored.
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM == type) {
            handleEnterRoom(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM == type) {
            handleExitRoom(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT == type) {
            handleBeExitRoom(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES == type) {
            handleChangeVolumes(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH == type) {
            handleAccompanyFinish(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_UPDATE == type) {
            handleUserUpdate(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE == type) {
            handleChangeRoomType(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_RECORD_COMPLETE == type) {
            handleRecordFinish(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE == type) {
            handleUploadFinish(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE == type) {
            handleDownloadFinish(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE == type) {
            handlePLayFileFinish(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE == type) {
            handleSpeechToTextFinish(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_RECORD_COMPLETED == type) {
            handleRecordMusicFinish(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_QUALITY == type) {
            handleRoomQuality(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_SWITCH_ROOM == type) {
            handleSwitchRoom(intent); return
        }
        if (ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_REALTIME_ASR == type) {
            handleRealtimeAsrRoom(intent); return
        }
    }

    /**
     * 停止实时语音识别
     */
    fun StopRealTimeASR(): String {
        // Stops recognition and joins all collected fragments. The map is left as it is until the
        // next startRealTimeASR.
        ITMGContext.GetInstance(context).StopRealTimeASR()
        val builder = StringBuilder()
        for (key in this.realTimeMap.keys) builder.append(this.realTimeMap[key])
        return builder.toString()
    }

    fun absoluteExit() {
        // Pauses the engine, then asks the SDK to exit. The completion arrives later as EXIT_ROOM
        // and is handled by handleExitRoom.
        pauseAll()
        ITMGContext.GetInstance(context).ExitRoom()
        // 退出房间的时候就停止上报音量
        stopTimer()
        stopTrackVolume()
    }

    private val focusLock = "lock"
    internal var audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null
    /**
     * The listener is built once and reused, but every call requests focus again. Any loss pauses
     * the accompaniment and closes both the mic and the speaker. A gain resumes and opens both,
     * even if the mic was closed before the loss.
     */
    fun addAudioFocusChangeListener(context: Context) {
        if (audioFocusChangeListener == null) {
            audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                        GmeEngineManager.getGmeEngine().pause()
                        GmeEngineManager.getGmeEngine().closeMic()
                        GmeEngineManager.getGmeEngine().closeSpeaker()
                        PLog.logInfo(TAG, "AUDIOFOCUS_LOSS")
                    }
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        synchronized(focusLock) {
                            GmeEngineManager.getGmeEngine().resume()
                            GmeEngineManager.getGmeEngine().openMic()
                            GmeEngineManager.getGmeEngine().openSpeaker()
                            PLog.logInfo(TAG, "AUDIOFOCUS_GAIN")
                        }
                    }
                }
            }
        }


        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // On API 26 and above, a focus request with voice-communication attributes is built, and
        // the listener is called on a Handler for the calling thread's Looper. Below that, the
        // stream-based request on STREAM_VOICE_CALL is used. Either result is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            val request = PlatformCompatUtils.createTransientFocusRequestBuilder()
                .setAudioAttributes(playbackAttributes)
                .let { AndroidCompatHelper.acceptDelayedFocusGain(it) }
                .setOnAudioFocusChangeListener(audioFocusChangeListener!!, Handler()).build()
            val res: Int = am.requestAudioFocus(request)
            PLog.logInfo(TAG, "O requestAudioFocus result is $res")
        } else {
            val res: Int = am.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN)
            PLog.logInfo(TAG, "requestAudioFocus result is $res")
        }
    }


    /**
     * This add method, like the others below, ignores a callback that is already registered,
     * judged by equals.
     */
    fun addBeExitRoomCallback(runnable: Runnable) {
        if (!this.beExitRoomCallback.contains(runnable)) {
            this.beExitRoomCallback.add(runnable)
        }
    }

    fun addEnterRoomCallback(runnable: Runnable) {
        if (!this.enterCallbacks.contains(runnable)) {
            this.enterCallbacks.add(runnable)
        }
    }

    fun addExitRoomCallback(runnable: Runnable) {
        if (!this.exitRoomCallback.contains(runnable)) {
            this.exitRoomCallback.add(runnable)
        }
    }

    fun addMusicFinishCallback(callback: GmeMusicFinishCallback) {
        if (!musicFinishCallback.contains(callback)) {
            musicFinishCallback.add(callback)
        }
    }

    fun addRecordCallback(callback: GmeRecordCallback) {
        if (!gmeRecordCallbacks.contains(callback)) {
            gmeRecordCallbacks.add(callback)
        }
    }

    /*
        设置录音结束的监听
    */
    fun addRecordFinishCallbacks(runnable: Runnable) {
        if (!recordFinishCallbacks.contains(runnable)) {
            recordFinishCallbacks.add(runnable)
        }
    }

    /**
     * contains on a PriorityQueue is a linear scan. offer places the callback by its natural
     * ordering.
     */
    fun addVolumeChangeCallback(callback: GmeVolumeChangeCallback) {
        if (!volumeChangeCallbacks.contains(callback)) {
            volumeChangeCallbacks.offer(callback)
        }
    }

    /**
     * 停止录音并且直接弃之
     * */
    fun cancelRecording(): Int {
        // The recording is discarded and the SDK code is returned as is.
        val result = ITMGContext.GetInstance(context).GetPTT().CancelRecording()
        PLog.logInfo(TAG, "cancelRecording, code is $result")
        return result
    }

    /**
     * 调整伴奏的音量
     * @param volume
     */
    fun changeAccompanyVolume(volume: Int) {
        ITMGContext.GetInstance(context).GetAudioEffectCtrl().SetAccompanyVolume(volume)
        PLog.logInfo(TAG, "changeAccompanyVolume, volume = " + volume)
    }

    /**
     * 调整麦克风的音量
     * @param: volume
     */
    fun changeMicVolume(volume: Int) {
        // Setting 0 mutes sending without disabling the capture device. handleEnterRoom relies on
        // this when the mic is not opened by default.
        GmeITMGContext.setMicVolume(volume, context)
        PLog.logInfo(TAG, "changeMicVolume, volume = $volume")
    }

    /*
    切换房间模式
 */
    fun changeRoomType(roomType: Int) {
        PLog.logInfo(TAG, "changeRoomType:$roomType")
        ITMGContext.GetInstance(context).GetRoom().ChangeRoomType(roomType)
    }

    /**
     * 调整外放的音量
     * @param: volume
     */
    fun changeSpeakerVolume(volume: Int) {
        GmeITMGContext.setSpeakerVolume(volume, context)
        PLog.logInfo(TAG, "changeSpeakerVolume, volume = $volume")
    }

    fun clearMusicFinishCallback() {
        musicFinishCallback.clear()
    }

    /*
       清空录音结束的监听
   */
    fun clearRecordFinishCallbacks() {
        recordFinishCallbacks.clear()
    }

    fun clearRecordback() {
        gmeRecordCallbacks.clear()
    }

    /**
     * 关闭麦克风
     */
    fun closeMic() {
        try {
            // Sending is disabled only when the mic state is not 0. Any exception is logged and
            // swallowed.
            if (!isMicClose()) {
                GmeITMGContext.enableAudioSend(context, false)
            }
        } catch (e: Exception) {
            PLog.e(TAG, "error occur when gme close mic, error is: " + e.message)
        }
    }

    fun closeSpeaker() {
        // Disables receiving remote audio. The speaker volume and the speaker flag are left
        // unchanged.
        GmeITMGContext.enableAudioRecv(context, false)

    }

    /**
     * Runs on every accompany finish. It stops the recorder, and it acts only when a recordEntity
     * exists and the stop returned 0. On a non-zero code the entity is dropped but the file is
     * kept.
     */
    fun computeRecordLogic() {
        val result = stopRecordAudio()
        recordEntity?.let {

            if (result == 0) {
                val progress = MusicCompanyConfig.getCurrentPosition()

                var file: File? = null
                try {
                    // The recording is kept only when the user ended it on their own
                    // (isInitiative) and was not interrupted. Otherwise the file is deleted and
                    // the entity dropped. File.length() returns 0 for a missing file. If this
                    // block throws, a fixed fallback size is used instead.
                    file = File(it.localPath)
                    if (MusicCompanyConfig.isInitiative && !MusicCompanyConfig.isInterrupt) {
                        it.filesize = file.length()
                    } else {
                        file.delete()
                        recordEntity = null
                        return
                    }
                } catch (t: Exception) {
                    PLog.e(TAG, "error when get record file size, info = " + t.message)
                    it.filesize = 3524295L
                }

                // Uses the playback position when it is positive. Otherwise the configured track
                // length is used.
                if (progress > 0) {
                    it.timelength = progress.toString()
                } else {
                    it.timelength = MusicCompanyConfig.timeLength.toString()
                }
                PLog.logInfo(TAG, "progress=$progress, timeLength=${MusicCompanyConfig.timeLength}")
                it.setTime(System.currentTimeMillis())
                it.endTime = MusicCompanyConfig.getStopTime()
                //小于10M的才上传
                if (it.filesize < 10 * 1024 * 1024) {
                    EventBus.getDefault().post(MusicEvent.AccompanyFinishEvent(it))
                } else {
                    recordEntity = null
                    if (file != null) {
                        file.delete()
                    }
                }
            } else {
                PLog.logInfo(TAG, "record error, code is $result")
            }
            // The entity is cleared on every path through this block, so each recording is posted
            // at most once.
            recordEntity = null
        }
    }

    /*
        下载文件
     */
    fun downloadFile(fileId: String, savePath: String) {
        // Completion arrives as PTT_DOWNLOAD_COMPLETE and is routed to handleDownloadFinish.
        ITMGContext.GetInstance(context).GetPTT().DownloadRecordedFile(fileId, savePath)
    }

    /**
     * 进入GME房间的轮询
     * @param config GME房间的初始配置
     */
    fun enterGmeLoop(config: GmeEngineConfig?) {
        // Keeps retrying every 3 seconds until an enter succeeds. After the 7006 auth failure,
        // scene and extraInfo are cleared, so the next realEnter takes the auth-buffer request
        // path for both 3.0 and non-3.0 configs.
        enterRoom(config, object : GMEEnterCallback {
            override fun onSuccess() {
                PLog.logInfo(TAG, "进入gme成功, 房间号: " + config!!.roomId)
            }

            override fun onFailure(errorMessage: String?) {
                PLog.logInfo(TAG, "进入gme失败:" + errorMessage)
                if (TextUtils.equals(errorMessage, AUTHBUFF_AUTHENTICATION_ERRO)) {
                    config!!.scene = ""
                    config.extraInfo = ""
                }
                // The same runnable instance is always posted, so exitRoom can cancel a pending
                // retry with removeCallbacks.
                GmeTimeSlap.handler.postDelayed(onFailureRunnable, 3000)
            }
        })
    }

    private var onFailureRunnable: Runnable = object : Runnable {
        override fun run() {
            // Inside this object, config resolves to the manager's stored config, which each init
            // replaces. The retry therefore enters whatever config was last stored.
            PLog.logInfo(TAG, "retry enter gme, 房间号: " + config!!.roomId)
            enterGmeLoop(config!!)
        }
    }

    /*
     * 进入GME房间，如果已经在房间中，先退出旧房间再进入
     * @param config GME房间的初始配置
     * @param callback 进入GME房间的结果回调
     */
    fun enterRoom(config: GmeEngineConfig?, callback: GMEEnterCallback?) {
        // If a room is already entered, callEnterRoom is queued as an exit callback. That pending
        // entry also keeps unInitAfterExit from releasing the SDK before the re-enter.
        if (isInGMERoom()) {
            PLog.logInfo(TAG, "before enter room ,exit old room")
            exitRoom(Runnable { callEnterRoom(config, callback) })
        } else {
            realEnter(config, callback)
        }
    }

    /*
        主动退出GME房间
        1、关闭麦克风
        2、关闭扬声器
        3、退出GME
    */
    fun exitRoom(runnable: Runnable?) {
        // Added without a duplicate check, unlike addExitRoomCallback, and a null runnable is
        // allowed.
        this.exitRoomCallback.add(runnable)
        this.closeMic()
        this.closeSpeaker()
        // Both branches call absoluteExit. When no room is entered, handleExitRoom runs at once
        // with a null intent, so the callbacks run before this method returns.
        if ((isInGMERoom())) {
            PLog.logInfo(TAG, "exitRoom ...., exitRoomCallback = $exitRoomCallback")
            absoluteExit()
        } else {
            PLog.logInfo(TAG, "exitRoom, no inRoom, callback run")
            absoluteExit()
            handleExitRoom(null)
        }

        stopTimer()
        stopTrackVolume()
        // Cancels any pending enterGmeLoop retry, so an exit is not followed by an automatic
        // re-enter.
        GmeTimeSlap.handler.removeCallbacks(onFailureRunnable)
    }

    /**
     * 直接退出GME房间
     */
    fun exitRoom() {
        // Only asks the SDK to exit. Unlike exitRoom(runnable), it adds no callback and leaves the
        // mic, the speaker and the timers alone, though the EXIT_ROOM event still reaches
        // handleExitRoom.
        ITMGContext.GetInstance(context).ExitRoom()
    }

    /**
     * 获取音频文件当前的播放位置
     * @return
     */
    fun getCurrentPosition(): Long {
        // Returns the position of the current accompaniment in milliseconds.
        return ITMGContext.GetInstance(context).GetAudioEffectCtrl().GetAccompanyFileCurrentPlayedTimeByMs()
    }

    /**
     * 获取指定伴奏当前的播放位置
     * @return
     */
    fun getCurrentPosition(id: String): Long {
        return ITMGContext.GetInstance(context).GetAudioEffectCtrl().GetAccompanyFileCurrentPlayedTimeByMs(id)
    }


    /**
     * 获取当前麦克风音量
     * @return
     */
    fun getMicRealVolume(): Int {
        val currentVol = ITMGContext.GetInstance(context).GetAudioCtrl().GetMicLevel()
        return currentVol
    }

    /**
     * 获取当前麦克风的状态
     */
    fun getMicState(): Int {
        return GmeITMGContext.getMicState(context)
    }

    fun getMicVolume(): Int {
        // An SDK volume of 0 is reported as the default volume. For example, after
        // changeMicVolume(0) this returns GmeEngineConfig.defaultMicVolume, not 0.
        var vol = ITMGContext.GetInstance(context).GetAudioCtrl().GetMicVolume()
        if (vol == 0) {
            vol = GmeEngineConfig.defaultMicVolume
        }
        PLog.logInfo(TAG, "getMicVolume:$vol")
        return vol
    }

    /**
     * 获取当前音频信息的最大播放时长
     * @return
     */
    fun getMusicMaxLength(): Long {
        var newPos: Long = ITMGContext.GetInstance(context).GetAudioEffectCtrl().GetAccompanyFileTotalTimeByMs()
        PLog.logInfo(TAG, "getMusicMaxLength = $newPos")
        return newPos
    }

    fun getRealRetryTime(ifGmeErrorTime: Int): Int {
        // Caps the retry delay at 30,000 ms. For example, 45000 becomes 30000 and 12000 stays
        // 12000.
        return Math.min(ifGmeErrorTime, 30 * 1000)
    }

    fun getRetryTime(ifGmeErrorTime: Int): Int {
        return ObfuscationFreeHelpers.subtractMultiplyAddInts(ifGmeErrorTime, 1, 2000, 3000)
    }

    fun getRoomType(): Int {
        return ITMGContext.GetInstance(context).GetRoom().GetRoomType()
    }

    /**
     * 获取扬声器的音量
     *
     * @return
     */
    fun getSpeakerVolume(): Int {
        return ITMGContext.GetInstance(context).GetAudioCtrl().GetSpeakerVolume()
    }

    /*
        创建GME房间的时候需要进行GME的初始化
     */
    fun init(config: GmeEngineConfig?) {
        // The version bump comes first, so any queued un-init is cancelled even if a later step
        // throws. A null config keeps the previously stored one, and then this.config must already
        // be set.
        mEnterVersion.incrementAndGet()
        if (config != null) {
            this.config = config
        }
        // A guest identifier of "0" is replaced by 100000000 + nextInt(900000000), which always
        // gives nine digits in the range 100000000 to 999999999.
        if (TextUtils.equals(this.config!!.identifier, "0")) {
            PLog.logInfo(TAG, "游客，自动添加uid")
            this.config!!.identifier = (100000000 + Random().nextInt(900000000)).toString()
        }
        PLog.logInfo(TAG, "init Gme config: ${this.config}")
        val appId = this.config!!.appId
        val identifier = this.config!!.identifier
        EnginePollHelper.createEnginePollHelper(false)
        GmeITMGContext.initialized = true
        ITMGContext.GetInstance(context).SetLogLevel(2, -1)
        // The delegate and the advance parameters are set before Init(appId, identifier), in this
        // order.
        ITMGContext.GetInstance(context).SetTMGDelegate(TMGCallbackDispatcher.getInstance().itmgDelegate)
        val ret = ITMGContext.GetInstance(context).SetRecvMixStreamCount(this.config!!.mixCount)
        PLog.logInfo("GmeITMGContext", "SetRecvMixStreamCount = " + ret)
        ITMGContext.GetInstance(context).SetAdvanceParams("SetSpeakerStreamType", this.config!!.speakerType)
        ITMGContext.GetInstance(context).SetAdvanceParams("TestEnv", "0")
        ITMGContext.GetInstance(context).SetAppVersion(this.config!!.gmeVersion)
        ITMGContext.GetInstance(context).Init(appId, identifier)
        // For media configs, every room type except 3 is passed as the SetForceUseMediaVol value;
        // for example, type 2 becomes "2". Non-media configs always send "0". An Error thrown on
        // the media path is swallowed.
        if (this.config!!.forMedia) {
            try {
                if (3 != this.config!!.roomType) {
                    ITMGContext.GetInstance(context).SetAdvanceParams("SetForceUseMediaVol", "" + this.config!!.roomType)
                }
            } catch (e: Error) {
            }
        } else {
            ITMGContext.GetInstance(context).SetAdvanceParams("SetForceUseMediaVol", "0")
        }
    }

    fun isInGMERoom(): Boolean {
        return ITMGContext.GetInstance(context).IsRoomEntered()
    }

    /**
     * 当前麦克风是否已经关闭
     * @return
     */
    fun isMicClose(): Boolean {
        // Mic state 0 means closed and 1 means open. Any other state makes isMicClose and
        // isMicOpen both false.
        return getMicState() == 0
    }

    /**
     * 当前麦克风是否已经打开
     * @return
     */
    fun isMicOpen(): Boolean {
        return 1 == getMicState()
    }

    fun isRemoteAudioMuted(openId: String?): Boolean {
        if (TextUtils.isEmpty(openId)) return false
        // An empty openId returns false without querying the blacklist.
        return ITMGContext.GetInstance(context).GetAudioCtrl().IsOpenIdInAudioBlackList(openId)
    }

    /**
     * 扬声器是否已经关闭
     * @return
     */
    fun isSpeakerClose(): Boolean {
        return ITMGContext.GetInstance(context).GetAudioCtrl().GetSpeakerState() == 0
    }

    /**
     * 扬声器是否已经打开
     * @return
     */
    fun isSpeakerOpen(): Boolean {
        return 1 == ITMGContext.GetInstance(context).GetAudioCtrl().GetSpeakerState()
    }

    fun isSwitchLoopBack(): Boolean {
        return isSwitchLoopBack
    }

    /*
   * 是否屏蔽远端的说话声
   *
   */
    fun muteRemoteAudio(openId: String?, muted: Boolean) {
        // An empty openId is ignored. Otherwise the id is added to or removed from the SDK audio
        // blacklist.
        if (TextUtils.isEmpty(openId)) {
            return
        }
        if (muted) {
            ITMGContext.GetInstance(context).GetAudioCtrl().AddAudioBlackList(openId)
        } else {
            ITMGContext.GetInstance(context).GetAudioCtrl().RemoveAudioBlackList(openId)
        }
        PLog.logInfo(TAG, "muteRemoteAudio, openId = $openId, muted = $muted")
    }

    /**
     * 打开麦克风，设置到默认音量
     */
    fun openMic() {
        PLog.logInfo(TAG, "openMic")
        // Acts only when the mic is closed. It restores the default volume, which undoes the send
        // volume of 0 set on enter.
        if (isMicClose()) {
            GmeITMGContext.enableAudioSend(context, true)
            changeMicVolume(GmeEngineConfig.defaultMicVolume)
            ApplicationReporter.report("hxdafq")
        }
    }

    /**
     * 打开扬声器
     */
    fun openSpeaker() {
        openSpeaker(false)
    }

    fun openSpeaker(enableSpeaker: Boolean) {
        // Enables receiving and sets the speaker volume to 150 on every call. EnableSpeaker is
        // called only when the flag is true.
        GmeITMGContext.enableAudioRecv(context, true)
        if (enableSpeaker) {
            ITMGContext.GetInstance(context).GetAudioCtrl().EnableSpeaker(true)
        }
        GmeITMGContext.setSpeakerVolume(150, context)
    }

    /*
        暂停播放
    */
    fun pause(): Boolean {
        // Returns true only for SDK code 0. An exception returns false.
        var result = -1
        try {
            result = ITMGContext.GetInstance(context).GetAudioEffectCtrl().PauseAccompany()
            PLog.logInfo(TAG, "pause: $result")
        } catch (e: Exception) {
            PLog.e(TAG, "error occur when gme pause, error is: " + e.message)
            return false
        }

        return result == 0
    }

    fun pauseAll() {
        ITMGContext.GetInstance(context).Pause()
    }

    /**
     * 播放伴奏
     * @param: path
     * @param: playTimes
     */
    fun play(path: String, playTimes: Int): Boolean {
        PLog.logInfo(TAG, "play music")
        var result = -1
        try {
            // Completion arrives as ACCOMPANY_FINISH, which notifies the finish callbacks and runs
            // computeRecordLogic.
            result = ITMGContext.GetInstance(context).GetAudioEffectCtrl().StartAccompany(path, true, playTimes)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return result == 0
    }


    fun playRecordFile(path: String): Int {
        return ITMGContext.GetInstance(context).GetPTT().PlayRecordedFile(path)
    }

    fun removeRecordCallback(callback: GmeRecordCallback) {
        gmeRecordCallbacks.remove(callback)
    }

    fun removeRecordFinishCallbacks(runnable: Runnable?) {
        recordFinishCallbacks.remove(runnable)
    }

    fun removeVolumeChangeCallback(callback: GmeVolumeChangeCallback) {
        volumeChangeCallbacks.remove(callback)
    }

    fun removeVolumeChangeCallbackAll() {
        volumeChangeCallbacks.clear()
    }

    /*
          恢复播放
  */
    fun resume(): Boolean {
        // Returns true only for SDK code 0. An exception returns false.
        var result = -1;
        try {
            result = ITMGContext.GetInstance(context).GetAudioEffectCtrl().ResumeAccompany();
            PLog.logInfo(TAG, "resume: $result");
        } catch (e: Exception) {
            PLog.e(TAG, "error occur when gme resume, error is: " + e.message);
            return false;
        }
        return result == 0;

    }

    /**
     * 调整音频文件的播放位置
     * @param timeMs
     */
    fun setAccompanyPosition(timeMs: Long): Int {
        val result = ITMGContext.GetInstance(context).GetAudioEffectCtrl().SetAccompanyFileCurrentPlayedTimeByMs(timeMs)
        PLog.logInfo(TAG, "seek to $timeMs, code = $result")
        return result
    }

    /*
    更新GME的配置
 */
    fun setConfig(config: GmeEngineConfig?) {
        // Unlike init, this also accepts null. After setConfig(null), init(null) and every
        // config!! path throw until a non-null config is stored.
        this.config = config
    }

    fun setNeedReportVolume(needReportVolume: Boolean) {
        // Enabling takes effect only at the next successful enter. Disabling stops the report loop
        // at once.
        this.needReportVolume = needReportVolume
        if (!needReportVolume) {
            stopTimer()
        }
    }

    /**
     * 设置同房间混音的数量
     * */
    fun setRecMixCount(count: Int): Int {
        val result: Int = ITMGContext.GetInstance(context).SetRecvMixStreamCount(count)
        PLog.logInfo(TAG, "setRecMixCount to $count, result is: $result")
        return result
    }

    fun setTrack(track: Boolean) {
        // Read only when an enter succeeds. It does not start or stop a tracking session that is
        // already running.
        this.track = track
    }

    fun setVoiceType(voiceType: Int): Int {
        return ITMGContext.GetInstance(context).GetAudioEffectCtrl().SetVoiceType(voiceType)

    }

    /**
     * 语音转换为文本
     * @param: path 语音路径
     */
    fun speechToText(path: String): Int {
        // The recognised text arrives later as PTT_SPEECH2TEXT_COMPLETE.
        return ITMGContext.GetInstance(context).GetPTT().SpeechToText(path)
    }

    /**
     * 打开实时语音识别
     */
    fun startRealTimeASR() {
        realTimeMap.clear()
        ITMGContext.GetInstance(context).StartRealTimeASR()
    }



    /*
         开始录制，路径为空时不录制
     */
    fun startRecord(path: String?): Boolean {
        var result = -1
        if (LogStringUtils.logAndTestEmpty("startRecord, path is ", path, TAG, path)) {
            return false
        }
        result = ITMGAudioRecordCtrl.GetInstance().StartRecord(0, path, null, null)

        return result == 0
    }

    fun startRecordAudio(path: String?): Int {
        if (LogStringUtils.logAndTestEmpty("startRecordAudio, path = ", path, TAG, path)) {
            PLog.logInfo(TAG, "you he mather! can not pass a empty path to record!!")
            return -1;
        }
        // Both flags are reset before recording starts. computeRecordLogic keeps the file only if
        // isInitiative is later set to true and isInterrupt stays false.
        MusicCompanyConfig.isInitiative = false//不是主动退出
        MusicCompanyConfig.isInterrupt = false//是否被抢麦

        // The entity snapshots the current song fields from MusicCompanyConfig. It is created
        // before StartRecord, so it exists even when the returned code is non-zero.
        recordEntity = MusicDataEntity()
        recordEntity!!.isRecord = true
        recordEntity!!.id = MusicCompanyConfig.musicId
        recordEntity!!.author_name = MusicCompanyConfig.orderName
        recordEntity!!.song_name = MusicCompanyConfig.songName
        recordEntity!!.roomId = MusicCompanyConfig.roomID
        recordEntity!!.img = MusicCompanyConfig.albumUrl

        recordEntity!!.localPath = path
        // extraData holds FileToolKit.md5Name of the record path.
        recordEntity!!.extraData = FileToolKit.md5Name(path)

        recordEntity!!.recordStartTime = MusicCompanyConfig.startTime
        val result = ITMGAudioRecordCtrl.GetInstance().StartRecord(0, path, null, null)
        PLog.logInfo(TAG, "start record, code is: " + result);
        return result
    }

    fun startRecording(recordFilePath: String): Boolean {
        // Push-to-talk recording. Completion arrives as PTT_RECORD_COMPLETE and goes to the
        // callbacks registered through addRecordCallback.
        val result = ITMGContext.GetInstance(context).GetPTT().StartRecording(recordFilePath)
        PLog.logInfo(TAG, "startRecording, code is $result")
        return result == 0
    }

    fun startShareRoom(roomId: String, uid: String): Boolean {
        // Returns true only when the sharing call returns 0.
        val result = GmeITMGContext.startRoomSharing(context, roomId, uid)
        PLog.logInfo(TAG, "startShareRoom, roomId:${roomId}uid:$uid, code: $result")
        return result == 0
    }

    /*
      开启音量轨迹的接口
  */
    fun startTrackVolume(volume: Float): Boolean {

        // Returns true only for SDK code 0.
        val result = ITMGContext.GetInstance(context).GetAudioCtrl().TrackingVolume(volume)
        PLog.logInfo(TAG, "startTrackVolume, code=$result")

        return result == 0

    }

    /**
     * 停止当前播放的音频文件
     * @return
     */
    fun stop(): Boolean {
        PLog.logInfo(TAG, "stop music")
        var result = -1
        try {
            result = ITMGContext.GetInstance(context).GetAudioEffectCtrl().StopAccompany(1)
        } catch (e: Exception) {
            PLog.logInfo(TAG, "error occur when gme stop, error is: " + e.message)
            e.printStackTrace()
            return false
        }
        return result == 0
    }


    fun stopPlayFile(): Int {
        return ITMGContext.GetInstance(context).GetPTT().StopPlayFile()
    }

    /**
     * 停止录音
     */
    fun stopRecordAudio(): Int {
        // An exception maps to -1, which computeRecordLogic treats as a record error.
        var result: Int
        try {
            PLog.logInfo(TAG, "stopRecordAudio")
            result = ITMGAudioRecordCtrl.GetInstance().StopRecord()
        } catch (e: Exception) {
            PLog.e(TAG, "error occur when stopRecordAudio, " + e.message)
            result = -1
        }
        return result
    }

    fun stopRecording(): Int {
        val result = ITMGContext.GetInstance(context).GetPTT().StopRecording()
        PLog.logInfo(TAG, "stopRecording, code is $result")
        return result
    }

    fun stopShareRoom(): Boolean {
        val result = ITMGContext.GetInstance(context).GetRoom().StopRoomSharing()
        PLog.logInfo(TAG, "stopShareRoom, code: $result")
        return result == 0
    }

    fun stopTrackVolume(): Boolean {
        val result = ITMGContext.GetInstance(context).GetAudioCtrl().StopTrackingVolume()
        PLog.logInfo(TAG, "stopTrackVolume, code=$result")
        return result == 0
    }

    fun switchLoopBack(isSwitchLoopBack: Boolean): Int {
        // The flag is stored before the SDK call, so isSwitchLoopBack reports the requested state
        // even when EnableLoopBack fails.
        this.isSwitchLoopBack = isSwitchLoopBack
        return ITMGContext.GetInstance(context).GetAudioCtrl().EnableLoopBack(isSwitchLoopBack)

    }

    /**
     * 切换GME房间
     * 已有鉴权信息时直接切换，否则先获取鉴权信息
     */
    fun switchRoom(roomId: String, userSig: String?, uid: String?, openId: String?) {
        // Normalising through Long drops leading zeros, so "00123" becomes "123". A non-numeric
        // roomId throws NumberFormatException.
        val gmeRoomId = roomId.toLong().toString()
        // A switch happens directly only when both userSig and uid are non-empty, and uid is used
        // only for this check. Otherwise an auth buffer is fetched for openId, and the result goes
        // through callSwitchRoomFailure.
        if (!TextUtils.isEmpty(userSig) && !TextUtils.isEmpty(uid)) {
            val bAuthBuffer = Base64.decode(userSig, Base64.DEFAULT)
            val switchRoomResult = ITMGContext.GetInstance(context).GetRoom().SwitchRoom(gmeRoomId, bAuthBuffer)
            PLog.debug(TAG, "switchRoom success: " + switchRoomResult)
        } else {
            ApiManager.getRoomAuthBuffer(gmeRoomId, openId, "", false, object : ApiResult<GmeAuthBuffer?> {
                override fun onResult(e: Exception?, r: GmeAuthBuffer?) {
                    callSwitchRoomFailure(gmeRoomId, r, e)
                }
            })
        }
    }

    fun unInit() {
        // Releases the SDK and destroys the poll helper that init created.
        ITMGContext.GetInstance(context).Uninit()
        EnginePollHelper.destroyEnginePollHelper()
    }

    fun uploadRecordFile(uploadFilePath: String) {
        // Completion arrives as PTT_UPLOAD_COMPLETE and is routed to handleUploadFinish.
        val result = ITMGContext.GetInstance(context).GetPTT().UploadRecordedFile(uploadFilePath)
        PLog.logInfo(TAG, "uploadRecordFile, code is $result, path is $uploadFilePath");
    }
}
