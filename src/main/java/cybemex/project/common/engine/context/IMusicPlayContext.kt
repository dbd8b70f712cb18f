/*
 * Declares the song state and playback controls of a room context that can play music. It has
 * getters for the current song's fields, start and stop requests, and access to the music player.
 * The playback hooks interrupt, pause, resume, recover, record and stopInterrupt do nothing by
 * default. getIsRecord and getTips default to false and null.
 */
package cybemex.project.common.engine.context

import androidx.lifecycle.LiveData

import cybemex.project.common.engine.gme.IMusicPlayer
import cybemex.project.common.model.action.ServerActionStartSong
import cybemex.project.music.daoentity.MusicInfo

/**
 * 仅仅针对的是有唱歌功能的类型
 */
interface IMusicPlayContext {

    fun getSongId(): String
    fun getSongName(): String
    fun getSongAuthor(): String
    fun getSongImg(): String
    fun getSongType(): Int
    fun getHash(): String
    fun getWheatMusicId(): String
    fun getPlayUrl(): String
    fun canRank(): Boolean
    fun canAuthorityTransferred(): Boolean
    /**
     * songType, playUrl, hash, wheatMusicId and song_url may be null; the other song fields and
     * needRecord must always be given.
     */
    fun sendStartSong(songId: String, songName: String, needRecord: Boolean, songAuthor: String, songImg: String, songType: Int?, playUrl: String?, hash: String?, wheatMusicId: String?, song_url: String?)
    fun sendStopSong(force: Boolean?)
    fun init(startSong: ServerActionStartSong?)
    fun release()

    fun getMusicPlayer(): IMusicPlayer?
    fun isSongInfoVisible(): LiveData<*>

    fun refreshMusic(musicInfo: MusicInfo?)

    fun showSelectPlayerDialogFragment()

    fun getCurrentMusic(): MusicInfo?

    fun isPlayingMusic(): Boolean

    fun canPlaySong(): Boolean

    fun interrupt() {}
    fun pause() {}
    fun resume() {}
    fun recover() {}
    fun record() {}
    fun stopInterrupt(){}

    fun getIsRecord(): Boolean = false
    fun getTips(): String? = null
}

/** The text shown when canRank() refuses: the context's getTips(), null (no toast) unless a context says why. */
val IMusicPlayContext.tips: String?
    get() = getTips()
