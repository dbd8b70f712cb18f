/*
 * Holds the process-wide state of the music company feature: a stock list merged with rows from
 * the local music database, a list of every stored row, a current music entity whose state and
 * progress the switcher overrides set, and a queue of ordered songs. The `observer` socket handler
 * turns room messages into writes on `MusicCompanyConfig`, changes to the queue and calls into the
 * RTC, orbit engine and `MusicManager` players. Every queue change that can alter its head is
 * followed by `refreshPosition` or `updateNextSong`, so `MusicCompanyConfig.nextSong` always
 * mirrors the first queued song. Both refresh flows clear or replace a list and then report back
 * through `RefreshStockCallback`.
 */
package cybemex.project.music.musiccompany.concrete

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.garteria.PLog
import com.garteria.RxToolKit
import com.mirezo.action.Destroyable

import java.util.ArrayList
import java.util.LinkedList

import cybemex.project.MainApplication
import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.db.MusicDataEntityDaoHelper
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.component.MusicStateSwitcher
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.model.MusicOrderSong
import cybemex.project.music.musiccompany.model.PrepareSingBean
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.utils.TransferClassHelper

import org.greenrobot.eventbus.EventBus

/**
 * Being a Kotlin object, all of these lists and the handler are shared by every caller in the
 * process; `destroy` empties the three lists but leaves `currentMusic` and `MusicCompanyConfig`
 * untouched.
 */
object MusicCompanyDataSource : MusicStateSwitcher(), Destroyable {

    /**
     * 歌曲列表
     */
    var musicList: ArrayList<MusicDataEntity> = ArrayList();

    /**
     * 我下载的歌曲
     */
    var downLoadedList: ArrayList<MusicDataEntity> = ArrayList();

    /**
     * 当前歌曲
     */
    private var currentMusic: MusicDataEntity = MusicDataEntity()

    private const val TAG = "MusicCompanyDataSource"

    /**
     * Queue of ordered songs whose head is published as the next song; `position` values are
     * 1-based and follow list order.
     */
    private val orderedSongMenu = LinkedList<MusicOrderSong>()

    /**
     * Resolved once on first use; if the application or its helper is null at that moment, the
     * null result is kept and the refresh methods silently do nothing for the rest of the process.
     */
    private val musicDataEntityDaoHelper by lazy { obtainDaoHelper() }


    fun obtainDaoHelper(): MusicDataEntityDaoHelper? {
        return MainApplication.getInstance()?.musicDataEntityHelper
    }

    /**
     * Each switcher only overwrites `state` on `currentMusic`; note that `switchToOrder` maps to
     * `stateDownNon`.
     */
    override fun switchToNon() {
        currentMusic.state = MusicState.statePlayNon
    }


    override fun switchToDownLoading() {
        currentMusic.state = MusicState.stateDownIng
    }


    override fun switchToDownLoaded() {
        currentMusic.state = MusicState.stateDownFinish
    }

    override fun switchToDownFailed() {
        currentMusic.state = MusicState.stateDownFailed
    }

    override fun switchToDownPause() {
        currentMusic.state = MusicState.stateDownPause
    }

    override fun switchToOrder() {
        currentMusic.state = MusicState.stateDownNon
    }

    override fun switchToPlaying() {
        currentMusic.state = MusicState.statePlayIng
    }

    override fun switchToPlayLoop() {
        currentMusic.state = MusicState.statePlayLoop
    }

    override fun switchToPlayPause() {
        currentMusic.state = MusicState.statePlayPause
    }

    override fun switchToPlayStop() {
        currentMusic.state = MusicState.statePlayStop
    }

    override fun switchProgress(pProgress: Int) {
        currentMusic.progress = pProgress
    }

    /**
     * Returns the object itself so a call can be chained, e.g.
     * `switchMusic(item).switchToPlaying()`.
     */
    override fun switchMusic(item: MusicDataEntity): MusicCompanyDataSource {
        currentMusic = item
        return this
    }

    override fun destroy() {
        musicList.clear()
        downLoadedList.clear()
        orderedSongMenu.clear()
    }

    /**
     * 刷新列表逻辑
     * @param musicList 歌曲列表
     * @param refreshStockCallback 刷新之后的回调
     */
    fun refreshStock(musicList: ArrayList<MusicDataEntity>, refreshStockCallback: RefreshStockCallback) {
        // When the DAO helper is null the query is skipped and `refreshStockCallback` is never
        // invoked.
        musicDataEntityDaoHelper?.queryForAll {
            notifyStockRefreshed(musicList, refreshStockCallback, it)
        }
    }

