/*
 * A process-wide in-memory store of music lists: sheets (playList), the play queue (musicList),
 * liked songs, a download list and five per-state download buckets. Song state also lives in the
 * database through daoHelper. The refresh methods copy stored state onto freshly loaded songs
 * matched with fuckSame, and updateMusicInfo pushes one song's state into the buckets and the
 * database. getNextMusic chooses the following queue song from the PLAY_MODE preference, drawing
 * shuffle order from randomIndexes. The lists are synchronized wrappers, and several compound
 * steps lock a list's monitor explicitly.
 */
package cybemex.project.music

import android.text.TextUtils
import com.garteria.PLog
import com.cybemex.lib_tools.network.SP
import java.util.Collections
import java.util.LinkedList
import cybemex.project.MainApplication
import cybemex.project.common.db.MusicInfoDaoHelper
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController
import unnamed.LogStringUtils

object MusicStock {

    @JvmField
    val playList = Collections.synchronizedList<MusicListInfo>(mutableListOf())

    /**
     * The play queue. Its order defines "next" in sequential mode, and its size bounds the shuffle
     * pool.
     */
    val musicList = Collections.synchronizedList(LinkedList<MusicInfo>())
    val downloadList = Collections.synchronizedList(mutableListOf<MusicInfo>())

    /**
     * The ready, loading, error, completed and paused buckets are kept in step by updateMusicInfo
     * and emptied only by destroy.
     */
    val readyList = Collections.synchronizedList(mutableListOf<MusicInfo>())
    val loadingList = Collections.synchronizedList(mutableListOf<MusicInfo>())
    val errorList = Collections.synchronizedList(mutableListOf<MusicInfo>())
    val completedList = Collections.synchronizedList(mutableListOf<MusicInfo>())
    val pausedList = Collections.synchronizedList(mutableListOf<MusicInfo>())

    /**
     * Resolved on first use. When the application has no helper, every database read and write
     * here is skipped.
     */
    val daoHelper: MusicInfoDaoHelper? by lazy { MainApplication.instance.musicInfoHelper }

    val likeList = Collections.synchronizedList(mutableListOf<MusicInfo>())

    @Volatile
    var initialized: Boolean = false

    val randomIndexes = arrayListOf<Int>()

    /**
     * Resets queue songs and persists the reset. Download-list songs are reset in memory only and
     * stay in their list, and the state buckets are left untouched.
     */
    fun clearPlayList() {
        musicList.forEach {
            it.state = MusicState.STATE_DOWN_FINISH
            daoHelper?.update(it.obtainOnlyId(), it.id, it.state)
        }
        downloadList.forEach {
            it.state = MusicState.STATE_DOWN_FINISH
        }
        musicList.clear()
        playList.clear()
        likeList.clear()
    }

    fun destroy() {
        /**
         * state 是存本地的，清空前需要重置并写回本地
         */
        musicList.forEach {
            it.state = MusicState.STATE_DOWN_FINISH
            daoHelper?.update(it.obtainOnlyId(), it.id, it.state)
        }

        // Unlike clearPlayList, this also empties the download list and every state bucket.
        musicList.clear()
        downloadList.clear()

        readyList.clear()
        loadingList.clear()
        errorList.clear()
        completedList.clear()
        pausedList.clear()

        playList.clear()
        likeList.clear()
        PLog.logWarning("FMMusicStock", "destroy, clear all music")
    }

    fun getDownLoadList(): MutableList<MusicInfo> {
        LogStringUtils.debugLogWithInt(downloadList.size, "getDownLoadList, size = ", "FMMusicStock")
        // Returns the live list, not a copy, so changes made by callers alter the stock.
        return downloadList
    }

    @JvmStatic
    fun findByOnlyId(id: String): MusicInfo? {
        musicList.forEach {
            if (TextUtils.equals(it.obtainOnlyId(), id)) {
                return it
            }
        }
        return null
    }


