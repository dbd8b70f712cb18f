/*
 * Answers role and seat questions about the current user or a given user id. Role checks read
 * audio_role from the voice-room data source first. When that gives no match, they fall back to
 * the general room context, or to the FM room context for isAdmin(String). Seat checks compare a
 * position against VoiceRoomConfig: chairs up to the max chair number, plus an optional sweety
 * seat and the wedding sweety seat. Checks on the current user read its position from PersonalData
 * and treat missing data as a negative answer, except isIllegalPosition(), which treats it as
 * illegal.
 */
package cybemex.project.voice.utils;

import android.text.TextUtils;

import com.nornedex.GlobalUserState;

import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import unnamed.GeneralUtils;

public final class PositionHelper {

    /**
     * An audio_role of 2 or more means admin. The self item in the voice-room data source is
     * checked first. If that item is missing or below 2, the room context is searched for the
     * global user id. With no room context the result is false.
     */
    public static boolean isAdmin() {
        //only current room
        EnterRoomResult.EnterRoomUserItem userItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
        if (userItem != null && userItem.audio_role >= 2) {
            return true;
        } else {
            IRoomContext roomContext = ContextHelper.Companion.getRoomContext();
            if (roomContext != null) {
                String userId = GlobalUserState.getGlobalState().getUserId();
                userItem = roomContext.findEnterUserById(userId);
                if (userItem != null && userItem.audio_role >= 2) {
                    return true;
                }
            }
        }
        //也许现在不在room里面
        return false;
    }

    /**
     * Uses the same threshold of 2 for the given id. If the data source item is missing or below
     * 2, the answer comes from the FM room context's own isAdmin check instead of audio_role.
     */
    public static boolean isAdmin(String userId) {
        //only current room
        EnterRoomResult.EnterRoomUserItem userItem = VoiceRoomDataSourceManager.getInstance().findUserById(userId);
        if (userItem != null && userItem.audio_role >= 2) {
            return true;
        }
        //也许现在不在room里面
        IFMRoomContext roomContext = ContextHelper.Companion.getFMRoomContext();
        if (roomContext != null) {
            return roomContext.isAdmin(userId);
        }
        return false;
    }

    /**
     * The threshold is 1, so every user that isAdmin() accepts through these same lookups is also
     * reported as a guest.
     */
    public static boolean isGuest() {
        //only current room
        EnterRoomResult.EnterRoomUserItem userItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
        if (userItem != null && userItem.audio_role >= 1) {
            return true;
        }
        //也许现在不在room里面
        IRoomContext roomContext = ContextHelper.Companion.getRoomContext();
        if (roomContext != null) {
            String userId = GlobalUserState.getGlobalState().getUserId();
            userItem = roomContext.findEnterUserById(userId);
            if (userItem != null && userItem.audio_role >= 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * A tourist id is never self, even when it equals the global user id. isSelfNoCheck skips this
     * tourist test.
     */
    public static boolean isSelf(String userId) {
        if (Utils.checkUserIdIsTourist(userId)) {
            return false;
        }
        return TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), userId);
    }

    public static boolean isSelfNoCheck(String userId) {
        return TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), userId);
    }

    public static boolean isUpSeat(String userId) {
        EnterRoomResult.EnterRoomUserItem userItem = VoiceRoomDataSourceManager.getInstance().findUserById(userId);
        // Unknown users, and items with an empty id, are treated as not seated without checking a
        // position.
        if (userItem == null || TextUtils.isEmpty(userItem.id)) return false;
        int position = userItem.position;
        return isUpSeat(position);
    }

    /**
     * Example with max chair 8: positions 0 through 8 are seated, and that includes the master
     * seat 0. Position 9 counts only if sweety is on and 9 is the sweety seat, or if it is the
     * wedding sweety seat. Position -1 is rejected by the range part.
     */
    public static boolean isUpSeat(int position) {
        return position <= VoiceRoomConfig.getMaxChairNumber() && position >= 0 ||
                VoiceRoomConfig.getSweety() && position == VoiceRoomConfig.getSweetySeat() ||
                VoiceRoomConfig.isWeddingRoomSweety(position);
    }

    public static boolean isUpSeat() {
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData != null) {
            int position = personalData.getSelfPosition();
            // This is the same rule as isUpSeat(int), applied to the current user's own position.
            // Null personal data gives false.
            if (position <= VoiceRoomConfig.getMaxChairNumber() && position >= 0
                    || VoiceRoomConfig.getSweety() && position == VoiceRoomConfig.getSweetySeat()
                    || VoiceRoomConfig.isWeddingRoomSweety(position)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSelfPosition(int position) {
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData == null) return false;
        int pos = personalData.getSelfPosition();
        return pos == position;
    }


    public static boolean isMaster(int position) {
        return position == 0;
    }

    /**
     * There is no lower bound here, so a negative position such as -1 counts as seated, unlike in
     * isUpSeat(int).
     */
    public static boolean isUpSeatAll(int position) {
        return position <= VoiceRoomConfig.getMaxChairNumber()
                || (VoiceRoomConfig.getSweety()
                && position == VoiceRoomConfig.getSweetySeat())
                || VoiceRoomConfig.isWeddingRoomSweety(position);
    }

    public static boolean isPlayer() {
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData == null) return false;
        int position = personalData.getSelfPosition();
        // This excludes the master seat 0. Unlike isPlayer(int), it does not accept the sweety
        // seats.
        return position <= VoiceRoomConfig.getMaxChairNumber() && position > 0;
    }

    public static boolean isPlayer(int position) {
        // Chairs 1 through max chair count as players, as do the sweety and wedding sweety seats.
        // The master seat 0 does not.
        return position <= VoiceRoomConfig.getMaxChairNumber() && position > 0
                || (VoiceRoomConfig.getSweety()
                && position == VoiceRoomConfig.getSweetySeat())
                || VoiceRoomConfig.isWeddingRoomSweety(position);
    }

    public static boolean isSinger() {
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        return personalData != null && personalData.isSing();
    }

    public static boolean canSing() {
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        return personalData != null && personalData.isCanSing();
    }

    public static boolean isGiveUpPosition(int position) {
        // -1 marks a given-up seat. Because isIllegalPosition rejects every negative value, a
        // given-up position is also illegal.
        return -1 == position;
    }

    public static boolean isIllegalPosition(int position) {
        return position < 0;
    }

    public static boolean isIllegalPosition() {
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        // Missing personal data counts as illegal (true), whereas the other self checks return
        // false in that case.
        if (personalData == null) {
            return true;
        }
        int position = personalData.getSelfPosition();
        return position < 0;
    }

    public static boolean isMaster() {
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData == null) return false;
        int pos = personalData.getSelfPosition();
        return pos == 0;
    }

    public static boolean inRoom(String userId) {
        // Only the voice-room data source is consulted. An item with an empty id is treated as not
        // in the room.
        EnterRoomResult.EnterRoomUserItem userItem = VoiceRoomDataSourceManager.getInstance().findUserById(userId);
        if (userItem == null || TextUtils.isEmpty(userItem.id)) return false;
        return true;
    }

    public static boolean isRoomOwner(String userId) {
        return TextUtils.equals(VoiceRoomConfig.getRoomOwnerId(), userId);
    }

    public static boolean isDeedOwner(String userId) {
        // Requires both that the id matches the room owner and that the room is marked as
        // purchased.
        return isRoomOwner(userId) && VoiceRoomConfig.isIsPurchased();
    }

    public static boolean isDeedOwner() {
        return isDeedOwner(GlobalUserState.getGlobalState().getUserId());
    }
}
