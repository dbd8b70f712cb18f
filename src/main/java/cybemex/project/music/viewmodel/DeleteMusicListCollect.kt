/*
 * Applies one delete result: on success the playlist leaves the in-memory list, the result goes to
 * the UI, and the current user's SongSheet and Song records for that playlist are cleared.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import com.garteria.PLog
import com.nornedex.GlobalUserState
import cybemex.project.music.entity.MusicOptionEntity

/**
 * 删除歌单结果：从本地歌单列表移除对应歌单，发送结果到UI
 * 删除成功时再删除对应歌单的SongSheet与Song记录
 */
suspend fun MusicViewModel.deleteMusicListCollect(
    playlistId: Int, outLiveData: LiveDataScope<MusicOptionEntity?>,
    musicListModel: MusicOptionEntity?,
) {

    //删除对应的歌单
    val deleteList = musicOptionsBacking.value
    // The playlist is removed locally only when the request returns a successful result.
    if (musicListModel?.success == true) deleteList?.play_lists?.let { playLists ->
        playLists.remove(playLists.find { it.plist_id == playlistId })
    }
    // The list was edited in place, so the same object is written back.
    musicOptionsBacking.value = musicOptionsBacking.value

    if (musicListModel == null) {
        return
    }

    outLiveData.emit(musicListModel)

    // A failed result is still emitted, but the local records are kept.
    if (!musicListModel.success) {
        return
    }

    //删除SongSheet与Song
    val countSheet = songSheetRepository?.getSheetState(playlistId, GlobalUserState.INSTANCE.userId)
    PLog.i("MusicViewModel", "delete SongSheet $countSheet")

    // A null repository or DAO skips the deletion and logs null.
    val countSong = songRepository?.songDao?.deleteSongsByPlist(playlistId, GlobalUserState.INSTANCE.userId)
    PLog.i("MusicViewModel", "delete Song $countSong")
}
