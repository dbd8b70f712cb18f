/*
 * Shows a dialog that cannot be cancelled, with a gift's image, name, new price and price-type
 * icon taken from a GiftEvent.GiftUpdate. The constructor inflates the layout, binds the views,
 * sizes the window, fills the views and then wires the confirm button, which dismisses the dialog
 * through the static onViewClick. The gift views are filled and made visible only when
 * EffectsManager has a manifest item for the update's gift_type.
 */
package cybemex.project.common.exhibition

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.gift.GiftEvent

class ExhibitionPriceChangeDialog(mContext: Context, private val update: GiftEvent.GiftUpdate) : SafeDialog(mContext, R.style.radius_dialog) {
    private val mGift: ImageView
    private val mGiftName: TextView
    private val mGiftCost: TextView
    private val mGiftCostType: ImageView
    private val mSure: TextView

    init {
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_gift_price_change, null)
        this.setContentView(rootView)
        mSure = rootView.findViewById<TextView>(R.id.sure)
        mGift = rootView.findViewById<ImageView>(R.id.gift)
        mGiftName = rootView.findViewById<TextView>(R.id.gift_name)
        mGiftCostType = rootView.findViewById<ImageView>(R.id.gift_dim)
        mGiftCost = rootView.findViewById<TextView>(R.id.gift_price)
        // Sizing happens after setContentView, and initData and initListener run after the view
        // fields are bound because both read them.
        initWindow()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initData()
        initListener()
    }


    private fun initData() {
        val giftType = update.gift_type
        // With no gift_type or no manifest item, nothing is filled and the views keep the
        // visibility the layout gives them.
        if (giftType != null) {
            val item = EffectsManager.getGiftManifestItem(giftType)
            if (item != null) {
                mGift.visibility = View.VISIBLE
                mGiftName.visibility = View.VISIBLE
                mGiftCost.visibility = View.VISIBLE
                mGiftCostType.visibility = View.VISIBLE
                EffectsManager.FillGiftImageView(giftType, item!!.image, mGift)
                mGiftName.text = item!!.nameNew
                // If new_back, price or count is null, the chain yields null and the price text is
                // set to null.
                mGiftCost.text = update.new_back?.price?.count?.toString()
                item!!.setPriceTypeImage(mGiftCostType)
            }
        }
    }

    private fun initListener() {
        mSure.setOnClickListener { onViewClick(this, it) }
    }

    private fun initWindow() {
        val dialogWidth = ScreenUtils.dpToPx(360f)
        val lp = window?.attributes
        val screenWidth = ScreenUtils.screenWidth
        // The fixed 360dp width is kept only when it leaves more than a quarter of the screen
        // free; otherwise the dialog takes 95% of the screen. For example, on a 1440 px screen
        // with a 1080 px dialog, 360 > 360 is false, so the width becomes 1368.
        if (screenWidth - dialogWidth > (screenWidth * 0.25f).toInt()) {
            lp?.width = dialogWidth
        } else {
            lp?.width = (screenWidth * 0.95f).toInt()
        }
        // Assigning the attributes back to the window applies the new width.
        window?.attributes = lp
    }

    override fun release() {}

    companion object {

        /** The confirm button closes the dialog. */
        @JvmStatic
        fun onViewClick(dialog: ExhibitionPriceChangeDialog, view: View?) {
            dialog.dismiss()
        }
    }

}
