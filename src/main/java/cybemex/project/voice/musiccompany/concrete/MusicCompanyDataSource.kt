/*
 * Keeps the song data for the music-company feature in one singleton: a catalog list merged with
 * stored database rows, a downloaded list reloaded from the database, and an in-memory queue of
 * ordered songs. The state-switch overrides change only the entity last passed to switchMusic, so
 * switchMusic must come first. Socket messages reach the nested handler. It adds, removes or moves
 * queue entries and writes the prepared, current and next song into MusicCompanyConfig. The
 * handlers that change the queue then call updateNextSong, so the config's next song follows the
 * queue head.
 */
package cybemex.project.voice.musiccompany.concrete

import android.text.TextUtils

import cn.sytarex.support.GsonHelper

import com.garteria.PLog
import com.mirezo.action.Destroyable

import java.util.LinkedList

import cybemex.project.MainApplication
import cybemex.project.common.db.MusicDataEntityDaoHelper
import cybemex.project.common.db.entity.MusicDataEntity
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.musiccompany.component.MusicStateSwitcher
import cybemex.project.voice.musiccompany.config.MusicCompanyConfig
import cybemex.project.voice.musiccompany.model.MusicOrderSong
import cybemex.project.voice.musiccompany.model.PrepareSingBean
import cybemex.project.voice.utils.TransferClassHelper

object MusicCompanyDataSource : MusicStateSwitcher(), Destroyable {

    private var TAG = "MusicCompanyDataSource"
    private val musicDataEntityDaoHelper: MusicDataEntityDaoHelper = MainApplication.getInstance().getMusicDataEntityDaoHelper()

    var musicList: ArrayList<MusicDataEntity> = ArrayList()

    var downLoadedList: ArrayList<MusicDataEntity> = ArrayList()

    /**
     * Starts as a blank entity, so switch calls made before any switchMusic change this
     * placeholder and not a list item.
     */
    private var currentMusic: MusicDataEntity = MusicDataEntity()

    /**
     * Queue of ordered songs. An entry is identified by the pair id plus orderId, and its position
     * is 1-based.
     */
    private var orderedSongMenu = LinkedList<MusicOrderSong>()

    //歌曲状态转换函数  start
    override fun switchMusic(currentMusic: MusicDataEntity): MusicCompanyDataSource {
        // Stores the caller's reference and returns this for chaining, as in
        // switchMusic(m).switchToPlaying(), so later state changes land on the caller's object.
        this.currentMusic = currentMusic
        return this
    }

    override fun switchToOrder() {
        currentMusic.state = (MusicStateSwitcher.StateDefaults.order())
    }

    override fun switchToDownLoading() {
        currentMusic.state = (MusicStateSwitcher.StateDefaults.downloading())
    }

    override fun switchToDownPause() {
        currentMusic.state = (MusicStateSwitcher.StateDefaults.downloadPause())
    }

    override fun switchToDownLoaded() {
        currentMusic.state = (MusicStateSwitcher.StateDefaults.downloaded())
    }

    override fun switchToDownFailed() {
        currentMusic.state = (MusicStateSwitcher.StateDefaults.downloadFailed())
    }

    override fun switchProgress(progress: Int) {
        currentMusic.progress = (progress)
    }

    override fun switchToNon() {
        currentMusic.state = (MusicStateSwitcher.StateDefaults.none())
    }

    override fun switchToPlaying() {
        currentMusic.state = (MusicStateSwitcher.StateDefaults.playing())
    }

    override fun switchToPlayPause() {
        currentMusic.state = (MusicStateSwitcher.StateDefaults.playPause())
    }

    override fun switchToPlayStop() {
        currentMusic.state = (MusicStateSwitcher.StateDefaults.playStop())
    }

    override fun switchToPlayLoop() {
        currentMusic.state = (MusicStateSwitcher.StateDefaults.playLoop())
    }

    /**
     * Ignores position. Copies into every list entry whose id matches, and does nothing when none
     * matches.
     */
    override fun refresh(currentMusic: MusicDataEntity, position: Int) {
        musicList.forEach {
            if (TextUtils.equals(it.id, currentMusic.id)) {
                it.refresh(currentMusic)
            }
        }
    }
//歌曲状态转换函数  ended

    //数据库刷新
    fun refreshStock(musicList: ArrayList<MusicDataEntity>) {
        // For each incoming entity, every stored row with an equal id is copied into it, so stored
        // download state overrides catalog data. The parameter shadows the property, hence the
        // qualified this below.
        val array = musicDataEntityDaoHelper.queryForAll()
        musicList.forEach { entity ->
            array.forEach { orderIt ->
                if (TextUtils.equals(entity.id, orderIt.id)) {
                    entity.refresh(orderIt)
                }
            }
        }
        PLog.d(TAG, "size = ${musicList.size}")
        // Replaces the held list's contents with the merged entries rather than swapping the
        // reference, so holders of musicList see the update.
        this@MusicCompanyDataSource.musicList.clear()
        this@MusicCompanyDataSource.musicList.addAll(musicList)
        this@MusicCompanyDataSource.musicList.forEach { PLog.d(TAG, "it = " + it) }
    }

