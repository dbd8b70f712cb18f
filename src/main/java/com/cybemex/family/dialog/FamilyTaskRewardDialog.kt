/*
 * Shows a reward tier's gifts in a one-row grid, with a button whose action depends on whether the
 * reward can be claimed. The constructor sets up the window first and then the content, and it
 * gives the button flag 0 when claimable and 1 otherwise. claimReward asks FamilyApiManager to
 * finish the task for the family and reward type. applyClaimResponse marks the shared reward
 * FINISH on success, tells the change listener and the RN bridge, shows any error message and
 * dismisses. setChangeListener sets the listener, and release drops it.
 */
package com.cybemex.family.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.garteria.ToastToolKit
import com.cybemex.family.R
import com.cybemex.family.adapter.FamilyTaskRewardAdapter
import com.mirezo.ToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.family.model.FamilyTaskInfo
import cybemex.project.common.manager.FamilyApiManager
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.union.UnifiedBridgeHelper

import unnamed.DecorDispatchTask
import unnamed.FamilyTaskRewardClickListener
import unnamed.MultiCallback

class FamilyTaskRewardDialog(private val mContext: Context,
                             private val mFamilyId: String?,
                             private val mData: FamilyTaskInfo.FamilyReward,
                             private val mCanFinish: Boolean)
    : SafeDialog(mContext) {


    companion object {

        /**
         * Companion functions take the dialog as a parameter and can still read its private
         * fields, because a companion shares its class's private access.
         */
        @JvmStatic
        fun claimReward(dialog: FamilyTaskRewardDialog, view: View) {
            FamilyApiManager.finishTask(dialog.mFamilyId, dialog.mData.type, MultiCallback(dialog,11))
        }

        @JvmStatic
        fun dismissDialog(dialog: FamilyTaskRewardDialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onClaimResponse(dialog: FamilyTaskRewardDialog, success: Boolean, error: Exception?) {
            dialog.runSafely(DecorDispatchTask(success, dialog, error, 5))
        }

        @JvmStatic
        fun applyClaimResponse(dialog: FamilyTaskRewardDialog, success: Boolean, error: Exception?) {
            if (success) {
                // This changes the reward object passed into the constructor, so any list holding
                // the same object sees FINISH once it is notified.
                dialog.mData.status = FamilyTaskInfo.FINISH
                dialog.mChangeListener?.onRewardChanged()
                UnifiedBridgeHelper.sendUpdateUserInfoToRn()
            }
            // This check does not depend on success, so a call can both update and show a toast.
            // The dialog is dismissed in every case.
            if (error != null) {
                ToastToolKit.showSafe(error.message)
            }
            dialog.dismiss()
        }

    }


    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: FamilyTaskRewardAdapter? = null
    private var mChangeListener: RewardChangeListener? = null
    private var mBtnConfirm: Button? = null

    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        if (window != null) {
            val decorView = window?.decorView
            decorView?.setPadding(0, 0, 0, 0)
        }
        // The same attributes object is edited here and assigned back below, and that assignment
        // is what makes the window apply the full width.
        val layoutParams = if (window != null) window?.attributes else null
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        if (window != null) {
            val decorView = window?.decorView
            if (decorView != null) {
                decorView.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = layoutParams
    }

    fun initView() {
        // Inflating with a null root ignores the layout's own root params, so the window settings
        // above decide the size.
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_family_task_reward, null)
        content.isFocusable = true
        content.isFocusableInTouchMode = true
        setContentView(content)
        mBtnConfirm = content.findViewById(R.id.confirm)
        mRecyclerView = content.findViewById(R.id.reward)

        if (mCanFinish) {
            mBtnConfirm?.setText(com.R.string.fox_rank_season_get_award)
            mBtnConfirm?.setOnClickListener(FamilyTaskRewardClickListener(this,0))
        } else {
            mBtnConfirm?.setText(com.R.string.button_ok)
            mBtnConfirm?.setOnClickListener(FamilyTaskRewardClickListener(this,1))
        }

        // With e.g. 3 gifts the grid has 3 columns. With no gifts the grid stays empty, and show()
        // skips the dialog unless it can claim the reward.
        if (!ToolKit.isCollectionEmpty(mData.gift)) {
            val count = mData.gift.size
            // Columns equal the gift count, so all gifts share a single row.
            mRecyclerView?.layoutManager = WrapContentGridLayoutManager(mContext, count)
            mAdapter = FamilyTaskRewardAdapter(mData.gift)
            mRecyclerView?.adapter = mAdapter
        } else {
            dismiss()
        }
    }

    override fun show() {
        if (!mCanFinish && ToolKit.isCollectionEmpty(mData.gift)) {
            return
        }
        super.show()
    }


    override fun release() {
        // Dropping the listener means the dialog no longer holds the adapter bridge. A later
        // applyClaimResponse then skips the call through ?..
        mChangeListener = null
    }

    fun setChangeListener(listener: RewardChangeListener) {
        this.mChangeListener = listener
    }

    interface RewardChangeListener {
        fun onRewardChanged()
    }
}
