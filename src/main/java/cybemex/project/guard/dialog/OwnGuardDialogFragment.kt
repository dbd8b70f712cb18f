package cybemex.project.guard.dialog

import android.content.Context
import com.R
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.dialog.TipsDialog

/**
 * The cat guard's card: names the guarded user, and confirm opens that user's profile.
 */
class OwnGuardDialogFragment(context: Context, val user: EnterRoomResult.EnterRoomUserItem) : TipsDialog(context) {

    init {
        setTips(context.getString(R.string.str_guard_of_guardianship, user.name))
        setConfirm(R.string.confirm) {
            dismiss()
            PersonalInfoActivity.Launch(context, user.id)
        }
    }

    companion object {
        @JvmStatic
        fun findDialog(context: Context, user: EnterRoomResult.EnterRoomUserItem): OwnGuardDialogFragment {
            return OwnGuardDialogFragment(context, user)
        }
    }
}
