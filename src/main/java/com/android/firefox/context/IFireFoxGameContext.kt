/*
 * Describes the room context a game screen works against. It extends IRoomContext with
 * IFireFoxRoomObserver registration and a fragment host. It adds LiveData channels for ready
 * state, player list, score, timer and unread flags, plus game name, token, config, round tracking
 * and an optional FireFoxGmeManager.
 */
package com.android.firefox.context

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.firefox.manager.FireFoxGmeManager
import com.android.firefox.model.FireFoxGameConfig
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.model.action.ClientActionRoomGameState

interface IFireFoxGameContext : IRoomContext {

    fun addRoomObserver(roomObserver: IFireFoxRoomObserver)
    fun removeRoomObserver(roomObserver: IFireFoxRoomObserver)
    fun showFragment(fragmentManager: FragmentManager?)

    /**
     * These return MutableLiveData, so holders can post new values as well as observe them.
     */
    fun getReadyLiveData(): MutableLiveData<Boolean>
    fun getPlayerListLiveData(): MutableLiveData<Boolean>
    fun getScoreLiveData(): MutableLiveData<String>
    fun getTimerLiveData(): MutableLiveData<Int>
    fun getUnreadLiveData(): MutableLiveData<Boolean>

    fun setGameReady(ready: Boolean)
    fun getRoomCode2(): String?
    fun getUnreadCount(): Int
    fun getGameName(): String?
    fun isGameStarted(): Boolean
    fun getGameToken():String?
    fun getGameConfig(): FireFoxGameConfig
    /**
     * Unlike the channels above, the room game state is exposed read-only and its value may be
     * null.
     */
    fun getRoomGameState(): LiveData<ClientActionRoomGameState?>
    fun getRoundIndex(): Int
    fun setRoundIndex(roundIndex: Int)
    fun getGmeManager(): FireFoxGmeManager?
}
