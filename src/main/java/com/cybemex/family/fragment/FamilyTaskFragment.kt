/*
 * Holds a family's weekly activity text and two reward lists, and requests the group's tasks on
 * each resume. initView only looks up the views. onResume calls getGroupTasks with a MultiCallback
 * bound to this fragment with code 10.
 */
package com.cybemex.family.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cybemex.family.R
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.manager.FamilyApiManager
import unnamed.MultiCallback

class FamilyTaskFragment  : BaseFragment() {
    var familyId:String? = null
    var weekActiveRefresh:TextView?=null
    var weekActive:TextView?=null
    var activeReward:RecyclerView?=null
    var taskReward:RecyclerView?=null
    override fun getLayoutId(): Int {
        return R.layout.layout_family_task_fragment
    }

    override fun initView(root: View) {
        weekActiveRefresh = root?.findViewById(R.id.current_week_active_refresh)
        weekActive = root?.findViewById(R.id.current_week_active)
        activeReward = root?.findViewById(R.id.active_reward)
        taskReward = root?.findViewById(R.id.task_reward)
    }

    override fun onResume() {
        super.onResume()
        // isEmpty covers both null and an empty id, so orEmpty below always yields the id that is
        // set.
        if(!TextUtils.isEmpty(familyId)){
            FamilyApiManager.getGroupTasks(familyId.orEmpty(), MultiCallback(this, 10))
        }
    }

}
