/*
 * Defines what a SUD game room offers its screens on top of IVoiceRoomContext: championship,
 * round, watch and table LiveData, voice-channel controls, game metadata and the chat message
 * list. SudPracticeContextImpl is the implementation shown, and its LiveData getters return its
 * own fields, so every call yields the same instance.
 */
package cybemex.project.hig.sud.context

import androidx.lifecycle.MutableLiveData

import java.util.ArrayList

import cybemex.project.common.engine.context.IVoiceRoomContext
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.ChampionshipsInFo
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean

interface SudRoomContext : IVoiceRoomContext {

    fun getChampionshipsInfoLiveData(): MutableLiveData<ChampionshipsInFo>

    fun getRoundLiveData(): MutableLiveData<Any>

    fun getWatchLiveData(): MutableLiveData<ChampionshipsEvent.ChampionshipsWatch>

    fun getItemTableLiveData(): MutableLiveData<TableInfoChampionshipsBean>

    /**
     * Nullable in the contract, though SudPracticeContextImpl never returns null.
     */
    fun isPracticeMode():Boolean?

    fun muteRemoteAudio(uid: Int,muted: Boolean)

    fun isRemoteMuted(uid: Int): Boolean

    /**
     * The shown implementation returns its backing list, not a copy.
     */
    fun getMessages(): ArrayList<String>
    fun getGameName():String?
    fun getGameType():String?
    fun getGameIcon():String?
    fun getSudGameId():String?

    fun releaseResources()

    fun isSelfInChampionship(): Boolean;


    fun getTableInfoMapLiveData():MutableLiveData<Map<String, TableInfoChampionshipsBean>>

    fun postWatch(watch: ChampionshipsEvent.ChampionshipsWatch?)

    /**
     * SudPracticeContextImpl counts milliseconds since its last table-info update.
     */
    fun getElapsedTime(): Long

    fun addMessage(message: String?)

    /**
     * In SudPracticeContextImpl the table id becomes the RTC channel name, and the callback
     * reports the outcome of the join.
     */
    fun joinTable(tableId:String,callback: GMEEnterCallback?)

    /**
     * Joins the voice with the microphone closed.
     */
    fun startVoice()

    fun setKtvHandler(handler: IKTVApiEventHandler?)

    /**
     * A null callback drops every volume and KTV handler registered so far.
     */
    fun setVolumeCallback(callback: GmeVolumeChangeCallback?)
}
