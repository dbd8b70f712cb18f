/*
 * Queues song downloads per playlist and keeps at most MAX_DOWN of them in downLoadingList,
 * starting only those still waiting. putData stores a playlist's songs and startDownLoad triggers
 * downLoadNext, which drains the current playlist, then the next map key, to fill the slots.
 * downLoadFinish frees a slot by play_url and refills it, and downLoadError returns in-flight
 * songs to the waiting state. resetDownLoadingMusic clears all queues and announces the reset on
 * EventBus. Every public entry point except getAllDownLoadList and downLoadNext does its work
 * inside a block posted to the shared dispatcher.
 */
package cybemex.project.music.musiccompany.download

import android.text.TextUtils
import com.garteria.PLog
import java.util.concurrent.ConcurrentHashMap
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.FMMusicDownLoader
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState
import org.greenrobot.eventbus.EventBus

object DownLoadAllController {

    /**
     * Cap on downLoadingList; the start loop in downLoadNext runs only once the list reaches this
     * size or every playlist is drained.
     */
    const val MAX_DOWN = 4
    const val TAG = "DownLoadAllController"

    private val dispatcher = SafeCoroutineDispatcher()
    /**
     * The stored lists are the callers' own ArrayList objects and are shrunk in place as songs
     * move into downLoadingList or finish.
     */
    private val allDataMap = ConcurrentHashMap<String, ArrayList<MusicInfo>?>() // key:plist_id v:musicInfoList
    private var currentPlistId = "" // 当前的歌单id
    /**
     * Songs are matched by play_url when added and removed; this list is public but is changed
     * only inside posted blocks here.
     */
    val downLoadingList = ArrayList<MusicInfo>() //下载中的列表

    /**
     * 重置downLoadingList
     * 重置allDataMap
     * 重置currentPlistId
     */
    @JvmStatic
    fun resetDownLoadingMusic() {
        PLog.debug(TAG, "resetDownLoadingMusic")
        dispatcher.post {
            // In-flight and queued songs are all set back to stateDownNon with progress 0 and
            // saved through MusicStock; getAllDownLoadList must run before allDataMap.clear
            // because it reads from the map.
            downLoadingList.forEach { music ->
                music.setState(MusicState.stateDownNon)
                music.progress = 0
                MusicStock.updateMusicInfo(music)
            }
            downLoadingList.clear()
            val allList = getAllDownLoadList()
            allList.forEach { music ->
                music.setState(MusicState.stateDownNon)
                music.progress = 0
                MusicStock.updateMusicInfo(music)
            }
            allDataMap.clear()
            currentPlistId = ""
            EventBus.getDefault().post(FMEvent.MusicDownLoadReset())
        }
    }

