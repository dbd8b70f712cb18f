/*
 * When the user confirms the login/register dialog, posts IsTouristDestroyEvent, dismisses the
 * dialog, reports a register action with fixed type and source labels, then finishes the
 * fragment's host activity if it has one.
 */
package cybemex.project.guard

import cybemex.project.common.config.IsTouristDestroyEvent
import cybemex.project.common.dialog.LoginRegisterDialog
import cybemex.project.common.utils.ReportUtils

import org.greenrobot.eventbus.EventBus

class GuardLoginRegisterListener constructor(private val loginRegisterDialog: LoginRegisterDialog,
                                             private val fragment: GuardFragment) : LoginRegisterDialog.LoginRegisterListener {
    private val type = "加好友"
    override fun onConfirm() {
        EventBus.getDefault().post(IsTouristDestroyEvent())
        loginRegisterDialog.dismiss()
        ReportUtils.toRegister(type, "守护榜列表", null, null)
        fragment.activity?.finish()
    }
}
