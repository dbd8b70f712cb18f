/*
 * Scrolls the chat list to its newest message after the keyboard closes.
 */
package cybemex.project.hig.battle.helper

internal fun BattleLobbySocketHelper.onKeyBoardDismissed() {
    scrollToBottom()
}
