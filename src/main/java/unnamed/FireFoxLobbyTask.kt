/*
 * Runs one of two lobby actions on the given activity: type 0 shows the game introduction dialog
 * under the tag game_introduce, and any other type calls startRank.
 */
package unnamed

import com.R
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.fragment.GameIntroduceDialogFragment

class FireFoxLobbyTask(val activity: FireFoxLobbyActivity,val type: Int) : Runnable {
    override fun run() {
        if(type == 0) {
            val dialogFragment = GameIntroduceDialogFragment(R.style.Dialog_ImmersiveFullScreen)
            dialogFragment.show(activity.supportFragmentManager, "game_introduce")
        } else {
            activity.startRank()
        }
    }
}
