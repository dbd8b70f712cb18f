/*
 * Wraps music-list API calls and the stored download list in cold Kotlin flows that run on the IO
 * dispatcher. Each repository method hands its arguments to the instance's MusicApiManager, casts
 * the result to a nullable type and emits it only when non-null. A collector therefore gets one
 * value or simply sees completion. Exceptions, including a failed cast, are printed and swallowed,
 * so errors never reach the collector. Nothing runs until a flow is collected, and every new
 * collection repeats the call.
 */
package cybemex.project.music.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import cybemex.project.music.MusicListParseBean
import cybemex.project.music.MusicStock
import cybemex.project.music.SongListBean
import cybemex.project.music.api.MusicApiManager
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.entity.MusicOptionEntity

class MusicListRepository {

    /**
     * Each repository instance creates and owns its own API manager, shared by all of its member
     * methods.
     */
    private val apiManager = MusicApiManager()

    companion object {
        // Lives in the companion, so callers need no repository instance; it reads MusicStock
        // rather than the API manager.
        fun fetchDownLoadList(): Flow<List<MusicInfo>> {
            return flow<List<MusicInfo>> {
                try {
                    // Runs on an IO thread because of the flowOn below, so a blocking read here
                    // stays off the collector's thread.
                    val it = MusicStock.getDownLoadList()
                    emit(it)
                } catch (e: Exception) {
                    // On failure the flow completes without emitting, so callers cannot tell a
                    // failed read from one that produced nothing.
                    e.printStackTrace()
                }
            }.flowOn(Dispatchers.IO)
        }
    }

    /**
     * 添加歌曲到某一个歌单
     */
    fun addMusicToList(listId: Int, songType: Int, songId: String, musicId: String, hash: String): Flow<MusicOptionEntity> {
        return flow<MusicOptionEntity> {
            try {
                // If the manager returns null, nothing is emitted; a result of another type makes
                // the cast throw, which the catch below absorbs.
                val result = apiManager.addMusicToList(listId, songType, songId, musicId, hash)
                (result as MusicOptionEntity?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 添加音乐到指定歌单
     */
    fun addMusicToMusicList(plistId: Int, songIds: List<String>, musicIds: List<String>): Flow<MusicOptionEntity> {
        return flow<MusicOptionEntity> {
            try {
                // The song ID and music ID lists are passed through unchanged; their sizes are not
                // checked against each other here.
                val result = apiManager.addMusicToMusicList(plistId, songIds, musicIds)
                (result as MusicOptionEntity?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 删除歌曲
     */
    fun deleteMusicFromList(listId: Int, songId: List<String>, musicIds: List<String>): Flow<MusicOptionEntity> {
        return flow<MusicOptionEntity> {
            try {
                val result = apiManager.deleteMusicFromList(listId, songId, musicIds)
                (result as MusicOptionEntity?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 删除歌单
     */
    fun deleteMusicList(id: Int): Flow<MusicOptionEntity> {
        return flow<MusicOptionEntity> {
            try {
                val result = apiManager.deleteMusicList(id)
                (result as MusicOptionEntity?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 编辑歌单
     */
    fun editMusicList(id: Int, name: String): Flow<MusicOptionEntity> {
        return flow<MusicOptionEntity> {
            try {
                val result = apiManager.editMusicList(id, name)
                (result as MusicOptionEntity?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 创建歌单
     */
    fun createMusicList(name: String): Flow<MusicListInfo> {
        return flow<MusicListInfo> {
            try {
                // Unlike the edit and delete calls, creation emits the list's info rather than an
                // option result.
                val result = apiManager.createMusicList(name)
                (result as MusicListInfo?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取到一个歌单的歌
     */
    fun getSongList(plistId: Int, pageNum: Int): Flow<MusicListParseBean.Data> {
        return flow<MusicListParseBean.Data> {
            try {
                // The page number is passed straight to the manager, so each collection fetches
                // exactly one page.
                val result = apiManager.getSongList(plistId, pageNum)
                (result as MusicListParseBean.Data?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取到一个歌单的所有的歌曲
     */
    fun getSongListData(plistId: Int, pageNum: Int): Flow<SongListBean.Data> {
        return flow<SongListBean.Data> {
            try {
                // Shares the paging and null-skipping behaviour of getSongList but emits the
                // SongListBean data shape.
                val result = apiManager.getSongListData(plistId, pageNum)
                (result as SongListBean.Data?)?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

}
