/*
 * Shows a dialog with the user's energy card count and whether extra energy is switched on, read
 * from FireFoxRankManager's user info. Tapping the status icon sends the opposite state through
 * FireFoxApiManager.setExEnergy. The result is then written back into the captured EnergyInfo and
 * the manager, the views are refreshed and the listener is called. With no cards, the status views
 * are hidden and a button opens the web shop instead.
 */
package com.android.firefox.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.manager.FireFoxRankManager
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.android.firefox.model.FireFoxUseToolInfo
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.norvenex.transport.Constant
import com.mirezo.ToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.web.WebViewActivity

import unnamed.CommonHelper

/**
 * With a null manager, updateStatus returns at once and the views keep their layout state.
 */
class FireFoxEnergyDialog(private val mContext: Context, private val mManager: FireFoxRankManager?) : SafeDialog(mContext, R.style.DarkerDialogAllowDismiss) {

    private var mEnergyTitle: TextView? = null

    private var mGetTool: TextView? = null

    private var mEnergyStatus: TextView? = null

    private var mEnergyIcon: ImageView? = null

    /**
     * Only one listener is held. addEnergyStatusChange replaces it, and release clears it.
     */
    private var mlistener: EnergyStatusUpdateListener? = null

    init {
        // initView must run before updateStatus, because updateStatus works on the views it looks
        // up.
        this.initView()
        this.initWindow()
        this.updateStatus()
    }

    private fun initView() {
        var view = CommonHelper.inflateView(LayoutInflater.from(mContext), com.android.firefox.R.layout.dialog_firefox_energy, null, true, true)
        // Other keys return false so their default handling continues.
        view.setOnKeyListener { v, keyCode, event -> onBackKey(this, v, keyCode, event) }
        setContentView(view)

        this.mEnergyTitle = findViewById<TextView>(com.android.firefox.R.id.tv_energy_title_2)
        this.mGetTool = findViewById<TextView>(com.android.firefox.R.id.ltv_energy_confirm)
        this.mEnergyStatus = findViewById<TextView>(com.android.firefox.R.id.ltv_energy_status)
        this.mEnergyIcon = findViewById<ImageView>(com.android.firefox.R.id.ltv_energy_status_icon)
        // The close button is optional. Without it, the back key is the only way this class
        // dismisses the dialog.
        var mCloseBtn = this.findViewById<View>(com.android.firefox.R.id.close)
        if (mCloseBtn != null) {
            mCloseBtn!!.setOnClickListener { onCloseClick(this, it) }
        }
    }

