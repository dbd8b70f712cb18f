package cybemex.project.chat.bean;

/**
 * A message that the socket pushed to this user.
 */
public class ConversationMsgReceive extends ConversationMsg {
}
