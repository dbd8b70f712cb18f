/*
 * Per-seat state for member selection kept in public fields; positions default to -1 and every
 * flag to false, so an untouched object reads as having no position and no marks.
 */
package cybemex.werewolf.model;

import com.nornedex.AvatarBox;
import com.nornedex.MicBox;
import com.nornedex.UserVipInfo;
import com.mirezo.action.Keepable;

import cybemex.project.common.model.UserInfoResult;

public class WereWolfSelectMember implements Keepable {
    /**
     * -1 stands for no position, matching the -1 checks in the holder class.
     */
    public int memberPosition = -1;
    public String memberId;
    public String memberName;
    public String memberImage;
    public boolean setSelect = false;
    public int lastProtectPosition = -1;
    public AvatarBox avatar_box;
    public UserInfoResult.MessageBox message_box;
    public int myselfPosition = -1;
    public String memberRole;
    public boolean isSheriff = false;
    public boolean isLover = false;
    public boolean isWolf = false;
    public boolean isWolfKing = false;
    public boolean isDemon = false;
    public boolean canSelectMvp = false;
    public int gameOverLikeCount = 0;
    public boolean hasLiked = false;
    public UserVipInfo vipInfo;
    public String name_effect;
    public MicBox mic;
    public boolean isInfect = false;
}
