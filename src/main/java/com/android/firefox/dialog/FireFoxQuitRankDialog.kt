/*
 * Asks the user to confirm leaving ranked play. The init block inflates the layout, sizes the
 * window, then wires the buttons. initListener must run after initView because the button fields
 * stay null until then, and the safe calls would skip the wiring without any error. Confirming
 * ends the rank through the manager and then acts on the host activity: a FireFoxRankGameActivity
 * exits its room and a FireFoxLobbyActivity is finished. Cancelling or pressing back only
 * dismisses.
 */
package com.android.firefox.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.R
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.activity.FireFoxRankGameActivity
import com.android.firefox.manager.FireFoxRankManager
import com.garteria.view.ScreenUtils

import cybemex.project.findActivity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector

import unnamed.CommonHelper

class FireFoxQuitRankDialog(private val mContext: Context, private val mManager: FireFoxRankManager?)
    : SafeDialog(mContext, R.style.DarkerDialogAllowDismiss) {
    private var mContent: TextView? = null
    private var mSure: Button? = null
    private var mCancel: Button? = null

    init {
        initView()
        initWindow()
        initListener()
    }

    private fun initListener() {
        mSure?.setOnClickListenerWithProtector { onSureClick(this) }
        mCancel?.setOnClickListenerWithProtector { onCancelClick(this) }

    }

    /**
     * Left empty, unlike FireFoxRankDownDialog, because this dialog has no push to acknowledge.
     */
    override fun release() {
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext),
                com.android.firefox.R.layout.dialog_firefox_quit, null, true, true)
        view.setOnKeyListener { v, keyCode, event -> onKeyBack(this, v, keyCode, event) }
        setContentView(view)
        mContent = findViewById(com.android.firefox.R.id.text1)
        mSure = findViewById(com.android.firefox.R.id.sure)
        mCancel = findViewById(com.android.firefox.R.id.cancel)
        mContent?.setText(MessageUtils.getString(com.android.firefox.R.string.fox_quit_5))
    }

    private fun initWindow() {
        // Fixed 360dp width, unless that would leave no more than a quarter of the screen
        val w = ScreenUtils.dp2px(360f)
        val winParams = window!!.attributes
        val screenWinth = ScreenUtils.screenWidth
        // For example, on a 1080 px screen where 360dp comes to 945 px, 1080 - 945 = 135 is not
        // above 270, so the dialog takes the full 1080 px.
        if ((screenWinth - w) > (screenWinth * 0.25f).toInt()) {
            winParams.width = w
        } else {
            winParams.width = screenWinth
        }
        window!!.attributes = winParams
    }

    companion object {
        @JvmStatic
        private fun onSureClick(dialog: FireFoxQuitRankDialog) {
            dialog.let {
                // A null manager skips ending the rank, but the activity checks below still run.
                // Both checks look up the activity from the same dialog context, so the type of
                // the hosting activity decides which of them acts.
                it.mManager?.endRank()
                val activity = findActivity(it.context)
                val game = if (activity is FireFoxRankGameActivity) (activity) else (null)
                game?.exitRoom()
                val lobby = findActivity(it.context)
                val lobbyActivity = if (lobby is FireFoxLobbyActivity) (lobby) else (null)
                lobbyActivity?.finish()
            }
        }

        @JvmStatic
        fun onKeyBack(dialog: FireFoxQuitRankDialog, v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Only the key code is checked, so any back key event dismisses the dialog and is
            // consumed. Other keys return false and go on to default handling.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }

        @JvmStatic
        private fun onCancelClick(dialog: FireFoxQuitRankDialog) {
            dialog.dismiss()
        }
    }
}
