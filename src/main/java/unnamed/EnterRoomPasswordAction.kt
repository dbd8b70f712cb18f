/*
 * Handles the result of the room password prompt; mode 0 accepts the entered password and any
 * other mode calls onInterrupt. In mode 0 it closes the password dialog and attaches the password
 * to the manager's pending payload. It then shows a non-cancelable loading dialog and enters the
 * room with that payload. All state is read from and written to fields on EnterRoomManger.
 */
package unnamed

import com.cybemex.lib_tools.view.LoadingDialog
import com.mirezo.action.Action
import cybemex.EnterRoomManger

class EnterRoomPasswordAction(val manager: EnterRoomManger,
                              val mode:Int) : Action<Any> {

    override fun func(data: Any) {
        when (mode) {
            0 -> {
                // In mode 0, data must be a String or the cast throws ClassCastException.
                val password = data as String
                val dialog = manager.passwordDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }

                val payload = manager.pendingPayload
                payload?.password = password

                // The loading dialog is built on the first attempt only and reused on later ones.
                if (manager.loadingDialog == null) {
                    val builder = LoadingDialog.Builder(manager.context)
                    builder.disableCancelable()
                    builder.hideMessage()
                    manager.loadingDialog = builder.create()
                }
                if (manager.loadingDialog != null && !manager.loadingDialog!!.isShowing) {
                    manager.loadingDialog!!.show()
                }
                val payload2 = manager.pendingPayload
                // With no pending payload, the password is not stored and enterRoom is not called.
                if (payload2 != null) {
                    manager.enterRoom(payload2)
                }
            }
            else -> manager.onInterrupt()
        }
    }
}
