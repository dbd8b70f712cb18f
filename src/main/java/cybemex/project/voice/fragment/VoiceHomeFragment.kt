/*
 * Runs the voice room screen: initView sets a full-screen background, and enterGame later builds
 * the room controller, registers two UI message handlers and starts the game socket. Server
 * messages arrive through messageHandler and musicMessageHandler. They refresh the background and
 * music buttons, or call exitRoom2 when this user is kicked, loses a legal position or is missing
 * after a restore. Leaving goes through transRoom2 or exitRoom2, which stop music, undo the
 * registrations and then ask the audio socket manager to shut down with a task given this
 * fragment. roomController, rootView and engineToken are the state shared between these steps, so
 * initView must run before enterGame for a controller to be built.
 */
package cybemex.project.voice.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.network.SP

import cybemex.project.MainApplication
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.GlobalService
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.music.FMMusicDownloadService
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.service.MusicDownloadService
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.component.VoiceSlideRoomController
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.utils.PositionHelper

import org.greenrobot.eventbus.EventBus

import unnamed.LogStringUtils
import unnamed.MultiCallback2
import unnamed.SwitchTaskRunnable
import unnamed.VoiceHomeDestroyTask
import unnamed.VoiceHomeFragmentRunnable

class VoiceHomeFragment : VoiceBaseSldeFragment() {

    /**
     * Kept from initView so enterGame can build the controller later; while it is null, enterGame
     * skips controller creation.
     */
    var rootView: View? = null
    var roomBgImageView: ImageView? = null
    /**
     * Null until initRoomController and set back to null by releaseResources, hence every use goes
     * through ?. and a later enterGame builds a fresh controller.
     */
    var roomController: VoiceSlideRoomController? = null

    /**
     * Read in enterGame just before initRoomController, which passes it to
     * VoiceServerMessageHandler.register.
     */
    @JvmField
    var engineToken: String? = null

    @JvmField
    val logTag: String = "VoiceHomeFragment"

    /**
     * Reverses initRoomController: both UI handlers are unregistered, the controller is destroyed
     * and cleared, and the function box is torn down; a second call skips the controller part
     * because it is already null.
     */
    fun releaseResources() {
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(messageHandler)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(musicMessageHandler)
        roomController?.let {
            it.destroy()
            roomController = null
        }
        FunctionBoxManager.destroy()
    }

    override fun getLayoutId(): Int = R.layout.layout_music_activity_music_room

    override fun initView(rootView: View) {
        this.rootView = rootView
        roomBgImageView = rootView.findViewById(R.id.voice_room_bg_iv);
        // Sized in fixed pixels from ScreenUtils instead of following its parent, so the
        // background covers the whole screen.
        roomBgImageView?.setLayoutParams(FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()))
        roomBgImageView?.setImageResource(R.drawable.ic_voice_chat_3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PLog.logDebug(logTag, "onCreate: ")
    }

