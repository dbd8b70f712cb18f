/*
 * Wraps a single ConversationUnReadMsgListItem under the field chat_info.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

public class ConversationGroupUnReadMsgResponse implements Keepable {

    public ConversationUnReadMsgListItem chat_info;
}
