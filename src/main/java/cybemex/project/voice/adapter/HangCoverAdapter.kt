/*
 * Feeds a banner carousel with room items and shows each item's pic_url as a rounded cover image.
 * The banner library calls onCreateHolder to inflate item_hand_cover into a holder that finds the
 * cover ImageView once. It then calls onBindView for each page to start a Glide load into that
 * view. The corner radius is cornerRadiusPx when set, else 8 dp, and the two paths pass different
 * skip flags to the rounding transform.
 */
package cybemex.project.voice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.picture.RoundedCornersTransform
import com.garteria.safe.GlideRequests
import com.garteria.view.ScreenUtils
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import cybemex.project.common.effect.room.RoomPendantBean

/**
 * JvmOverloads also generates a constructor for Java callers that leaves out cornerRadiusPx, so
 * the 8 dp default path is used.
 */
class HangCoverAdapter @JvmOverloads constructor(
    private val mContext: Context,
    mData: List<RoomPendantBean.RoomItem>,
    private val cornerRadiusPx: Float? = null
) : BannerAdapter<RoomPendantBean.RoomItem, HangCoverAdapter.BannerViewHolder>(mData) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_hand_cover, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: RoomPendantBean.RoomItem?,
        position: Int,
        size: Int
    ) {
        // In both branches, anything thrown while starting the load is caught and printed rather
        // than propagated, including a null holder failing the !! check.
        if (cornerRadiusPx != null) {
            try {
                val transform = RoundedCornersTransform(mContext, cornerRadiusPx)
                transform.setSkippedCorners(true, true, true)
                (Glide.with(mContext) as GlideRequests).loadString(data?.pic_url).transform(transform).into(holder!!.mCoverIv)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            // default radius of 8 when no corner radius is given
            val transform = RoundedCornersTransform(mContext, ScreenUtils.dp2px(8f).toFloat())
            transform.setSkippedCorners(false, false, true)
            try {
                (Glide.with(mContext) as GlideRequests).loadString(data?.pic_url).transform(transform).into(holder!!.mCoverIv)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view
        val mCoverIv: ImageView = view.findViewById(R.id.cover_iv)
    }
}
