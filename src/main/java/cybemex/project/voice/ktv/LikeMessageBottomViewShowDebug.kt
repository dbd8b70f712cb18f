/*
 * Forwards a network event's tx and rx quality to the view, ignoring null events.
 */
package cybemex.project.voice.ktv

import cybemex.project.common.engine.ktvapi.event.NetWorkEvent

internal fun LikeMessageBottomView.applyNetWorkStatus(netWorkStatus: NetWorkEvent?) {
    netWorkStatus?.let {
        setNetWorkStatus(it.txQuality, it.rxQuality)
    }
}
