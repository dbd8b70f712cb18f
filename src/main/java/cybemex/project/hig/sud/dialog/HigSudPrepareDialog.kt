/*
 * Asks the user to confirm readiness for a sud game. It shows the configured count and, when
 * available, a preset gift taken from the EffectsManager manifest. Confirming sends
 * VoiceSocketHelper.sudCustomReady() and then closes the dialog, while cancelling only closes it.
 * Back presses and outside touches are both disabled, so one of the two buttons has to close it.
 */
package cybemex.project.hig.sud.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.model.ServerActionRoomGameState

class HigSudPrepareDialog(mContext: Context, var config: ServerActionRoomGameState.ServerActionSudBetConfig) : SafeDialog(mContext, R.style.radius_dialog) {

    private lateinit var mSure: TextView
    private lateinit var mDim: TextView
    private lateinit var mInfo: TextView
    private lateinit var mGift: ImageView
    private lateinit var mGiftName: TextView
    private lateinit var mGiftCostType: ImageView
    private lateinit var mGiftCost: TextView
    private lateinit var mClose: TextView

    /**
     * All lateinit views are looked up before initData and initListener read them, because reading
     * one any earlier would throw.
     */
    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_sud_prepare, null)
        setContentView(view)
        mClose = view.findViewById(R.id.cancel)
        mSure = view.findViewById(R.id.sure)
        mDim = view.findViewById(R.id.dim)
        mInfo = view.findViewById(R.id.info2)
        mGift = view.findViewById(R.id.gift)
        mGiftName = view.findViewById(R.id.gift_name)
        mGiftCost = view.findViewById(R.id.gift_dim_count)
        mGiftCostType = view.findViewById(R.id.gift_dim)
        initWindow()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initData()
        initListener()
    }

    /**
     * The gift views are shown and the info text is switched only when config.gift exists and its
     * type has a manifest item. Otherwise those views keep whatever state the layout gives them.
     */
    private fun initData() {
        mDim.text = MessageUtils.getString(R.string.str_sud_prepare_dim, config.count)
        val gift = config.gift;
        if (gift != null) {
            val giftItem = EffectsManager.getGiftManifestItem(gift.type)
            if (giftItem != null) {
                // 处理预设礼物的显示
                mGift.visibility = View.VISIBLE
                mGiftName.visibility = View.VISIBLE
                mGiftCost.visibility = View.VISIBLE
                mGiftCostType.visibility = View.VISIBLE
                mInfo.setText(R.string.str_sud_prepare_info3)
                // The image, name, price and price-type icon all come from the same manifest item,
                // so they stay consistent with each other.
                EffectsManager.FillGiftImageView(gift.type, giftItem.image, mGift);
                mGiftName.text = giftItem.nameNew
                mGiftCost.text = giftItem.priceCount
                giftItem.setPriceTypeImage(mGiftCostType)
            }
        }
    }


    private fun initListener() {
        mSure.setOnClickListenerWithProtector {
            VoiceSocketHelper.sudCustomReady()
            dismiss()
        }
        mClose.setOnClickListener { dismiss() }
    }

    private fun initWindow() {
        val selfW = ScreenUtils.dip2px(360F);
        val lp = window?.attributes
        // Uses ScreenUtils.dip2px(360F) unless that leaves no more than a quarter of ScreenUtils.screenWidth
        // spare, then 95% of ScreenUtils.screenWidth. Example: screenWidth = 1080, selfW = 990; 90 ≤ 270, so the width
        // is 1026.
        if (ScreenUtils.screenWidth - selfW > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            lp?.width = selfW;
        } else {
            lp?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window?.attributes = lp;
    }

    override fun release() {
    }

    companion object {
        /** Confirm: the ready message goes out, then the dialog closes. */
        @JvmStatic
        fun onReadyConfirmed(dialog: HigSudPrepareDialog) {
            VoiceSocketHelper.sudCustomReady()
            dialog.dismiss()
        }

        /** Cancel only closes the dialog and sends nothing. */
        @JvmStatic
        fun onViewClick(dialog: HigSudPrepareDialog, v: View?) {
            dialog.dismiss()
        }
    }
}
