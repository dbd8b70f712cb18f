/*
 * Builds the room context for a matched battle room on top of the voice room context. It tracks
 * which users are battle players, the latest match or game-finish state, and a voice scope that
 * chooses between the room channel and a team channel. State from the enter-room result is applied
 * in the constructor and again from each restore-room action. Socket events registered in
 * initHandlers are each bound to a BattleMatchEventHandler built with a distinct number. Match
 * state is cached, so observers added later still receive it when they register. The
 * championship-facing LiveData and message methods are backed by holders kept in this object.
 */
package cybemex.project.hig.battle.context

import cybemex.project.hig.championships.action.ChampionshipsInFo
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import cybemex.project.SafeUtils
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.common.engine.context.IVoiceRoomObserver
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.sud.context.SudRoomContext
import unnamed.BattleMatchEventHandler

class BattleMatchRoomContext(enterRoomResult: EnterRoomResult, context: IRoomSocketContext?) : BattleVoiceRoomContextImpl(enterRoomResult, context), SudRoomContext {

    val matchSuccessLiveData = MutableLiveData<SudBattleMatchSuccessBean>()
    /**
     * Last state passed to dispatchMatchState; isMatchSuccess is false when the cached bean came
     * from game-finish info rather than a match-success payload.
     */
    var matchSuccessBean: SudBattleMatchSuccessBean? = null
    var isMatchSuccess: Boolean = false
    /**
     * Null means the roster is unknown. In that case isBattlePlayer returns null and onJoin marks
     * no user as an observer.
     */
    var battlePlayerIds: List<String>? = null

    val seatSparseArray: SparseArray<Any?> = SparseArray()

    private val roomGameLiveData: MutableLiveData<Map<String, TableInfoChampionshipsBean>> = MutableLiveData()

    private val voiceStateLiveData: MutableLiveData<TableInfoChampionshipsBean> = MutableLiveData()

    private val micStateLiveData: MutableLiveData<ChampionshipsInFo> = MutableLiveData()

    private val speakerLiveData: MutableLiveData<Any> = MutableLiveData()

    private val roomUserLiveData: MutableLiveData<ChampionshipsEvent.ChampionshipsWatch> = MutableLiveData()

    private val chatMessages: ArrayList<String> = arrayListOf()

    @JvmField
    var voiceScope: String = "room"
    private var voiceTeamId: String? = null

    /**
     * Game-finish info is dispatched before match-success, so when both are present the cached
     * state ends as the match-success bean with isMatch true.
     */
    init {
        battlePlayerIds = enterRoomResult.sud_battle_player_ids
        voiceScope = enterRoomResult.sud_battle_voice_scope ?: "room"
        voiceTeamId = enterRoomResult.sud_battle_voice_team_id
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("get_room_user_list", null)
        val gameFinishInfo = enterRoomResult.sud_battle_game_finish_info
        if (gameFinishInfo != null) {
            dispatchMatchState(gameFinishInfo, false)
        }
        val matchSuccess = enterRoomResult.sud_battle_match_success
        if (matchSuccess != null) {
            matchSuccessLiveData.value = matchSuccess
            dispatchMatchState(matchSuccess, true)
        }
    }

    override fun getSudGameId(): String? {
        return enterRoomResult?.room?.config?.room_info?.higStatus?.higGame?.sudGameId
    }

    override fun getGameName(): String? {
        return if (ToolKit.isSimplifiedChinese) {
            enterRoomResult?.room?.config?.room_info?.higStatus?.higGame?.zhName
        } else {
            enterRoomResult?.room?.config?.room_info?.higStatus?.higGame?.zhTwName
        }
    }

    override fun getGameIcon(): String? {
        return enterRoomResult?.room?.config?.room_info?.higStatus?.higGame?.icon
    }

    override fun getGameType(): String? {
        return enterRoomResult?.room?.config?.room_info?.higStatus?.higGame?.type
    }

    override fun getElapsedTime(): Long = 0

    override fun isPracticeMode(): Boolean? = false

