/*
 * Keeps the greenDAO table of local music records in step with the song files on disk and with
 * `MainApplication.instance.musicDataEntityHelper`. Writes such as update, delete, state, share
 * and name changes, and the state reset are launched on `dbScope`, where they run one at a time.
 * `insert`, `queryById`, `queryForAll`, `queryForAllTemp` and `uniqueId` run on the caller's
 * thread. Both scans queue deletion of rows whose `play_url` no longer loads. Where no matching
 * row exists, updates fall back to `musicDataEntityHelper`, and `queryForAll` merges that helper's
 * entries into its result.
 */
package cybemex.project.common.db

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.garteria.FileToolKit
import com.garteria.PLog
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import cybemex.project.MainApplication
import cybemex.project.common.db.gen.DaoMaster
import cybemex.project.common.db.gen.MusicInfoDao
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.voice.utils.TransferClassHelper
import unnamed.LogStringUtils

class MusicInfoDaoHelper : Destroyable {
    companion object {
        private const val TAG = "MusicInfoDaoHelper"
    }

    private var musicInfoDao: MusicInfoDao? = null

    /**
     * Receives exceptions that escape a `dbScope` coroutine without being caught inside it. One
     * case is the `musicDataEntityHelper` call at the end of `initAllMusicAndReturn`, which sits
     * outside any try.
     */
    private val dbExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        PLog.d(TAG, "db operation caught exception: ${throwable.message}\n${Log.getStackTraceString(throwable)}")
    }

    // single-threaded dispatcher so that db operations run one after another
    private val dbDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * Because this is a `SupervisorJob`, a failing child does not cancel its siblings or the
     * scope. It is cancelled only in `destroy`. After that, every later `launch` on `dbScope` is
     * cancelled before its body runs.
     */
    private var dbJob: CompletableJob = SupervisorJob()
    private val dbScope = CoroutineScope(dbDispatcher + dbJob + dbExceptionHandler)

    /**
     * Opens `werewolf_db` and fetches the writable database on the calling thread, then takes the
     * music DAO from a new session.
     */
    constructor(context: Context?) {
        val helper = GreenDaoDevOpenHelper(context, "werewolf_db", null)
        val daoMaster = DaoMaster(helper.writableDatabase)
        val session = daoMaster.newSession()
        musicInfoDao = session.musicInfoDao
    }

    /**
     * Accepts an existing DAO, which may be null. With null, launched operations do nothing and
     * the queries return null, false or empty lists.
     */
    constructor(musicInfoDao: MusicInfoDao?) {
        this.musicInfoDao = musicInfoDao
    }

    /**
     * Cancelling the job drops queued and running writes. Clearing the DAO makes the synchronous
     * methods fall back to their defaults; `queryById` hits `!!`, catches the exception and
     * returns null.
     */
    override fun destroy() {
        dbJob.cancel()
        musicInfoDao = null
    }

    // init all music and recall
    fun initAllMusicAndReturn() {
        // `queryForAllTemp` runs inside this coroutine, and the deletions it launches queue behind
        // it on the one-at-a-time dispatcher. The reset below therefore still sees the surviving
        // rows first. The empty catch means one failing update silently skips the rest of the
        // list.
        dbScope.launch {
            val musicList = queryForAllTemp()
            if (musicInfoDao != null) {
                try {
                    for (music in musicList) {
                        music.state = MusicState.initialState()
                        musicInfoDao!!.update(music)
                    }
                } catch (e: Exception) {
                }
            }
            // Runs even when the DAO is null or the loop above failed.
            MainApplication.instance.musicDataEntityHelper.initAllMusicAndReturn()
        }
    }

    // update music action
    fun update(entity: MusicInfo) {
        // Matches rows by `obtainOnlyId()` against `UniqueId`. Each match's `_mid` is copied onto
        // `entity` before the write, so the update targets that row. For example, matches with
        // `_mid` 3 and 7 both receive the entity's fields, and `entity._mid` is left at 7. With no
        // match, the update goes to `musicDataEntityHelper` instead.
        dbScope.launch {
            try {
                musicInfoDao?.let {
                    val queryBuilder = it.queryBuilder()
                    queryBuilder.where(MusicInfoDao.Properties.UniqueId.eq(entity.obtainOnlyId()))
                    val musicInfoList = queryBuilder.list()
                    if (ToolKit.isEmpty(musicInfoList)) {
                        MainApplication.instance.musicDataEntityHelper.update(entity.obtainOnlyId(), entity)
                    } else {
                        for (music in musicInfoList) {
                            entity._mid = music._mid
                            it.update(entity)
                        }
                    }
                }
            } catch (e: Exception) {
                LogStringUtils.logError("update failed: ", e.message, "MusicInfoDaoHelper")
            }
        }
    }

    // insert music action
    fun insert(entity: MusicInfo): Long {
        // Runs synchronously. Returns the new row id, or -1 when the DAO is null or the insert
        // throws.
        try {
            return musicInfoDao?.insert(entity) ?: -1
        } catch (e: Exception) {
            LogStringUtils.logError("insert failed: ", e.message, "MusicInfoDaoHelper")
        }
        return -1
    }

    // delete the music action
    fun delete(entity: MusicInfo) {
        dbScope.launch {
            try {
                musicInfoDao?.let {
                    val queryBuilder = it.queryBuilder()
                    queryBuilder.where(MusicInfoDao.Properties.UniqueId.eq(entity.obtainOnlyId()))
                    // Deletes every row with that unique id in a single statement. Entities
                    // already loaded in the session stay attached to its identity scope.
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()
                }
            } catch (e: Exception) {
                LogStringUtils.logError("delete failed: ", e.message, "MusicInfoDaoHelper")
            }
        }
    }

    // update the music sharing status
    fun updateShareStatus(uniqueId: String?, share: MusicInfo.Share?) {
        dbScope.launch {
            try {
                musicInfoDao?.let {
                    val queryBuilder = it.queryBuilder()
                    queryBuilder.where(MusicInfoDao.Properties.UniqueId.eq(uniqueId))
                    // `unique()` yields null for no match, so nothing changes. It throws when
                    // several rows match; the exception is caught and logged, and nothing is
                    // written.
                    val musicInfo = queryBuilder.unique()
                    if (musicInfo != null) {
                        musicInfo.share = share
                        it.update(musicInfo)
                    }
                }
            } catch (e: Exception) {
                LogStringUtils.logError("updateShareStatus failed: ", e.message, "MusicInfoDaoHelper")
            }
        }
    }

    // update the music song name
    fun updateSongName(uniqueId: String?, songName: String?) {
        dbScope.launch {
            try {
                musicInfoDao?.let {
                    val queryBuilder = it.queryBuilder()
                    queryBuilder.where(MusicInfoDao.Properties.UniqueId.eq(uniqueId))
                    val musicInfo = queryBuilder.unique()
                    if (musicInfo != null) {
                        musicInfo.song_name = songName
                        it.update(musicInfo)
                    }
                }
            } catch (e: Exception) {
                LogStringUtils.logError("updateSongName failed: ", e.message, "MusicInfoDaoHelper")
            }
        }
    }

    // update the music state depending on the param: uniqueId
    fun update(uniqueId: String?, musicId: String?, status: Int) {
        // The fallback is keyed by `musicId`, not by `uniqueId`, and runs only when no row carries
        // this `uniqueId`.
        dbScope.launch {
            try {
                musicInfoDao?.let {
                    val queryBuilder = it.queryBuilder()
                    queryBuilder.where(MusicInfoDao.Properties.UniqueId.eq(uniqueId))
                    val musicInfo = queryBuilder.unique()
                    if (musicInfo != null) {
                        musicInfo.state = status
                        it.update(musicInfo)
                    } else {
                        MainApplication.instance.musicDataEntityHelper.update(musicId, status)
                    }
                }
            } catch (e: Exception) {
                LogStringUtils.logError("update status failed: ", e.message, "MusicInfoDaoHelper")
            }
        }
    }

    // delete the music depending on the param: id
    fun delete(id: String) {
        // Only rows whose `music_type` equals `MusicState.deletableType()` are passed on. Each
        // `delete(music)` launches its own coroutine, which runs after this one finishes.
        dbScope.launch {
            try {
                musicInfoDao?.let {
                    val queryBuilder = it.queryBuilder()
                    queryBuilder.where(MusicInfoDao.Properties.UniqueId.eq(id))
                    val musicInfoList = queryBuilder.list()
                    if (musicInfoList != null && musicInfoList.isNotEmpty()) {
                        for (music in musicInfoList) {
                            if (TextUtils.equals(MusicState.deletableType(), music.music_type)) {
                                delete(music)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogStringUtils.logError("delete by id failed: ", e.message, "MusicInfoDaoHelper")
            }
        }
    }

    // query music depending on the param: musicId
    fun queryById(musicId: String?): MusicInfo? {
        var musicInfo: MusicInfo? = null
        try {
            // `!!` throws once the DAO is null, and `unique()` throws on duplicate rows. Both are
            // caught, so the caller gets null in either case.
            val queryBuilder = musicInfoDao!!.queryBuilder()
            queryBuilder.where(MusicInfoDao.Properties.UniqueId.eq(musicId))
            musicInfo = queryBuilder.build().unique()
        } catch (e: Exception) {
            LogStringUtils.logError("queryById failed: ", e.message, "MusicInfoDaoHelper")
        }
        return musicInfo
    }

    // query all music action, the music saving in the db and app
    fun queryForAll(): MutableList<MusicInfo> {

        // Source collects rows whose file still loads and becomes the result. Target collects rows
        // to be removed.
        val musicInfoListResultSource = mutableListOf<MusicInfo>()
        val musicInfoListResultTarget = mutableListOf<MusicInfo>()

        try {
            musicInfoDao?.let {
                val queryBuilder = it.queryBuilder()
                val musicInfoList = queryBuilder.build().list()
                for (musicInfo in musicInfoList) {
                    val mediaSource = FileToolKit.loadMusicFile(musicInfo.play_url)
                    if (mediaSource != null) {
                        musicInfoListResultSource.add(musicInfo)
                    } else {
                        musicInfoListResultTarget.add(musicInfo)
                    }
                }
            }

            // These deletions are only queued, so they may not have happened when this method
            // returns. The returned list already leaves those rows out.
            for (music in musicInfoListResultTarget) {
                delete(music)
            }

        } catch (ex: Exception) {
            LogStringUtils.logError("queryForAll scan failed: ", ex.message, "MusicInfoDaoHelper")
        }

        // This is a separate try, so a failed database scan still lets the helper's entries be
        // merged, and a failed merge keeps the database results.
        try {
            // Example: database rows with ids A and B, plus helper entries B and C that are not
            // recordings, give A, B and then C converted. `temp0` is checked only against the
            // database rows, so duplicates inside `ktvList` are not filtered out.
            val ktvList = MainApplication.instance.musicDataEntityHelper.queryForAllTemp()
            // With no playable database rows, every non-recording helper entry that converts to
            // non-null is added without an id check.
            if (musicInfoListResultSource.isEmpty()) {
                for (music in ktvList) {
                    // 演出回放对应的歌曲不做处理
                    if (music.isRecord == true) {
                        continue
                    }
                    val musicInfo = TransferClassHelper.MusicDataToMusicInfo(music)
                    if (musicInfo != null) {
                        musicInfoListResultSource.add(musicInfo)
                    }
                }
            } else {
                val temp0 = mutableListOf<MusicInfo>()
                for (music in ktvList) {
                    // 演出回放对应的歌曲不做处理
                    if (music.isRecord == true) {
                        continue
                    }
                    val contains = contains(musicInfoListResultSource, music)
                    if (!contains) {
                        val musicInfo = TransferClassHelper.MusicDataToMusicInfo(music)
                        if (musicInfo != null) {
                            temp0.add(musicInfo)
                        }
                    }
                }
                musicInfoListResultSource.addAll(temp0)
            }

        } catch (ex: Exception) {
            LogStringUtils.logError("queryForAll ktv failed: ", ex.message, "MusicInfoDaoHelper")
        }

        return musicInfoListResultSource
    }

    // query the music saved in the db, removing entries whose file no longer exists
    fun queryForAllTemp(): MutableList<MusicInfo> {
        // Performs the same scan as the first half of `queryForAll`, without merging helper
        // entries. It is also used by `initAllMusicAndReturn` inside `dbScope`.
        val musicInfoListResultSource = mutableListOf<MusicInfo>()
        val musicInfoListResultTarget = mutableListOf<MusicInfo>()

        try {
            musicInfoDao?.let {
                val queryBuilder = it.queryBuilder()
                val list = queryBuilder.build().list()
                for (info in list) {
                    val path = info.play_url
                    val mediaSource = FileToolKit.loadMusicFile(path)
                    if (mediaSource != null) {
                        musicInfoListResultSource.add(info)
                    } else {
                        musicInfoListResultTarget.add(info)
                    }
                }
            }

            // Deletion is asynchronous here too. The caller gets only the rows whose file loaded.
            for (target in musicInfoListResultTarget) {
                delete(target)
            }

        } catch (ex: Exception) {
            LogStringUtils.logError("queryForAllTemp failed: ", ex.message, "MusicInfoDaoHelper")
        }
        return musicInfoListResultSource
    }

    // whether the list contains the music of the entity, compared by id
    fun contains(musicInfos: List<MusicInfo>, entity: MusicDataEntity): Boolean {
        var result = false
        // This is a linear scan, so `queryForAll` costs the database size times the helper size.
        // `TextUtils.equals` treats two nulls as equal, so a null `entity.id` matches a row whose
        // `obtainOnlyId()` is null.
        for (music in musicInfos) {
            if (TextUtils.equals(entity.id, music.obtainOnlyId())) {
                return true
            }
        }
        return result
    }

    // whether the music is contained to db which depends on param: uniqueId
    fun uniqueId(uniqueId: String?): Boolean {
        var result = false
        // Runs synchronously with no try, so the exception `unique()` throws on duplicate rows
        // reaches the caller. Returns false when the DAO is null.
        musicInfoDao?.let {
            val queryBuilder = it.queryBuilder()
            queryBuilder.where(MusicInfoDao.Properties.UniqueId.eq(uniqueId))
            val musicInfo = queryBuilder.unique()
            if (musicInfo != null) {
                result = true
            }
        }
        return result
    }
}
