/*
 * Groups an image_url and image_key with a list of ConversationListBean entries.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class ConversationChooseManifest implements Keepable {
    public String image_url;
    public String image_key;
    public ArrayList<ConversationListBean> list;
}