    /**
     * An unknown roster (null) counts as not being in the championship.
     */
    override fun isSelfInChampionship(): Boolean = isBattlePlayer() == true

    override fun getRoundLiveData(): MutableLiveData<Any> {
        return speakerLiveData
    }

    override fun getItemTableLiveData(): MutableLiveData<TableInfoChampionshipsBean> {
        return voiceStateLiveData
    }

    override fun getTableInfoMapLiveData(): MutableLiveData<Map<String, TableInfoChampionshipsBean>> {
        return roomGameLiveData
    }

    override fun getWatchLiveData(): MutableLiveData<ChampionshipsEvent.ChampionshipsWatch> {
        return roomUserLiveData
    }

    override fun getChampionshipsInfoLiveData(): MutableLiveData<ChampionshipsInFo> {
        return micStateLiveData
    }

    override fun postWatch(watch: ChampionshipsEvent.ChampionshipsWatch?) {

    }

    override fun getMessages(): ArrayList<String> {
        return chatMessages
    }

    override fun addMessage(message: String?) {
        if (message != null) {
            chatMessages.add(message)
        }
    }

    /**
     * super runs first so the base engine-change handlers stay registered. The voice-scope handler
     * is only added while team voice is enabled, so otherwise the scope changes only through
     * onRestoreRoom.
     */
    override fun initHandlers() {
        super.initHandlers()
        registerCallback("room_user_list", BattleMatchEventHandler(this, 0))
        registerCallback("sud_battle_match_success", BattleMatchEventHandler(this, 1))
        registerCallback("sud_battle_game_finish", BattleMatchEventHandler(this, 2))
        if (GlobalUserState.INSTANCE.isOpenSudBattleTeamVoice()) {
            registerCallback("sud_battle_update_voice_scope", BattleMatchEventHandler(this, 3))
        }
    }

    /**
     * Example: team voice enabled, roster null, scope "team", team id "t1" gives "t1". With an
     * empty team id or scope "room", the result falls back to roomId.
     */
    fun getVoiceChannelId(): String {
        if (!GlobalUserState.INSTANCE.isOpenSudBattleTeamVoice()) {
            return roomId
        }
        // Only a known observer is kept out of the team channel
        if (isBattlePlayer() != false && TextUtils.equals(voiceScope, "team")) {
            val teamId = voiceTeamId?.takeIf { it.isNotEmpty() }
            if (!teamId.isNullOrEmpty()) {
                return teamId
            }
        }
        return roomId
    }

    /**
     * Replays the cached match state to the new observer, so one added after the match event still
     * learns the current state.
     */
    override fun addVoiceObserver(observer: IVoiceRoomObserver) {
        super.addVoiceObserver(observer)
        val bean = matchSuccessBean
        if (bean != null) {
            observer.onSudBattleMatch(bean, isMatchSuccess)
        }
    }

    /**
     * With GME the table channel is entered directly. Otherwise the main room is entered first; on
     * success the table is joined unless it is the main room itself. A main-room failure goes
     * straight to the caller and the table is never entered.
     */
    override fun joinTable(tableId: String, callback: GMEEnterCallback?) {
        if (voiceContext.useGme) {
            voiceJoined = true
            voiceContext.enterAudioRoom(tableId, callback, mediaServer, false)
            return
        }
        val mainRoom = roomId
        val wrap = object : GMEEnterCallback {
            override fun onFailure(error: String?) {
                callback?.onFailure(error)
            }

            override fun onSuccess() {
                if (TextUtils.equals(tableId, mainRoom)) {
                    callback?.onSuccess()
                } else {
                    joinAudioRoom(tableId, callback)
                }
            }
        }
        voiceJoined = true
        voiceContext.enterAudioRoom(mainRoom, wrap, mediaServer, false)
    }

    /**
     * mediaServer and voiceContext are read at call time, and the enter call runs through
     * SafeUtils.runSafely.
     */
    fun joinAudioRoom(tableId: String, callback: GMEEnterCallback?) {
        voiceJoined = true
        val enterView = mediaServer
        val manager = voiceContext
        SafeUtils.runSafely(Runnable {
            val helper = manager
            helper.enterAudioRoom(tableId, callback, enterView, false)
        })
    }

