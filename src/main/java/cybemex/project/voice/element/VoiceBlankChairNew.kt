/*
 * Stands in for an empty seat in the voice-room layout: it satisfies RoomChair and BasicComponent
 * but ignores every seat event and reports zero sizes and null positions, users and UI. Its only
 * visible work is the seat-number label, which the constructor sets up from the position and
 * setChairNumber later overrides.
 */
package cybemex.project.voice.element

import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.R

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.gif.BasicComponent
import cybemex.project.voice.utils.PositionHelper

class VoiceBlankChairNew : BasicComponent, RoomChair {

    val chairContainer: ViewGroup?

    var ivChairNumber: TextView? = null

    val position: Int

    val isListener: Boolean

    constructor(chairContainer: ViewGroup?, position: Int, isListener: Boolean) {
        // With a null chairContainer the label stays null, and every label update below is
        // skipped.
        ivChairNumber = chairContainer?.findViewById(R.id.voice_chair_tag)
        ivChairNumber?.text = position.toString()
        // Master positions hide the label and other positions up to 16 show it; higher positions
        // keep whatever visibility the layout gave them.
        if (PositionHelper.isMaster(position)) {
            ivChairNumber?.visibility = View.GONE
        } else if (position <= 16) {
            ivChairNumber?.visibility = View.VISIBLE
            ivChairNumber?.text = position.toString()
        }
        this.chairContainer = chairContainer
        this.position = position
        this.isListener = isListener
    }


    override fun onResume() {
    }

    override fun onPause() {
    }


    override fun refreshAnimation() {
    }

    override fun hideKTV() {
    }

    override fun lockSeat() {
    }

    override fun refresh(item: EnterRoomResult.EnterRoomUserItem?) {

    }

    override fun up(item: EnterRoomResult.EnterRoomUserItem?) {
    }

    override fun upSeat(item: EnterRoomResult.EnterRoomUserItem?) {
    }

    override fun updateRole(role: Int) {

    }

    override fun banMic() {
    }

    override fun updateLabel(label: String?) {

    }

    override fun openMic() {
    }

    override fun downSeat(seat: Int) {
    }

    override fun speak() {
    }


    override fun unSpeak() {
    }

    override fun closeFreeStyle() {
    }

    override fun flushedDecorImageView() {
    }

    override fun stopSing() {
    }

    override fun selectLike() {
    }

    override fun upNoteName() {
    }

    /**
     * Returns null rather than true or false, like the other getters here that report no user, UI
     * or screen position.
     */
    override fun getIsSated(): Boolean? = null

    override fun openFreeStyle() {

    }

    override fun unSpeakAnimation() {
    }

    override fun refreshPKBtn() {
    }

    override fun flushedSeat() {
    }

    override fun likeRoom() {
    }

    /**
     * Like getHeadWidth, getHeadHeight and getEmotionHeadWidth, this returns a fixed 0.
     */
    override fun getEmotionHeadHeight(): Int {
        return 0
    }

    override fun hidePKVoteBtn() {
    }

    override fun showKTV() {

    }

    override fun ShowLike() {
    }

    override fun reset() {
    }

    override fun showChorus() {
    }

    override fun hideLike() {
    }

    override fun hideChorus() {

    }

    override fun banState(state: String?) {

    }


    override fun unSpeakUI() {

    }

    override fun getEmotionHeadPositionOnScreen(): PointF? = null

    override fun getHeadWidth(): Int = 0

    override fun hideChairNumber() {

    }

    override fun getHeadHeight(): Int = 0

    override fun getEmotionHeadWidth(): Int = 0

    override fun getChairNewUI(): VoiceChairUINew? = null

    override fun getUpSeat(): EnterRoomResult.EnterRoomUserItem? = null

    override fun getChairPositionOnScreen(): PointF? = null

    override fun getPositionOnScreen(): PointF? = null

    override fun sing() {

    }

    override fun setSeatDecor(decor: String?, isUser: Boolean) {
    }

    override fun setSeatDecor(hasDecor: Boolean, isUser: Boolean) {
    }

    override fun speakAnimation() {

    }

    override fun unLockSeat() {
    }

    /**
     * Forces the label visible even for positions the constructor hid or left alone, and sets its
     * width to WRAP_CONTENT so the label grows to fit the given text.
     */
    fun setChairNumber(number: String) {
        ivChairNumber?.let {
            it.visibility = View.VISIBLE
            val lp = it.layoutParams
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams = lp
            it.text = number
        }
    }

    override fun speakUI() {

    }

}