    fun onBackKey(dialog: FireFoxEnergyDialog, view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss()
            return true
        }
        return false
    }

    fun onCloseClick(dialog: FireFoxEnergyDialog, view: View) {
        dialog.dismiss()
    }

    private fun initWindow() {
        // For example, if dip2px gives 1080 and the screen is 1600 wide, then 1600-1080=520 is
        // more than 400, so the width is 1080. On a 1440 screen, 360 is not more than 360, so the
        // dialog takes the full width.
        val maxWidth = ScreenUtils.dip2px(360f)
        val window = window
        val attributes = window!!.attributes
        val width = ScreenUtils.screenWidth
        if (width - maxWidth > (width * 0.25f).toInt()) {
            attributes.width = maxWidth
        } else {
            attributes.width = width
        }
        window!!.attributes = attributes
    }

    fun onEnergyIconClick(dialog: FireFoxEnergyDialog, info: FireFoxLobbyUserInfo.EnergyInfo) {
        // Disabled to block repeat taps while the request runs. Its result enables it again.
        if (dialog.mEnergyIcon != null) dialog.mEnergyIcon!!.isEnabled = false
        // The request asks for the inverse of the current openExEnergy value.
        FireFoxApiManager.setExEnergy(!info.openExEnergy) { e, toolInfo -> onEnergyApiResult(dialog, info, toolInfo, e) }
    }

    fun onEnergyApiResult(dialog: FireFoxEnergyDialog, info: FireFoxLobbyUserInfo.EnergyInfo, info2: FireFoxUseToolInfo?, e: Exception?) {
        // The result reaches onToolUseResult by way of the dialog's runSafely.
        dialog.runSafely { onToolUseResult(e, info2, info, dialog) }
    }

    fun onToolUseResult(ex: Exception?, info2: FireFoxUseToolInfo?, info: FireFoxLobbyUserInfo.EnergyInfo, dialog: FireFoxEnergyDialog) {
        if (dialog.mEnergyIcon != null) dialog.mEnergyIcon!!.isEnabled = true
        if (ex == null) {
            // Views and info change only when the response carries gameUser.info. Otherwise the
            // only effect is that the icon is enabled again.
            if ((info2 != null) && info2.gameUser?.info != null) {
                // This mutates the EnergyInfo captured by the click listener, so a later tap sends
                // the inverse of this new value.
                info.openExEnergy = info2.gameUser?.info?.openExEnergy!!
                if (dialog.mManager?.getUserInfo() != null) {
                    dialog.mManager?.getUserInfo()?.canExEnergyStatus = info2.gameUser?.canExEnergyStatus
                }
                dialog.updateStatus()
                if (dialog.mlistener != null) {
                    dialog.mlistener?.onEnergyStatusChanged()
                }
            }
        } else {
            // On failure only a toast is shown, and the views are left as they were, apart from the
            // icon being enabled again.
            ToastToolKit.showSafe(ex.message)
        }
    }

    fun openShop(dialog: FireFoxEnergyDialog) {
        // The shop page URL is built from Constant.getRequestUrl() plus a fixed path.
        WebViewActivity.startWithTransparentTitle(dialog.mContext, Constant.getRequestUrl() + "/hl/rocket_turtle/shop?type=dim")
    }

    fun addEnergyStatusChange(listener: EnergyStatusUpdateListener) {
        this.mlistener = listener
    }

    override fun release() {
        this.mlistener = null
    }

    fun updateStatus() {
        val info = mManager?.getUserInfo()?.info
        if (info == null) {
            return
        }
        // With at least one card, the count, status text and toggle icon are shown and the shop
        // button is hidden. The else branch does the reverse and shows a count of 0.
        if (info.energyCard > 0) {
            var energyCard = info.energyCard
            if (mEnergyTitle != null) {
                mEnergyTitle?.text = MessageUtils.getString(com.android.firefox.R.string.fox_rank_shield_possess, energyCard)
            }
            if (this.mGetTool != null) this.mGetTool!!.visibility = View.INVISIBLE
            if (this.mEnergyStatus != null) this.mEnergyStatus!!.visibility = View.VISIBLE
            if (this.mEnergyIcon != null) this.mEnergyIcon!!.visibility = View.VISIBLE
            if (info.openExEnergy) {
                if (this.mEnergyIcon != null) this.mEnergyIcon!!.setImageResource(com.android.firefox.R.drawable.ic_energy_open)
                // A status above 0 shows the server's message in red (-65536), chosen as zh_CN or
                // zh_TW text. Otherwise white text (-1) shows the enabled string.
                if ((mManager?.getUserInfo()?.canExEnergyStatus?.status ?: 0) > 0) {
                    if (this.mEnergyStatus != null) this.mEnergyStatus!!.setTextColor(-65536)
                    if (this.mEnergyStatus != null) this.mEnergyStatus!!.text = if (ToolKit.isSimplifiedChinese) mManager?.getUserInfo()?.canExEnergyStatus?.zh_CN else mManager?.getUserInfo()?.canExEnergyStatus?.zh_TW
                } else {
                    if (this.mEnergyStatus != null) this.mEnergyStatus!!.setTextColor(-1)
                    if (this.mEnergyStatus != null) this.mEnergyStatus!!.setText(com.android.firefox.R.string.fox_rank_energy_enable)
                }
            } else {
                if (this.mEnergyIcon != null) this.mEnergyIcon!!.setImageResource(com.android.firefox.R.drawable.ic_energy_close)
                if (this.mEnergyStatus != null) this.mEnergyStatus!!.setTextColor(-1)
                if (this.mEnergyStatus != null) this.mEnergyStatus!!.setText(com.android.firefox.R.string.fox_rank_energy_close)
            }
            // Each refresh enables the icon again and rebinds its click to the latest info object.
            mEnergyIcon?.isEnabled= true
            mEnergyIcon?.setOnClickListenerWithProtector { onEnergyIconClick(this, info) }
        } else {
            this.mEnergyTitle?.text = MessageUtils.getString(com.android.firefox.R.string.fox_rank_shield_possess, 0)
            if (this.mEnergyStatus != null) this.mEnergyStatus!!.visibility = View.INVISIBLE
            if (this.mEnergyIcon != null) this.mEnergyIcon!!.visibility = View.INVISIBLE
            if (this.mGetTool != null) this.mGetTool!!.visibility = View.VISIBLE
            // The shop listener is bound only in this branch, so the button does nothing while
            // cards remain.
            if (this.mGetTool != null) this.mGetTool!!.setOnClickListenerWithProtector { openShop(this) }
        }
    }

    interface EnergyStatusUpdateListener {
        fun onEnergyStatusChanged()
    }
}
