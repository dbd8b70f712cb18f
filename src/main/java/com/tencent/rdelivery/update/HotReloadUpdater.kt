/*
 * Requests an update when the app comes back to the foreground more than RELOAD_DELAY_MS after it
 * went to the background, timed with the elapsedRealtime clock.
 */
package com.tencent.rdelivery.update

import android.os.SystemClock
import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

/**
 * 应用回到前台且距进入后台超过 RELOAD_DELAY_MS 时触发更新
 */
internal class HotReloadUpdater(requestManager: RequestManager) : AbsUpdater(requestManager) {

    /**
     * Stays -1 until the first background event, so a foreground event before that is ignored.
     */
    private var lastBackgroundTimeMs = -1L
    private fun elapsedSinceBackground() = SystemClock.elapsedRealtime() - lastBackgroundTimeMs

    override fun onEvent(event: Event) {
        if (event == Event.APP_ENTER_FOREGROUND && lastBackgroundTimeMs > 0) {
            // For example, background at 100000 ms and foreground at 131000 ms gives 31000 >
            // 30000, so an update is requested.
            if (elapsedSinceBackground() > RELOAD_DELAY_MS) {
                requestUpdate()
            }
        } else if (event == Event.APP_ENTER_BACKGROUND) {
            lastBackgroundTimeMs = SystemClock.elapsedRealtime()
        }
    }

    override fun getRequestSource() = RDeliveryRequest.RequestSource.HOT_RELOAD

    companion object {
        const val RELOAD_DELAY_MS = 30L * 1000L
    }
}
