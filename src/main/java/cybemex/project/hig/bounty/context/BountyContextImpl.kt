/*
 * Runs the client side of a bounty tournament room: it turns server tournament data into LiveData
 * that the UI observes, and passes voice controls to the shared RtcVoiceManager. Construction
 * registers one BountyServerEventHandler per tournament event type in tournamentHandlers, then
 * asks for the sign-up list and the room user list. Server results go through handleActionResult,
 * which stores the tournament info first and then calls updateTableInfo to stamp each table bean
 * with its round count, countdown length and server time before publishing. Kick-out and exit
 * cleanup is handed to BountyCleanupRunnable.
 */
package cybemex.project.hig.bounty.context

import android.text.TextUtils
import android.util.SparseArray

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

import com.garteria.PLog

import java.util.LinkedList

import cybemex.project.ProjectConfig
import cybemex.project.SafeUtils
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.RoomSocketContextImpl
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.common.engine.ktvapi.RtcVoiceManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionSpeak
import cybemex.project.common.model.action.ServerActionUnSpeak
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.action.ServerActionBountyActionResult
import cybemex.project.hig.bounty.action.SignUpUserInfos
import cybemex.project.hig.bounty.manager.BountyApiManager
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.voice.model.RightDetailNewBean

import org.json.JSONException
import org.json.JSONObject

import unnamed.BountyCleanupRunnable
import cybemex.project.hig.bounty.fragment.BountyTournamentListener
import unnamed.BountyServerEventHandler
import unnamed.CallbackDispatcher7

class BountyContextImpl(impl: RoomSocketContextImpl, enterRoomResult: EnterRoomResult) : RoomContextImpl(enterRoomResult, impl), BountyRoomContext {

    /**
     * Stamped at the start of every updateTableInfo call, and getServerTime measures elapsed
     * milliseconds from it; while it is still 0, getServerTime returns the full current epoch
     * time.
     */
    private var lastUpdateTime: Long = 0
    /**
     * While this is null, getSignUpData asks for the list again and, on that call, finds no match.
     */
    var signUpList: ArrayList<SignUpUserInfos.SingUpData>? = null
    /**
     * Keyed by server event type: registerHandler overwrites an existing entry, and release2
     * empties the map.
     */
    val tournamentHandlers: MutableMap<String, Function1<Any, Unit>> = HashMap()
    /**
     * Published whole by updateTableInfo and exposed through getRankingLiveData.
     */
    val tableInfoData = MutableLiveData<Map<String, TableInfoChampionshipsBean>>()
    /**
     * Set by handleActionResult after its ready time and system time are filled; exposed through
     * getResultLiveData.
     */
    val itemTableData = MutableLiveData<TableInfoChampionshipsBean?>()
    /**
     * Must be set before updateTableInfo runs, because that method reads room_id, the round counts
     * and time_len from it; exposed through getMatchLiveData.
     */
    val tournamentInfoData: MutableLiveData<BountyInFo?> = MutableLiveData()
    val championshipsData = MutableLiveData<Any?>()
    /** The all-games-over result, as BountyActionRunnable posts it to championshipsData. */
    override val allGameOverLiveData: MutableLiveData<Any?>
        get() = championshipsData
    /**
     * Written by addChampionshipsWatch and exposed through getTableLiveData.
     */
    val watchData = MutableLiveData<ChampionshipsEvent.ChampionshipsWatch?>()
    val chatData = MutableLiveData<ServerActionRoomChat?>()
    /**
     * Starts at 0 and is overwritten from the enter result and from each room restore;
     * getCountdownLiveData returns this same object.
     */
    val observerCountData = MutableLiveData<Int>(0)
    val positionCache = SparseArray<Any?>()
    /**
     * Starts at 1 and is changed only by setGiftAnimState; getGameStatus and getGiftAnimState both
     * return it.
     */
    private var giftAnimState: Int = 1
    /**
     * Kept in FIFO order: setTournamentListener appends only new entries, and resetTournamentState
     * removes from the head.
     */
    val observers4: LinkedList<IBountyActionObserver> = LinkedList()
    @JvmField
    val voiceManager = RtcVoiceManager.getInstance()
    /** Whether the tournament's audio room is still counted as joined; the leave path clears it before releaseRoom. */
    @JvmField
    var inAudioRoom = false

