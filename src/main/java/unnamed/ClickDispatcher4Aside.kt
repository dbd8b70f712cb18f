package unnamed

import android.view.View
import com.android.firefox.R
import com.android.firefox.adapter.FireFoxShieldIconAdapter
import com.android.firefox.dialog.FireFoxShieldDialog
import com.android.firefox.view.RankingShieldStatusListener
import com.garteria.ToastToolKit
import kotlin.jvm.internal.Ref

/**
 * Case 2 of ClickDispatcher4, moved aside: no caller constructs this kind, and it reads a
 * rankingView and an energyIndex on FireFoxShieldIconAdapter's click listener, which exist nowhere
 * in the program.
 */
object ClickDispatcher4Aside {
    fun case2(kind: Int, target: Any?, argument: Any?, view: View) {
        when (kind) {
            2 -> {
                    val adapter = target as FireFoxShieldIconAdapter
                    // This is a shared Ref.BooleanRef, so its element is read at click time, not
                    // when the listener was built.
                    val needClearView = argument as Ref.BooleanRef
                    adapter.clickListener?.let { listener ->
                        val rankingView = listener.rankingView
                        if (needClearView.element) {
                            val manager = rankingView.mManager
                            // A missing manager or a ranking still in progress only shows a toast.
                            // The return is non-local from the inline let, so it leaves onClick at
                            // once.
                            if (manager == null || manager.isRanking()) {
                                ToastToolKit.showRes(R.string.fox_ranking_tips)
                                return
                            }
                            // Every click builds a new dialog and replaces the stored one. It
                            // passes the energy index as it stands at click time.
                            rankingView.mShieldDialog = FireFoxShieldDialog(
                                rankingView.context,
                                rankingView.mManager,
                                listener.energyIndex.element
                            )
                            rankingView.mShieldDialog?.addShieldStatusChange(ShieldStatusListener(rankingView))
                            rankingView.mShieldDialog?.show()
                        } else {
                            // When no clear is needed, the tips view is only made visible and no
                            // dialog opens.
                            rankingView.mShieldTips?.visibility = View.VISIBLE
                        }
                    }
                }
        }
    }
}
