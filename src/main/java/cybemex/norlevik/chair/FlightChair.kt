/*
 * Supplies a room chair's emotion head position and size from the point, width and height given at
 * construction. Those three values are stored privately and never changed, so every call returns
 * the same geometry. For example, a chair built with PointF(120f, 300f), width 80 and height 80
 * reports its head at (120, 300) with a size of 80 by 80.
 */
package cybemex.norlevik.chair

import android.graphics.PointF

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.element.VoiceChairUINew

/**
 * width and height are passed through exactly as given, with no unit conversion or range check, so
 * zero or negative values reach callers unchanged.
 */
class FlightChair(private val pointF: PointF, private val width: Int, private val height: Int) :
    RoomChair {
    override fun ShowLike() {
        TODO("Not yet implemented")
    }

    override fun banMic() {
        TODO("Not yet implemented")
    }

    override fun banState(banType: String?) {
        TODO("Not yet implemented")
    }

    override fun closeFreeStyle() {
        TODO("Not yet implemented")
    }

    override fun destroy() {
        TODO("Not yet implemented")
    }

    override fun downSeat(seatIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun flushedDecorImageView() {
        TODO("Not yet implemented")
    }

    override fun flushedSeat() {
        TODO("Not yet implemented")
    }

    override fun getChairNewUI(): VoiceChairUINew {
        TODO("Not yet implemented")
    }

    override fun getChairPositionOnScreen(): PointF {
        TODO("Not yet implemented")
    }

    override fun getEmotionHeadHeight(): Int {
        return height
    }

    /**
     * This returns a fresh PointF on each call, so a caller that moves the returned point leaves
     * the stored position unchanged.
     */
    override fun getEmotionHeadPositionOnScreen(): PointF {
        return PointF(pointF.x, pointF.y)
    }

    override fun getEmotionHeadWidth(): Int {
        return width
    }

    override fun getHeadHeight(): Int {
        TODO("Not yet implemented")
    }

    override fun getHeadWidth(): Int {
        TODO("Not yet implemented")
    }

    override fun getIsSated(): Boolean {
        TODO("Not yet implemented")
    }

    override fun getPositionOnScreen(): PointF {
        TODO("Not yet implemented")
    }

    override fun getUpSeat(): EnterRoomResult.EnterRoomUserItem {
        TODO("Not yet implemented")
    }

    override fun hideChairNumber() {
        TODO("Not yet implemented")
    }

    override fun hideChorus() {
        TODO("Not yet implemented")
    }

    override fun hideKTV() {
        TODO("Not yet implemented")
    }

    override fun hideLike() {
        TODO("Not yet implemented")
    }

    override fun hidePKVoteBtn() {
        TODO("Not yet implemented")
    }

    override fun likeRoom() {
        TODO("Not yet implemented")
    }

    override fun lockSeat() {
        TODO("Not yet implemented")
    }

    override fun onPause() {
        TODO("Not yet implemented")
    }

    override fun onResume() {
        TODO("Not yet implemented")
    }

    override fun openFreeStyle() {
        TODO("Not yet implemented")
    }

    override fun openMic() {
        TODO("Not yet implemented")
    }

    override fun refresh(item: EnterRoomResult.EnterRoomUserItem?) {
        TODO("Not yet implemented")
    }

    override fun refreshAnimation() {
        TODO("Not yet implemented")
    }

    override fun refreshPKBtn() {
        TODO("Not yet implemented")
    }

    override fun reset() {
        TODO("Not yet implemented")
    }

    override fun selectLike() {
        TODO("Not yet implemented")
    }

    override fun setSeatDecor(uri: String?, isActivity: Boolean) {
        TODO("Not yet implemented")
    }

    override fun showChorus() {
        TODO("Not yet implemented")
    }

    override fun showKTV() {
        TODO("Not yet implemented")
    }

    override fun sing() {
        TODO("Not yet implemented")
    }

    override fun speak() {
        TODO("Not yet implemented")
    }

    override fun speakAnimation() {
        TODO("Not yet implemented")
    }

    override fun speakUI() {
        TODO("Not yet implemented")
    }

    override fun stopSing() {
        TODO("Not yet implemented")
    }

    override fun unLockSeat() {
        TODO("Not yet implemented")
    }

    override fun unSpeak() {
        TODO("Not yet implemented")
    }

    override fun unSpeakAnimation() {
        TODO("Not yet implemented")
    }

    override fun unSpeakUI() {
        TODO("Not yet implemented")
    }

    override fun up(item: EnterRoomResult.EnterRoomUserItem?) {
        TODO("Not yet implemented")
    }

    override fun upNoteName() {
        TODO("Not yet implemented")
    }

    override fun upSeat(item: EnterRoomResult.EnterRoomUserItem?) {
        TODO("Not yet implemented")
    }

    override fun updateLabel(label: String?) {
        TODO("Not yet implemented")
    }

    override fun updateRole(role: Int) {
        TODO("Not yet implemented")
    }

    override fun setSeatDecor(clear: Boolean, activity: Boolean) {
        TODO("Not yet implemented")
    }
}
