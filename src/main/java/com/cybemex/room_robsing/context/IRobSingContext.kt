package com.cybemex.room_robsing.context

import com.cybemex.room_robsing.RobSingRoomEnterCallback
import android.content.Context
import com.garteria.StorageToolKit
import com.nornedex.GlobalUserState
import cybemex.project.MainApplication
import cybemex.project.common.engine.context.IVoiceRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.SingScoreBean
import unnamed.RobSingTopViewTask

/**
 * Room context for rob-sing. Observers registered with addObserver receive the
 * IRobSingActionObserver events.
 */
interface IRobSingContext : IVoiceRoomContext {
    companion object {
        const val COUNT_DOWN_PLAY = 3500L

        const val COUNT_DOWN_ROB = 15000L

        const val COUNT_DOWN_SING = 15000L

        /**
         * MIN and MAX bound an inclusive range of 0..5.
         */
        const val MIN = 0

        const val MAX = 5

        /**
         * This is resolved once, when the companion is first used, so MainApplication.instance
         * must already be set by then.
         */
        private val SOLO_DIR: String = StorageToolKit.getStoragePath(MainApplication.instance, "solo_sing")
        fun getSoloDir(): String = SOLO_DIR
    }

    fun getEnterRoomResult(): EnterRoomResult

    /**
     * The input map may be null. The result is an untyped ArrayList.
     */
    fun parseScores(map: Map<String, SingScoreBean?>): ArrayList<EnterRoomResult.EnterRoomUserItem>

    fun getRobState(): Int

    fun addObserver(observer: IRobSingActionObserver)

    fun getCurrentChance(): Int

    fun removeObserver(observer: IRobSingActionObserver)

    fun startCountDown()

    fun prepare()

    /** Asks for the seat at position (RoomContextImpl's request). */
    fun setSeatState(position: Int)

    /** Enters the room's voice once the record permission is granted; callback hears the result. */
    fun prepareAudio(callback: RobSingRoomEnterCallback)

    fun prepareRound()

    fun resetRound()

    fun setSingerId(lock: String)


    fun addCallback(task: RobSingTopViewTask)

    fun showRobTip(context: Context)

    fun openRobDialog(context: Context)

    fun callPlayer(msg: String?)

    fun openSongList(context: Context, singerId: String?)

    fun onSingFinished()

    fun playSong(activity: Context, url: String)

    fun nextSong()

    fun setSongUrl(url: String)

    fun endSing()

    fun clearSongs()

    fun setRobber(user: EnterRoomResult.EnterRoomUserItem)

    fun getSongCount(): Int

    fun pauseSing()

    fun isPlaying(): Boolean

    fun pausePlaying()

    fun startSing()

    fun cancelCountDown()

    fun stopSing()

    fun getRobUser(): EnterRoomResult.EnterRoomUserItem?

    /** Whether the user id is the signed-in user's (the singer check of the top view). */
    fun isSelf(userId: String?): Boolean = GlobalUserState.getGlobalState().isSelf(userId)

    override fun isSeatReserved(seat: Int): Boolean

    /**
     * Player seats are MIN..MAX (the six chairs); any other position is the audience.
     */
    fun isPlayerPosition(position: Int): Boolean = position in MIN..MAX

    /**
     * Sends a room chat text (no barrage, no callbacks), as the input and fast-message dialogs do.
     */
    fun sendMessage(text: String) = requestSocket(text, false, null, null)

    /**
     * The voice context's closeMic; declared here so the action bar can close the mic.
     */
    fun closeMic()

    /** The voice context's setSeatMode (down_seat for a seated position); the business card's "the wheat". */
    fun setSeatMode(position: Int)

    /** The lyric board's like vote on the song being sung ("like" request). */
    fun sendLike()

    /** The lyric board's unlike vote on the song being sung ("un_like" request). */
    fun sendUnlike()
}
