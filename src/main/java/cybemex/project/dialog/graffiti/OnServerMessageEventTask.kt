package cybemex.project.dialog.graffiti

import cybemex.project.common.model.ServerMessageEvent

/**
 * Hands a server message to the dialog in the dialog's safeHandler scope; every message is read as money
 * info, and one without money leaves the balances as they are.
 */
internal class OnServerMessageEventTask(private val event: ServerMessageEvent, private val dialog: GraffitiDialog) : suspend () -> Unit {
    override suspend fun invoke() {
        dialog.onServerMoneyMessage(event)
    }
}
