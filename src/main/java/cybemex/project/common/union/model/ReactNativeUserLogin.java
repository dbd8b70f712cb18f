/*
 * Holds the current account's login state as public fields. These cover profile data, the token,
 * the tourist and new-user flags, and decoration objects for the avatar box, like effect and card
 * frame.
 */
package cybemex.project.common.union.model;

import com.nornedex.AvatarBox;
import com.nornedex.LikeEffect;
import com.mirezo.action.Keepable;

/**
 * 账号信息
 */

public class ReactNativeUserLogin implements Keepable {

    /*当前用户头像*/
    public String image;
    /*当前用户的ID*/
    public String id;
    /*当前用户的性别*/
    public int sex;
    /*当前用户的姓名*/
    public String name;
    /*当前用户的UID*/
    public int uid;
    /*是否是游客*/
    public boolean isTourist;
    /*token*/
    public String token;
    /*是否是新用户*/
    public boolean isNewUser;
    /*是否游客连接大厅*/
    public boolean touristConnectLobby;
    /*头像框*/
    public AvatarBox avatar_box;
    /*点赞效果*/
    public LikeEffect like_effect;
    /*卡片挂件框*/
    public CardEffects card_effect;

    /**
     * Only the decor type of the card frame is kept.
     */
    public static class CardEffects implements Keepable {
        public String decor_type;
    }

    /**
     * Only the scalar fields go into the string. avatar_box, like_effect and card_effect are left
     * out, while the token is printed in full.
     */
    @Override
    public String toString() {
        return "ReactNativeUserLogin{" +
                "image='" + image + '\'' +
                ", id='" + id + '\'' +
                ", sex=" + sex +
                ", name='" + name + '\'' +
                ", uid=" + uid +
                ", isTourist=" + isTourist +
                ", token='" + token + '\'' +
                ", isNewUser=" + isNewUser +
                ", touristConnectLobby=" + touristConnectLobby +
                '}';
    }
}
