/*
 * Explains ranked mode in six text blocks, each rendered from an HTML string resource in legacy
 * HTML mode. Init inflates the layout and finds the views, sizes the window, then fills the text,
 * in that order because initData writes to fields that initView sets. Only the first block takes a
 * format argument: the season time limit, read from FireFoxRankConfigManager at the moment the
 * dialog is built. The close button and the back key both dismiss, and release has nothing to
 * free.
 */
package com.android.firefox.dialog

import android.content.Context
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.R
import com.android.firefox.manager.FireFoxRankConfigManager
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils

import unnamed.CommonHelper

class FireFoxRankIntroduceDialog(private val mContext: Context)
    : SafeDialog(mContext, R.style.DarkerDialogAllowDismiss) {
    private var mComment1: TextView? = null
    private var mComment2: TextView? = null
    private var mComment3: TextView? = null
    private var mComment4: TextView? = null
    private var mComment5: TextView? = null
    private var mComment6: TextView? = null

    init {
        initView()
        initWindow()
        initData()
    }

    private fun initData() {
        // If the config or its seasonInfo is missing, the chain yields null and null is passed as
        // the format argument to getString. The text is read once here, so a later config change
        // does not update an open dialog.
        mComment1?.let {
            it.text = Html.fromHtml(
                    MessageUtils.getString(com.android.firefox.R.string.fox_rank_intro_comment1,
                            FireFoxRankConfigManager.INSTANCE.getFireFoxRankConfigInfo()?.seasonInfo?.timeLimit),
                    Html.FROM_HTML_MODE_LEGACY)
        }
        // The remaining five blocks take no arguments; each line does the same string lookup and
        // HTML parse for its own view.
        mComment2?.text = Html.fromHtml(
                MessageUtils.getString(com.android.firefox.R.string.fox_rank_intro_comment2), Html.FROM_HTML_MODE_LEGACY)
        mComment3?.text = Html.fromHtml(
                MessageUtils.getString(com.android.firefox.R.string.fox_rank_intro_comment3), Html.FROM_HTML_MODE_LEGACY)
        mComment4?.text = Html.fromHtml(
                MessageUtils.getString(com.android.firefox.R.string.fox_rank_intro_comment4), Html.FROM_HTML_MODE_LEGACY)
        mComment5?.text = Html.fromHtml(
                MessageUtils.getString(com.android.firefox.R.string.fox_rank_intro_comment5), Html.FROM_HTML_MODE_LEGACY)
        mComment6?.text = Html.fromHtml(
                MessageUtils.getString(com.android.firefox.R.string.fox_rank_intro_comment6), Html.FROM_HTML_MODE_LEGACY)
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext),
                com.android.firefox.R.layout.dialog_firefox_rank_intro, null, true, true)
        view.setOnKeyListener { v, keyCode, event -> onKeyBack(this, v, keyCode, event) }
        setContentView(view)
        mComment1 = findViewById(com.android.firefox.R.id.comment1)
        mComment2 = findViewById(com.android.firefox.R.id.comment2)
        mComment3 = findViewById(com.android.firefox.R.id.comment3)
        mComment4 = findViewById(com.android.firefox.R.id.comment4)
        mComment5 = findViewById(com.android.firefox.R.id.comment5)
        mComment6 = findViewById(com.android.firefox.R.id.comment6)
        // Close uses a plain click listener and goes through onCloseClick, which dismisses the
        // dialog.
        findViewById<View>(com.android.firefox.R.id.close)?.setOnClickListener { v -> onCloseClick(this, v) }
    }

    private fun initWindow() {
        // Fixed 360dp width, unless that would leave no more than a quarter of the screen
        val w = ScreenUtils.dp2px(360f)
        val winParams = window!!.attributes
        val screenWinth = ScreenUtils.screenWidth
        // For example, on a 720 px screen where 360dp comes to 720 px, 720 - 720 = 0 is not above
        // 180, so the width is set to the full 720 px.
        if ((screenWinth - w) > (screenWinth * 0.25f).toInt()) {
            winParams.width = w
        } else {
            winParams.width = screenWinth
        }
        window!!.attributes = winParams
    }

    companion object {
        @JvmStatic
        fun onCloseClick(dialog: FireFoxRankIntroduceDialog, v: View?) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onKeyBack(dialog: FireFoxRankIntroduceDialog, v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Only the key code is checked, so any back key event dismisses and is consumed. Other
            // keys return false and reach the default handling.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }
    }

    /**
     * Left empty because the dialog holds no push id to acknowledge, unlike FireFoxRankDownDialog.
     */
    override fun release() {
    }
}
