/*
 * Wraps playlist network calls in suspend functions. Each one gets the MusicApi service from
 * RetrofitService, sends a request and unwraps the ApiResponse it gets back. A response code of
 * 1000 returns response.data. Any other code shows response.message as a toast and falls through
 * to a fallback value. The methods keep no shared state and build a fresh request on every call,
 * so they can be called in any order. Callers receive Any? and must cast the result themselves.
 */
package cybemex.project.music.api

import android.text.TextUtils
import com.garteria.ToastToolKit
import cybemex.project.music.entity.MusicListEntity
import cybemex.project.network.ApiResponse
import cybemex.project.network.RequestBuilder
import cybemex.project.network.RetrofitService
import kotlin.coroutines.cancellation.CancellationException

/**
 * Stateless, so one instance can serve every caller, or a new one can be made per call.
 */
class MusicApiManager {

    companion object {

    }

    /**
     * Creates a playlist with the given name and returns the server's data, or null.
     */
    suspend fun createMusicList(name:String):Any? {
        try {
            val musicApi = RetrofitService.getService(MusicApi::class.java)
            val response = musicApi.createPlayList(name)
            if(response != null) {
                // 1000 is the only code treated as success here; every other code goes to a toast
                // and the method returns null.
                if(response.code == 1000) {
                    return response.data
                } else {
                    ToastToolKit.showSafe(response.message)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation reaches the caller instead of being turned
            // into a toast and a null result by the general catch below.
            throw e
        } catch (e:Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        // Reached on a null response, a non-1000 code or a caught exception, so null does not say
        // which of these happened.
        return null
    }

    suspend fun deleteMusicList(listId:Int):Any? {
        try {
            val musicApi = RetrofitService.getService(MusicApi::class.java)
            val response = musicApi.deletePlayList(listId)
            if(response != null) {
                if(response.code == 1000) {
                    return response.data
                } else {
                    ToastToolKit.showSafe(response.message)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e:Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    suspend fun editMusicList(listId:Int,name:String):Any? {
        try {
            val musicApi = RetrofitService.getService(MusicApi::class.java)
            // The server reads the playlist id as plist_id and the new name as list_name.
            val map = RequestBuilder()
                .set("plist_id",listId)
                .set("list_name",name)
            val response = musicApi.updatePlayListInfo(map)
            if(response != null) {
                if(response.code == 1000) {
                    return response.data
                } else {
                    ToastToolKit.showSafe(response.message)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e:Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    suspend fun fetchMusicList():Any? {
        try {
            val musicApi = RetrofitService.getService(MusicApi::class.java)
            val response = musicApi.getPlayList()
            if(response != null) {
                if(response.code == 1000) {
                    return response.data
                } else {
                    ToastToolKit.showSafe(response.message)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e:Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        // Unlike the other methods, a failure here returns an empty MusicListEntity instead of
        // null, so callers of this method always get a non-null object.
        return MusicListEntity()
    }

    /**
     * Only plist_id, song_type and song_id are required. musicName is sent under the key music_id,
     * and it and hash are each added only when non-empty.
     */
    suspend fun addMusicToList(listId:Int,songType:Int,songId:String,musicName:String?,hash:String?):Any? {
        try {
            val map = RequestBuilder()
                .set("plist_id",listId)
                .set("song_type",songType)
                .set("song_id",songId)
            if (!TextUtils.isEmpty(musicName)){
                // The ?: "" only satisfies the nullable type, because isEmpty has already ruled
                // out null.
                map.set("music_id",musicName?:"")
            }
            if (!TextUtils.isEmpty(hash)){
                map.set("hash",hash?:"")
            }
            val musicApi = RetrofitService.getService(MusicApi::class.java)
            val response = musicApi.addToPlayList(map)
            if(response != null) {
                if(response.code == 1000) {
                    return response.data
                } else {
                    ToastToolKit.showSafe(response.message)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e:Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    suspend fun getSongList(listId: Int,skip:Int):Any? {
        try {
            val musicApi = RetrofitService.getService(MusicApi::class.java)
            // The page size is fixed at 20 and skip is an item offset, so skip 40 asks for items
            // 41 to 60.
            val map = RequestBuilder()
                .set("plist_id",listId)
                .set("skip",skip)
                .set("limit",20)
            val response = musicApi.getMusicListParseBean(map)
            if(response != null) {
                if(response.code == 1000) {
                    return response.data
                } else {
                    ToastToolKit.showSafe(response.message)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e:Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    suspend fun deleteMusicFromList(listId: Int,songIds:List<String>,musicIds:List<String>):Any? {
        try {
            val map = RequestBuilder()
                .set("plist_id",listId)
                .set("song_ids", songIds)
            // music_ids is left out if any entry is an empty string; for example, ["a", ""] sends
            // only plist_id and song_ids.
            if (!musicIds.contains("")){
                map.set("music_ids",musicIds)
            }
            val musicApi = RetrofitService.getService(MusicApi::class.java)
            val response = musicApi.deleteSong(map)
            if(response != null) {
                if(response.code == 1000) {
                    return response.data
                } else {
                    ToastToolKit.showSafe(response.message)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e:Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    /**
     * Sends both id lists to the playlist listId through addPlayListMusicToAnother. Unlike
     * deleteMusicFromList, it always includes music_ids, even when it holds empty strings.
     */
    suspend fun addMusicToMusicList(listId: Int,songIds:List<String>,musicIds:List<String>):Any? {
        try {
            val musicApi = RetrofitService.getService(MusicApi::class.java)
            val map = RequestBuilder()
                .set("plist_id",listId)
                .set("song_ids",songIds)
                .set("music_ids",musicIds)
            val response = musicApi.addPlayListMusicToAnother(map)
            if(response != null) {
                if(response.code == 1000) {
                    return response.data
                } else {
                    ToastToolKit.showSafe(response.message)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e:Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds the same request as getSongList, with a page size of 20, but reads the response
     * through getSongListBean.
     */
    suspend fun getSongListData(listId: Int,skip:Int):Any? {
        try {
            val musicApi = RetrofitService.getService(MusicApi::class.java)
            val map = RequestBuilder()
                .set("plist_id",listId)
                .set("skip",skip)
                .set("limit",20)
            val response = musicApi.getSongListBean(map)
            if(response != null) {
                if(response.code == 1000) {
                    return response.data
                } else {
                    ToastToolKit.showSafe(response.message)
                }
            }
        } catch (e:Exception) {
            // Failures here are only printed; no toast is shown, and the method returns null.
            e.printStackTrace()
        }
        return null
    }
}
