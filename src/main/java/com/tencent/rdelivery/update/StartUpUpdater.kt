/*
 * Requests an update on the SDK_INIT event, tagged with the SDK-init request source, and ignores
 * every other event.
 */
package com.tencent.rdelivery.update

import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

internal class StartUpUpdater(requestManager: RequestManager) : AbsUpdater(requestManager) {

    override fun onEvent(event: Event) {
        if (event == Event.SDK_INIT) {
            requestUpdate()
        }
    }

    override fun getRequestSource() = RDeliveryRequest.RequestSource.SDK_INIT

}
