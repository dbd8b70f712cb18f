/*
 * Keeps a voice room's small floating window in step with room server messages, posting UI events
 * that reset the speak view, change the window's head image or close the window, and drives KTV
 * song playback. It is a lazily created singleton that registers with EventBus on construction.
 * init(engineToken) then adds it to VoiceServerMessageHandler and subscribes to destroy-room and
 * server-response events. destroyRoom first sends the leave event (carrying leaveType, which is
 * set to "play_game" once a mini game launch finishes), then shuts down configuration, sockets and
 * data stores. The singleton is cleared only when the audio socket shutdown callback runs.
 */
package cybemex.project.voice.manager

import com.mirezo.action.Action
import android.text.TextUtils

import com.garteria.PLog
import com.garteria.RxToolKit
import com.nornedex.GlobalUserState

import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.SmallWindowEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.minigame.event.MiniGameLaunchFinishEvent
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.model.PrepareSingBean
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.lobby.api.LobbyRoomSocketHelper
import cybemex.project.voice.lobby.data.LobbyDataStock
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.utils.PositionHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import unnamed.GeneralUtils

class SWStyleManager private constructor() : AbstractSocketMessageHandler() {

    /**
     * Set by init and passed to the game socket ShutDown in both destroyRoom and
     * audioShutDownCallback; empty until init runs.
     */
    private var engineToken = ""
    /**
     * Sent as "type" in the leave event; stays empty unless onLobbyDestoryEvent has set it.
     */
    private var leaveType = ""

    /**
     * True only while the room is KTV and a song is being sung; onKtvExit then leaves the audio
     * socket alone.
     */
    private fun isVoiceAudioOccupy(): Boolean {
        return VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing
    }

    /**
     * Runs as the ShutDown callback of the audio socket in destroyRoom; clearing sInstance here
     * makes the next getInstance build a fresh manager with a new EventBus registration.
     */
    private fun audioShutDownCallback() {
        RxToolKit.post(SmallWindowEvent.VoiceEngineReleasedEvent())
        VoiceServerMessageHandler.getInstance().destroy()
        VoiceRoomGameSocketManager.getInstance().ShutDown(engineToken)
        VoiceRoomAudioSocketManager.getInstance().destroy()
        PersonalDataHelper.setPersonalData(null)
        sInstance = null
    }

