/*
 * Binds LabelEffect items into item_user_label rows. Each row shows a selected or unselected image
 * from the item's check flag. LabelEffectsManager.showLabel then draws the label into the row's
 * background and text views.
 */
package cybemex.project.voice.adapter

import android.content.Context
import android.view.ViewGroup
import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.effect.label.LabelEffectsManager
import cybemex.project.common.effect.label.LabelEffect

class LabelChoiceAdapter : BaseQuickAdapter<LabelEffect, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: LabelEffect?) {
        item?.let {
            // Both drawables are handled on every bind, so a recycled row never keeps the previous
            // item's selection image.
            holder.setImageResource(R.id.label_iv, if (it.check) R.drawable.ic_room_bg_sel else R.drawable.drawable_label_nor)
            LabelEffectsManager.showLabel(it, holder.getView(R.id.label_background), holder.getView(R.id.label_tv))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_user_label, parent)
    }
}
