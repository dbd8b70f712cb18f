/*
 * Performs one lobby button action, chosen by a selector, against a lobby activity. The actions
 * are going back, opening settings, opening web pages under the server's base URL, showing
 * dialogs, entering a room quickly, or starting a rank. Room listing and quick entry are refused
 * with a toast while the rank manager reports an active ranking. Starting a rank asks for lobby
 * user info first when none is loaded.
 */
package unnamed

import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.dialog.FireFoxSettingDialog
import com.android.firefox.fragment.FireFoxRoomListDialogFragment
import com.android.firefox.fragment.GameIntroduceDialogFragment
import com.android.firefox.manager.FireFoxApiManager
import com.norvenex.transport.Constant
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.web.WebViewActivity

/**
 * Handles one lobby button action; [kind] selects which one.
 */
class LobbyActionFunction(
    val activity: FireFoxLobbyActivity,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Going through the dispatcher lets any registered back callbacks handle the press
            // before the activity does.
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> FireFoxSettingDialog(activity, null, activity.rankManager, false).show()
            // Selectors 2 to 5 append a fixed path to the base request URL and open it in a web
            // view with a transparent title.
            2 -> WebViewActivity.startWithTransparentTitle(
                activity,
                Constant.getRequestUrl() + "/hl/rocket_turtle/app_rank"
            )

            3 -> WebViewActivity.startWithTransparentTitle(
                activity,
                Constant.getRequestUrl() + "/hl/rocket_turtle/package"
            )

            4 -> WebViewActivity.startWithTransparentTitle(
                activity,
                Constant.getRequestUrl() + "/hl/rocket_turtle/shop"
            )

            5 -> WebViewActivity.startWithTransparentTitle(
                activity,
                Constant.getRequestUrl() + "/hl/rocket_turtle/activities"
            )

            // The tag names this dialog in the fragment manager.
            6 -> GameIntroduceDialogFragment(com.R.style.Dialog_ImmersiveFullScreen)
                .show(activity.supportFragmentManager, "game_introduce")

            7 -> {
                val rankManager = activity.rankManager
                // A null rank manager counts as not ranking, so the room list opens.
                if (rankManager != null && rankManager.isRanking()) {
                    FireFoxLobbyActivity.showToast2(MessageUtils.getString(com.android.firefox.R.string.fox_rank_interrupt))
                } else {
                    FireFoxRoomListDialogFragment(com.R.style.Dialog_ImmersiveFullScreen)
                        .show(activity.supportFragmentManager, "room_list")
                }
            }

            8 -> {
                val rankManager = activity.rankManager
                if (rankManager != null && rankManager.isRanking()) {
                    FireFoxLobbyActivity.showToast2(MessageUtils.getString(com.android.firefox.R.string.fox_rank_interrupt))
                } else {
                    // Quick entry passes an empty room id along with the "quick" mode string.
                    activity.enterRoom("", "quick")
                }
            }

            else -> {
                // This branch serves selector 9 and any other unmatched value.
                val rankManager = activity.rankManager
                // A missing rank manager also leads to the fetch path rather than a direct start.
                if (rankManager != null && rankManager.getUserInfo() != null) {
                    activity.startRank()
                } else {
                    // load the lobby user info first; the callback then starts the rank
                    FireFoxApiManager.getLobbyUserInfo(
                        FireFoxLobbyApiCallback(
                            activity,
                            3
                        )
                    )
                }
            }
        }
    }
}
