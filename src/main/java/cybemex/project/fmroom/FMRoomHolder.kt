package cybemex.project.fmroom

import android.text.TextUtils
import cybemex.project.common.db.entity.MusicInfo
import java.util.LinkedList

/**
 * What the FM room keeps beyond one screen: the queue of its music downloads and the songs they
 * are for, so the music dialogs show each song's download state.
 */
object FMRoomHolder {

    @JvmStatic
    val fmCallQueue: FMCallQueue
        get() = FMCallQueue

    /**
     * Downloads run one at a time: enqueue(task) queues a task and starts it when nothing runs;
     * enqueue(null) marks the running one done and starts the next.
     */
    object FMCallQueue {
        private val queue = LinkedList<Runnable>()
        private val musicList = ArrayList<MusicInfo>()
        private var running = false

        @JvmStatic
        fun getQueue(): List<Runnable> = queue

        @JvmStatic
        fun getMusicList(): List<MusicInfo> = musicList

        /** Replaces the song with the same play url, or adds it. */
        @JvmStatic
        fun updateMusic(info: MusicInfo) {
            val index = musicList.indexOfFirst { TextUtils.equals(it.play_url, info.play_url) }
            if (index >= 0) {
                musicList[index] = info
            } else {
                musicList.add(info)
            }
        }

        @JvmStatic
        fun enqueue(task: Runnable?) {
            if (task != null) {
                queue.add(task)
            } else {
                running = false
            }
            if (!running) {
                val next = queue.poll() ?: return
                running = true
                next.run()
            }
        }

        @JvmStatic
        fun prepare() {
            queue.clear()
            running = false
        }
    }
}
