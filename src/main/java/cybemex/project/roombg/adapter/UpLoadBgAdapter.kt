/*
 * Binds uploaded room backgrounds to the same item_room_bg layout. Each row shows a URL image when
 * one exists, or a local drawable otherwise, and overlays a round progress bar while an upload is
 * partway through.
 */
package cybemex.project.roombg.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView

import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.view.RoundProgressBar
import cybemex.project.roombg.bean.RoomBgBean

class UpLoadBgAdapter : BaseQuickAdapter<RoomBgBean, QuickViewHolder>() {


    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        bean: RoomBgBean?
    ) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.url)) {
                val url = bean.url
                PicassoUtils.loadWithLoader(holder.getView<ImageView>(R.id.bg_iv), url)
            } else {
                holder.setImageResource(R.id.bg_iv, bean.imgResId)
            }
            // Only values from 1 to 99 show the ring: 0, 100 and anything outside that range hide
            // it, while 45 shows it at 45.
            if (bean.progress in 1..99) {
                holder.setGone(R.id.upload_progress, false)
                holder.getView<RoundProgressBar>(R.id.upload_progress)
                    .setProgress(bean.progress)
            } else {
                holder.setGone(R.id.upload_progress, true)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_room_bg, parent)
    }

}
