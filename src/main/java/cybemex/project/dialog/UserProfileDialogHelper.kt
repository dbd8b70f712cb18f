package cybemex.project.dialog

import android.content.Context

/**
 * Opens the profile card of a user seen outside a room seat (a team member, a lobby player):
 * no seat and no room actions, so every flag of the card is off.
 */
object UserProfileDialogHelper {

    @JvmStatic
    fun showUserProfile(context: Context, userId: String?) {
        val cBean = UserProfileCBean(
            -1, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false
        )
        UserProfileDialog(context, userId, cBean, null).show()
    }
}
