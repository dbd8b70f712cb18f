package unnamed

import com.facebook.react.views.switchview.ReactSwitchManager
import android.widget.CompoundButton

/**
 * Kind 4 of SwitchCheckedListener, moved aside: no caller constructs this kind (callers construct
 * 0, 1 and 5), and it calls React Native's ReactSwitchManager.c, a shrunk internal that exists
 * nowhere in the program.
 */
object SwitchCheckedListenerAside {
    fun case4(caseId: Int, checkBox: CompoundButton, isChecked: Boolean) {
        when (caseId) {
            4 -> {
                ReactSwitchManager.c(checkBox, isChecked)
            }
        }
    }
}
