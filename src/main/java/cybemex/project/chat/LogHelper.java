/*
 * Sends msg to PLog.debug together with the fixed label "ChatConversation".
 */
package cybemex.project.chat;

import com.garteria.PLog;

public class LogHelper {
    public static void logMessage(String msg) {
        PLog.debug("ChatConversation", msg);
    }
}