    /**
     * roomInfo must be assigned before loadTournamentInfo, which reads roomInfo?.tournament_id;
     * otherwise a null id would be requested.
     */
    init {
        roomInfo = enterRoomResult.room.config.room_info
        observerCountData.value = enterRoomResult.observer_count
        registerHandler("tournament_all_start", BountyServerEventHandler(this, 0))
        registerHandler("tournament_all_end", BountyServerEventHandler(this, 1))
        registerHandler("tournament_wait_after", BountyServerEventHandler(this, 2))
        registerHandler("tournament_round_ready", BountyServerEventHandler(this, 3))
        registerHandler("tournament_round_start", BountyServerEventHandler(this, 4))
        registerHandler("tournament_round_end", BountyServerEventHandler(this, 5))
        registerHandler("tournament_sync", BountyServerEventHandler(this, 6))
        registerHandler("tournament_table_info_update", BountyServerEventHandler(this, 7))
        registerHandler("tournament_round_end_restart", BountyServerEventHandler(this, 8))
        loadTournamentInfo();
        // Asks the socket engine for the current user list right away, so the member list is
        // filled without waiting for a push.
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("get_room_user_list", null)
    }

    override fun resetTournamentState() {
        // Drops only the oldest registered listener. Nothing is removed when none is
        // registered.
        observers4.poll()
    }

