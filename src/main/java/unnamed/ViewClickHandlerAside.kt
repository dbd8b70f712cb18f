package unnamed

import android.view.View
import cybemex.norlevik.view.NorleVikHigView
import cybemex.project.dialog.gift.GiftListDialog
import cybemex.project.hig.championships.dialog.GameOverDialog
import cybemex.project.hig.sud.dialog.HigSudStartBetDialog
import cybemex.project.hig.view.HIGSingleView
import cybemex.project.hig.view.HigSudGameResultView
import cybemex.relationship.dailogfragment.GiftButtonDailog

/**
 * Kinds 5, 13, 14, 16, 24, 25 and 28 of ViewClickHandler, moved aside: no caller constructs these
 * kinds (callers construct 0, 3, 6-10, 12, 15, 17-20, 22 and 23), and they call onViewClick members
 * that exist nowhere in the program (NorleVikHigView, GameOverDialog, GiftButtonDailog,
 * GiftListDialog, HIGSingleView, HigSudGameResultView, HigSudStartBetDialog).
 */
object ViewClickHandlerAside {
    fun cases(target: Any, type: Int, v: View?) {
        when (type) {
            5 -> {
                NorleVikHigView.onViewClick(target as NorleVikHigView, v)
            }
            13 -> {
                GameOverDialog.onViewClick(target as GameOverDialog, v)
            }
            14 -> {
                GiftButtonDailog.onViewClick(target as GiftButtonDailog, v)
            }
            16 -> {
                GiftListDialog.onViewClick(target as GiftListDialog, v)
            }
            24 -> {
                HIGSingleView.onViewClick(target as HIGSingleView, v)
            }
            25 -> {
                HigSudGameResultView.onViewClick(target as HigSudGameResultView, v)
            }
            28 -> {
                HigSudStartBetDialog.onViewClick(target as HigSudStartBetDialog, v)
            }
        }
    }
}
