/*
 * Declares reads, deletes, inserts and update-time changes on per-playlist state rows, each keyed
 * by playlist id and user id except the bulk insert.
 */
package cybemex.project.common.room.dao

import androidx.room.Dao
import cybemex.project.common.room.entity.SongSheetStateEntity

@Dao
interface SongSheetStateDao {
    suspend fun getSheetState(plistId: Int, userId: String): List<SongSheetStateEntity>

    suspend fun deleteSheetState(plistId: Int, userId: String): Int

    suspend fun insertSheetStates(entities: Array<out SongSheetStateEntity>?)

    suspend fun updateSheetState(updateTime: String, plistId: Int, userId: String)
}
