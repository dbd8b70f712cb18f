/*
 * Keeps one shared SongSheetRepository around a nullable SongSheetStateDao and offers suspend
 * reads, inserts and updates of sheet state by playlist id and user id. A null userId or lastop
 * reaches the DAO as "", and a null DAO makes every call return null.
 */
package cybemex.project.music.repository

import cybemex.project.common.room.dao.SongSheetStateDao
import cybemex.project.common.room.entity.SongSheetStateEntity

class SongSheetRepository private constructor(
    private val songSheetStateDao: SongSheetStateDao?
) {

    companion object {
        @Volatile
        private var instance: SongSheetRepository? = null
        /**
         * Double-checked locking means only the DAO passed on the first call is ever used.
         */
        fun getInstance(songSheetStateDao: SongSheetStateDao?) =
            instance ?: synchronized(this) {
                instance ?: SongSheetRepository(songSheetStateDao).also {
                    instance = it
                }
            }
    }

    suspend fun getSheetState(plistid: Int, userId: String?): Int? {
        return songSheetStateDao?.deleteSheetState(
            plistid,
            userId ?: ""
        )
    }

    /**
     * A null entity passes null to the DAO instead of a one-element array.
     */
    suspend fun saveSheetState(entity: SongSheetStateEntity?) =
        songSheetStateDao?.insertSheetStates(entity?.let { arrayOf(it) })

    /**
     * Returns the first matching row, or null when no row matches.
     */
    suspend fun getSheetEntity(plistid: Int, userId: String?): SongSheetStateEntity? {
        return songSheetStateDao?.getSheetState(plistid, userId ?: "")?.firstOrNull()
    }

    suspend fun updateSheetState(userId: String?, plistid: Int, lastop: String?): Unit? {
        return songSheetStateDao?.updateSheetState(lastop ?: "", plistid, userId ?: "")
    }

}
