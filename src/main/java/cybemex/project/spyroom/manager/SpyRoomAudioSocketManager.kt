/*
 * Tracks whether the audio server connection is up, and starts or stops the spy room's audio
 * engine. AudioServerEvents reach updateConnectionState through the listener registered at first
 * use and through handleAudioEvent, setting the flag that isConnected returns. start hands the
 * room id, media server and a built client identity to OrbitEngineManager, then calls startReceive
 * on the room socket engine. shutDown passes its callback to the engine's shutDown, and destroy
 * calls RxToolKit.removeSticky for this object and clears the flag.
 */
package cybemex.project.spyroom.manager

import com.mirezo.action.Action
import android.os.Build

import cn.sytarex.sdk.model.User
import cn.sytarex.support.AppUtil

import com.garteria.PLog
import com.garteria.RxToolKit
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable

import cybemex.project.MainApplication
import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.Utils

import unnamed.LogStringUtils

object SpyRoomAudioSocketManager : Keepable, Destroyable {

    private val TAG = "SpyRoomAudioSocketManager"

    class SpyRoomAudioConfigBean(
        roomId: String,
        mediaServer: EnterRoomResult.RoomServerMessage
    ) {
        val roomId = roomId
        val mediaServer = mediaServer
    }

    private var isAudioSocketConnected = false

    //判断当前的socket 连接状态
    private fun initAudioSocketConnectedStateListener() {
        val builder = RxToolKit.build(ServerEvent.AudioServerEvent::class.java, this)
        builder.action = Action<ServerEvent.AudioServerEvent> { event ->
            Utils.runSafely {
                updateConnectionState(event)
            }
        }
        builder.register()
    }

    /**
     * The audio-server event listener: the connection flag is updated inside runSafely, so a
     * failure is only logged. Also the target of the unnamed RoomEventAction kind 16.
     */
    @JvmStatic
    fun handleAudioEvent(event: ServerEvent.AudioServerEvent) {
        Utils.runSafely {
            updateConnectionState(event)
        }
    }

    // 0: disconnected from the audio server, 1: reconnected
    @JvmStatic
    fun updateConnectionState(event: ServerEvent.AudioServerEvent) {
        // Action values other than 0 and 1 leave the flag unchanged.
        when (event.getAction()) {
            1 -> {
                isAudioSocketConnected = true
                PLog.d(TAG, "RECONNECT_FROM_AUDIO_SERVER:true")
            }
            0 -> {
                isAudioSocketConnected = false
                PLog.d(TAG, "DISCONNECT_FROM_AUDIO_SERVER:false")
            }
            else -> {

            }
        }
    }

    /**
     * Kotlin runs initialisers in declaration order, so isAudioSocketConnected is already false
     * when the listener is registered, once, on first use of the object.
     */
    init {
        initAudioSocketConnectedStateListener()
    }


    //返回当前的连接状态
    fun isConnected() = isAudioSocketConnected


    fun shutDown(callback: Runnable) {
        releaseAndCloseAudioEngine(callback)
    }

    fun start(configBean: SpyRoomAudioConfigBean) {
        initAndStartAudioEngine(configBean)
        MainApplication.instance.roomSocketEngine.startReceive()
    }

    override fun destroy() {
        RxToolKit.removeSticky(this)
        isAudioSocketConnected = false
    }

    private fun initAndStartAudioEngine(bean: SpyRoomAudioConfigBean?) {
        // A null bean skips the engine start, but start still calls startReceive afterwards.
        bean ?: return
        bean.mediaServer ?: return
        val audioClient = User()
        // The name is the AppUtil.c value, suffixed with -x86 when Build.CPU_ABI contains 86, then
        // an underscore and the user name. For ABI x86_64, value A and user bob, it reads
        // A-x86_bob.
        audioClient.name = "${Build.CPU_ABI.takeIf { it.contains("86") }?.let { "${AppUtil.c(MainApplication.instance)}-x86" } ?: AppUtil.c(MainApplication.instance)}_${GlobalUserState.getGlobalState().userName}"
        audioClient.id = GlobalUserState.getGlobalState().userId
        var useId: String? = null
        try {
            // Tourist ids are swapped for the personal-data user id, which may be null. If the
            // check throws, the error is logged and the global user id is kept.
            if (Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().userId)) {
                useId = PersonalDataHelper.getPersonalData()?.userId
                audioClient.id = useId
            }
        } catch (e: java.lang.Exception) {
            LogStringUtils.debugLogConcat("initAndStartAudioEngine error : ", e.message, TAG)
        }
        OrbitEngineManager.INSTANCE.start(
            MainApplication.instance, bean.roomId,
            bean.mediaServer,
            audioClient
        )
    }


    private fun releaseAndCloseAudioEngine(runnable: Runnable) {
        OrbitEngineManager.INSTANCE.shutDown(runnable)
    }

}
