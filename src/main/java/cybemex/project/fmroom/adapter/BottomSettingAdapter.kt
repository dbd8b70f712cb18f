/*
 * Binds FMBottomDecorItem entries to image-and-text cells, and each cell runs its item's callback
 * when clicked. Every position uses the same cell layout, whatever the view type. A null item gets
 * null text, no image change and a click that does nothing.
 */
package cybemex.project.fmroom.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.fmroom.model.FMBottomDecorItem

/**
 * 下方设置选项
 */
class BottomSettingAdapter : BaseQuickAdapter<FMBottomDecorItem, QuickViewHolder>() {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // The cell layout comes from the widget module's R class, not com.R; viewType is ignored,
        // so there is only one layout.
        return QuickViewHolder(cn.sytarex.widget.R.layout.layout_image_text_box, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: FMBottomDecorItem?
    ) {
        holder.setText(R.id.tv_text, item?.text)
        // For a null item the image is not set, so a recycled holder keeps whatever image it
        // showed before.
        if (item != null) {
            holder.setImageResource(R.id.iv_image, item.image)
        }
        // The listener is replaced on every bind, so it always refers to the item now at this
        // position; a null item or a null callback makes the click do nothing.
        holder.getView<View>(R.id.root).setOnClickListenerWithProtector {
            item?.run {
                item.callback?.invoke()
            }
        }
    }
}
