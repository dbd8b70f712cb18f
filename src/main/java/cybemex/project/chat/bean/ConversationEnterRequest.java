/*
 * Enter request with tid, cType and feed_back_from, which defaults to "default"; TYPES is TYPEC
 * with "_sr" appended.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

public class ConversationEnterRequest implements Keepable {
    public static final String TYPEC = "cs_ain";
    public static final String TYPES = "cs_ain_sr";

    public String tid;
    public int cType;
    public String feed_back_from = "default";
}
