/*
 * Shows a centered, full-width notice that sign-up is unavailable, closed by its single clickable
 * container. The constructor inflates the layout and wires the listener before sizing the window,
 * and release does nothing.
 */
package cybemex.project.hig.bounty.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import com.R

import cybemex.project.common.dialog.SafeDialog

import unnamed.CommonHelper

/**
 * 赏金赛无法报名对话框
 */
class UnableSignupDialog(private val mContext: Context) : SafeDialog(mContext, R.style.DarkDialog) {
    private var llDpendContainer: LinearLayout? = null

    init {
        initView()
        initWindow()
    }

    override fun release() {

    }


    private fun initListener() {
        llDpendContainer?.setOnClickListener { closeDialog(it) }
    }

    /**
     * 初始化UI
     */
    private fun initView() {
        var contentView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_bounty_un_sing_up, null, true, true)
        setContentView(contentView)
        // This shares the container id used in the sign-up dialog, but here it only dismisses; no
        // events are registered, so dismiss needs no cleanup.
        llDpendContainer = contentView.findViewById(R.id.ll_dpend_container) as LinearLayout?
        initListener()
    }

    private fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        window?.getDecorView()?.setPadding(0, 0, 0, 0)
        val lp = window?.getAttributes()
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.getDecorView()?.setBackgroundColor(0)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.setAttributes(lp)
    }

    /**
     * 关闭对话框
     */
    fun closeDialog(v: View) {
        dismiss()
    }
}
