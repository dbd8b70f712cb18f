/*
 * Handles two buttons of the propaganda dialog, chosen by kind. Kind 0 only dismisses the dialog.
 * Any other kind sends the typed text as a global propaganda message and requests the user's VIP
 * info through a ListenerDispatcher. It then dismisses the dialog, whether or not anything was
 * sent.
 */
package unnamed

import android.text.TextUtils
import android.view.View

import com.nornedex.GlobalUserState

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.notification.PropagandaFragment

class PropagandaClickListener(val fragment: PropagandaFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val kind = kind
        when (kind) {
            0 -> fragment.dismiss()
            else -> {
                val text = fragment.inputEditText.text
                val content = text?.toString()
                // TextUtils.isEmpty rejects both null and "", so blank input skips both the send
                // and the VIP request. Text made only of spaces is still sent.
                if (!TextUtils.isEmpty(content)) {
                    RoomSocketEngineHelper.sendGlobalPropaganda(content, null, null)
                    ApiManager.getVipWerewolfInfo(GlobalUserState.INSTANCE.getUserId(), ListenerDispatcher(fragment, 1))
                }
                fragment.dismiss()
            }
        }
    }
}
