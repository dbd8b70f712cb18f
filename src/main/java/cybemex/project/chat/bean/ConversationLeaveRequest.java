/*
 * Leave request carrying tid and cType, with the same TYPEC and TYPES pattern as the enter
 * request.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

public class ConversationLeaveRequest implements Keepable {
    public static final String TYPEC = "cs_alv";
    public static final String TYPES = "cs_alv_sr";

    public String tid;
    public int cType;

}