    /**
     * Checks this client's room code against the roster; yields null rather than false when no
     * roster is known.
     */
    fun isBattlePlayer(): Boolean? {
        return battlePlayerIds?.contains(getRoomCode())
    }

    /**
     * Applies match state in the same order as the constructor. battlePlayerIds is then replaced
     * even when the action carries none. updateVoiceScope keeps the current scope if the action
     * has no scope.
     */
    override fun onRestoreRoom(result: ServerActionRestoreRoom) {
        super.onRestoreRoom(result)
        val gameFinishInfo = result?.sud_battle_game_finish_info
        if (gameFinishInfo != null) {
            dispatchMatchState(gameFinishInfo, false)
        }
        val matchSuccess = result?.sud_battle_match_success
        if (matchSuccess != null) {
            matchSuccessLiveData.value = matchSuccess
            dispatchMatchState(matchSuccess, true)
        }
        battlePlayerIds = result?.sud_battle_player_ids
        updateVoiceScope(result?.sud_battle_voice_scope, result?.sud_battle_voice_team_id)
    }

    /**
     * Example: roster ["a","b"] and joining user "c" gives is_battle_observer true; with a null
     * roster it is false. The member is added through addJoinedMember, not the base onJoin.
     */
    override fun onJoin(action: ServerActionJoin) {
        val user = action?.user
        if (user != null) {
            val playerIds = battlePlayerIds
            user.is_battle_observer = playerIds != null && !playerIds.contains(user.id)
        }
        addJoinedMember(action)
    }

    /**
     * Reads the uid set kept by muteRemoteAudio rather than asking the engine.
     */
    override fun isRemoteMuted(uid: Int): Boolean {
        return voiceContext.pendingMuteUids.contains(uid)
    }

    /**
     * 禁麦某个人
     *
     * @param isMute true 静音 false 取消静音
     */
    override fun muteRemoteAudio(uid: Int, isMute: Boolean) {
        if (isMute) {
            // The uid set is updated before the engine call, so isRemoteMuted reflects the request
            // even while the engine applies it.
            voiceContext.pendingMuteUids.add(uid)
        } else {
            voiceContext.pendingMuteUids.remove(uid)
        }
        voiceContext.setRemoteAudioMuted(uid, isMute)
    }

    override fun onLeave(action: ServerActionLeave) {
        val position = action?.position
        if (position != null) {
            // Only the member at the given position is removed; a leave without a position changes
            // nothing.
            onlineMembers.removeMember(position)
        }
    }

    override fun releaseResources() {
        // The audio room is left without a callback, and only when one is currently entered.
        if (voiceContext.isInAudioRoom()) {
            setExitCallback(null)
        }
    }

    /**
     * Caches the state before notifying, so observers added later in addVoiceObserver get the same
     * values.
     */
    fun dispatchMatchState(bean: SudBattleMatchSuccessBean, isMatch: Boolean) {
        matchSuccessBean = bean
        isMatchSuccess = isMatch
        voiceObservers.forEach {
            it.onSudBattleMatch(bean, isMatch)
        }
    }

    /**
     * Example: current scope "team", call with (null, "t2") keeps "team" and sets the team id to
     * "t2". A call with ("team", null) keeps the previous team id. A call with ("room", "t3")
     * clears it. Observers are notified on every call, even when nothing changed.
     */
    fun updateVoiceScope(scope: String?, teamId: String?) {
        if (!scope.isNullOrEmpty()) {
            voiceScope = scope
        }
        if (TextUtils.equals(voiceScope, "team")) {
            if (!teamId.isNullOrEmpty()) {
                voiceTeamId = teamId
            }
        } else {
            voiceTeamId = null
        }
        voiceObservers.forEach {
            it.onSudBattleVoiceScopeChange(voiceScope, voiceTeamId)
        }
    }
}
