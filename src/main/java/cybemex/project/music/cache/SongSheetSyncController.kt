package cybemex.project.music.cache

import com.nornedex.GlobalUserState
import cybemex.project.MainApplication
import cybemex.project.common.room.database.SongDataBase
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.repository.SongSheetRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps the local song-sheet cache in step with the server's sheet list. After the list is
 * fetched, every cached sheet whose update time differs from the server's is dropped (its songs
 * and its state row), so the sheet is fetched again the next time it is opened. One pass runs at
 * a time.
 */
object SongSheetSyncController {

    /**
     * True while a pass runs. VoiceRoomDataSourceManager clears it when the room data is
     * released, which also stops a running pass before its next sheet.
     */
    @JvmField
    @Volatile
    var isSyncing = false

    @JvmStatic
    fun isRunning(): Boolean = isSyncing

    /**
     * Checks sheets against the local cache on the IO dispatcher. A null or empty list, or a pass
     * already running, does nothing. Sheet 0 (the local-music entry) has no server copy and is
     * skipped, as are sheets with no cached state.
     */
    @JvmStatic
    fun syncSheets(sheets: List<MusicListInfo>?) {
        if (sheets.isNullOrEmpty() || isSyncing) {
            return
        }
        isSyncing = true
        // A copy, so later changes to the caller's list do not affect this pass.
        val snapshot = ArrayList(sheets)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val database = SongDataBase.getDatabase(MainApplication.getInstance())
                val sheetRepository = SongSheetRepository.getInstance(database?.songSheetStateDao())
                val songDao = database?.songDao()
                val userId = GlobalUserState.INSTANCE.userId
                for (sheet in snapshot) {
                    if (!isSyncing) {
                        break
                    }
                    if (sheet.plist_id == 0) {
                        continue
                    }
                    val local = sheetRepository.getSheetEntity(sheet.plist_id, userId) ?: continue
                    if (local.update_time != sheet.update_time) {
                        songDao?.deleteSongsByPlist(sheet.plist_id, userId ?: "")
                        // getSheetState deletes the sheet's state row.
                        sheetRepository.getSheetState(sheet.plist_id, userId)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                isSyncing = false
            }
        }
    }
}