    /**
     * Copies stored state onto newDatas. While downloads are running, states are changing, so the
     * database is read afresh on every call. Otherwise likeList serves as a cache that is loaded
     * from the database only when empty. Every matching stored entry is applied in turn, so the
     * last match wins.
     */
    fun refreshLikeMusicStock(newDatas: List<MusicInfo>) {
        try {
            if (DownLoadAllController.downLoadingList.isNotEmpty()) {
                PLog.debug("FMMusicStock", "refreshLikeMusicStock downloading")
                val localMusicList = daoHelper?.queryForAll()
                newDatas.forEach { newData ->
                    localMusicList?.forEach {
                        if (newData.fuckSame(it)) {
                            newData.refreshStateNoType(it)
                        }
                    }
                }
            } else {
                PLog.debug("FMMusicStock", "refreshLikeMusicStock no downloading")
                if (likeList.isEmpty()) {
                    daoHelper?.let {
                        likeList.addAll(it.queryForAll())
                    }
                    PLog.logInfo("FMMusicStock", "refreshLikeMusicStock no downloading added ${likeList.size}")
                }
                newDatas.forEach { newData ->
                    likeList.forEach { localMusic ->
                        if (newData.fuckSame(localMusic)) {
                            newData.refreshStateNoType(localMusic)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /** The songs of the sheet being opened, gathered page by page until the sheet is complete. */
    val tempMusicList = Collections.synchronizedList(mutableListOf<MusicInfo>())

    /**
     * Call this before gathering a new sheet; otherwise pages from the previous sheet remain.
     */
    fun clearTempMusicList() {
        tempMusicList.clear()
    }

    /**
     * 更新歌单歌曲的状态、本地路径等：the songs take their stored state and are added to
     * tempMusicList.
     */
    fun refreshListMusicStock(songList: List<MusicInfo>) {
        refreshMusicList(tempMusicList, false, songList)
    }

    /**
     * Each incoming song takes the state of its first stored match, then the batch is appended to
     * dataList. needClear replaces the contents instead. For example, refreshListMusicStock passes
     * false, so two pages of 20 leave 40 songs in tempMusicList.
     */
    fun refreshMusicList(dataList: MutableList<MusicInfo>, needClear: Boolean, datas: Collection<MusicInfo>) {
        try {
            /**
             * 每次加载歌曲列表时，都从数据库拉取一下数据同步歌曲状态
             */
            val localMusic = daoHelper?.queryForAll()
            datas.forEach {
                val match = localMusic?.firstOrNull { local ->
                    it.fuckSame(local)
                }
                match?.let { localMatch ->
                    it.refreshState(localMatch)
                }
            }
            // Holding the list's monitor makes the clear and addAll one step for anyone else
            // locking dataList, so no reader sees it empty midway.
            synchronized(dataList) {
                if (needClear) {
                    dataList.clear()
                }
                dataList.addAll(datas)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun updateMusicInfo(music: MusicInfo) {
        try {
            synchronized(downloadList) {
                downloadList.forEach {
                    if (TextUtils.equals(it.obtainOnlyId(), music.obtainOnlyId())) {
                        it.refreshState(music)
                    }
                }
            }
            synchronized(errorList) {
                errorList.forEach {
                    if (TextUtils.equals(it.obtainOnlyId(), music.obtainOnlyId())) {
                        it.refreshState(music)
                    }
                }
            }
            synchronized(readyList) {
                readyList.forEach {
                    if (TextUtils.equals(it.obtainOnlyId(), music.obtainOnlyId())) {
                        it.refreshState(music)
                    }
                }
            }
            synchronized(loadingList) {
                loadingList.forEach {
                    if (TextUtils.equals(it.obtainOnlyId(), music.obtainOnlyId())) {
                        it.refreshState(music)
                    }
                }
            }
            synchronized(completedList) {
                completedList.forEach {
                    if (TextUtils.equals(it.obtainOnlyId(), music.obtainOnlyId())) {
                        it.refreshState(music)
                    }
                }
            }
            synchronized(pausedList) {
                pausedList.forEach {
                    if (TextUtils.equals(it.obtainOnlyId(), music.obtainOnlyId())) {
                        it.refreshState(music)
                    }
                }
            }
            daoHelper?.update(music)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun replaceCachedList(list: ArrayList<MusicListInfo>) {
        playList.clear()
        playList.addAll(list)
    }

    fun getNextMusic(onlyId: String?): MusicInfo? {
        // A missing preferences instance counts as mode 0.
        val userPlayMode = SP.getInstance()?.getInt("PLAY_MODE") ?: 0
        // 0：顺序播放
        if (userPlayMode == 0) {
            try {
                synchronized(musicList) {
                    if (musicList.isNotEmpty()) {
                        // An unknown or null onlyId yields null rather than the first song.
                        val music = musicList.withIndex().firstOrNull { TextUtils.equals(it.value.obtainOnlyId(), onlyId) }
                                ?: return null
                        // The index wraps to the start. For a queue of 3 with the current song at
                        // index 2, (2+1)%3=0 selects the first song.
                        musicList.get((music.index + 1) % musicList.size).apply {
                            return this
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        // 1：随机播放
        } else if (userPlayMode == 1) {
            try {
                // onlyId is ignored in shuffle mode. If the pool is stale or the queue is empty,
                // the resulting out-of-range get is caught and null is returned.
                val nextIndex = getRandomIndex()
                return musicList.get(nextIndex)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        // 2：单曲循环
        } else if (userPlayMode == 2) {
            // Single-track repeat returns the same song, or null if it is no longer queued.
            return musicList.firstOrNull {
                TextUtils.equals(it.obtainOnlyId(), onlyId)
            }
        }
        return null
    }

    @Synchronized
    fun getRandomIndex(): Int {
        if (randomIndexes.isEmpty()) {
            return 0
        }
        val next = randomIndexes.random()
        // next is an Int on a MutableList, so this removes by value, not by position.
        randomIndexes.remove(next)
        if (randomIndexes.isEmpty() && musicList.isNotEmpty()) {
            // The refill happens right after the last draw. For size 3, the draws 1, 2, 0 empty
            // the pool and it refills to 0,1,2, so the next round may repeat 0 immediately.
            refillRandomIndexes()
        }
        return next
    }

    @Synchronized
    fun refillRandomIndexes() {
        if (randomIndexes.size > 0) {
            randomIndexes.clear()
        }
        // The pool matches the queue size at refill time only. It is not rebuilt when the queue
        // later changes.
        val bound = musicList.size
        for (it in 0 until bound) {
            randomIndexes.add(it)
        }
    }

}
