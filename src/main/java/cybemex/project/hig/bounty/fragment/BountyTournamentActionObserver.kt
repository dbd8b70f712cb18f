/*
 * Reacts to bounty match actions by reading the current match data from the fragment's room
 * context and opening a promotion list dialog for certain game status values. The dialog lives in
 * a Ref.ObjectRef holder passed in by the caller, so each call sees the instance kept by earlier
 * calls and builds a new one only when none is showing. Status 11 opens it with true as the second
 * argument, and only on the scoring round; statuses 13 and 14 open it with false.
 */
package cybemex.project.hig.bounty.fragment

import com.garteria.PLog
import kotlin.jvm.internal.Ref
import cybemex.project.hig.bounty.context.BountyContextImpl
import cybemex.project.hig.bounty.dialog.BountyPromotionListDialog

class BountyTournamentActionObserver(fragment: BountyTournamentFragment,data:Ref.ObjectRef<BountyPromotionListDialog>) : BountyContextImpl.IBountyActionObserver() {

    private val bountyPromotionListDialog = data
    private val fragment = fragment

    override fun onAction() {
        // A null room context or empty live data leaves mData null, so the apply block below is
        // skipped and nothing is shown.
        val mData = fragment.roomContext?.getMatchLiveData()?.value
        val now_round = mData?.now_round
        val game_status = mData?.game_status
        PLog.e("sock IBountyActionObserver","积分${now_round} ++++ $game_status")
        mData?.apply {
            when(game_status){
                11-> {
                    PLog.e("sock IBountyActionObserver", "积分${now_round} ++++ $game_status")
                    // The dialog appears only when the current round equals
                    // score_game_round_count; for example, round 3 of 5 shows nothing.
                    if (now_round == mData.score_game_round_count) {
                        if(bountyPromotionListDialog?.element?.isShowing!=true) {
                            // When the fragment has no context, the holder is set to null and the
                            // show call that follows does nothing.
                            bountyPromotionListDialog.element = fragment.getContext()?.let { BountyPromotionListDialog(it, true,mData,mData.game_status,fragment.roomContext) }
                            bountyPromotionListDialog?.element?.show()
                        }
                    }
                }
                13-> {
                    PLog.e("sock IBountyActionObserver", "32 ${now_round} ++++ $game_status")
                    if(bountyPromotionListDialog?.element?.isShowing!=true) {
                        bountyPromotionListDialog.element = fragment.getContext()?.let { BountyPromotionListDialog(it, false,mData,mData.game_status,fragment.roomContext) }
                        bountyPromotionListDialog?.element?.show()
                    }
                }
                14-> {
                    PLog.e("sock IBountyActionObserver", "8${now_round} ++++ $game_status")

                    if(bountyPromotionListDialog?.element?.isShowing!=true) {
                        bountyPromotionListDialog.element = fragment.getContext()?.let { BountyPromotionListDialog(it, false,mData,mData.game_status,fragment.roomContext) }
                        bountyPromotionListDialog?.element?.show()
                    }
                }

            }
        }

    }
}
