package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

import java.util.List;

/**
 * A page of messages, newest first; to is the cursor of the next page.
 */
public class ConversationMsgListResponse implements Keepable {
    public List<ConversationMsg> datas;
    public String to;
}
