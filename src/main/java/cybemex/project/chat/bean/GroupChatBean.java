/*
 * Holds a group chat's id, name and image; the constructor sets the name and a fixed image URL,
 * leaving id null.
 */
package cybemex.project.chat.bean;

import com.mirezo.action.Keepable;

public class GroupChatBean implements Keepable {

    public String id;

    public String name;

    public String image;

    public GroupChatBean(String name) {
        this.name = name;
        this.image = "https://ww2.sinaimg.cn/mw690/007ut4Uhly1hx4v37mpxcj30u017cgrv.jpg";
    }

}
