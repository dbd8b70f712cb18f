/*
 * Manages one voice-room session on the GME engine: entering with a token or a server-fetched auth
 * buffer, turning mic and speaker on or off, leaving, and fanning out engine events. realEnter
 * builds the room config, starts the engine and registers this object for the enter-room event.
 * OnEvent then routes that event to handleEnterRoom, which switches to the context's own delegates
 * for later events. Exit, disconnect, user and volume events go to their handlers. Callers' enter,
 * exit and disconnect callbacks are kept in fields and are cleared once used, so each fires at
 * most once per session.
 */
package com.android.firefox.manager

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.gme.TMG.ITMGContext
import cybemex.project.MainApplication
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.event.GmeAuthBuffer
import cybemex.project.common.engine.gme.GmeITMGContext
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.engine.gme.TMGCallbackDispatcher
import cybemex.project.common.engine.gme.TMGCallbackHelper
import cybemex.project.common.engine.gme.TMGDispatcherBase
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.manager.ApiManager
import cybemex.project.fmroom.gme.FMRoomGmeSDKConfig
import java.util.PriorityQueue
import java.util.Random

class FireFoxGmeManager : TMGDispatcherBase {

    /**
     * Auth-result steps for realEnter. On success the enter call is posted through UIActuator with
     * the buffer's user_sig as the token; any exception only shows the GME error toast.
     */
    companion object {
        // realEnter's auth-buffer steps, under the names that their posted callbacks call.
        @JvmStatic
        fun onRealEnterAuthResult(manager: FireFoxGmeManager?, config: FMRoomGmeSDKConfig?, buffer: GmeAuthBuffer?, e: Exception?) {
            if (e == null) {
                UIActuator.post { onAuthBufferReady(manager!!, buffer, config) }
            } else {
                ToastToolKit.showRes(R.string.str_music_player_gme_error)
            }
        }

        @JvmStatic
        fun onAuthBufferReady(manager: FireFoxGmeManager, buffer: GmeAuthBuffer?, config: FMRoomGmeSDKConfig?) {
            manager.itmgContext.enterFmRoom(manager.mContext, buffer?.user_sig, config!!)
        }
    }

    private val TAG = "FireFoxGmeManager"
    /**
     * Shared engine wrapper; mic, speaker and enter calls go through it, while room state and exit
     * go to ITMGContext directly.
     */
    private val itmgContext = GmeITMGContext
    private val mContext: Context = MainApplication.getInstance()


    //进入房间成功还是失败的回调
    private var mEnterRoomCallback: GMEEnterCallback? = null
    /**
     * Runs once after a self-initiated exit; handleBeExitRoom clears it so a disconnect never
     * triggers it.
     */
    private var mExitRoomCallback: Runnable? = null
    /**
     * Runs once after the engine reports a disconnect; handleExitRoom clears it so a normal exit
     * never triggers it.
     */
    private var mBeExitRoomCallback: Runnable? = null
    /**
     * Stays null until realEnter, which sets a fresh empty queue on every entry, dropping
     * listeners added for an earlier room.
     */
    private var mVolumeChangeCallbacks: PriorityQueue<GmeVolumeChangeCallback>? =
        null//监听多个callback

    /**
     * Registers only for the enter-room event; removed again once entry succeeds.
     */
    private fun addOuterListener() {
        val delegator = TMGCallbackDispatcher.getInstance()
        delegator.AddDelegate(
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
            this
        )
    }

    private fun removeOuterListener() {
        val delegator = TMGCallbackDispatcher.getInstance()
        delegator.RemoveDelegate(
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
            this
        )
    }

    /**
     * Both fields come from the same intent, parsed once for each field.
     */
    private fun handleEnterRoom(intent: Intent) {
        val errorCode = TMGCallbackHelper.ParseIntentParams2(intent).nErrCode
        val errorMsg = TMGCallbackHelper.ParseIntentParams2(intent).strErrMsg
        // On success the listener swap happens before the caller's onSuccess. This means exit and
        // volume events are already routed when the caller reacts.
        if (errorCode == 0) {
            addInnerListener()
            //回调成功后 关掉启动的监听 防止持续触发
            removeOuterListener()
            ITMGContext.GetInstance(mContext).GetAudioCtrl().EnableAudioCaptureDevice(true)
            ITMGContext.GetInstance(mContext).GetAudioCtrl().EnableAudioPlayDevice(true)
            openSpeaker()
            mEnterRoomCallback?.onSuccess()
            mEnterRoomCallback = null
            startTrackVolume()
            RxToolKit.post(ServerEvent.AudioServerEvent(1))
            return
        } else if (errorCode == 7006) {
            mEnterRoomCallback?.onFailure(GmeEngineManager.AUTHBUFF_AUTHENTICATION_ERRO)
        } else {
            mEnterRoomCallback?.onFailure(errorMsg!!)
        }
        PLog.d(TAG, "enter gme room failure, code is: $errorCode, msg is: $errorMsg")
        RxToolKit.post(ServerEvent.AudioServerEvent(0))
    }

