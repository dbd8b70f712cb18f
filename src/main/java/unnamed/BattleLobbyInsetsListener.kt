package unnamed

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.mirezo.action.ApiResult
import cybemex.project.hig.battle.activity.BattleLobbyActivity

/**
 * Two small jobs for the battle lobby.
 *
 * As the insets listener of the edge-to-edge lobby's keyboard-dismiss container, it pads the
 * container by the system-bar insets, keeps the keyboard's height above them as the lobby's
 * currentSeat, and hands the insets on unchanged.
 *
 * As the ApiResult given to BattleApiManager.getLeave, it receives the reply to leaving the team.
 * The lobby has already been closed by then, so there is nothing to do with it.
 */
class BattleLobbyInsetsListener(val activity: BattleLobbyActivity) :
    OnApplyWindowInsetsListener, ApiResult<String> {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        activity.currentSeat = (insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - bars.bottom).coerceAtLeast(0)
        return insets
    }

    override fun onResult(ex: Exception?, result: String?) {
        // The reply to leaving the team needs no handling; the lobby is already gone.
    }
}
