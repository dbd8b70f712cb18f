/*
 * Answers yes/no questions about the local spy-room user. Each call reads PersonalDataHelper's
 * personal data afresh, so results follow whatever that data holds at the moment. Most checks
 * return false when no personal data is available. isLeave is the exception: it returns true,
 * treating a missing record as having left.
 */
package cybemex.project.spyroom.data

import android.text.TextUtils

import com.garteria.PLog
import com.mirezo.action.Keepable

import cybemex.project.common.PersonalDataHelper
import cybemex.project.spyroom.SpyRoomConfig

object SpyRoomHelper : Keepable {
    private val TAG = "SpyRoomHelper"


    /**
     * Compares the stored user id with id through TextUtils.equals, so two nulls count as equal.
     * Any exception while reading the personal data yields false rather than propagating.
     */
    fun isSelf(id: String?): Boolean {
        try {
            val selfId: String = PersonalDataHelper.personalData.userId
            PLog.d(TAG, "selfId: $selfId" + ", id $id")
            return TextUtils.equals(selfId, id)
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Matches only when possible is non-null and equals the stored selfPosition. Missing personal
     * data gives false.
     */
    fun isSelf(possible: Int?): Boolean {
        val personalData = PersonalDataHelper.getPersonalData() ?: return false
        val position = personalData.selfPosition
        return (possible != null && position == possible)
    }

    fun computePosition(guess: Int): Int {
        return guess
    }

    fun isMaster(): Boolean {
        val personalData = PersonalDataHelper.getPersonalData() ?: return false
        return personalData.isMaster
    }

    fun isPlayer(): Boolean {
        val personalData = PersonalDataHelper.getPersonalData()
        if (personalData != null) {
            // Chairs form a half-open range: with minChairPosition 0 and maxChair 8, positions 0
            // to 7 pass and 8 fails, the same test isLegalPosition and isPlayer(position) apply.
            return (personalData.selfPosition < SpyRoomConfig.maxChair && personalData.selfPosition >= SpyRoomConfig.minChairPosition)
        } else {
            return false
        }
    }

    fun isSpy(): Boolean {
        val personalData = PersonalDataHelper.getPersonalData() ?: return false
        return TextUtils.equals(personalData.role, SpyRoomConstants.SPY_TAG)
    }

    fun isLeave(): Boolean {
        // Having no personal data counts as having left, the reverse of the other checks' default.
        val personalData = PersonalDataHelper.getPersonalData() ?: return true
        return personalData.selfPosition == SpyRoomConstants.OVER_POSITION
    }

    fun isLegalPosition(position: Int): Boolean {
        return (position < SpyRoomConfig.maxChair) && (position >= SpyRoomConfig.minChairPosition)
    }

    fun isPlayer(position: Int): Boolean {
        return (position < SpyRoomConfig.maxChair) && (position >= SpyRoomConfig.minChairPosition)
    }

    fun isOut(): Boolean {
        val personalData = PersonalDataHelper.getPersonalData() ?: return false
        return personalData.isOut
    }

    fun isSpeaking(): Boolean {
        val personalData = PersonalDataHelper.getPersonalData() ?: return false
        return personalData.isSpeaking
    }

    fun isPrepared(): Boolean {
        val personalData = PersonalDataHelper.getPersonalData() ?: return false
        return personalData.isPrepared
    }

    fun canSpeech(): Boolean {
        val personalData = PersonalDataHelper.getPersonalData() ?: return false
        return personalData.isSpeech
    }


}
