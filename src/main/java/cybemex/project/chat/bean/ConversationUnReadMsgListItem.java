package cybemex.project.chat.bean;

/**
 * The newest message of a group chat that this user has not read yet.
 */
public class ConversationUnReadMsgListItem extends ConversationMsg {
}
