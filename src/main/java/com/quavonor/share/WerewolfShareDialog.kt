/*
 * Bottom dialog for sharing, full width and sized to its content, whose share area can be replaced
 * with any view. Dismissing it also finishes its context as an Activity unless
 * setNeedFinishActivity(false) was called first.
 */
package com.quavonor.share

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quavonor.R

import cybemex.project.common.dialog.SafeDialog
import cybemex.werewolf.view.WerewolfShareViewPagerGroup

class WerewolfShareDialog(mContext: Context) : SafeDialog(mContext, R.style.DarkDialog) {
    /**
     * Property initializers run in declaration order before init, so the root view and its two
     * children exist by the time init sets the content view.
     */
    private val mRooView = LayoutInflater.from(mContext).inflate(com.calmelix.R.layout.layout_werewolf_dialog_share, null)
    private val mContentViewContainer: WerewolfShareViewPagerGroup = mRooView.findViewById<View>(com.calmelix.R.id.share_view) as WerewolfShareViewPagerGroup
    private val title = mRooView.findViewById<View>(com.calmelix.R.id.title) as TextView
    private var mContext: Context
    private var needFinishActivity = true

    init {
        this.mContext = mContext
        setContentView(mRooView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // window!! throws if the dialog has no window.
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        val parms = window.attributes
        parms.width = ViewGroup.LayoutParams.MATCH_PARENT
        parms.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = parms
    }


    /**
     * Removes previous children so the container holds exactly one view.
     */
    fun changeContentView(contentView: View) {
        mContentViewContainer.removeAllViews()
        mContentViewContainer.addView(contentView)
    }

    override fun release() {

    }

    override fun dismiss() {
        super.dismiss()
        // When set, which is the default, the context is cast to Activity and finished; the cast
        // throws if the context is not an Activity.
        if (needFinishActivity) {
            (mContext as Activity).finish()
        }
    }

    fun setNeedFinishActivity(needFinishActivity: Boolean) {
        this.needFinishActivity = needFinishActivity
    }

    fun setTitleView(sTitle: String) {
        title.text = sTitle
    }
}