    /**
     * Takes the character just past the room id prefix of each key as a round digit, and fills the
     * bean from tournamentInfoData. Example: room_id "1024" gives index 6, so a key whose seventh
     * character is '5' gets pk_8_4_game_round_count as gameStatus. With no tournament info,
     * room_id.toString() is "null", which also gives 6.
     */
    fun updateTableInfo(infoBeans: Map<String, TableInfoChampionshipsBean>?, time: Long?) {
        val tournamentInfoData = this.tournamentInfoData
        // Stamped before parsing, so the server time base moves on even when parsing fails.
        this.lastUpdateTime = System.currentTimeMillis()
        // A key too short for the index, or a non-digit at it, throws; the loop stops at that
        // entry, leaving the later ones unstamped, but the map is still published below.
        try {
            val length = (tournamentInfoData.value?.room_id.toString()).length + 2
            if (!infoBeans.isNullOrEmpty()) {
                for ((key, value1) in infoBeans) {
                    // the digit following the room id prefix of the key selects the round
                    val level = key[length].digitToInt()
                    when (level) {
                        3 -> {
                            tournamentInfoData.value?.pk_32_16_game_round_count?.let { value1.gameStatus = it }
                        }
                        4 -> {
                            tournamentInfoData.value?.pk_16_8_game_round_count?.let { value1.gameStatus = it }
                        }
                        5 -> {
                            tournamentInfoData.value?.pk_8_4_game_round_count?.let { value1.gameStatus = it }
                        }
                        6 -> {
                            tournamentInfoData.value?.pk_4_2_game_round_count?.let { value1.gameStatus = it }
                        }
                        7 -> {
                            tournamentInfoData.value?.pk_2_1_game_round_count?.let { value1.gameStatus = it }

                        }
                    }
                    // Status 0 takes the READY length, 1 takes GAMEING, and 2 and 3 both take
                    // WAIT; other statuses keep their ready_time.
                    when (value1.status) {
                        0 -> {
                            if (tournamentInfoData.value != null) {
                                if (tournamentInfoData.value?.time_len?.READY != null) {
                                    value1.ready_time = (tournamentInfoData.value!!.time_len.READY)
                                }
                            }
                        }
                        1 -> {
                            if (tournamentInfoData.value != null) {
                                if (tournamentInfoData.value?.time_len?.GAMEING != null)
                                    value1.ready_time = (tournamentInfoData.value!!.time_len.GAMEING)
                            }
                        }
                        2 -> {
                            if (tournamentInfoData.value != null) {
                                if (tournamentInfoData.value?.time_len?.GAMEING != null)
                                    value1.ready_time = (tournamentInfoData.value!!.time_len.WAIT)
                            }
                        }
                        3 -> {
                            if (tournamentInfoData.value != null) {
                                if (tournamentInfoData.value?.time_len?.GAMEING != null)
                                    value1.ready_time = (tournamentInfoData.value!!.time_len.WAIT)
                            }
                        }
                    }
                    // A null time leaves each bean's previous systemTime in place.
                    time?.let {
                        value1.systemTime = time
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PLog.d("BountyContextImpl", e.toString());
        }
        // Runs after the try block, so a partly stamped map is still posted; a null map leaves the
        // old value.
        infoBeans?.let {
            tableInfoData.value = infoBeans
        }
    }

    /**
     * The last registration for a type wins; the debug branch has no effect on that.
     */
    private fun registerHandler(type: String, action: Function1<Any, Unit>) {
        if (tournamentHandlers.containsKey(type)) {
            if (ProjectConfig.isCuckooDubug()) {
                // a duplicate registration replaces the previous handler
            }
        }
        tournamentHandlers[type] = action
    }

    /**
     * Sends {"type":"tournament","action":type,"data":{}} as a game_action. If building it throws,
     * a null command is still sent.
     */
    fun requestTournamentSync(type: String) {
        val data = JSONObject()
        var command: JSONObject? = null
        try {
            command = JSONObject()
            command.put("type", "tournament")
            command.put("action", type)
            command.put("data", data)
        } catch (e: JSONException) {
            e.printStackTrace()
            command = null
        }

        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("game_action", command)
    }

    override fun setPubNotice(notice: EnterRoomResult.PubNotice?) {
    }

    fun updatePrivateMode(bean: RightDetailNewBean) {
    }

    override fun getCountdownLiveData(): MutableLiveData<Int> {
        return observerCountData
    }

    /**
     * Returns the first sign-up entry whose id equals the given one, or null for an empty id or
     * when there is no match. It searches whatever signUpList holds right after the load request.
     */
    override fun getSignUpData(id: String?): SignUpUserInfos.SingUpData? {
        if (TextUtils.isEmpty(id)) return null
        if (signUpList == null) {
            loadTournamentInfo()
        }
        signUpList?.forEach {
            if (TextUtils.equals(id, it.id)) {
                return it
            }
        }
        return null
    }

    /**
     * Returns the negated display flag either way; only chats whose type EffectsManager does not
     * support are posted to chatData.
     */
    override fun handleGiftMessage(chat: ServerActionRoomChat): Boolean {
        return if (EffectsManager.SupportThisCard(chat.type)) {
            chat.display.not()
        } else {
            chatData.value = chat
            chat.display.not()
        }
    }

    override fun onJoin(join: ServerActionJoin) {
        addJoinedMember(join)
    }

    /**
     * Cleanup is posted only when this user is kicked while the room is started; the member is
     * removed from onlineMembers in every case.
     */
    override fun onKickOut(out: ServerActionKickOut) {
        if (isStarted) {
            if (isSelfPosition(out.position)) {
                handler.postSafely(BountyCleanupRunnable(this, 1))
            }
        }
        onlineMembers.removeMember(out.position)
    }

    override var tournamentListener: BountyTournamentListener? = null

    /** The tournament page hears the release first, then the context is released. */
    override fun release() {
        tournamentListener?.onDestroy()
        super.release()
    }

    /**
     * The same listener is never queued twice.
     */
    override fun setTournamentListener(listener: IBountyActionObserver) {
        if (observers4.contains(listener)) return
        observers4.add(listener)
    }

    override fun onLeave(leave: ServerActionLeave) {
        onlineMembers.removeMember(leave.position)
    }

    override fun exitRoom() {
        SafeUtils.runSafely(BountyCleanupRunnable(this, 0))
    }

    /**
     * After the base restore, it refreshes the observer count, asks the server for a
     * tournament_sync and requests the user list again, so state missed during the disconnect is
     * fetched anew.
     */
    override fun onRestoreRoom(room: ServerActionRestoreRoom) {
        super.onRestoreRoom(room)
        observerCountData.value = room.observer_count
        requestTournamentSync("tournament_sync")
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("get_room_user_list", null)
    }

    override fun getMatchLiveData(): MutableLiveData<BountyInFo?> {
        return tournamentInfoData;
    }

    override fun onSpeak(speak: ServerActionSpeak) {
        onlineMembers.getMember(speak.position)?.speaking = true
    }

    override fun getRoomId3(): String? {
        return enterRoomResult?.room?.config?.room_info?.higStatus?.higGame?.type
    }


    /**
     * Elapsed time since the last table update, not an absolute clock: an update 1500 ms ago gives
     * 1500.
     */
    override fun getServerTime(): Long {
        return System.currentTimeMillis() - lastUpdateTime
    }

    override fun onUnSpeak(speak: ServerActionUnSpeak) {
        onlineMembers.getMember(speak.position)?.speaking = false
    }

    /**
     * Reports the voice manager's remoteAudioMuted flag as is.
     */
    override fun isGameRunning(): Boolean {
        return voiceManager.remoteAudioMuted
    }

    override fun startGame() {
        this.voiceManager.closeMic()
    }

    /**
     * Removes every KTV event handler on the shared voice manager, including ones added by
     * addKtvEventHandler.
     */
    override fun refreshTournamentInfo() {
        this.voiceManager.eventHandlers.clear()
    }

    override fun getTableLiveData(): MutableLiveData<ChampionshipsEvent.ChampionshipsWatch?> {
        return watchData;
    }

    override fun addKtvEventHandler(handler: IKTVApiEventHandler) {
        this.voiceManager.eventHandlers.add(handler)
    }

    /**
     * These three go through registerCallback, not the tournamentHandlers map, so release2 does
     * not clear them.
     */
    override fun initHandlers() {
        registerCallback("game_action_send", BountyServerEventHandler(this, 9))
        registerCallback("room_user_list", BountyServerEventHandler(this, 10))
        registerCallback("update_observer_count", BountyServerEventHandler(this, 11))
    }

    /**
     * Unlike release, this does not notify tournamentListener; it also drops every tournament
     * event handler.
     */
    fun release2() {
        super.release()
        tournamentHandlers.clear()
    }

    override fun getGameStatus(): Int {
        return giftAnimState
    }

    override fun getRoomName2(): String? {
        return enterRoomResult.game_background
    }

    /**
     * True when getRoomCode() matches any id in the tournament's user_ids; false when the info or
     * the list is null.
     */
    override fun isPromotionPhase(): Boolean {
        tournamentInfoData.value?.user_ids?.forEach {
            if (TextUtils.equals(it, getRoomCode())) {
                return true
            }
        }
        return false
    }

    override fun getResultLiveData(): MutableLiveData<TableInfoChampionshipsBean?> {
        return itemTableData;
    }

    override fun openMic() {
        this.voiceManager.openMic()
    }

    override fun getUserId3(): String? {
        return enterRoomResult.room?.config?.room_info?.higStatus?.higGame?.sudGameId
    }

    override fun getGiftAnimState(): Int = giftAnimState

    override fun setGiftAnimState(state: Int) {
        giftAnimState = state
    }

    override fun getRankingLiveData(): MutableLiveData<Map<String, TableInfoChampionshipsBean>> {
        return tableInfoData;
    }

    /**
     * Does nothing without an engine; otherwise it resets the remoteAudioMuted flag and mutes all
     * remote audio on the main connection, and on the sub connection when one exists.
     */
    override fun dismissDialogs() {
        if (this.voiceManager.engine != null) {
            // 停止接收 RTC 所有人远端流
            this.voiceManager.remoteAudioMuted = false
            this.voiceManager.engine?.muteAllRemoteAudioStreams(true)
            this.voiceManager.subConnection?.let {
                this.voiceManager.engine?.muteAllRemoteAudioStreamsEx(true, it)
            }
        }
    }

    override fun onGameFinished() {
        voiceManager.setRemoteVolume(false)
    }

    override fun addChampionshipsWatch(watch: ChampionshipsEvent.ChampionshipsWatch?) {
        watchData.value = watch;
    }

    override fun getProfileLiveData(): MutableLiveData<Any?> {
        return championshipsData;
    }

    fun showFragment(fragmentManager: FragmentManager) {
        throw NullPointerException()
    }

    /**
     * Requests sign-up infos for roomInfo's tournament id; the id is passed even when it is null.
     */
    fun loadTournamentInfo() {
        BountyApiManager.getSignUpUserInfos(roomInfo?.tournament_id, CallbackDispatcher7(this, 13))
    }

    override fun enterVoiceRoom(roomId: String, callback: GMEEnterCallback) {
        this.voiceManager.initRtc(roomId, false, callback)
    }

    /**
     * tournamentInfoData is set first because updateTableInfo reads it. The item table then gets
     * its countdown by status, using 0 when the length is missing; for example, status 1 with
     * GAMEING 30000 gives ready_time 30000. Last, it gets the system time and is published.
     */
    fun handleActionResult(result: ServerActionBountyActionResult) {
        this.tournamentInfoData.value = result.data?.tournament_info
        this.updateTableInfo(result.data?.tournament_info?.table_info, result.data?.system_time)
        when (result.data?.item_table?.status) {
            0 -> {
                result.data?.item_table?.ready_time = (result.data?.tournament_info?.time_len?.READY ?: 0L)
            }
            1 -> {
                result.data?.item_table?.ready_time = (result.data?.tournament_info?.time_len?.GAMEING ?: 0L)
            }
            2 -> {
                result.data?.item_table?.ready_time = (result.data?.tournament_info?.time_len?.WAIT ?: 0L)
            }
            3 -> {
                result.data?.item_table?.ready_time = (result.data?.tournament_info?.time_len?.WAIT ?: 0L)
            }
        }
        // Copies the server time onto the item table so the UI can count down from it.
        result.data?.let { it.item_table?.systemTime = it.system_time }
        this.itemTableData.value = result.data?.item_table
    }

    /**
     * Listeners override onAction as needed, and the default does nothing.
     */
    abstract class IBountyActionObserver {
        open fun onAction() {}
    }

    companion object {
        const val defaultState = 0
    }
}
