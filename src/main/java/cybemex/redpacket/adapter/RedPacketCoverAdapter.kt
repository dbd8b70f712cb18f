/*
 * Shows red packet cover choices in a swipeable banner, with one page for each manifest item. Each
 * page shows the cover bitmap from RedPacketCoverEffectsManager, or a bundled default image when
 * no bitmap comes back, along with the current user's avatar loaded through PicassoUtils. The
 * owner must set the shared context field before the banner creates holders, because inflation
 * reads it. While context is null, onBindView binds nothing. BannerViewHolder looks up its two
 * image views once, so binding only has to set images.
 */
package cybemex.redpacket.adapter

import cybemex.project.common.effect.redpacketcover.RedPacketCoverEffectsManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.garteria.PLog
import com.garteria.PicassoUtils
import com.nornedex.GlobalUserState
import com.google.android.material.imageview.ShapeableImageView
import com.ralvero.R
import com.youth.banner.adapter.BannerAdapter

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest.RedPacketCoverManiFestItem

import unnamed.CommonHelper

class RedPacketCoverAdapter(mDatas: List<RedPacketCoverManiFestItem>?) : BannerAdapter<RedPacketCoverManiFestItem, RedPacketCoverAdapter.BannerViewHolder>(mDatas) {
    /**
     * Set by the owner. Inflation and binding both read it, and nothing in this class assigns it.
     */
    var context: Context? = null
    /**
     * Returns the whole list the banner was built with, as held in the base adapter's mDatas.
     */
    fun getData(): List<RedPacketCoverManiFestItem> {
        return mDatas
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_red_packet_cover, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder, data: RedPacketCoverManiFestItem?, position: Int, size: Int) {
        val context = this.context
        // With no context or no item, neither image view is touched, so the holder keeps whatever
        // it showed before.
        if (context != null && data != null) {
            val bitmap = RedPacketCoverEffectsManager.loadBitmap(context, data)
            // A null bitmap falls back to the bundled default cover and logs the item's local
            // path.
            if (bitmap == null) {
                holder.coverIv.setImageResource(R.mipmap.receive_normal_bg_image_cover_default)
                CommonHelper.logInfoConcatenated("RedPacketCover Bitmap is NULL .................", data.local, TAG)
            } else {
                holder.coverIv.setImageBitmap(bitmap)
                PLog.logInfo(TAG, position.toString() + " ....." + " RedPacketCover Bitmap:  " + bitmap.byteCount + " .... " + bitmap.width + "  .... " + bitmap.height)
                PLog.logInfo(TAG, "RedPacketCover Item:    " + mDatas[position])
            }
            // The avatar is loaded on every bind, whether or not the cover bitmap was found.
            val userIcon = GlobalUserState.getGlobalState().getUserIcon()
            PicassoUtils.loadWithLoader(holder.userIv, userIcon)
        }
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverIv: AppCompatImageView
        val userIv: ShapeableImageView

        init {
            coverIv = itemView.findViewById(R.id.cover_iv)
            userIv = itemView.findViewById(R.id.user_iv)
        }
    }

    companion object {
        private const val TAG = "RedPacketCoverAdapter"
    }
}
