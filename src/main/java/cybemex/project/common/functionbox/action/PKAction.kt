/*
 * Handles the PK entry in the function box. performAction shows a toast and returns unless the
 * user is master and isNoCake holds; otherwise it acts on pkMode and posts Dismiss. setMode sets
 * pkMode and the icon, then notifies the observer. Until setMode runs, pkMode stays at 0 and a tap
 * that passes the checks only posts Dismiss.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.pk.roompk.PKSelectDialog

class PKAction(private val context: Context, observer: Updatable) : BoxAction(R.drawable.ic_function_pk, R.string.str_start_pk_btn, observer) {

    /**
     * performAction reads this value and setMode writes it. Values other than 1 and 3, including
     * the initial 0, select no branch in either method.
     */
    private var pkMode = 0

    override fun performAction() {
        if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
            return
        }
        if (!VoiceRoomDataSourceManager.getInstance().isNoCake) {
            ToastToolKit.showRes(R.string.str_come_end_birthday_banquet)
            return
        }

        when (pkMode) {
            1 -> {
                PKSelectDialog(context).show()
            }
            3 -> {
                // The level message appears only when a right object exists and reports no PK
                // support. A null right, or one that supports PK, gives the not-open message
                // instead.
                if (VoiceRoomConfig.getRight() != null && !VoiceRoomConfig.getRight().supportPK()) {
                    ToastToolKit.showRes(R.string.function_disable_level)
                } else {
                    ToastToolKit.showRes(R.string.function_not_open)
                }
            }
        }
        // Reached after any pkMode, but not after the two early returns above, which post no
        // Dismiss.
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }

    fun setMode(mode: Int) {
        this.pkMode = mode
        when (pkMode) {
            1 -> {
                icon = R.drawable.ic_function_pk
            }
            3 -> {
                icon = R.drawable.ic_function_no_pk
            }
        }
        // The observer is notified for every mode, even when the icon was left unchanged.
        observer?.onUpdate(40)
    }
}
