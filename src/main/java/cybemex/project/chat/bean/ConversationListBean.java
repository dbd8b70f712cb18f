/*
 * An image_key and image_url paired with an int status.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

public class ConversationListBean implements Keepable {
    public String image_key;
    public String image_url;
    public int status;
}