    override fun onDestroy() {
        super.onDestroy()
        PLog.logDebug(logTag, "onDestroy: ")

        // The steps share one try, so if an earlier call throws, the later ones, including
        // clearing appStatusListener, are skipped and the exception is only printed.
        try {
            GlobalService.sendKeepAliveDestroy(activity)
            // stopService reports whether a matching service was running, and that result is
            // logged.
            val result = MainApplication.instance.stopService(Intent(MainApplication.instance, MusicDownloadService::class.java))
            PLog.logWarning(logTag, "stop start service: $result")
            MainApplication.instance.stopService(Intent(MainApplication.instance, FMMusicDownloadService::class.java))
            MainApplication.instance.appStatusListener = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        PLog.logDebug(logTag, "onResume: ")
        // Runs on every resume but only has an effect in KTV rooms.
        scheduleKtvRefresh()
        EventBus.getDefault().post(VoiceEvent.VoiceCultivatingImmortalsThroughSmallWindow(true))
    }

    override fun onStart() {
        super.onStart()
        // Before enterGame has built a controller, start and stop are not forwarded.
        roomController?.onStart()
    }

    override fun onStop() {
        super.onStop()
        PLog.logDebug(logTag, "onStop: ")
        roomController?.onStop()
    }

    fun setAudioSocketConnected(state: Boolean) {
        roomController?.changeAudioSocketConnectedState(state)
    }

    /**
     * Same teardown as exitRoom2, except the caller's runnable is handed to the shutdown task.
     * Music is stopped and this fragment's handlers are unregistered before the socket shutdown is
     * requested.
     */
    fun transRoom2(runnable: () -> Unit) {
        // A fresh Throwable's stack trace records which caller asked to leave.
        LogStringUtils.debugLogConcat("transRoom() called, stack=", Log.getStackTraceString(Throwable()), "send_leave")
        slideActive = false
        stopMusicSession()
        releaseResources()
        VoiceRoomAudioSocketManager
                .getInstance()
                .ShutDown(VoiceHomeDestroyTask(this, runnable, 0))
    }

    /**
     * Called from messageHandler on kick-out, an illegal position after an owner change, or a
     * missing self user after a restore.
     */
    fun exitRoom2() {
        LogStringUtils.debugLogConcat("exitRoom() called, stack=", Log.getStackTraceString(Throwable()), "send_leave")
        slideActive = false
        stopMusicSession()
        releaseResources()
        VoiceRoomAudioSocketManager
                .getInstance()
                .ShutDown(VoiceHomeFragmentRunnable(this, 0))
    }

    /**
     * The controller is initialised with the current small-window flag, and the flag is then reset
     * to false, so that style applies only to the first controller built after it was set. Both UI
     * handlers are registered before register(engineToken) and before the game socket starts.
     */
    fun initRoomController(view: View) {
        roomController = VoiceSlideRoomController(view.findViewById<ViewGroup>(R.id.activity_voice_room_root_view), activity)
        roomController?.init(VoiceRoomConfig.isIsSmallWindowStyle())
        roomController?.updateMasterUI()
        roomController?.getSurprised(false)
        VoiceRoomConfig.setIsSmallWindowStyle(false)
        VoiceServerMessageHandler.getInstance().registerUIHandler(messageHandler)
        VoiceServerMessageHandler.getInstance().registerUIHandler(musicMessageHandler)
        VoiceServerMessageHandler.getInstance().register(engineToken)
        VoiceRoomGameSocketManager.getInstance().Start()
    }

    /**
     * In a KTV room a singing user is asked for record-audio permission with a MultiCallback2
     * callback, and other users post an exit event; the title is refreshed either way. A non-KTV
     * room posts ExitKTVFalseRoomEvent instead.
     */
    fun handleKtvExit() {
        if (VoiceRoomConfig.isIsKTV()) {
            if (MusicCompanyConfig.isSing) {
                BluetoothPermissionUtil.requestRecordAudioPermission(activity, MultiCallback2(this, 25))
            } else {
                EventBus.getDefault().post(MusicEvent.ExitKTVRoomEvent())
            }
            MusicManager.instance.refreshTitle()
        } else {
            EventBus.getDefault().post(MusicEvent.ExitKTVFalseRoomEvent())
        }
    }

    fun enterGame() {
        try {
            // Any exception aborts the remaining steps and is only logged.
            slideActive = true
            // Fetched before initRoomController, because that method registers the server handler
            // with this token.
            engineToken = VoiceRoomDataSourceManager.getInstance().getEngineToken()
            // Builds the controller only when none exists and initView has already stored the
            // view.
            if (roomController == null && rootView != null) {
                initRoomController(rootView!!)
            }
            ReportEventUtils.reportGameEnter()
            GlobalUserState.getGlobalState().isGaming = true
            activity?.let { FunctionBoxManager.bindContext(it) }
            val flags = RoomTempManager.flags
            // Cancels any pending room-clear task for this room and user.
            RoomTempManager.cancelClearRoomTask(
                    VoiceRoomConfig.getRoomId(),
                    GlobalUserState.getGlobalState().userId,
                    VoiceRoomDataSourceManager.getInstance().isComeInBySW()
            )
            // Flags 2, 16 and 64 are cleared on every entry; flag 32 is cleared only in the branch
            // below.
            RoomTempManager.clearFlags(2)
            RoomTempManager.clearFlags(16)
            RoomTempManager.clearFlags(64)
            ApplicationReporter.report("8qr1px")
            handleKtvExit()
            VoiceRoomDataSourceManager.getInstance().initUIFinish()
            VoiceRoomDataSourceManager.getInstance().setFragmentManager(activity?.supportFragmentManager)
            // Only entries not made through isComeInBySW clear flag 32, set gift animation state 1
            // and drop the PLAY_MODE preference. Entries through it keep these values.
            if (!VoiceRoomDataSourceManager.getInstance().isComeInBySW()) {
                RoomTempManager.clearFlags(32)
                VoiceRoomDataSourceManager.getInstance().setGiftAnimState(1)
                SP.getInstance().remove("PLAY_MODE")
            }
            GlobalUserState.getGlobalState().curGameType = "audio"
        } catch (e: Exception) {
            e.printStackTrace()
            PLog.logInfo(logTag, e.message)
        }
    }

    /**
     * Created when the fragment is constructed, so the handler already exists when
     * initRoomController registers it.
     */
    val messageHandler = object : AbstractSocketMessageHandler() {

        override fun handleUpdateMaster(messageBean: VoiceMessageBean) {
            super.handleUpdateMaster(messageBean)
            // The host activity is cast to VoiceSlideActivity so its quit dialog can be dismissed.
            activity?.let {
                (it as VoiceSlideActivity).quitDialogDisMiss()
            }
        }

        override fun handleChangeRoomOwner(messageBean: VoiceMessageBean) {
            // After an owner change, this user leaves the room if their own position is illegal.
            if (PositionHelper.isIllegalPosition()) {
                exitRoom2()
            }
        }

        override fun handleRestoreRoom(messageBean: VoiceMessageBean) {
            val userId = GlobalUserState.getGlobalState().userId
            val user = VoiceRoomDataSourceManager.getInstance().findUserById(userId)
            // The user stays only if they are found in the room data with a non-empty id;
            // otherwise they leave.
            if (user != null && !TextUtils.isEmpty(user.id)) {

            } else {
                exitRoom2()
            }
        }

        override fun handleUpdateConfig(messageBean: VoiceMessageBean) {
            // Anonymous and video rooms get no update; every other room has its custom background
            // and music buttons refreshed.
            if (VoiceRoomDataSourceManager.getInstance().isAnonymousRoom()) {

            } else if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {

            } else {
                roomController?.customBG()
                refreshMusicButtons(this@VoiceHomeFragment)
            }
        }

        override fun handleUpdateTitle(messageBean: VoiceMessageBean) {

        }

        override fun handleKickOut(messageBean: VoiceMessageBean) {
            val jsonObject = messageBean.payload
            // The user leaves if the payload position is their own or is illegal. The kick-out
            // toast is skipped when that position is the master's.
            val position = RoomSocketEngineHelper.getPositionFromJSON(jsonObject)
            if (PositionHelper.isSelfPosition(position) || PositionHelper.isIllegalPosition(position)) {
                if (!PositionHelper.isMaster(position)) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.you_have_been_kick_out))
                }
                exitRoom2()
            }
        }

        override fun destroy() {

        }
    }

    /**
     * Receives this fragment so music messages can act on it; it is registered and unregistered
     * together with messageHandler.
     */
    val musicMessageHandler = VoiceHomeFragmentMusicHandler(this)

    fun scheduleKtvRefresh() {
        try {
            if (VoiceRoomConfig.isIsKTV()) {
                // Posts SwitchTaskRunnable(16) with a delay of 100, and only in KTV rooms; any
                // exception is printed and ignored.
                post(SwitchTaskRunnable(16), 100)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val STATE_NONE = 0

        @JvmStatic
        fun refreshMusicButtons(musicFragment: VoiceHomeFragment) {
            if (PositionHelper.isMaster()) {
                if (VoiceRoomConfig.isIsKTV()) {
                    if (MusicCompanyConfig.isPrepare && !MusicCompanyConfig.hasAuthorized()) {
                        MusicManager.instance.showNextButton()
                        MusicManager.instance.showBoot()
                        return
                    }
                    if (MusicCompanyConfig.isSing) {
                        MusicManager.instance.showBoot()
                        return
                    }
                    if (MusicCompanyConfig.isPrepare) {
                        MusicManager.instance.showBoot()
                        return
                    }
                }
            } else {
                if (VoiceRoomConfig.isIsKTV()) {
                    if (!PositionHelper.canSing()) {
                        MusicManager.instance.hideNextButton()
                    }
                    if (!PositionHelper.isSinger() && !PositionHelper.canSing()) {
                        MusicManager.instance.hideBoot()
                    }
                }
            }
        }

        @JvmStatic
        fun stopMusicSession() {
            try {
                if (MusicCompanyConfig.isSing) {
                    MusicCompanyConfig.isInterrupt = true
                    if (PositionHelper.isSinger()) {
                        MusicCompanyManager.getInstance().toRestore()
                    }
                }
                MusicCompanyConfig.destroy()
                MusicManager.instance.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
