/*
 * Common shape with an r_id and an err holding a numeric code and a message.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

public class ConversationBasePayload implements Keepable {

    public String r_id;

    public Error err;

    public static class Error implements Keepable {
        public int code;
        public String msg;
    }
}
