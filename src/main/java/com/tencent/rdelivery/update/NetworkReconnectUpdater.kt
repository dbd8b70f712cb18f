/*
 * Requests an update on each NETWORK_RECONNECT event, tagged with the network-reconnect source,
 * and ignores all other events.
 */
package com.tencent.rdelivery.update

import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

internal class NetworkReconnectUpdater(requestManager: RequestManager) : AbsUpdater(requestManager) {

    override fun onEvent(event: Event) {
        if (event == Event.NETWORK_RECONNECT) {
            requestUpdate()
        }
    }

    override fun getRequestSource() = RDeliveryRequest.RequestSource.NETWORK_RECONNECT

}
