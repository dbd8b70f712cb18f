/*
 * Opens or closes the battle lobby chat input, depending on the integer mode given at
 * construction. Mode 0 creates the input dialog once and caches it on the helper, then shows it.
 * It also reveals the header, footer and message list, hides the keyboard-dismiss container and
 * the empty view, and lifts the footer and list above the activity's currentSeat offset. Any other
 * mode reverses the visibility changes and dismisses the cached dialog. The helper holds all of
 * this shared state.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import cybemex.project.hig.battle.helper.BattleLobbySocketHelper
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog

class BattleLobbyChatInputClickListener(val helper: BattleLobbySocketHelper, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The dialog is built only on the first open and reused afterwards. It ignores the
                // back key, and its entered text goes to BattleLobbyRecruitCallback in mode 1.
                if (helper.inputDialog == null) {
                    helper.inputDialog = ChampionshipsInputMethodDialog(helper.primaryActivity, false, false).also {
                        it.setDismissOnBack(false)
                        it.setOnInputMethodMessage((BattleLobbyRecruitCallback(helper, 1) as (String) -> Unit))
                    }
                }
                helper.inputDialog?.show()
                helper.headerView?.visibility = View.VISIBLE
                helper.footerView?.visibility = View.VISIBLE
                helper.rvMessage.visibility = View.VISIBLE
                helper.primaryActivity.keyboardDismissContainer?.visibility = View.GONE
                helper.emptyView?.visibility = View.GONE
                (helper.footerView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    val currentSeat = helper.primaryActivity.currentSeat
                    // The params are reassigned only when the margin actually differs, because
                    // setting layoutParams requests a new layout pass.
                    if (it.bottomMargin != currentSeat) {
                        it.bottomMargin = currentSeat
                        helper.footerView?.layoutParams = it
                    }
                }
                // The list sits above the footer offset plus the toolbar. For example, currentSeat
                // 300 and toolbarHeight 120 give a bottom margin of 420.
                val updatedSeat = helper.primaryActivity.currentSeat + helper.toolbarHeight
                (helper.rvMessage.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    if (it.bottomMargin != updatedSeat) {
                        it.bottomMargin = updatedSeat
                        helper.rvMessage.layoutParams = it
                    }
                }
                if (helper.autoScroll) {
                    helper.scrollToBottom()
                }
            }

            else -> {
                // The dialog is dismissed but stays cached on the helper, so the next mode 0 click
                // shows the same instance again.
                helper.headerView?.visibility = View.GONE
                helper.footerView?.visibility = View.GONE
                helper.rvMessage.visibility = View.GONE
                helper.primaryActivity.keyboardDismissContainer?.visibility = View.VISIBLE
                helper.inputDialog?.dismiss()
            }
        }
    }
}
