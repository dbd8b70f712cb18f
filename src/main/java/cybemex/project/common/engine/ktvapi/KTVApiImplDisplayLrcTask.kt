/*
 * Computes the current lyric position from the lyric start time and offset, and posts it to the UI
 * thread; it does nothing when stopped, when no start time is set, or when over a second has
 * passed.
 */
package cybemex.project.common.engine.ktvapi

import unnamed.DelayedTaskRunnable

/**
 * 歌词显示
 */
class KTVApiImplDisplayLrcTask(private val ktvApi: KTVApiImpl) : Runnable {

    override fun run() {
        if (ktvApi.isStopped) {
            return
        }
        if (ktvApi.lrcStartTime == null) {
            return
        }
        val offset = System.currentTimeMillis() - ktvApi.lrcStartTime!!
        if (offset > 1000) {
            //超过一秒，丢弃处理
            return
        }
        // For example, lrcOffset 5000 with 300 ms elapsed gives position 5300.
        val position = ktvApi.lrcOffset + offset
        ktvApi.runOnUiThreadAsyncNoDelay(DelayedTaskRunnable(3, position, ktvApi))
    }
}
