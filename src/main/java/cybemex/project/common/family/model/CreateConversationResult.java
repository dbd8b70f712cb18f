/*
 * Holds a conversation id and a reason, both starting as empty strings.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

public class CreateConversationResult implements Keepable {
    public String conversationId = "";
    public String reason = "";
}
