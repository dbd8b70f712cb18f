package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

/**
 * The socket body that sends, recalls or removes a message: tid is the conversation's target,
 * cd the message body; crowd_id and chat_id name the group chat and the message to act on.
 */
public class ConversationMsgRequest implements Keepable {
    public String tid;
    public ConversationMsg.ConversationMsgData cd;
    public String crowd_id;
    public String chat_id;
}