    /**
     * 每一个歌单里面的歌曲
     * @param plistId
     * @param list
     */
    fun putData(plistId: String, list: ArrayList<MusicInfo>?) {
        dispatcher.post {
            try {
                // Only the first playlist becomes current; later ones wait behind it, and a
                // repeated plistId replaces its earlier list.
                if (TextUtils.isEmpty(currentPlistId)) {
                    currentPlistId = plistId
                }
                allDataMap[plistId] = list
                startDownLoad()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 开始下载
     */
    fun startDownLoad() {
        dispatcher.post {
            try {
                if (allDataMap.isEmpty()) {
                    currentPlistId = ""
                } else {
                    downLoadNext()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 下载结束后调用 再继续开始下一个
     */
    @JvmStatic
    fun downLoadFinish(musicInfo: MusicInfo) {
        dispatcher.post {
            try {
                //从下载中的列表移除
                for (i in downLoadingList.indices) {
                    // Only the first song with the same play_url is removed; the break also stops
                    // the index loop from running past the shortened list.
                    if (TextUtils.equals(musicInfo.play_url, downLoadingList[i].play_url)) {
                        PLog.logInfo(TAG, "download finish1 remove from mDownLoadingList: ${downLoadingList[i].song_name + downLoadingList[i].play_url}")
                        downLoadingList.removeAt(i)
                        break
                    }
                }
                //1有下载列表的
                if (!allDataMap.isEmpty()) {
                    // Also drops one matching entry from each queued playlist so the finished song
                    // is not queued again.
                    allDataMap.keys.forEach {
                        val list = allDataMap[it]
                        if (list != null) {
                            for (index in 0 until list.size) {
                                if (TextUtils.equals(musicInfo.play_url, list[index].play_url)) {
                                    PLog.logInfo(TAG, "download finish2 remove from mAllDataMap: ${list[index].song_name + list[index].play_url}")
                                    list.removeAt(index)
                                    break
                                }
                            }
                        }
                    }
                }

                // Refills the slot this song freed.
                downLoadNext()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }

    /**
     * 获取所有可以下载的列表
     */
    fun getAllDownLoadList(): ArrayList<MusicInfo> {
        // Builds a new list each call; songs already moved into downLoadingList are not included.
        var allList = ArrayList<MusicInfo>()
        allDataMap.keys.forEach {
            val list = allDataMap[it]
            if (list != null) {
                allList.addAll(list)
            }
        }
        return allList
    }

    /**
     * 从当前歌单取歌曲补满下载中列表，并开始下载等待中的歌曲
     */
    fun downLoadNext() {
        // Not posted itself, so it runs on the caller's thread and recurses across playlists.
        // Example with MAX_DOWN 4, current A holding 2 songs and B holding 5: both A songs move
        // over (size 2), A is then empty and removed, B becomes current, two B songs fill the list
        // to 4, the waiting ones start, and B keeps 3.
        var downList = allDataMap[currentPlistId]
        if (downList == null || downList.isEmpty()) { //当前的歌单里面歌曲下载完了
            allDataMap.remove(currentPlistId)
            if (!allDataMap.isEmpty()) { // 还有其它类型的歌曲列表
                currentPlistId = allDataMap.keys.first()
                downLoadNext()
            } else {
                if (downLoadingList.isEmpty()) { //全部下载完成了
                    currentPlistId = ""
                } else {
                    downLoadingList.forEach { musicInfo ->
                        if (musicInfo.state == MusicState.stateDownWait) {
                            FMMusicDownLoader.download(musicInfo)
                            musicInfo.state = MusicState.stateDownIng
                            PLog.logInfo(TAG, "start download2: ${musicInfo.song_name + musicInfo.play_url}")
                            ReportEventUtils.reportType("FM_ACTION_MIC_DOWNLOAD_UPLOAD_MUSIC")
                        }
                    }
                }
            }
        } else {
            downList = allDataMap[currentPlistId]  //还有歌曲没下载
            if (downList != null) {
                //添加到下载中列表
                while (downList.size > 0 && downLoadingList.size < MAX_DOWN) {
                    val musicInfo = downList[0]
                    downList.removeAt(0)
                    var ishad = false
                    for (i in downLoadingList) {
                        if (i.play_url == musicInfo.play_url) {
                            ishad = true
                            break
                        }
                    }
                    if (!ishad) {
                        downLoadingList.add(musicInfo)
                    }
                }
                // Still short of the cap, so the recursion continues; the empty-playlist branch
                // above decides whether to move on to the next playlist or start what is queued.
                if (downLoadingList.size < MAX_DOWN) {
                    downLoadNext()
                } else {
                    //开始下载
                    downLoadingList.forEach { musicInfo ->
                        if (musicInfo.state == MusicState.stateDownWait) {
                            FMMusicDownLoader.download(musicInfo)
                            musicInfo.state = MusicState.stateDownIng
                            PLog.logInfo(TAG, "start download1: ${musicInfo.song_name + musicInfo.play_url}")
                            ReportEventUtils.reportType("FM_ACTION_MIC_DOWNLOAD_UPLOAD_MUSIC")
                        }
                    }

                }
            }
        }
    }

    @JvmStatic
    fun downLoadError() {
        PLog.logInfo(TAG, "downLoadError")
        dispatcher.post {
            try {
                downLoadingList.forEach {
                    it.state = MusicState.stateDownWait
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

}
