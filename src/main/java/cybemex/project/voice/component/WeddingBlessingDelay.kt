/*
 * Waits the given milliseconds, then toggles minimizing the wedding blessing dialog if it exists.
 */
package cybemex.project.voice.component

import kotlinx.coroutines.delay

internal suspend fun VoiceMainViewNew2.showWeddingBlessingPageFragmentDialogAfter(time: Long) {
    delay(time)
    weddingBlessingPageFragmentDialog?.toggleMinimize()
}
