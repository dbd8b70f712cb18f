/*
 * Binds room type options into item_room_type_setting rows, where each RoomTypeBean sets the row's
 * selected look, count visibility, icon and title; the quick adapter base supplies the items.
 */
package cybemex.project.voice.adapter

import android.content.Context
import android.view.ViewGroup
import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.voice.model.RoomTypeBean

class RoomTypeSettingAdapter : BaseQuickAdapter<RoomTypeBean, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_room_type_setting, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: RoomTypeBean?
    ) {
        // A null item leaves the row as it was last bound.
        item ?: return
        // Visibility and background are set on every bind, so a recycled row never keeps an
        // earlier item's selected state.
        holder.setVisible(R.id.tv_title_shi, item.checked)
        holder.setVisible(R.id.function_count, !item.isCount)
        if (item.checked) {
            holder.setBackgroundResource(R.id.v_bg, R.drawable.ic_bg_room_type_check)
        } else {
            holder.setBackgroundResource(R.id.v_bg, R.drawable.ic_bg_room_type)
        }
        holder.setImageResource(R.id.iv_setting, item.icResId)
        holder.setText(R.id.tv_title, item.title)
    }
}
