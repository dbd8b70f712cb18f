/*
 * Temporary message whose type field is preset to its TYPE tag. It reuses the paper plane
 * recipient shape and adds a chat image.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ClientActionSendTemporaryMsg implements Keepable {
    public final static String TYPE = "temporary_msg";

    public String type = TYPE;
    public String message;
    public ClientActionSendPaperPlane.ClientActionSendPaperPlaneTo to; //接受者
    public ServerActionChat.ServerActionChatImage image;
}