    /**
     * For each incoming item, every local row whose id or play_url matches calls `item.refresh` in
     * local list order, so several matches are applied one after another. With a null `localList`
     * the items stay as given, yet the list is still replaced and the callback still fires.
     */
    fun notifyStockRefreshed(musicList: ArrayList<MusicDataEntity>, refreshStockCallback: RefreshStockCallback, localList: List<MusicDataEntity>?) {
        for (item in musicList) {
            localList?.forEach {
                if (TextUtils.equals(item.id, it?.id) || TextUtils.equals(item.play_url, it?.play_url)) {
                    item.refresh(it)
                }
            }
        }
        PLog.d(TAG, "size = ${musicList.size}")
        this.musicList.clear()
        this.musicList.addAll(musicList)
        for (it in this.musicList) {
            PLog.d(TAG, "it = ${it}")
        }
        // Fires only after `this.musicList` holds the merged items, so the callback can read them
        // directly.
        refreshStockCallback.onFinished()
    }

    /**
     * 刷新点过的歌信息
     */
    fun refreshOrdered(refreshStockCallback: RefreshStockCallback) {
        // The list is cleared before the query, so it stays empty until `notifyOrderedRefreshed`
        // runs; the catch covers only exceptions thrown synchronously from this call.
        try {
            downLoadedList.clear()
            musicDataEntityDaoHelper?.queryForAll {
                notifyOrderedRefreshed(refreshStockCallback, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PLog.e(TAG, "error occur when refreshOrdered, error is ${e.message}")
        }
    }

    /**
     * Appends without clearing, so calling it directly, not through `refreshOrdered`, can
     * duplicate rows. A null result leaves the list unchanged but still fires the callback.
     */
    fun notifyOrderedRefreshed(refreshStockCallback: RefreshStockCallback, it: List<MusicDataEntity>?) {
        if (it != null) {
            downLoadedList.addAll(it)
        }
        refreshStockCallback.onFinished()
    }

    /**
     * `position` is ignored; matching uses id only, unlike the stock merge, which also accepts a
     * play_url match.
     */
    override fun refresh(musicDataEntity: MusicDataEntity, position: Int) {
        for (item in musicList) {
            if (TextUtils.equals(item.id, musicDataEntity.id)) {
                item.refresh(musicDataEntity)
            }
        }
    }

    /**
     * Returns the first row with that id, or null when no row matches, including before
     * `refreshOrdered` has filled the list.
     */
    fun getLocalMusicById(musicId: String): MusicDataEntity? {
        for (item in downLoadedList) {
            if (TextUtils.equals(item.id, musicId)) {
                return item
            }
        }
        return null
    }

    /**
     * Declared as `var`, so the handler instance can be replaced; every override below reads or
     * writes the shared config and queue.
     */
    var observer: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun handleAuthorizeSing(messageBean: VoiceMessageBean) {}

        // The prepare and sing flags flip before parsing, so they change even when the payload
        // yields no song.
        override fun handleStartSing(messageBean: VoiceMessageBean) {
            MusicCompanyConfig.isPrepare = false
            MusicCompanyConfig.isSing = true

            val prepareSing = GsonParser.parseObject<PrepareSingBean>(PrepareSingBean::class.java, messageBean.payload.toString())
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
                    // The singer is taken to be the booker, and `timelength` is widened to Long
                    // for the config.
                    MusicCompanyConfig.singerId = song.booker
                    MusicCompanyConfig.startTime = song.start_time
                    MusicCompanyConfig.timeLength = song.timelength.toLong()
                    MusicCompanyConfig.roomType = song.quality
                    MusicCompanyConfig.book_type = song.book_type
                    MusicCompanyConfig.bookers = song.bookers
                    MusicCompanyConfig.lyrics_type = song.lyrics_type
                    MusicCompanyConfig.singId = song.id

                    MusicCompanyConfig.small = false

                    MusicCompanyConfig.large_chorus_type = song.large_chorus_type
                    MusicCompanyConfig.large_chorus_allow_ids = song.large_chorus_allow_ids
                    MusicCompanyConfig.large_chorus_users = song.large_chorus_users

                    // The started song is removed from the queue by id and orderId so it can no
                    // longer be reported as the next song.
                    val musicOrderSong = TransferClassHelper.MusicPrepareSong2MusicOrderSong(song)
                    MusicCompanyConfig.currentSong = musicOrderSong
                    musicOrderSong?.apply {
                        removeMusicByUser(this.id, this.orderId)
                    }
                }
            }

            // Runs whether or not parsing succeeded, re-reading the queue head after the removal
            // above.
            updateNextSong()
            //开始唱歌关闭麦克
            RxToolKit.post(ViewEvent.SpeakViewEvent(1))
        }


