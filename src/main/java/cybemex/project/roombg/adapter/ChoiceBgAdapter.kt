/*
 * Binds room-background options to item_room_bg rows. Each picture loads from its URL through
 * PicassoUtils, and the option whose checked flag is set shows a check mark.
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

import cybemex.project.roombg.bean.RoomBgBean

class ChoiceBgAdapter : BaseQuickAdapter<RoomBgBean, QuickViewHolder>() {
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        bean: RoomBgBean?
    ) {
        if (bean != null) {
            // Rows with an empty or null url skip loading, and the image view is left as it is.
            if (!TextUtils.isEmpty(bean.url)) {
                val url = bean.url
                PicassoUtils.loadWithLoader(holder.getView<ImageView>(R.id.bg_iv), url)
            }
            // When checked is true, the selection icon is shown; when false, the plain white oval
            // is shown.
            holder.setImageResource(
                R.id.checked_iv,
                if (bean.checked) R.drawable.ic_room_bg_sel else R.drawable.drawable_white_oval
            )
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
