/*
 * Holds one seated player's werewolf-game state on top of the observer's base profile fields, and
 * converts it to and from other forms. Members are built either from an observer record or from a
 * room-entry result item. They can be reduced to a GameMember.GameMemberInfo for display. Three
 * reset methods clear different groups of fields: per-game state, the full end-of-game state, and
 * room-level flags.
 */
package cybemex.project.game.model;

import com.common.interfaces.Entity;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.game.component.GameMember;

/**
 * 狼人杀成员
 */

public class WereWolfGameMember extends WereWolfObserverMember implements Entity {
    /**
     * An empty string means no role is assigned, and clearGameData puts it back to empty.
     */
    public String memberRole = "";
    /**
     * -1 means there is no previous protect target; clearGameData leaves it alone, and only
     * clearWhenGameOver resets it.
     */
    public int memberLastProtectPosition = -1;
    //其余状态
    public boolean isRoomMaster = false;
    public boolean isPrepare = false;
    public boolean isSpeaking = false;
    public boolean isDead = false;
    public boolean isSheriff = false;
    public boolean isLover = false;
    public boolean isHandup = false; //是否举手

    /**
     * Resets only the per-game flags and the role; room master, ready, speaking and the last
     * protect position are kept.
     */
    public void clearGameData() {
        this.isSheriff = false;
        this.isLover = false;
        isDead = false;
        isHandup = false;
        this.memberRole = "";
    }

    /**
     * Runs clearGameData, then also clears the last protect position, ready and speaking;
     * isRoomMaster is left unchanged.
     */
    public void clearWhenGameOver() {
        this.clearGameData();
        this.memberLastProtectPosition = -1;
        isPrepare = false;
        isSpeaking = false;
    }

    /**
     * Clears only the room-level flags, leaving role, death, sheriff and lover untouched.
     */
    public void clearStateData() {
        this.isRoomMaster = false;
        isPrepare = false;
        isSpeaking = false;
    }


    /**
     * Returns null for null input; otherwise the game flags keep their field defaults, such as not
     * dead, empty role and last protect -1.
     */
    public static WereWolfGameMember ObserverMemberTurnIntoGameMember(WereWolfObserverMember member) {
        if (member == null) {
            return null;
        }
        //只复制基础信息,游戏状态保持默认
        WereWolfGameMember copy = new WereWolfGameMember();
        copy.memberHead = member.memberHead;
        copy.memberId = member.memberId;
        copy.memberName = member.memberName;
        copy.memberPosition = member.memberPosition;
        copy.isObserver = member.isObserver;
        copy.memberActive = member.memberActive;
        copy.memberSex = member.memberSex;
        copy.signature = member.signature;
        copy.avatar_box = member.avatar_box;
        copy.message_box = member.message_box;
        return copy;
    }

    public static WereWolfGameMember FromEnterRoomResult(EnterRoomResult.EnterRoomUserItem item) {
        WereWolfGameMember member = new WereWolfGameMember();
        member.isRoomMaster = item.is_master;
        member.memberHead = item.avatar;
        member.memberId = item.id;
        member.memberName = item.name;
        member.isPrepare = item.prepared;
        member.isSpeaking = item.speaking;
        member.memberActive = item.active;
        // Item positions are shifted by one, so item.position 0 becomes memberPosition 1.
        member.memberPosition = item.position + 1;
        member.memberSex = item.sex;
        member.signature = item.signature;
        member.avatar_box = item.avatar_box;
        member.message_box = item.message_box;
        member.vipInfo = item.vipInfo;
        return member;
    }

    /**
     * Only position, id, head, name and sex are carried over; role and state flags are not.
     */
    public GameMember.GameMemberInfo turnIntoGameMemberData() {
        GameMember.GameMemberInfo info = new GameMember.GameMemberInfo();
        info.position = this.memberPosition;
        info.id = this.memberId;
        info.avatar = this.memberHead;
        info.name = this.memberName;
        info.sex = this.memberSex;
        return info;
    }

    @Override
    public String toString() {
        return "WereWolfGameMember{" +
                "memberPosition=" + memberPosition +
                ", memberId='" + memberId + '\'' +
                ", memberName='" + memberName + '\'' +
                ", isObserver=" + isObserver +
                ", isDead=" + isDead +
                '}';
    }
}
