package cybemex.project.guard.dialog

import android.content.Context
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.guard.event.UserIdsListBean

/**
 * The details of an ordinary relation on the relationship strip: the caller fills in the relation
 * and where the related user sits, and show opens that user's profile, which shows the user's
 * room and seat.
 */
class RelationshipDetailDialogFragment(private val context: Context) {
    var relationship: UserIdsListBean.RelationItem? = null
    var roomId = 0
    var isSpecial: String? = null
    var isOnMic = false
    var micIndex = -1
    var type: String? = null

    fun show(userId: String?) {
        PersonalInfoActivity.Launch(context, userId)
    }

    companion object {
        @JvmStatic
        fun findDialog(context: Context): RelationshipDetailDialogFragment {
            return RelationshipDetailDialogFragment(context)
        }
    }
}
