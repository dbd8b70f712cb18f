/*
 * Supplies one Comparator for many sort orders, with the kind number choosing which element type
 * is expected and how two elements are ordered. A few kinds compare fields inline, and the rest
 * hand the pair to static compare helpers in other classes. Elements of the wrong type for the
 * kind throw ClassCastException during sorting.
 */
package unnamed

import android.view.View
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.reyun.solar.engine.utils.SolarEngineFileLogger
import com.swmansion.reanimated.layoutReanimation.SharedTransitionManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.FriendItem
import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity
import cybemex.project.voice.activity.VoiceSendGiftActivity
import cybemex.project.voice.dialog.VoiceInviteFriendDialog
import cybemex.project.voice.model.UserDisplayModel
import cybemex.werewolf.model.WereWolfGameMember
import cybemex.werewolf.view.WereWolfMatchView
import java.io.File

class UserItemComparator(val kind: Int) : java.util.Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Kind 0 sorts by position ascending: positions 3 and 5 give -2, so the first stays ahead.
        return if (kind == 0) {
            (o1 as UserDisplayModel).position - (o2 as UserDisplayModel).position
        } else if (kind == 1) {
            // Kind 1 sorts by audio role descending: roles 1 and 2 give 2 - 1 = 1, so the higher
            // role comes first.
            val item = o1 as EnterRoomResult.EnterRoomUserItem
            (o2 as EnterRoomResult.EnterRoomUserItem).audio_role - item.audio_role
        } else if (kind == 2) {
            // Kinds 2 to 4 pass the pair unchanged to library helpers.
            SessionReportingCoordinator.a(o1 as CrashlyticsReport.CustomAttribute, o2 as CrashlyticsReport.CustomAttribute)
        } else if (kind == 3) {
            SharedTransitionManager.b(o1 as View, o2 as View)
        } else if (kind == 4) {
            SolarEngineFileLogger.a(o1 as File, o2 as File)
        } else if (kind == 6) {
            VoiceInviteFriendDialog.compareFriendsByStatus(o1 as FriendItem, o2 as FriendItem)
        } else if (kind == 7) {
            VoiceInviteFriendDialog.compareFriendsByGameStatus(o1 as FriendItem, o2 as FriendItem)
        } else if (kind == 8) {
            VoiceInviteFriendDialog.compareMergedFriends(o1 as FriendItem, o2 as FriendItem)
        } else if (kind == 9) {
            VoiceRoomMicPermissionActivity.compareByAudioRole(o1 as EnterRoomResult.EnterRoomUserItem, o2 as EnterRoomResult.EnterRoomUserItem)
        } else if (kind == 10) {
            VoiceSendGiftActivity.compareByPosition(o1 as UserDisplayModel, o2 as UserDisplayModel)
        } else if (kind == 11) {
            val info = o1 as WebvttCueInfo
            val info1 = o2 as WebvttCueInfo
            // Ascending by start time. Long.compare is used so no subtraction happens.
            java.lang.Long.compare(info.startTimeUs, info1.startTimeUs)
        } else {
            // Every other kind, including 5 and anything above 11, lands here and sorts werewolf
            // members by enter time.
            WereWolfMatchView.compareByEnterTime(o1 as WereWolfGameMember, o2 as WereWolfGameMember)
        }
    }
}
