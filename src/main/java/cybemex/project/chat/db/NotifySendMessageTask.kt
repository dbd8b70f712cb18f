/*
 * Sends twenty numbered text messages, one every half second, each on the main dispatcher.
 */
package cybemex.project.chat.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import cybemex.project.chat.ConversationContext

internal class NotifySendMessageTask(private val context: ConversationContext) {
    suspend fun run() {
        try {
            // Runs for indexes 0 to 19. Any exception, including cancellation during delay, ends
            // the loop silently.
            for (index in 0 until 20) {
                delay(500)
                withContext(Dispatchers.Main) {
                    NotifySendMessageInnerTask(context, index).run()
                }
            }
        } catch (e: Exception) {
        }
    }

}