        // Clears both flags first, then, only if the payload has a non-empty url and a recording
        // is pending, completes the recording and hands it off.
        override fun handleStopSing(messageBean: VoiceMessageBean?) {
            MusicCompanyConfig.isPrepare = false
            MusicCompanyConfig.isSing = false

            messageBean?.let {
                val payload = it.payload
                if (payload != null) {
                    MusicCompanyConfig.stopTime = payload.optLong("end_time")
                    val url = payload.optString("url")
                    if (url.length > 0) {
                        if (RtcEngineManager.getInstance().recordingEntity != null) {
                            RtcEngineManager.getInstance().recordingEntity.localPath = url
                            RtcEngineManager.getInstance().recordingEntity.setCloudRecord(true)
                            // `length` is read in seconds with a default of 100; for length 30,
                            // timelength becomes "30000" and filesize 30 * 7000 = 210000.
                            RtcEngineManager.getInstance().recordingEntity.timelength = (payload.optLong("length", 100) * 1000).toString()
                            RtcEngineManager.getInstance().recordingEntity.filesize = payload.optLong("length", 100) * 7000
                            //合唱拼接
                            if (TextUtils.equals(MusicCompanyConfig.book_type, "large_chorus")) {
                                // When the config holds no chorus users, a new empty list is used;
                                // `booksJson` is serialized before the booker is inserted, so the
                                // JSON holds only the chorus users while `books` has the booker at
                                // index 0.
                                val books = MusicCompanyConfig.large_chorus_users ?: ArrayList()
                                RtcEngineManager.getInstance().recordingEntity.booksJson = JSON.toJSONString(books)
                                val booker = PrepareSingBean.PrepareSongUser()
                                booker.user_id = MusicCompanyConfig.orderId
                                booker.name = MusicCompanyConfig.orderName
                                booker.avatar = MusicCompanyConfig.orderImg
                                books.add(0, booker)
                                RtcEngineManager.getInstance().recordingEntity.books = books
                            }
                            // The entity is posted and then nulled, so the same recording is
                            // delivered at most once.
                            EventBus.getDefault().post(MusicEvent.AccompanyFinishEvent(RtcEngineManager.getInstance().recordingEntity))
                            RtcEngineManager.getInstance().recordingEntity = null
                        }
                    }
                }
            }

            // Runs even without a payload: the config length info is cleared, the microphone is
            // released and the player is stopped.
            MusicCompanyConfig.clearMusicLenInfo()
            releaseMic()
            MusicManager.instance.stop()
        }

        // Converts the whole parsed bean into a queue entry; an empty id drops the message, and
        // `addToSongMenu` also rejects duplicates.
        override fun handleBookSong(messageBean: VoiceMessageBean) {
            val bean = GsonParser.parseObject<PrepareSingBean>(PrepareSingBean::class.java, messageBean.payload.toString())
            val song = TransferClassHelper.MusicPrepareSong2MusicOrderSong(bean)
            if (TextUtils.isEmpty(song.id)) {
                return
            }
            addToSongMenu(song)
            updateNextSong()
        }