    private fun startTrackVolume(): Boolean {
        // TrackingVolume returning 0 counts as success; any other result gives false.
        return if (ITMGContext.GetInstance(mContext).GetAudioCtrl().TrackingVolume(0.5f) == 0) {
            true
        } else {
            false
        }
    }

    /**
     * Subscribes this object to the context's full event stream; used after a successful entry, so
     * the outer dispatcher is left.
     */
    private fun addInnerListener() {
        itmgContext.addDelegates(this)
    }

    private fun removeInnerListener() {
        itmgContext.removeDelegates(this)
    }

    //自己主动离开房间的回调
    private fun handleExitRoom() {
        // Listeners are detached and the disconnect callback is cleared before Uninit, so no later
        // engine event reaches this session.
        removeInnerListener()
        mEnterRoomCallback = null
        mBeExitRoomCallback = null
        PLog.d(TAG, "exit room success")
        ITMGContext.GetInstance(mContext).Uninit()
        // Runs after Uninit. The exit-then-realEnter runnable from enterRoom therefore starts on
        // an uninitialized engine, and realEnter calls initEngine again.
        mExitRoomCallback?.run()
        mExitRoomCallback = null
        RxToolKit.post(ServerEvent.AudioServerEvent(0))
    }

    private fun handleBeExitRoom() {
        removeInnerListener()
        mEnterRoomCallback = null
        mExitRoomCallback = null
        PLog.d(TAG, "be exit room success")
        ITMGContext.GetInstance(mContext).Uninit()
        mBeExitRoomCallback?.run()
        mBeExitRoomCallback = null
        RxToolKit.post(ServerEvent.AudioServerEvent(0))
    }

    private fun handleUserUpdate(intent: Intent?) {
        // A null intent gives a null event id, which matches no branch below.
        val evtId = intent?.getIntExtra("event_id", 0)//变动事件
        val userList = intent?.getStringArrayExtra("user_list")//涉及用户
        when (evtId) {
            1 -> PLog.d(TAG, "somebody enter room...")
            2 -> PLog.d(TAG, "somebody exit room...")
            5 -> PLog.d(TAG, "somebody send audio...")
            6 -> PLog.d(TAG, "somebody stop send audio...")
        }
        PLog.d(TAG, "total user: ${userList!!.size}")
        userList.forEach {
            PLog.d(TAG, "$it ")
        }
    }

    /**
     * Each registered callback gets the same bean wrapping the raw intent. Iterating a
     * PriorityQueue visits elements in no fixed order.
     */
    private fun handleChangeVolumes(a: Intent) {
        PLog.i(TAG, "handleChangeVolumes")
        val changedBean = GmeVolumeChangedBean()
        changedBean.intent = a
        mVolumeChangeCallbacks?.let {
            for (callback in it) {
                callback.onGmeVolumeChange(changedBean)
            }
        }
    }

    //被动离开房间（掉线）的回调
    fun setBeExitRoomCallback(callback: Runnable) {
        mBeExitRoomCallback = callback
    }

    //离开房间runnable
    fun exitRoom(runnable: Runnable?) {
        // Stored first, so it is run by handleExitRoom whether that comes from the engine's exit
        // event or from the direct call below.
        mExitRoomCallback = runnable
        closeMic()
        closeSpeaker()
        // Inside a room, completion waits for the engine's exit event. Otherwise handleExitRoom is
        // called at once so the runnable still runs.
        if (isInGMERoom()) {
            PLog.d(TAG, "exitRoom ...., exitRoomCallback = $mExitRoomCallback")
            absoluteExit()
        } else {
            PLog.d(TAG, "exitRoom, no inRoom, callback run")
            absoluteExit()
            handleExitRoom()
        }
    }

