package unnamed

import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.util.Util
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.messaging.FirebaseMessaging
import cybemex.norlevik.bean.FlightUserInfo
import cybemex.norlevik.dialog.FlightUserDialog
import cybemex.project.common.engine.event.GMECallback
import cybemex.project.common.model.RoomDeedControl
import cybemex.project.fmroom.FMRoomMessageChildFragment
import cybemex.project.fmroom.dialog.FMSettingDialog
import cybemex.project.fmroom.gme.FMRoomGmeSDKManager
import cybemex.project.voice.dialog.VoiceSureDialog

/**
 * Members and kinds of MultiCallback moved aside, with the supertypes that only they serve: no
 * caller constructs a MultiCallback for these targets or kinds (callers construct 0, 2, 4, 6, 7,
 * 9-13, 15, 17, 23 and 29 for family, FM room container, friends and flight screens), and none
 * hands one to the FM room's GME start, a VoiceSureDialog, Firebase's token listener or ExoPlayer's
 * BinarySearchSeeker. They call members that exist nowhere or are closed to the app
 * (FMRoomGmeSDKManager.onGmeSuccess, FMRoomMessageChildFragment.onSureClick, FirebaseMessaging.j,
 * FMSettingDialog.onDeedControlLoaded, FlightUserDialog.onUserInfoLoaded; SeekTimestampConverter
 * is protected in ExoPlayer).
 */
class MultiCallbackAside(
    val target: Any,
    val kind: Int
) : GMECallback,
    VoiceSureDialog.OnSureListener,
    FirebaseInstanceIdInternal.NewTokenListener,
    BinarySearchSeeker.SeekTimestampConverter {

    /**
     * Converts microseconds to a sample index and clamps it to [0, totalSamples - 1]. For example,
     * at 44100 Hz, 2,000,000 µs gives 2,000,000 * 44100 / 1,000,000 = 88200. Multiplying before
     * dividing keeps sub-second precision that dividing first would drop.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        val metadata = this.target as FlacStreamMetadata
        return Util.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    override fun onNewToken(token: String) {
        val target = this.target as FirebaseMessaging
        FirebaseMessaging.j(target, token)
    }

    fun onResultCases(exception: Exception?, data: Any?) {
        when (this.kind) {
            3 -> FMSettingDialog.onDeedControlLoaded(
                target as FMSettingDialog, data as RoomDeedControl?, exception)
            24 -> FlightUserDialog.onUserInfoLoaded(
                exception, target as FlightUserDialog, data as FlightUserInfo?)
        }
    }

    override fun onSuccess() {
        FMRoomGmeSDKManager.onGmeSuccess(target as FMRoomGmeSDKManager)
    }

    override fun onSure() {
        FMRoomMessageChildFragment.onSureClick(target as FMRoomMessageChildFragment)
    }
}
