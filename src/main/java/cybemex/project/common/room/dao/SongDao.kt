/*
 * Declares the song-table operations, each scoped to a user id plus a playlist id or music id;
 * getSongsByPlist and countSongs block their caller, the rest suspend.
 */
package cybemex.project.common.room.dao

import androidx.room.Dao
import cybemex.project.common.room.entity.SongEntity

@Dao
interface SongDao {
    suspend fun insertSongs(songs: List<SongEntity>)

    suspend fun deleteSongsByPlist(plistId: Int, userId: String): Int

    fun getSongsByPlist(plistId: Int, userId: String): List<SongEntity>

    suspend fun querySongs(plistId: Int, userId: String): List<SongEntity>

    fun countSongs(state: Int, progress: Int, userId: String, musicId: String): Int?

    suspend fun updateSong(userId: String, state: Int, musicId: String): Int
}
