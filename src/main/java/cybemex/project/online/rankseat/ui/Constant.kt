package cybemex.project.online.rankseat.ui

/**
 * Where a tapped user was picked from, passed with the rank-seat manage action.
 */
object Constant {
    const val CLICK_USER_FROM_USER_LIST = "user_list"
}
