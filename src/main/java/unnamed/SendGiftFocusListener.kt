/*
 * Reacts to focus changes on the search field of three gift-sending screens, with mode choosing
 * which SafeActivity subclass to cast to. The activity passed in must match the mode, or the cast
 * throws. For the FM and rob-sing screens, gaining focus shows the keyboard, hides the bottom bar
 * and clears both group checkboxes. It also resets the adapter to list all users and refreshes it,
 * and losing focus does nothing. Any other mode hands both gaining and losing focus to
 * VoiceSendGiftActivity.
 */
package unnamed

import android.view.View
import com.cybemex.room_robsing.RobSingSendGiftActivity
import cybemex.project.common.activity.SafeActivity
import cybemex.project.fmroom.FMSendGiftActivity
import cybemex.project.voice.activity.VoiceSendGiftActivity

class SendGiftFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (mode) {
            MODE_FM_SEND_GIFT_FOCUS -> {
                val froom = activity as FMSendGiftActivity
                if (hasFocus) {
                    froom.showKeyBoard(froom.etSearch)
                    froom.bottomLayout.visibility = View.GONE
                    // Both checkboxes are cleared before updateGroups reads them, so the adapter
                    // always receives false, false here.
                    froom.allGuestCheckBox.isChecked = false
                    froom.allAudienceCheckBox.isChecked = false
                    froom.adapter?.displayList = froom.allUsers
                    froom.adapter?.updateGroups(froom.allGuestCheckBox.isChecked, froom.allAudienceCheckBox.isChecked)
                    froom.adapter?.notifyDataSetChanged()
                } else {
                }
            }
            MODE_ROBSING_SEND_GIFT_FOCUS -> {
                val robSingSendActivity = activity as RobSingSendGiftActivity
                if (hasFocus) {
                    robSingSendActivity.showKeyBoard(robSingSendActivity.etSearch)
                    robSingSendActivity.mBottomLayout.visibility = View.GONE
                    robSingSendActivity.mAllGuest.isChecked = false
                    robSingSendActivity.mAllAudience.isChecked = false
                    robSingSendActivity.adapter?.displayList = robSingSendActivity.allUsers
                    robSingSendActivity.adapter?.updateGroups(robSingSendActivity.mAllGuest.isChecked, robSingSendActivity.mAllAudience.isChecked)
                    robSingSendActivity.adapter?.notifyDataSetChanged()
                } else {
                }
            }
            // every other mode belongs to the voice room gift screen
            else -> {
                // Unlike the two branches above, this one forwards the view and the focus-loss
                // events too.
                VoiceSendGiftActivity.callOnSearchFocusChange(activity as VoiceSendGiftActivity, v, hasFocus)
            }
        }
    }

    @JvmField val activity: SafeActivity
    @JvmField val mode: Int

    constructor(activity: SafeActivity, mode: Int) {
        this.activity = activity
        this.mode = mode
    }

    companion object {
        val MODE_FM_SEND_GIFT_FOCUS = 0
        val MODE_ROBSING_SEND_GIFT_FOCUS = 1
    }
}
