/*
 * Keeps one shared SongRepository around a nullable SongDao. querySongs looks up songs by playlist
 * id and user, and upDateSongCreate launches countSongs on GlobalScope without waiting for it. A
 * null user id becomes "", and a null DAO makes both calls do nothing.
 */
package cybemex.project.music.repository

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import cybemex.project.common.room.dao.SongDao

class SongRepository private constructor(val songDao: SongDao?) {

    companion object {
        @Volatile
        private var instance: SongRepository? = null
        /**
         * Only the DAO from the first call is kept, and later arguments are ignored.
         */
        fun getInstance(songDao: SongDao?) =
            instance ?: synchronized(this) {
                instance ?: SongRepository(songDao).also {
                    instance = it
                }
            }
    }

    suspend fun querySongs(plistId: Int, userId: String?) =
        this.songDao?.querySongs(plistId, userId ?: "")

    fun upDateSongCreate(state: Int, progress: Int, userId: String?, musicId: String) {
        GlobalScope.launch {
            this@SongRepository.songDao?.countSongs(state, progress, userId ?: "", musicId)
        }

    }


}
