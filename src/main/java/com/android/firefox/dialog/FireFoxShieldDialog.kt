/*
 * Lets the player spend shield cards from the rank manager's user info, or open a recharge page
 * when none are held. The constructor inflates the layout and calls updateStatus, which picks the
 * confirm action from the card count. When several cards may be used, the plus and minus buttons
 * move useSize between zero and the smaller of emptyShieldCount and the held count. A confirmed
 * use calls FireFoxApiManager, writes the returned card count and match info back into the user
 * info, notifies the listener and closes the dialog.
 */
package com.android.firefox.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.firefox.R
import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.manager.FireFoxRankManager
import com.android.firefox.model.FireFoxLobbyUserInfo.EnergyInfo
import com.android.firefox.model.FireFoxUseToolInfo
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.norvenex.transport.Constant
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.web.WebViewActivity
import unnamed.CommonHelper

/**
 * emptyShieldCount is an upper bound on how many cards a single confirm can spend, applied
 * together with the held count.
 */
class FireFoxShieldDialog(private val mContext: Context, private val mManager: FireFoxRankManager?, private val emptyShieldCount: Int) : SafeDialog(mContext, com.R.style.DarkerDialogAllowDismiss) {
    private var shieldConfirm: TextView? = null
    private var shieldMinus: ImageView? = null
    private var shieldAdd: ImageView? = null
    private var shieldQuantity: TextView? = null
    private var shieldTitle: TextView? = null
    /**
     * Count chosen with the stepper. It starts at 0, so confirming before pressing plus dismisses
     * without any request.
     */
    private var useSize = 0

    /**
     * Single listener slot: addShieldStatusChange replaces any earlier listener, and release
     * clears it.
     */
    private var mlistener: ShieldStatusUpdateListener? = null

    init {
        initView()
        initWindow()
    }

    fun addShieldStatusChange(listener: ShieldStatusUpdateListener) {
        mlistener = listener
    }

    override fun release() {
        mlistener = null
    }

    private fun initView() {
        val root = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.dialog_firefox_shield, null, true, true)
        root.setOnKeyListener { view, keyCode, keyEvent -> onViewKey(view, keyCode, keyEvent) }
        this.setContentView(root)
        shieldMinus = findViewById(R.id.iv_shield_minus)
        shieldAdd = findViewById(R.id.iv_shield_add)
        shieldQuantity = findViewById(R.id.tv_shield_quantity)
        shieldTitle = findViewById(R.id.tv_shield_titile_2)
        shieldConfirm = findViewById(R.id.ltv_shield_confirm)
        val close = findViewById<View>(R.id.close)
        close?.setOnClickListener { view -> onCloseClick(view) }
        // Called after the views are found and before initWindow sizes the window.
        updateStatus()
    }

    private fun initWindow() {
        val maxWidth = ScreenUtils.dip2px(360f)
        val windowLayoutParams = this.window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        if (screenWidth - maxWidth > (screenWidth * 0.25f).toInt()) {
            windowLayoutParams.width = maxWidth
        } else {
            windowLayoutParams.width = screenWidth
        }
        this.window!!.attributes = windowLayoutParams
    }

    private fun onViewKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    fun updateStatus() {
        // With no manager or user info, the method returns before touching any view, so on the
        // first call the confirm button gets no handler.
        val energyInfo = mManager?.getUserInfo()?.info ?: return
        val availableCount = energyInfo.shieldCard
        if (availableCount > 0) {
            // 默认只能用一个道具
            shieldTitle?.text = MessageUtils.getString(R.string.fox_rank_shield_possess, availableCount)
            val availableUseCount = 1
            val canUseMore = mManager?.getUserInfo()?.canUseMoreShieldCard
            // A null canUseMore counts as false. The stepper then stays as laid out, and confirm
            // spends exactly one card.
            if (canUseMore != null && canUseMore) {
                shieldMinus?.visibility = View.VISIBLE
                shieldAdd?.visibility = View.VISIBLE
                shieldQuantity?.visibility = View.VISIBLE
                shieldAdd?.setOnClickListener { view -> onPlusClick(view, energyInfo) }
                shieldMinus?.setOnClickListener { view -> onMinusClick(view) }
            }
            shieldConfirm?.setBackgroundResource(R.drawable.icon_fire_button_2)
            shieldConfirm?.setText(com.R.string.button_apply_default)
            // 可以一次使用多个时，使用当前选择的数量
            shieldConfirm?.setOnClickListenerWithProtector { onShieldCountConfirm(if (canUseMore == true) useSize else availableUseCount, energyInfo) }
        } else {
            shieldTitle?.text = MessageUtils.getString(R.string.fox_rank_shield_possess, 0)
            shieldConfirm?.setBackgroundResource(R.drawable.icon_fire_button_1)
            shieldConfirm?.setText(R.string.fox_rank_shield_recharge)
            shieldConfirm?.setOnClickListenerWithProtector { onRechargeClick() }
        }
    }

    fun onRechargeClick() {
        // The shop address is built from Constant.getRequestUrl() on each click.
        val url = "${Constant.getRequestUrl()}/hl/rocket_turtle/shop?type=dim"
        WebViewActivity.startWithTransparentTitle(mContext, url)
    }

    fun onShieldCountConfirm(useCount: Int, energyInfo: EnergyInfo) {
        // A count of zero closes the dialog without calling the API.
        if (useCount > 0) {
            FireFoxApiManager.useShieldCard(useCount) { e, useToolInfo ->
                runSafely { onUseShieldResult(e, useToolInfo, energyInfo) }
            }
        } else {
            dismiss()
        }
    }

    fun onUseShieldResult(e: Exception?, useInfo: FireFoxUseToolInfo?, energyInfo: EnergyInfo) {
        if (e == null) {
            // Only a result that carries game user info changes state. The energyInfo captured in
            // updateStatus is updated in place, and a missing count becomes 0.
            if (useInfo != null && useInfo.gameUser != null && useInfo.gameUser?.info != null) {
                energyInfo.shieldCard = useInfo.gameUser?.info?.shieldCard ?: 0
                mManager?.getUserInfo()?.matchInfo = useInfo.matchInfo
                mlistener?.onStatusUpdated()
            }
        } else {
            // On an error only its message is shown; the dialog closes in both cases.
            ToastToolKit.showSafe(e.message)
        }
        dismiss()
    }

    fun onPlusClick(view: View?, energyInfo: EnergyInfo) {
        // Both limits are checked before each step. With emptyShieldCount 3 and shieldCard 2,
        // useSize goes 0, 1, 2, and further clicks change nothing.
        if (useSize < emptyShieldCount && useSize < energyInfo.shieldCard) {
            useSize++
            shieldQuantity?.text = useSize.toString()
        }
    }

    private fun onMinusClick(view: View?) {
        if (useSize > 0) {
            useSize--
            shieldQuantity?.text = useSize.toString()
        }
    }

    /**
     * Fired after a successful use has written the new counts back, so the host can refresh its
     * display.
     */
    interface ShieldStatusUpdateListener {
        fun onStatusUpdated()
    }

    companion object {
        // The key handler, under the form that the shared key listeners call it.
        @JvmStatic
        fun onViewKey(dialog: FireFoxShieldDialog, view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
            return dialog.onViewKey(view, keyCode, keyEvent)
        }
    }
}
