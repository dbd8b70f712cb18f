package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

import java.util.List;

/**
 * A change to a message already sent: type 1 recalls it, type 2 deletes it for the users in
 * extra_data.userdelList.
 */
public class ConversationUpdatesMsg implements Keepable {
    public int type;
    public String msg_server_id;
    public ExtraData extra_data;

    public static class ExtraData implements Keepable {
        public List<String> userdelList;
    }
}
