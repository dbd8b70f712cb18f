/*
 * Wraps each playlist and song call on the api manager in a cold Flow that runs the call on the IO
 * dispatcher and emits its result once. Any exception is printed and swallowed, so a collector
 * sees a failure only as a flow that completes without emitting. apiManager must be assigned
 * before any returned flow is collected.
 */
package cybemex.project.music.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import cybemex.project.music.SongListBean
import cybemex.project.music.api.MusicApiManager
import cybemex.project.music.entity.MusicListEntity
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.entity.MusicOptionEntity

class MusicRepository {
    /**
     * Reading this before assignment throws inside a flow's try block, so the catch absorbs it and
     * that flow simply completes empty.
     */
    lateinit var apiManager: MusicApiManager

    fun createMusicList(name: String): Flow<MusicListInfo> {
        // The body runs only when collected, and each new collection calls the api again.
        return flow {
            try {
                // A null result skips the emit, while a result of another type makes the cast
                // throw, which the catch absorbs.
                val result = apiManager.createMusicList(name)
                (result as MusicListInfo?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    fun addMusicToList(listId: Int, songType: Int, songId: String, musicId: String, hash: String): Flow<MusicOptionEntity> {
        return flow {
            try {
                val result = apiManager.addMusicToList(listId, songType, songId, musicId, hash)
                (result as MusicOptionEntity?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }
    /**
     * The two lists are forwarded unchanged, and nothing here checks that their sizes match.
     */
    fun addMusicToMusicList(plistId: Int, songs: List<String>,musicIds:List<String>): Flow<MusicOptionEntity> {
        return flow {
            try {
                val result = apiManager.addMusicToMusicList(plistId, songs,musicIds)
                (result as MusicOptionEntity?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    fun deleteMusicList(id: Int): Flow<MusicOptionEntity> {
        return flow {
            try {
                val result = apiManager.deleteMusicList(id)
                (result as MusicOptionEntity?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    fun fetchMusicList(): Flow<MusicListEntity> {
        return flow {
            try {
                val result = apiManager.fetchMusicList()
                (result as MusicListEntity?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Each page number gives a separate flow.
     */
    fun getSongList(plistId: Int, pageNum: Int): Flow<SongListBean.Data> {
        return flow {
            try {
                val result = apiManager.getSongListData(plistId, pageNum)
                (result as SongListBean.Data?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }
}
