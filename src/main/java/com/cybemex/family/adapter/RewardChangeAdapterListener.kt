/*
 * Rebinds all rows of a FamilyActiveRewardAdapter when the reward dialog reports a changed reward.
 */
package com.cybemex.family.adapter

import com.cybemex.family.dialog.FamilyTaskRewardDialog

class RewardChangeAdapterListener(private val adapter: FamilyActiveRewardAdapter) : FamilyTaskRewardDialog.RewardChangeListener {
    override fun onRewardChanged() {
        adapter.notifyDataSetChanged()
    }
}
