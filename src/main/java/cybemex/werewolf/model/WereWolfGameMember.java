/*
 * Extends the observer member model with per-game state: role, death reason, last protected
 * position, and flags such as master, prepared, speaking, dead and sheriff. Two static factories
 * build instances, one from a server room-entry item and one by copying an existing observer
 * member. Three clear methods reset different subsets of this state. setMemberRole refuses to turn
 * a known role back into unknown. turnIntoGameMemberData and toString project a few fields into
 * other forms.
 */
package cybemex.werewolf.model;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.RoomMember;

import unnamed.LogStringUtils;

public class WereWolfGameMember extends WereWolfObserverMember implements Keepable {
    public String memberRole = "";      // 玩家的角色
    public String deadReason = "";          // 玩家死因
    public int memberLastProtectPosition = -1;     //上一次被守卫的位置
    public boolean isRoomMaster = false;     // 是否是房主
    public boolean isPrepare = false;        // 是否准备完成
    public boolean isSpeaking = false;       //  是否在讲话
    public boolean isDead = false;           //  是否死亡
    public boolean isSheriff = false;        //  是否为警长
    public boolean isLover = false;          //  是否为情侣
    public boolean isHandup = false;         //  是否举手
    public boolean isGiveUp = false;            //  是否弃票

    /**
     * Set in FromEnterRoomResult as the expiry gap divided by 1000, and reset to 0 by
     * clearPrepareDelay.
     */
    private long prepareDelay;

    public long getPrepareDelay() {
        return prepareDelay;
    }

    public void setPrepareDelay(long prepareDelay) {
        this.prepareDelay = prepareDelay;
    }

    /**
     * 详情请查看 {@link EnterRoomResult.EnterRoomUserItem}
     */
    public static WereWolfGameMember FromEnterRoomResult(EnterRoomResult.EnterRoomUserItem item) {
        WereWolfGameMember member = new WereWolfGameMember();
        member.isRoomMaster = item.is_master;
        member.memberHead = item.avatar;
        member.memberId = item.id;
        member.uid = item.uid;
        member.memberName = item.name;
        member.isPrepare = item.prepared;
        member.isSpeaking = item.speaking;
        member.memberActive = item.active;
        // For example, server position 0 becomes 1 here, so memberPosition counts from 1.
        member.memberPosition = item.position + 1;//server 0 base
        member.memberSex = item.sex;
        member.signature = item.signature;
        member.avatar_box = item.avatar_box;
        member.message_box = item.message_box;
        member.vipInfo = item.vipInfo;
        member.name_effect = item.name_effect;
        member.mic = item.mic;
        member.audioRole = item.audio_role;
        member.enterTime = item.enter_time;
        // Decor fields are copied only when non-empty, so an empty item value keeps whatever the
        // new member already holds.
        if (!TextUtils.isEmpty(item.clientUpSeatDecor)) {
            member.upSeatDecor = item.clientUpSeatDecor;
        }
        if (!TextUtils.isEmpty(item.clientUpSeatDecorSuit)) {
            member.upSeatDecorSuit = item.clientUpSeatDecorSuit;
        }
        // Integer division truncates toward zero: a gap of 2500 gives 2, and an expiry earlier
        // than curr_time gives a negative delay.
        member.setPrepareDelay((item.prepared_expire - item.curr_time) / 1000);
        member.enterEffect = item.ef;
        member.is_escaped = item.is_escaped;
        member.special_id_info = item.special_id_info;
        member.is_wolf_king = item.is_wolf_king;
        return member;
    }

    /**
     * 将观察者转为游戏成员
     */
    public static WereWolfGameMember ObserverMemberTurnIntoGameMember(WereWolfObserverMember member) {
        // A null observer yields null instead of a member, so callers must check the result.
        if (member == null) {
            return null;
        }
        // Only profile and display fields are copied; role, game flags and prepare delay keep
        // their new-instance defaults.
        WereWolfGameMember gameMember = new WereWolfGameMember();
        gameMember.memberHead = member.memberHead;
        gameMember.memberId = member.memberId;
        gameMember.uid = member.uid;
        gameMember.memberName = member.memberName;
        gameMember.memberPosition = member.memberPosition;
        gameMember.isObserver = member.isObserver;
        gameMember.memberActive = member.memberActive;
        gameMember.memberSex = member.memberSex;
        gameMember.signature = member.signature;
        gameMember.avatar_box = member.avatar_box;
        gameMember.message_box = member.message_box;
        gameMember.mic = member.mic;
        gameMember.audioRole = member.audioRole;
        gameMember.enterTime = member.enterTime;
        if (!TextUtils.isEmpty(member.upSeatDecor)) {
            gameMember.upSeatDecor = member.upSeatDecor;
        }
        if (!TextUtils.isEmpty(member.upSeatDecorSuit)) {
            gameMember.upSeatDecorSuit = member.upSeatDecorSuit;
        }
        gameMember.enterEffect = member.enterEffect;
        gameMember.is_escaped = member.is_escaped;
        gameMember.special_id_info = member.special_id_info;
        gameMember.is_wolf_king = member.is_wolf_king;
        return gameMember;
    }

    /**
     * Resets only the master, prepared and speaking flags; role, death and the other game flags
     * are left as they are.
     */
    public void clearStateData() {
        isRoomMaster = false;
        isPrepare = false;
        isSpeaking = false;
    }

    /**
     * Runs clearGameData first, then also resets the last protected position to -1 along with
     * prepared and speaking; master status is kept.
     */
    public void clearWhenGameOver() {
        clearGameData();
        memberLastProtectPosition = -1;
        isPrepare = false;
        isSpeaking = false;
    }

    /**
     * Resets the round flags and sets role to an empty string; deadReason,
     * memberLastProtectPosition and the master, prepared and speaking flags are not touched.
     */
    public void clearGameData() {
        isSheriff = false;
        isLover = false;
        isDead = false;
        isHandup = false;
        isGiveUp = false;
        memberRole = "";
    }

    public void setMemberRole(String role) {
        // A null or empty role is ignored, keeping the current one.
        if (TextUtils.isEmpty(role)) {
            return;
        }

        // 已有不为 unknown 的角色时，不允许改回 unknown
        if (!TextUtils.isEmpty(memberRole)
                && !TextUtils.equals(memberRole, "unknown")
                && TextUtils.equals(role, "unknown")) {
            return;
        }
        this.memberRole = role;
    }

    @Override
    public RoomMember.RoomMemberData turnIntoGameMemberData() {
        RoomMember.RoomMemberData result = new RoomMember.RoomMemberData();
        result.position = memberPosition;
        result.userId = memberId;
        result.uid = uid;
        result.userImage = memberHead;
        result.userName = memberName;
        result.userSex = memberSex;
        result.special_id_info = special_id_info;
        result.is_wolf_king = is_wolf_king;
        return result;
    }

    /**
     * Zeroes the delay without touching isPrepare.
     */
    public void clearPrepareDelay() {
        prepareDelay = 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WereWolfGameMember{");
        sb.append("memberPosition=").append(memberPosition);
        sb.append(", memberId='").append(memberId).append('\'');
        sb.append(", memberName='").append(memberName).append('\'');
        sb.append(", isObserver=").append(isObserver);
        sb.append(", isDead=");
        // The isDead value and the closing brace are appended through LogStringUtils, whose
        // returned string is the result.
        return LogStringUtils.appendBoolAndChar(sb, isDead, '}');
    }
}
