/*
 * Asks the player to confirm leaving a game room. The constructor inflates the layout, sizes the
 * window and then attaches click handlers to the confirm and cancel buttons, which are looked up
 * by id after setContentView. Confirming resets the room context's round index to 0 when a context
 * was given, then asks whichever of the two game activities hosts the dialog to exit the room.
 * Cancel and the back key just dismiss.
 */
package com.android.firefox.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import com.R
import com.android.firefox.activity.FireFoxGameActivity
import com.android.firefox.activity.FireFoxRankGameActivity
import com.android.firefox.context.IFireFoxGameContext
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.findActivity

import unnamed.CommonHelper

/**
 * 火狐狸 退出游戏 确认dialog.
 */
class FireFoxQuitDialog(private val mContext: Context, private val mRoomContext: IFireFoxGameContext?) : SafeDialog(mContext, R.style.DarkerDialogAllowDismiss) {

    private var mContent: TextView? = null
    private var mSure: Button? = null
    private var mCancel: Button? = null

    init {
        initView()
        initWindow()
        initListener()
    }

    /**
     * text1 -----content
     */
    private fun initView() {
        val layout = CommonHelper.inflateView(LayoutInflater.from(mContext), com.android.firefox.R.layout.dialog_firefox_quit, null, true, true)
        layout.setOnKeyListener { v, keyCode, event -> handleBackKey(this, v, keyCode, event) }
        this.setContentView(layout)
        this.mContent = findViewById(com.android.firefox.R.id.text1)
        mSure = findViewById(com.android.firefox.R.id.sure)
        mCancel = findViewById(com.android.firefox.R.id.cancel)

        // The message text is set once, when the dialog is built.
        mContent?.text = MessageUtils.getString(com.android.firefox.R.string.fox_quit_1)
    }

    private fun initListener() {
        mSure?.setOnClickListenerWithProtector(::onSureDialogClicked)
        mCancel?.setOnClickListenerWithProtector(::onCancelDialogClicked)
    }


    //初始化window
    private fun initWindow() {
        val size = ScreenUtils.dip2px(360f)//设置为固定大小.
        val params = window!!.attributes
        // This follows the password dialog's sizing rule, except that the fallback is the full
        // screen width; e.g. on a 720px screen at density 2, 360dp is 720px, so the dialog takes
        // all 720px.
        if (ScreenUtils.screenWidth - size > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params.width = size
        } else {
            params.width = ScreenUtils.screenWidth
        }
        window!!.attributes = params
    }


    private fun onCancelDialogClicked() {
        dismiss()
    }

    /**
     * dismiss is not called here; if the hosting activity is neither game activity type, only the
     * round index changes and the dialog stays open.
     */
    private fun onSureDialogClicked() {
        mRoomContext?.apply {
            setRoundIndex(0)
        }
        (findActivity(context) as? FireFoxRankGameActivity)?.exitRoom()
        (findActivity(context) as? FireFoxGameActivity)?.exitRoom()
    }

    override fun release() {

    }

    companion object {
        // The back key's handler, under the name that the shared key listeners call it.
        @JvmStatic
        fun handleBackKey(dialog: FireFoxQuitDialog, v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Only the back key dismisses and is consumed; any other key returns false.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }
    }
}
