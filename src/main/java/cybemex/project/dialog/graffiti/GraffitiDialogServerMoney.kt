/*
 * Parses a server money message's payload into ServerActionMoneyInfo and, only when the action,
 * its data and its money are all present, passes gold and dim as strings to the dialog's
 * setGoldDim.
 */
package cybemex.project.dialog.graffiti

import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionMoneyInfo
import cybemex.project.common.tool.GsonTurnToolKit

internal fun GraffitiDialog.onServerMoneyMessage(serverMessageEvent: ServerMessageEvent) {
    try {
        val serverAction = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMoneyInfo::class.java, serverMessageEvent.payload.toString())
        if (null != serverAction) {
            if (null != serverAction.data) {
                if (null != serverAction.data.money) {
                    setGoldDim(serverAction.data.money.gold.toString(), serverAction.data.money.dim.toString())
                }
            }
        }
    } catch (e: Exception) {
        // Any parse or access failure is caught here and only printed, so a bad payload never
        // reaches setGoldDim.
        e.printStackTrace()
    }
}
