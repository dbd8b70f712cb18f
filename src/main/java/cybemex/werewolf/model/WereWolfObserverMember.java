/*
 * Describes one user in a werewolf room, seated or observing, as public fields, and converts
 * between this form and three other member models. TurnIntoEnterItem and
 * TurnIntoWereWolfObserverMember translate to and from the room-entry item, TurnIntoGameMember
 * copies into a game member, and turnIntoGameMemberData builds a smaller room-member record. The
 * conversions copy references, so nested objects such as the avatar box or mic are shared with the
 * source rather than duplicated. The position is shifted by one only when reading from an entry
 * item, so entry position 4 becomes 5 and comes back as 5 through TurnIntoEnterItem, not 4.
 */
package cybemex.werewolf.model;

import com.nornedex.AvatarBox;
import com.nornedex.MicBox;
import com.nornedex.UserVipInfo;
import com.mirezo.action.Keepable;

import cybemex.project.common.family.model.FamilyInfo;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.model.UserInfoResult;

public class WereWolfObserverMember implements Keepable {
    /**
     * When taken from an entry item this is that item's position plus one, e.g. entry position 0
     * becomes 1.
     */
    public int memberPosition;
    public String memberId;
    public String memberName;
    public String memberHead;
    public int memberSex;
    public boolean isObserver;
    /**
     * Starts empty rather than null, though the entry conversion overwrites it with whatever the
     * item holds.
     */
    public String signature = "";
    public AvatarBox avatar_box;
    public UserInfoResult.MessageBox message_box;
    public MicBox mic;
    public UserVipInfo vipInfo;
    public String name_effect;
    public int uid;
    /**
     * Values of 2 and above make isAdmin() return true.
     */
    public int audioRole;
    public String enterTime;
    public UserInfoResult.UserActiveInfo memberActive;
    public String upSeatDecor;
    public String upSeatDecorSuit;
    public UserInfoResult.EnterEffect enterEffect;
    public boolean is_escaped;
    public EnterRoomResult.SpecialId special_id_info;
    public boolean is_wolf_king;
    public FamilyInfo group;

    /**
     * Copies fields into a new entry item, copying position unchanged and so not undoing the +1
     * added on the way in; vipInfo, name_effect, upSeatDecor, upSeatDecorSuit and group are not
     * carried over, and a null user throws NullPointerException on the first field read.
     */
    public static EnterRoomResult.EnterRoomUserItem TurnIntoEnterItem(WereWolfObserverMember user) {
        EnterRoomResult.EnterRoomUserItem userItem = new EnterRoomResult.EnterRoomUserItem();
        userItem.avatar = user.memberHead;
        userItem.id = user.memberId;
        userItem.uid = user.uid;
        userItem.name = user.memberName;
        userItem.position = user.memberPosition;
        userItem.is_observer = user.isObserver;
        userItem.active = user.memberActive;
        userItem.sex = user.memberSex;
        userItem.signature = user.signature;
        userItem.avatar_box = user.avatar_box;
        userItem.message_box = user.message_box;
        userItem.mic = user.mic;
        userItem.audio_role = user.audioRole;
        userItem.enter_time = user.enterTime;
        userItem.ef = user.enterEffect;
        userItem.is_escaped = user.is_escaped;
        userItem.special_id_info = user.special_id_info;
        userItem.is_wolf_king = user.is_wolf_king;
        return userItem;
    }

    /**
     * Builds a member from an entry item, adding one to its position (item position 0 becomes
     * memberPosition 1); upSeatDecor, upSeatDecorSuit and group stay null.
     */
    public static WereWolfObserverMember TurnIntoWereWolfObserverMember(EnterRoomResult.EnterRoomUserItem user) {
        WereWolfObserverMember member = new WereWolfObserverMember();
        member.memberHead = user.avatar;
        member.memberId = user.id;
        member.uid = user.uid;
        member.memberName = user.name;
        member.memberPosition = user.position + 1;
        member.isObserver = user.is_observer;
        member.memberActive = user.active;
        member.memberSex = user.sex;
        member.signature = user.signature;
        member.avatar_box = user.avatar_box;
        member.message_box = user.message_box;
        member.mic = user.mic;
        member.audioRole = user.audio_role;
        member.enterTime = user.enter_time;
        member.vipInfo = user.vipInfo;
        member.name_effect = user.name_effect;
        member.enterEffect = user.ef;
        member.is_escaped = user.is_escaped;
        member.special_id_info = user.special_id_info;
        member.is_wolf_king = user.is_wolf_king;
        return member;
    }

    /**
     * Copies every field except upSeatDecor, upSeatDecorSuit and group into a new game member,
     * with position unchanged; nested objects are shared, not copied.
     */
    public static WereWolfGameMember TurnIntoGameMember(WereWolfObserverMember user) {
        WereWolfGameMember gameMember = new WereWolfGameMember();
        gameMember.memberHead = user.memberHead;
        gameMember.memberId = user.memberId;
        gameMember.uid = user.uid;
        gameMember.memberName = user.memberName;
        gameMember.memberActive = user.memberActive;
        gameMember.memberPosition = user.memberPosition;
        gameMember.memberSex = user.memberSex;
        gameMember.isObserver = user.isObserver;
        gameMember.signature = user.signature;
        gameMember.message_box = user.message_box;
        gameMember.avatar_box = user.avatar_box;
        gameMember.vipInfo = user.vipInfo;
        gameMember.name_effect = user.name_effect;
        gameMember.mic = user.mic;
        gameMember.enterTime = user.enterTime;
        gameMember.audioRole = user.audioRole;
        gameMember.enterEffect = user.enterEffect;
        gameMember.is_escaped = user.is_escaped;
        gameMember.special_id_info = user.special_id_info;
        gameMember.is_wolf_king = user.is_wolf_king;
        return gameMember;
    }

    public WereWolfObserverMember() {
    }

    /**
     * Prints only identity, position, sex, activity, observer flag and signature; decoration and
     * effect fields are left out.
     */
    @Override
    public String toString() {
        return "WereWolfObserverMember{" +
                "memberPosition=" + memberPosition +
                ", memberId='" + memberId + '\'' +
                ", memberName='" + memberName + '\'' +
                ", memberHead='" + memberHead + '\'' +
                ", memberSex=" + memberSex +
                ", memberActive=" + memberActive +
                ", isObserver=" + isObserver +
                ", signature='" + signature + '\'' +
                '}';
    }

    /**
     * Unlike the static converters this works on the current instance; it fills only position,
     * ids, image, name, sex, special id and wolf-king flag, with position passed through
     * unchanged.
     */
    public RoomMember.RoomMemberData turnIntoGameMemberData() {
        RoomMember.RoomMemberData data = new RoomMember.RoomMemberData();
        data.position = this.memberPosition;
        data.userId = this.memberId;
        data.uid = this.uid;
        data.userImage = this.memberHead;
        data.userName = this.memberName;
        data.userSex = this.memberSex;
        data.special_id_info = this.special_id_info;
        data.is_wolf_king = this.is_wolf_king;
        return data;
    }

    /**
     * Any audioRole of 2 or more counts as admin, so 0 and 1 give false while 2 or 3 give true.
     */
    public boolean isAdmin() {
        return audioRole >= 2;
    }
}
