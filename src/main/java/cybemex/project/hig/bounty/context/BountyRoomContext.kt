/*
 * Declares the room-side contract that the bounty tournament screens depend on, layered on
 * IRoomContext. It joins the voice room, reports room and user ids, leaves the room and controls
 * the game lifecycle. Tournament state reaches the UI as MutableLiveData streams that observers
 * watch, and two listener hooks let pages react to tournament actions and to the context's
 * release. It also looks up sign-up details for a user id and holds the gift animation state.
 */
package cybemex.project.hig.bounty.context

import androidx.lifecycle.MutableLiveData
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.action.SignUpUserInfos
import cybemex.project.hig.bounty.context.BountyContextImpl.IBountyActionObserver
import cybemex.project.hig.bounty.fragment.BountyTournamentListener
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean

interface BountyRoomContext : IRoomContext {

    /**
     * The outcome of joining is delivered through enterCallback, not a return value.
     */
    fun enterVoiceRoom(roomId: String, enterCallback: GMEEnterCallback)

    fun getRoomName2(): String?

    fun getRoomId3(): String?

    fun getUserId3(): String?

    fun exitRoom()

    fun resetTournamentState()

    fun dismissDialogs()
    fun getTableLiveData(): MutableLiveData<ChampionshipsEvent.ChampionshipsWatch?>
    fun getProfileLiveData(): MutableLiveData<Any?>
    fun getResultLiveData(): MutableLiveData<TableInfoChampionshipsBean?>
    fun getCountdownLiveData(): MutableLiveData<Int>
    fun getMatchLiveData(): MutableLiveData<BountyInFo?>
    fun getRankingLiveData(): MutableLiveData<Map<String, TableInfoChampionshipsBean>>
    fun addChampionshipsWatch(watch: ChampionshipsEvent.ChampionshipsWatch?)
    fun getServerTime(): Long
    fun openMic()
    fun addKtvEventHandler(handler: IKTVApiEventHandler)
    fun isGameRunning(): Boolean
    fun startGame()
    fun onGameFinished()
    fun getGameStatus(): Int
    fun refreshTournamentInfo()
    fun isPromotionPhase(): Boolean
    /**
     * Takes an IBountyActionObserver, which is separate from the tournamentListener property
     * below.
     */
    fun setTournamentListener(listener: IBountyActionObserver)
    /** Hears the release of this context; the tournament page sets it. */
    var tournamentListener: BountyTournamentListener?
    /** The all-games-over result, once the tournament has ended. */
    val allGameOverLiveData: MutableLiveData<Any?>
    /**
     * The promotion dialog passes a table's winner id and loser id here and reads image, name and
     * id from the result; a null result leaves all of those fields null.
     */
    fun getSignUpData(userId: String?): SignUpUserInfos.SingUpData?
    fun setGiftAnimState(state: Int)
    fun getGiftAnimState(): Int
}
