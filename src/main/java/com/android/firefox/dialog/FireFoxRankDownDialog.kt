/*
 * Shows a rank-down notice built from a push: the rank icon, the push's message and a fixed
 * comment. Init inflates and binds the views, sizes the window, then fills the data. initData
 * relies on initView having already found the views. Tapping anywhere on the root dismisses. The
 * start_rank button opens FireFoxRankGameActivity with the same manager before dismissing, and
 * back also dismisses. release passes the push id to FireFoxApiManager.receivePush.
 */
package com.android.firefox.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.R
import com.android.firefox.activity.FireFoxRankGameActivity
import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.manager.FireFoxRankManager
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.android.firefox.view.FireFoxRankIconView
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector

import unnamed.CommonHelper

class FireFoxRankDownDialog(private val mContext: Context,
                            private val mManager: FireFoxRankManager?,
                            private val mInfo: FireFoxLobbyUserInfo.PushInfo) : SafeDialog(mContext, R.style.DarkerDialogAllowDismiss) {

    private var mRankView: FireFoxRankIconView? = null
    private var mComment1: TextView? = null
    private var mComment2: TextView? = null

    init {
        initView()
        initWindow()
        initData()
    }

    private fun initData() {
        // mInfo.info can be null and is handed to updateRankInfo as is. The fixed arguments are
        // true, 16f and the color_97d4ff colour resolved against the dialog's context.
        mRankView?.updateRankInfo(mInfo.info, true, 16f,
                ContextCompat.getColor(context, com.android.firefox.R.color.color_97d4ff))
        // A null info leaves comment1 with null text.
        mComment1?.text = mInfo.info?.msg
        mComment2?.setText(MessageUtils.getString(com.android.firefox.R.string.fox_rank_down_comment))
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext),
                com.android.firefox.R.layout.dialog_firefox_rank_down, null, true, true)
        view.setOnKeyListener { v, keyCode, event -> onKeyBack(this, v, keyCode, event) }
        // Views are found on the inflated root rather than through the dialog, so they bind before
        // setContentView. The rank view also receives the root so it can set itself up.
        mRankView = view.findViewById(com.android.firefox.R.id.rank_icon)
        mRankView?.initView(view)
        mComment1 = view.findViewById(com.android.firefox.R.id.comment1)
        mComment2 = view.findViewById(com.android.firefox.R.id.comment2)
        setContentView(view)
        // The root's click dismisses, while start_rank has its own listener, so taps on that
        // button run the start action instead.
        view.setOnClickListenerWithProtector { onCloseClick(this) }
        view.findViewById<View>(com.android.firefox.R.id.start_rank)?.setOnClickListenerWithProtector { onStartRankClick(this) }
    }

    private fun initWindow() {
        // Fixed 360dp width, unless that would leave no more than a quarter of the screen
        val w = ScreenUtils.dp2px(360f)
        val winParams = window!!.attributes
        val screenWinth = ScreenUtils.screenWidth
        // For example, on a 1440 px screen where 360dp comes to 945 px, 1440 - 945 = 495 is above
        // 360, so the width stays 945 px.
        if ((screenWinth - w) > (screenWinth * 0.25f).toInt()) {
            winParams.width = w
        } else {
            winParams.width = screenWinth
        }
        // Assigning the attributes back is what makes the window apply the chosen width.
        window!!.attributes = winParams
    }

    companion object {
        @JvmStatic
        fun onKeyBack(dialog: FireFoxRankDownDialog, v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun onCloseClick(dialog: FireFoxRankDownDialog) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onStartRankClick(dialog: FireFoxRankDownDialog) {
            // The game activity is started before dismissing, using the dialog's own context and
            // the possibly null manager.
            FireFoxRankGameActivity.start(dialog.mContext, dialog.mManager)
            dialog.dismiss()
        }
    }

    override fun release() {
        // Acknowledges this push by its id; nothing else is released here.
        FireFoxApiManager.receivePush(mInfo.pushId)
    }
}