    /**
     * If the current user is found with a non-empty id, the speak view is reset when they are not
     * seated, and the avatar of the first online user at the master position becomes the window's
     * head image. If the user is not found, the small window is told to close.
     */
    private fun notifyToUpdateHead() {
        val selfUserItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance())
        if (selfUserItem != null && !TextUtils.isEmpty(selfUserItem.id)) {
            if (!PositionHelper.isUpSeat()) {
                RxToolKit.post(ViewEvent.SpeakViewEvent(1))
            }
            // The loop stops at the first master; if no online user holds that position, no head
            // event is posted.
            for (user in VoiceRoomDataSourceManager.getInstance().getOnLineUsers()) {
                if (user != null && PositionHelper.isMaster(user.position)) {
                    val update = SmallWindowEvent.NotifySWChangeHead()
                    update.headImgUrl = user.avatar
                    RxToolKit.post(update)
                    break
                }
            }
            return
        }
        PLog.record("send_leave", "Exec Destroy: --SWStyleManager -- notifyToUpdateHead -- SmallWindowEvent")
        RxToolKit.post(ViewEvent.SpeakViewEvent(1))
        RxToolKit.post(SmallWindowEvent.NotifyDesTorySW())
    }

    /**
     * Registering in the constructor lets onKtvExit and onLobbyDestoryEvent receive events as soon
     * as getInstance creates the object, even before init.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Drops the handler and event registrations and the singleton but, unlike destroyRoom, shuts
     * down no sockets and sends no leave event.
     */
    fun clearSW() {
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this)
        RxToolKit.removeSticky(this)
        EventBus.getDefault().unregister(this)
        sInstance = null
    }

    /**
     * Only unregisters from EventBus; the server-message handler registration stays until clearSW
     * or destroyRoom.
     */
    override fun destroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * The leave event goes out before any shutdown, and the UI handler is removed next so later
     * server messages no longer reach this object while sockets close.
     */
    fun destroyRoom() {
        leaveRoom()
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this)
        GlobalUserState.getGlobalState().setGaming(false)
        VoiceRoomConfig.clearConfig()
        VoiceRoomGameSocketManager.getInstance().ShutDown(engineToken)
        VoiceRoomAudioSocketManager.getInstance().ShutDown {
            audioShutDownCallback()
        }
        VoiceRoomDataSourceManager.getInstance().destroy()
        LobbyDataStock.getInstance().destroy()
    }

    /**
     * Stores the token that the shutdown steps later need; each subscription is built with this
     * object as its owner.
     */
    fun init(engineToken: String) {
        this.engineToken = engineToken
        VoiceServerMessageHandler.getInstance().registerUIHandler(this)
        val destroyBuilder = RxToolKit.forObject(SmallWindowEvent.DestroyRoomFromSwEvent::class.java, this)
        destroyBuilder.action = Action<Any?> {
            destroyRoom()
        }
        destroyBuilder.subscribe2()
        val responseBuilder = RxToolKit.forObject(ServerResponseEvent::class.java, this)
        responseBuilder.action = Action<ServerResponseEvent> {
            try {
                if (it.isAudio()) {
                    val code = it.code
                    // Only an audio response of type "reconnect" with code 1032 closes the small
                    // window; every other response is ignored.
                    if (TextUtils.equals(it.type, "reconnect")) {
                        if (code == 1032) {
                            PLog.record("send_leave", "Exec Destroy: --SWStyleManager -- 1032 -- SmallWindowEvent")
                            RxToolKit.post(SmallWindowEvent.NotifyDesTorySW())
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions are reported and printed rather than rethrown.
                ReportEventUtils.reportError(e)
                e.printStackTrace()
            }
        }
        responseBuilder.subscribe2()
    }

    override fun handleAuthorizeSing(bean: VoiceMessageBean) {
        // Resets song preparation only when the bean is flagged as a message.
        if (bean.isMessage) {
            MusicManager.instance.resetPrepare()
        }
    }

    override fun handleChangeRoomOwner(bean: VoiceMessageBean) {
        notifyToUpdateHead()
    }

    /**
     * For the current user's position, "limit" or an empty state resets the speak view. The second
     * test reduces to an empty state, because optString yields "" for a missing key. "free" and
     * any other non-empty state do nothing.
     */
    override fun handleChangeState(bean: VoiceMessageBean) {
        val state = bean.payload.optString("state")
        val position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload)
        if (PositionHelper.isSelfPosition(position)) {
            if (TextUtils.equals("limit", state)) {
                RxToolKit.post(ViewEvent.SpeakViewEvent(1))
            } else if (!TextUtils.equals("free", state) && (TextUtils.equals("", state) || TextUtils.isEmpty(state))) {
                RxToolKit.post(ViewEvent.SpeakViewEvent(1))
            }
        }
    }

    override fun handleDownSeat(bean: VoiceMessageBean) {
        // Matches the current user by the payload's user_id string.
        if (PositionHelper.isSelf(bean.payload.optString("user_id"))) {
            RxToolKit.post(ViewEvent.SpeakViewEvent(1))
        }
    }

    override fun handleForceSeat(bean: VoiceMessageBean) {
        notifyToUpdateHead()
    }

    override fun handleJoin(bean: VoiceMessageBean) {
        notifyToUpdateHead()
        try {
            // A failure while refreshing the KTV title is printed and swallowed, so the head
            // update above still stands.
            if (VoiceRoomConfig.isIsKTV()) {
                MusicManager.instance.refreshTitle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun handleKickOut(bean: VoiceMessageBean) {
        notifyToUpdateHead()
    }

    override fun handleLeave(bean: VoiceMessageBean) {
        notifyToUpdateHead()
    }

    override fun handlePrepareSing(bean: VoiceMessageBean) {
        PLog.d(TAG, "handlePrepareSing.." + bean)
        // The payload is re-parsed into a PrepareSingBean; the song is prepared from the
        // configured lyric URL only when the bean carries a song.
        val prepareSingBean: PrepareSingBean = GsonParser.fromJson(PrepareSingBean::class.java, bean.payload.toString()) as PrepareSingBean
        MusicManager.instance.refreshTitle()
        if (prepareSingBean.song != null) {
            MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl)
        }
    }

    /**
     * If the room is not KTV, music is quit. If it is KTV but no song is being sung, the player
     * stops and re-prepares when a song was prepared. If a song is being sung, a paused song
     * resumes when the user can sing. Otherwise the song is restarted in a way that depends on the
     * engine.
     */
    override fun handleRestoreRoom(bean: VoiceMessageBean) {
        notifyToUpdateHead()
        if (VoiceRoomConfig.isIsKTV()) {
            MusicManager.instance.refreshTitle()
            if (MusicCompanyConfig.isSing) {
                if (MusicCompanyConfig.isPause && PositionHelper.canSing()) {
                    MusicManager.instance.resume()
                    return
                }
                if (OrbitEngineManager.INSTANCE.isGme()) {
                    // With GME the song is stopped, prepared and then played from the prepare
                    // callback, each step posted through safeHandler.
                    safeHandler.postSafely { ->
                        MusicManager.instance.stop()
                        MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl) {
                            safeHandler.postSafely { MusicManager.instance.playSong() }
                        }
                    }
                } else if (OrbitEngineManager.INSTANCE.isRtc()) {
                    // With RTC the song is prepared and played without a stop first.
                    safeHandler.postSafely { ->
                        MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl) {
                            safeHandler.postSafely { MusicManager.instance.playSong() }
                        }
                    }
                } else {
                    // restart the song on the main thread once the audio engine has shut down
                    VoiceRoomAudioSocketManager.getInstance().ShutDown { ->
                        safeHandler.postSafely {
                            MusicManager.instance.stop()
                            MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl) {
                                safeHandler.postSafely { MusicManager.instance.playSong() }
                            }
                        }
                    }
                }
            } else {
                MusicManager.instance.stop()
                if (MusicCompanyConfig.isPrepare) {
                    MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl)
                }
            }
        } else {
            quitMusic()
        }
    }

    /**
     * Does nothing while the engine reports isShuting.
     */
    override fun handleStartSing(bean: VoiceMessageBean) {
        try {
            if (OrbitEngineManager.INSTANCE.isShuting()) {
                return
            }
            // GME plays directly; other engines switch audio first and play from the switchAudio
            // callback.
            if (OrbitEngineManager.INSTANCE.isGme()) {
                safeHandler.postSafely {
                    MusicManager.instance.playSong()
                }
            } else {
                VoiceRoomAudioSocketManager.getInstance().switchAudio {
                    safeHandler.postSafely {
                        MusicManager.instance.playSong()
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are logged under TAG and not rethrown.
            GeneralUtils.logError(e, StringBuilder("error when push stream: "), TAG)
        }
    }

    override fun handleUnSpeak(bean: VoiceMessageBean) {
        if (PositionHelper.isSelfPosition(bean.payload.optInt("position"))) {
            RxToolKit.post(ViewEvent.SpeakViewEvent(1))
        }
    }

    override fun handleUpSeat(bean: VoiceMessageBean) {
        notifyToUpdateHead()
        // A KTV master whose song is prepared but not authorized sees both the next button and the
        // boot view. A master who is already singing sees only the boot view. A non-master in a
        // KTV room has both hidden, and non-KTV rooms change nothing.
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
            }
        } else {
            if (VoiceRoomConfig.isIsKTV()) {
                MusicManager.instance.hideNextButton()
                MusicManager.instance.hideBoot()
            }
        }
    }

    override fun handleUpdateConfig(bean: VoiceMessageBean) {
        // After a config update the speak view is reset for a user who is not seated.
        if (!PositionHelper.isUpSeat()) {
            RxToolKit.post(ViewEvent.SpeakViewEvent(1))
        }
    }

    /**
     * Errors are printed and swallowed so leaveRoom continues to its unregister steps.
     */
    private fun quitMusic() {
        try {
            MusicCompanyConfig.destroy()
            MusicManager.instance.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun leaveRoom() {
        UnifiedBridgeHelper.SendLeaveAudioRoomAction()
        // Read once here, so the event carries whatever onLobbyDestoryEvent last set, or "".
        val leaveType = this.leaveType
        val json_leave_data = JSONObject()
        try {
            // If put fails, the exception is only printed and the leave event is sent with an
            // empty object.
            json_leave_data.put("type", leaveType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        LobbyRoomSocketHelper.sendEvent("leave", json_leave_data)
        ReportEventUtils.reportGameLeaveIsGaming()
        quitMusic()
        RxToolKit.removeSticky(this)
        // After this, EventBus subscribers here stop receiving events; getInstance does not
        // re-register this object.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKtvExit(event: MusicEvent.ExitKTVRoomEvent) {
        // On leaving the KTV view, the audio socket restarts with the current audio config unless
        // a song still occupies the audio.
        if (!isVoiceAudioOccupy()) {
            val audioConfig = VoiceRoomDataSourceManager.getInstance().getAudioConfig()
            VoiceRoomAudioSocketManager.getInstance().Start(audioConfig)
        }
    }

    /**
     * Runs on an EventBus background thread; leaveType is set before the close event is posted, so
     * a following leaveRoom reports "play_game".
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLobbyDestoryEvent(event: MiniGameLaunchFinishEvent) {
        leaveType = "play_game"
        PLog.record("send_leave", "Exec Destroy: --SWStyleManager -- Event -- SmallWindowEvent")
        RxToolKit.post(SmallWindowEvent.NotifyDesTorySW())
    }

    companion object {

        private const val TAG = "SWStyleManager"
        /**
         * Cleared by clearSW and by audioShutDownCallback.
         */
        private var sInstance: SWStyleManager? = null

        /**
         * Creates the manager when none exists, which also registers it with EventBus through the
         * init block.
         */
        @JvmStatic
        fun getInstance(): SWStyleManager {
            return sInstance ?: let {
                sInstance = SWStyleManager()
                sInstance!!
            }

        }
    }
}