        // Only fills the config and marks the song as prepared, not sung; it neither touches the
        // queue nor sets start time or length.
        override fun handlePrepareSing(messageBean: VoiceMessageBean) {
            val bean = GsonParser.parseObject<PrepareSingBean>(PrepareSingBean::class.java, messageBean.payload.toString())
            if (bean != null) {
                val song = bean.song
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


                    MusicCompanyConfig.bookers = song.bookers
                    MusicCompanyConfig.book_type = song.book_type
                    MusicCompanyConfig.singId = song.id
                    MusicCompanyConfig.isPrepare = true
                    MusicCompanyConfig.isSing = false

                    MusicCompanyConfig.large_chorus_type = song.large_chorus_type
                    MusicCompanyConfig.large_chorus_allow_ids = song.large_chorus_allow_ids
                    MusicCompanyConfig.large_chorus_users = song.large_chorus_users
                }
            }
        }

        // Like `handleStartSing` it fills the config, but it also sets `authorizedID` and marks
        // the song as both prepared and sung.
        override fun handleUpdateSongSong(messageBean: VoiceMessageBean?) {
            val payload = messageBean?.payload
            val prepareSing = GsonParser.parseObject<PrepareSingBean>(PrepareSingBean::class.java, "$payload")
            if (prepareSing != null) {
                val song = prepareSing.song
                if (song != null) {
                    MusicCompanyConfig.lyricUrl = song.lyric_url
                    MusicCompanyConfig.playUrl = song.play_url
                    MusicCompanyConfig.albumUrl = song.img
                    MusicCompanyConfig.musicId = song.music_id
                    MusicCompanyConfig.orderId = song.booker
                    MusicCompanyConfig.authorizedID = song.booker
                    MusicCompanyConfig.roomID = song.room_id
                    MusicCompanyConfig.songName = song.song_name
                    MusicCompanyConfig.orderName = song.booker_name
                    MusicCompanyConfig.orderImg = song.booker_avatar


                    MusicCompanyConfig.bookers = song.bookers
                    MusicCompanyConfig.book_type = song.book_type
                    MusicCompanyConfig.singId = song.id
                    MusicCompanyConfig.isPrepare = true
                    MusicCompanyConfig.isSing = true

                    MusicCompanyConfig.large_chorus_type = song.large_chorus_type
                    MusicCompanyConfig.large_chorus_allow_ids = song.large_chorus_allow_ids
                    MusicCompanyConfig.large_chorus_users = song.large_chorus_users

                    // When someone else booked the song, this device drops any singing role, stops
                    // music, guide voice and recording, and closes speaker and record if the room
                    // is silenced; the booker instead refreshes the accompaniment for its own id.
                    if (!PositionHelper.isSelf(song.booker)) {
                        if (PositionHelper.isSinger()) {
                            MusicCompanyManager.getInstance().toRestore()
                        }
                        val dataAvailable = PersonalDataHelper.getPersonalData()
                        if (dataAvailable != null) {
                            dataAvailable.isSing = false
                            dataAvailable.isCanSing = false
                        }
                        //停止正在录音和混音
                        RtcEngineManager.getInstance().stopMusic()

                        //关闭引导音
                        RtcEngineManager.getInstance().setGuideVoiceEnabled(false)
                        RtcEngineManager.getInstance().setGuideMixEnabled(false)
                        RtcEngineManager.getInstance().recordingEntity = null

                        //房间处于禁麦模式时关闭扬声器和录音
                        if (VoiceRoomDataSourceManager.getInstance().isSilence) {
                            OrbitEngineManager.INSTANCE.closeSpeaker()
                            OrbitEngineManager.INSTANCE.closeRecord()
                        }
                    } else {
                        //开启用户伴奏音效,刷新伴奏
                        RtcEngineManager.getInstance().refreshAccompany(song.booker)
                    }
                }

                // `song?.booker` can be null here when the payload had no song; the lookup result
                // is marked as singing only when it has a non-empty id.
                val onLineUsers = VoiceRoomDataSourceManager.getInstance().findUserById(song?.booker)
                if (onLineUsers != null && !TextUtils.isEmpty(onLineUsers.id)) {
                    onLineUsers.canSing = true
                    onLineUsers.isSing = true
                }
            }
        }

        // Queue entries matching music_id and user_id are removed first; if they match the current
        // config song, the sing flags are cleared for the local user and every online user, the
        // prepared song is cleared and the player stops.
        override fun handleRemoveSong(messageBean: VoiceMessageBean) {
            val musicId = messageBean.payload.optString("music_id")
            val userId = messageBean.payload.optString("user_id")
            removeMusicByUser(musicId, userId)
            if (TextUtils.equals(musicId, MusicCompanyConfig.musicId) && TextUtils.equals(userId, MusicCompanyConfig.orderId)) {
                val personalData = PersonalDataHelper.getPersonalData()
                personalData?.isCanSing = false
                personalData?.isSing = false
                val onLineUsers = VoiceRoomDataSourceManager.getInstance().onLineUsers
                for (item in onLineUsers) {
                    item.canSing = false
                    item.isSing = false
                }
                MusicCompanyConfig.clearPrepareMusic()
                /**
                 * 如果移除的是当前歌曲，则停止播放
                 */
                MusicManager.instance.stop()
            }
            // Always runs, because removing the head changes the next song.
            updateNextSong()
        }

        // Moves the requested song to the head; a missing music_id or user_id, or a song not in
        // the queue, leaves the queue as it is.
        override fun handlePeakSong(messageBean: VoiceMessageBean) {
            val musicId = messageBean.payload.optString("music_id")
            val userId = messageBean.payload.optString("user_id")
            if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(userId)) {
                return
            }

            insertToPop(musicId, userId)
            updateNextSong()
        }

        override fun handleEnableAutoSing(messageBean: VoiceMessageBean) {
            // `optBoolean` returns false when `enable` is missing, so autoSing is switched off in
            // that case.
            MusicCompanyConfig.autoSing = messageBean.payload.optBoolean("enable")
        }

        override fun handleUpdateTitle(bean: VoiceMessageBean?) {

        }

        override fun destroy() {

        }
    }

    /**
     * Posts the same speak view event as `handleStartSing`, then ends speaking on the room socket.
     */
    private fun releaseMic() {
        //停止加麦流程
        RxToolKit.post(ViewEvent.SpeakViewEvent(1))
        RoomSocketEngineHelper.endSpeak()
    }


    /**
     * Rejects entries with an empty id or ones already queued; the new song gets position size +
     * 1, e.g. 3 when two songs are queued. The pick is reported with its queue position and book
     * type.
     */
    fun addToSongMenu(song: MusicOrderSong) {
        song.let {
            if (TextUtils.isEmpty(it.id)) {
                return
            }
            if (hasAddToMenu(it)) {
                return
            }
            it.position = orderedSongMenu.size + 1
            orderedSongMenu.add(it)
            //ktv 切歌点歌
            ReportUtils.ktvSongPick(VoiceRoomConfig.getRoomId(), "语音房", KtUtils.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                    VoiceRoomDataSourceManager.getInstance().selfPosition.toString(), VoiceRoomConfig.getMaxChairNumber(), song.id, song.position, song.book_type)
        }
    }

    fun clear() {
        orderedSongMenu.clear()
    }

    /**
     * Returns the first entry matching both music id and booker id, or null.
     */
    fun getOrderedSongById(musicId: String, userId: String): MusicOrderSong? {
        return orderedSongMenu.find {
            TextUtils.equals(musicId, it.id) && TextUtils.equals(userId, it.orderId)
        }
    }

    /**
     * Duplicates are detected by playUrl plus orderId, whereas removal and lookup use id plus
     * orderId.
     */
    fun hasAddToMenu(song: MusicOrderSong): Boolean {
        return orderedSongMenu.find {
            TextUtils.equals(it.playUrl, song.playUrl) && TextUtils.equals(it.orderId, song.orderId)
        } != null
    }

    fun getSongMenuNumber(): Int {
        return orderedSongMenu.size
    }

    /**
     * With queue A1, B2, C3, peaking C gives C1, A2, B3; an unknown song returns early without any
     * change.
     */
    fun insertToPop(musicId: String, userId: String) {
        var song = getOrderedSongById(musicId, userId) ?: return
        orderedSongMenu.remove(song)
        orderedSongMenu.add(0, song)
        refreshPosition()
    }

    fun refreshPosition() {
        orderedSongMenu.forEach {
            // `indexOf` finds the first element equal to `it`, so the position is its list index
            // plus one.
            it.position = orderedSongMenu.indexOf(it) + 1
        }
    }

    /**
     * Publishes the head without removing it; an empty queue sets `nextSong` to null.
     */
    fun updateNextSong() {
        if (orderedSongMenu.size > 0) {
            MusicCompanyConfig.nextSong = orderedSongMenu[0]
        } else {
            MusicCompanyConfig.nextSong = null
        }
    }

    fun removeMusicByUser(musicId: String, userId: String) {
        // Matches are collected first and removed afterwards, so the list is not changed while
        // `forEach` walks it; `refreshPosition` then closes the gaps in numbering.
        var itemsToBeRemoved = ArrayList<MusicOrderSong>()
        orderedSongMenu.forEach {
            if (TextUtils.equals(musicId, it.id) && TextUtils.equals(userId, it.orderId)) {
                itemsToBeRemoved.add(it)
            }
        }
        orderedSongMenu.removeAll(itemsToBeRemoved)
        refreshPosition()
    }

    /**
     * Returns a new list, so callers can add or remove entries without changing the queue, though
     * the song objects are shared.
     */
    fun getOrderedSongs(): ArrayList<MusicOrderSong> {
        var list = ArrayList<MusicOrderSong>()
        list.addAll(orderedSongMenu)
        return list
    }

    /**
     * Signals that a stock or ordered refresh has written its list.
     */
    interface RefreshStockCallback {
        fun onFinished()
    }
}
