package unnamed

import android.view.View
import com.cybemex.family.adapter.FamilyActiveRewardAdapter
import com.cybemex.family.adapter.RewardChangeAdapterListener
import com.cybemex.family.dialog.FamilyTaskRewardDialog
import cybemex.project.common.family.model.FamilyTaskInfo

/**
 * Click on a reward tier of the family activity list: kind 0 (tier not reached) shows its gifts,
 * kind 1 (reached, not yet claimed) shows them with the claim button, and the list rebinds once
 * the claim goes through.
 */
class RewardClickListener(
    private val adapter: FamilyActiveRewardAdapter,
    private val reward: FamilyTaskInfo.FamilyReward,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = FamilyTaskRewardDialog(adapter.context ?: v.context, adapter.familyId, reward, kind == 1)
        if (kind == 1) {
            dialog.setChangeListener(RewardChangeAdapterListener(adapter))
        }
        dialog.show()
    }
}
