/*
 * Request whose constructor gives each instance a fresh random UUID string as msg_id, so every new
 * request gets its own id.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

import java.util.UUID;

public class ConversationGroupUnReadMsgRequest implements Keepable {
    public static final String TYPEC = "cs_ggcii";
    public static final String TYPES = "cs_ggcii_sr";

    public String msg_id;

    public ConversationGroupUnReadMsgRequest() {
        this.msg_id = UUID.randomUUID().toString();
    }
}