    fun realEnter(roomId: String, mediaType: Int, gmeToken: String, gmeTokenV3: String, enableType: Int, mEnterRoomCallback: GMEEnterCallback) {
        this.mEnterRoomCallback = mEnterRoomCallback
        // A new queue per entry, so addVolumeChangeCallback only has effect after this point.
        mVolumeChangeCallbacks = PriorityQueue()
        val config = FMRoomGmeSDKConfig()
        config.roomId = roomId
        // Only mediaType 1 sets forMedia and only enableType 3 sets enabled; enabled picks which
        // token is used below.
        config.forMedia = mediaType == 1
        config.enabled = enableType == 3

        //游客类型加上
        if (TextUtils.equals(config.identifier, "0")) {
            PLog.i(TAG, "游客，自动添加uid")
            // Guest identifier in 100000000..999999999: nextInt yields 0..899999999, plus
            // 100000000, so it always has nine digits.
            val userId = (Random().nextInt(900000000) + 100000000).toString()
            config.identifier = userId
        }
        PLog.i(TAG, "init Gme config: $config")
        // The engine is initialized and the enter listener added before the room id is checked, so
        // an empty id still leaves both in place.
        itmgContext.initEngine(mContext, config)
        addOuterListener()

        if (TextUtils.isEmpty(config.roomId)) {
            ToastToolKit.showRes(R.string.str_music_player_roomid_empty_tips)
            return
        }
        try {
            // Parses the room id only as a check: a non-numeric id such as "abc" throws
            // NumberFormatException and lands in the catch toast.
            config.roomId.toLong().toString()
            // Token choice: not enabled with gmeToken present uses gmeToken; enabled with
            // gmeTokenV3 present uses gmeTokenV3. Every other case asks the server for an auth
            // buffer.
            if (!config.enabled && !TextUtils.isEmpty(gmeToken)) {
                itmgContext.enterFmRoom(mContext, gmeToken, config)
            } else if (config.enabled && !TextUtils.isEmpty(gmeTokenV3)) {
                itmgContext.enterFmRoom(mContext, gmeTokenV3, config)
            } else {
                // 没有可用的token时 向服务器请求鉴权信息
                ApiManager.getRoomAuthBuffer(config.roomId, "", "", false) { e, result ->
                    onRealEnterAuthResult(this, config, result as GmeAuthBuffer?, e)
                }
            }
        } catch (audioException: Exception) {
            ToastToolKit.showRes(R.string.str_music_player_gme_error)
        }
    }

    fun enterRoom(roomId: String, mediaType: Int, gmeToken: String, gmeTokenV3 : String, enableType: Int, runnable: GMEEnterCallback) {
        // An active room is left first, and the new entry runs as that exit's callback, after the
        // old session is torn down.
        if (isInGMERoom()) {
            PLog.d(TAG, "before enter room ,exit old room")
            exitRoom(Runnable { realEnter(roomId, mediaType, gmeToken, gmeTokenV3, enableType, runnable) })
        } else {
            realEnter(roomId, mediaType, gmeToken, gmeTokenV3 ,enableType, runnable)
        }
    }

    fun closeMic() {
        try {
            if (!isMicClose()) {
                PLog.i(TAG, "closeMic")
                // Volume is zeroed before sending stops. openMic reverses the order: enable, then
                // volume 200.
                itmgContext.setMicVolume(0, mContext)
                itmgContext.enableAudioSend(mContext, false)
            }
        } catch (exception: Exception) {
            PLog.d(TAG, "error occur when gme close mic, error is: ${exception.message}")
        }
    }

    fun openMic() {
        try {
            if (isMicClose()) {
                PLog.i(TAG, "openMic")
                itmgContext.enableAudioSend(mContext, true)
                itmgContext.setMicVolume(200, mContext)
            }
        } catch (exception: Exception) {
            PLog.d(TAG, "error occur when gme open mic, error is: ${exception.message}")
        }
    }

    fun closeSpeaker() {
        PLog.i(TAG, "closeSpeaker")
        // Only stops receiving; the speaker volume set by openSpeaker stays as it was.
        itmgContext.enableAudioRecv(mContext, false)
    }

    fun openSpeaker() {
        PLog.i(TAG, "openSpeaker")
        itmgContext.enableAudioRecv(mContext, true)
        itmgContext.setSpeakerVolume(150, mContext)
    }

    fun isInGMERoom(): Boolean {
        return ITMGContext.GetInstance(mContext).IsRoomEntered()
    }

    private fun isMicClose(): Boolean {
        // A mic state of 0 counts as closed, so openMic and closeMic act only when the state
        // differs.
        return 0 == itmgContext.getMicState(mContext)
    }

    private fun absoluteExit() {
        ITMGContext.GetInstance(mContext).ExitRoom()
    }

    //监听音量变化
    fun addVolumeChangeCallback(callback: GmeVolumeChangeCallback?) {
        // Duplicates are skipped; before any realEnter the queue is null, and the callback is
        // silently not added.
        if (mVolumeChangeCallbacks != null && !mVolumeChangeCallbacks!!.contains(callback)) {
            mVolumeChangeCallbacks?.offer(callback)
        }
    }

    fun removeVolumeChangeCallback(callback: GmeVolumeChangeCallback?) {
        mVolumeChangeCallbacks?.remove(callback)
    }

    /**
     * Enter events arrive through the outer dispatcher registration. Exit, disconnect, user and
     * volume events come through the delegates added on successful entry. Other types are ignored.
     */
    override fun OnEvent(type: ITMGContext.ITMG_MAIN_EVENT_TYPE, data: Intent) {
        when (type) {
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM -> handleEnterRoom(data)//用户可以在这里响应进入房间事件
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM -> {
                handleExitRoom()
            }
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT -> {//用户可以在这里响应异常掉线，房间自动退出事件
                handleBeExitRoom()
            }
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_UPDATE -> { //房间中用户变化触发
                handleUserUpdate(data)
            }
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES -> {
                handleChangeVolumes(data)
            }
            else -> {}
        }
    }

}
