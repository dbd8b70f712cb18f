/*
 * Holds a lottery result row: the user's icon, name and avatar box, plus the lottery's name and
 * icon.
 */
package cybemex.project.common.model;

import com.nornedex.AvatarBox;
import com.mirezo.action.Keepable;

public class LotteryResult implements Keepable {

    public String userIcon;
    public String userName;
    public AvatarBox avatar_box;
    public String lotteryName;
    public String lotteryIcon;

    /**
     * The only constructor, so every field is supplied at creation. Null arguments are stored as
     * given.
     */
    public LotteryResult(String userIcon, String userName, AvatarBox avatar_box, String lotteryName, String lotteryIcon) {
        this.userIcon = userIcon;
        this.userName = userName;
        this.avatar_box = avatar_box;
        this.lotteryName = lotteryName;
        this.lotteryIcon = lotteryIcon;
    }
}
