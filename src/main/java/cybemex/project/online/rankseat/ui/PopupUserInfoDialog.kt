package cybemex.project.online.rankseat.ui

/**
 * Bottom-bar states that a rank-seat row passes with its manage action; the queue's rows use the
 * cancel bar.
 */
object PopupUserInfoDialog {
    const val BOTTOM_BAR_CANCEL = 1
}