    fun refreshOrdered() {
        try {
            // The list is cleared before the query, so if queryForAll throws, it stays empty; the
            // error is logged and not rethrown.
            downLoadedList.clear()
            downLoadedList.addAll(musicDataEntityDaoHelper.queryForAll())
        } catch (e: Exception) {
            e.printStackTrace()
            PLog.d(TAG, "error occur when refreshOrdered, error is ${e.message}")
        }
    }


    fun clear() {
        orderedSongMenu.clear()
    }

    //已点歌曲列表操作
    fun addToSongMenu(song: MusicOrderSong) {
        // Skips entries with an empty id or an id/orderId pair already queued. The same song
        // ordered by two users is queued twice. Position is size plus one, so with 2 queued the
        // new song gets 3.
        var tempSong = song
        if (!TextUtils.isEmpty(tempSong.id) && !hasAddToMenu(tempSong)) {
            tempSong.position = orderedSongMenu.size + 1
            orderedSongMenu.add(tempSong)
        }
    }

    fun getSongMenuNumber(): Int {
        return orderedSongMenu.size
    }

    fun hasAddToMenu(song: MusicOrderSong): Boolean {
        orderedSongMenu.forEach {
            if (TextUtils.equals(it.id, song.id) && TextUtils.equals(it.orderId, song.orderId)) {
                return true
            }
        }
        return false
    }

    fun getOrderedSongs(): ArrayList<MusicOrderSong> {
        // Reloads the downloaded list as a side effect, then returns a new list holding the same
        // song objects, so callers can reorder it without touching the queue.
        refreshOrdered()
        var datas = ArrayList<MusicOrderSong>()
        datas.addAll(orderedSongMenu)
        PLog.d(TAG, "datasize = " + datas.size)
        datas.forEach { PLog.d(TAG, "song = $it") }
        return datas
    }

    /**
     * Searches only downLoadedList, which is filled by refreshOrdered. Returns null when absent or
     * not yet loaded.
     */
    fun getLocalMusicById(id: String): MusicDataEntity? {
        downLoadedList.forEach {
            if (TextUtils.equals(it.id, id)) {
                return it
            }
        }
        return null
    }

    fun getOrderedSongById(musicId: String, userId: String): MusicOrderSong? {
        orderedSongMenu.forEach {
            if (TextUtils.equals(musicId, it.id) && TextUtils.equals(userId, it.orderId)) {
                return it
            }
        }
        return null
    }

    fun removeMusicByUser(musicId: String, userId: String) {
        // Matches are collected first and removed afterwards, so the queue is not changed while
        // forEach iterates. Every matching entry goes, and the rest are renumbered.
        var waitRemove = ArrayList<MusicOrderSong>()
        orderedSongMenu.forEach {
            if (TextUtils.equals(musicId, it.id) && TextUtils.equals(userId, it.orderId)) {
                waitRemove.add(it)
            }
        }
        orderedSongMenu.removeAll(waitRemove)
        refreshPosition()
    }

    fun insertToPop(musicId: String, userId: String) {
        // No-op when the pair is not queued. Otherwise the song moves to the head, for example A1,
        // B2, C3 with C moved becomes C1, A2, B3.
        var song = getOrderedSongById(musicId, userId)
        if (song != null) {
            orderedSongMenu.remove(song)
            orderedSongMenu.add(0, song)
            refreshPosition()
        }
    }

    fun refreshPosition() {
        orderedSongMenu.forEach {
            // Position is the index found by indexOf plus one, so positions run 1 to size in queue
            // order.
            it.position = orderedSongMenu.indexOf(it) + 1
        }
    }

    fun updateNextSong() {
        // The queue head becomes the next song, or null when the queue is empty.
        if (orderedSongMenu.size > 0) {
            MusicCompanyConfig.nextSong = orderedSongMenu.get(0);
        } else {
            MusicCompanyConfig.nextSong = null;
        }
    }

//messageObserver

    var observer: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun handleRemoveSong(messageBean: VoiceMessageBean) {
            val musicId = messageBean.payload.optString("music_id")
            val userId = messageBean.payload.optString("user_id")
            // The song is dropped from the queue first. If it matches the prepared song's musicId
            // and orderId in config, the preparation is cleared and playback stops.
            removeMusicByUser(musicId, userId)
            if (TextUtils.equals(musicId, MusicCompanyConfig.musicId) &&
                    TextUtils.equals(userId, MusicCompanyConfig.orderId)) {
                MusicCompanyConfig.clearPrepareMusic()
                MusicManager.getInstance().stop()
            }
            updateNextSong()
        }

