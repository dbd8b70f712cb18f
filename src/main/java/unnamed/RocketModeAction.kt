/*
 * Runs one rocket choice from the personal match dialog: mode 0 uses "rocket_senior" and any other
 * mode uses "rocket_primary". When foxImage is visible, the lobby activity enters a single room
 * with that key; otherwise it sends the rocket action. In both cases the dialog is dismissed
 * afterwards, and the fragment's activity must be a FireFoxLobbyActivity or the cast throws.
 */
package unnamed

import android.view.View
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.fragment.PersonalMatchDialogFragment

class RocketModeAction(private val fragment: PersonalMatchDialogFragment, private val mode : Int) : () -> Unit {
    override fun invoke() {
        when(mode) {
            0 -> {
                val fragment = fragment

                (((fragment.foxImage?.visibility) == View.VISIBLE)).let {
                    if (it) {
                        (fragment.activity as FireFoxLobbyActivity).enterSingleRoom("rocket_senior")
                    } else {
                        (fragment.activity as FireFoxLobbyActivity).sendRocketAction("rocket_senior")
                    }
                }

                fragment.dismiss()
            }
            else -> {
                val fragment = fragment

                (((fragment.foxImage?.visibility) == View.VISIBLE)).let {
                    if (it) {
                        (fragment.activity as FireFoxLobbyActivity).enterSingleRoom("rocket_primary")
                    } else {
                        (fragment.activity as FireFoxLobbyActivity).sendRocketAction("rocket_primary")
                    }
                }

                fragment.dismiss()
            }
        }
    }
}
