/*
 * Renders interaction tiles as a name plus an optional price and coin icon. A barrage tile ignores
 * its type. Its name follows the room's current barrage setting, and its price and coin views are
 * hidden. Other tiles choose their display by type string: "dim" and "gold" show the count with
 * their own coin background, "free" shows the price text without a coin, and any other or null
 * type hides both. Each branch sets both visibilities explicitly, because holders are reused
 * across tiles of different types.
 */
package cybemex.project.voice.dj.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dj.model.DiscoInteractionModel

class MyDiscoAdapter : BaseQuickAdapter<DiscoInteractionModel, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_disco_interaction, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DiscoInteractionModel?) {

        item?.let { data ->
            holder.setText(R.id.tv_name, data.name)
            val mPriceView = holder.getView<View>(R.id.view_price)
            val mCoinView = holder.getView<View>(R.id.view_coin)
            val mPriceTV = holder.getView<TextView>(R.id.tv_price)
            // Checked before type, so a barrage tile never shows a price even when its type is
            // "dim".
            if (data.isBarrage) {
                mPriceView.setVisibility(View.GONE)
                mCoinView.setVisibility(View.GONE)
                // 0 shows the label for opening; any nonzero value, such as 1, shows the label for
                // closing, matching the toggle sent on tap.
                if (VoiceRoomConfig.getRight().detail.barrage == 0) {
                    holder.setText(R.id.tv_name, R.string.str_fm_open_barrage)
                } else {
                    holder.setText(R.id.tv_name, R.string.str_fm_close_barrage)
                }
                mPriceTV.setText("免费")
            } else {
                // TextUtils.equals is null-safe, so a null type reaches the final branch and hides
                // the price.
                if (TextUtils.equals(data.type, "dim")) {
                    mPriceView.setVisibility(View.VISIBLE)
                    mCoinView.setVisibility(View.VISIBLE)
                    mCoinView.setBackgroundResource(R.mipmap.icon_common_dim)
                    mPriceTV.setText(data.count.toString())
                } else if (TextUtils.equals(data.type, "gold")) {
                    mPriceView.setVisibility(View.VISIBLE)
                    mCoinView.setVisibility(View.VISIBLE)
                    mCoinView.setBackgroundResource(R.mipmap.icon_coin)
                    mPriceTV.setText(data.count.toString())
                } else if (TextUtils.equals(data.type, "free")) {
                    mPriceView.setVisibility(View.VISIBLE)
                    mCoinView.setVisibility(View.GONE)
                    mPriceTV.setText("免费")
                } else { // 其他类型不显示价格
                    mPriceView.setVisibility(View.GONE)
                    mCoinView.setVisibility(View.GONE)
                }
            }
        }
    }
}