        override fun handleStopSing(bean: VoiceMessageBean?) {
            // Leaves both preparing and singing and clears the stored length info. The queue is
            // not touched.
            MusicCompanyConfig.isPrepare = false
            MusicCompanyConfig.isSing = false
            MusicCompanyConfig.clearMusicLenInfo()
        }

        override fun handleAuthorizeSing(messageBean: VoiceMessageBean) {

        }

        override fun handleBookSong(messageBean: VoiceMessageBean) {
            // The payload is parsed as a PrepareSingBean and converted. Only songs with a
            // non-empty id are queued.
            val prepareSing = GsonHelper.parseJsonToBean(messageBean.payload.toString(), PrepareSingBean::class.java)
            val song = TransferClassHelper.MusicPrepareSong2MusicOrderSong(prepareSing)
            if (!TextUtils.isEmpty(song.id)) {
                addToSongMenu(song)
                updateNextSong()
            }
        }

        override fun handlePeakSong(messageBean: VoiceMessageBean) {
            val musicId = messageBean.payload.optString("music_id")
            val userId = messageBean.payload.optString("user_id")
            // Both ids must be present before the song is moved to the head of the queue.
            if (!TextUtils.isEmpty(musicId) && !TextUtils.isEmpty(userId)) {
                MusicCompanyDataSource.insertToPop(musicId, userId)
                updateNextSong()
            }
        }

        override fun handleStartSing(messageBean: VoiceMessageBean) {
            // Flags switch to singing before parsing, so they change even if the payload does not
            // parse.
            MusicCompanyConfig.isPrepare = false
            MusicCompanyConfig.isSing = true
            val prepareSing = GsonHelper.parseJsonToBean(messageBean.payload.toString(), PrepareSingBean::class.java)
            if (prepareSing != null) {
                val song = prepareSing.song
                if (song != null) {
                    MusicCompanyConfig.lyricUrl = song.lyric_url
                    MusicCompanyConfig.playUrl = song.play_url
                    MusicCompanyConfig.albumUrl = song.img
                    MusicCompanyConfig.musicId = song.music_id
                    MusicCompanyConfig.orderId = song.booker
                    MusicCompanyConfig.roomID = song.room_id
                    MusicCompanyConfig.songName = song.song_name
                    MusicCompanyConfig.orderName = song.booker_name
                    MusicCompanyConfig.orderImg = song.booker_avatar
                    // singerId takes the booker value, the same as orderId.
                    MusicCompanyConfig.singerId = song.booker
                    MusicCompanyConfig.startTime = song.start_time
                    MusicCompanyConfig.timeLength = song.timelength.toLong()
                    MusicCompanyConfig.roomType = song.quality.toString()
                    // The started song becomes currentSong and is removed from the queue, so it
                    // can no longer be the next song.
                    val temp = TransferClassHelper.MusicPrepareSong2MusicOrderSong(song)
                    MusicCompanyConfig.currentSong = temp
                    if (temp != null) {
                        removeMusicByUser(temp.id, temp.orderId)
                    }
                }
            }
            // Runs even when the payload or its song is missing.
            updateNextSong()
        }

        override fun handlePrepareSing(messageBean: VoiceMessageBean) {
            // Copies the same descriptive fields as start sing but not timing, quality or
            // currentSong. It marks preparing only, and leaves the queue and next song unchanged.
            val prepareSing = GsonHelper.parseJsonToBean(messageBean.payload.toString(), PrepareSingBean::class.java)
            if (prepareSing != null) {
                var song = prepareSing.song
                if (song != null) {
                    MusicCompanyConfig.lyricUrl = song.lyric_url
                    MusicCompanyConfig.playUrl = song.play_url
                    MusicCompanyConfig.albumUrl = song.img
                    MusicCompanyConfig.musicId = song.music_id
                    MusicCompanyConfig.orderId = song.booker
                    MusicCompanyConfig.roomID = song.room_id
                    MusicCompanyConfig.songName = song.song_name
                    MusicCompanyConfig.orderName = song.booker_name
                    MusicCompanyConfig.orderImg = song.booker_avatar
                    MusicCompanyConfig.isPrepare = true
                    MusicCompanyConfig.isSing = false
                }
            }
        }

        override fun handleUpdateTitle(bean: VoiceMessageBean?) {

        }

        override fun handleEnableAutoSing(messageBean: VoiceMessageBean) {
            // optBoolean yields false when the key is missing, so a message without it turns auto
            // sing off.
            var enable = messageBean.payload.optBoolean("enable")
            MusicCompanyConfig.autoSing = enable
        }

        override fun destroy() {

        }
    }

    /**
     * Empties the three lists. currentMusic and MusicCompanyConfig keep their values.
     */
    override fun destroy() {
        musicList.clear()
        downLoadedList.clear()
        orderedSongMenu.clear()
    }
}
