package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

import java.util.UUID;

/**
 * Asks the socket ("cs_gcds") for a page of a conversation's messages: from is the cursor that the
 * previous reply's to hands on.
 */
public class ConversationMsgListRequest implements Keepable {
    public transient String msg_id = UUID.randomUUID().toString();
    public int cType;
    public String tid;
    public String from;
}
