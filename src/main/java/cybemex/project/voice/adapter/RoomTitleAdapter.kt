/*
 * An adapter for a list of room users that binds each one's avatar, name and a grant or cancel
 * button for a title label. An empty label hides both label views and shows the grant style. A
 * non-empty label shows the cancel style, and the label's effect is drawn into label_background
 * and label_tv by the shared label EffectsManager.
 */
package cybemex.project.voice.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat

import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.model.EnterRoomResult

class RoomTitleAdapter : BaseQuickAdapter<EnterRoomResult.EnterRoomUserItem, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: EnterRoomResult.EnterRoomUserItem?) {
        data?.let { mode ->
            holder.getView<ImageFilterView>(R.id.avatar_iv).let {
                PicassoUtils.loadThumbnail(context, mode.avatar, it, R.mipmap.default_head)
            }
            // TextUtils.isEmpty counts a null label and an empty label the same way, so both take
            // the grant branch.
            if (TextUtils.isEmpty(mode.label)) {
                holder.setGone(R.id.label_background, true)
                    .setGone(R.id.label_tv, true)
                    .setBackgroundResource(R.id.opt_tv, R.drawable.drawable_common_8464ff_6dp)
                    .setTextColor(R.id.opt_tv, ContextCompat.getColor(context, R.color.color_FFFFFF))
                    .setText(R.id.opt_tv, R.string.grant_title)
                    .setText(R.id.name_tv, mode.name)
                // Returning here skips the effect loading below, which is needed only when a label
                // exists to show.
                return
            } else {
                // Purple text on the cancel background is the reverse of the grant style, which
                // uses a purple background with white text.
                holder.setBackgroundResource(R.id.opt_tv, R.drawable.drawable_room_label_cancel_bg)
                    .setTextColor(R.id.opt_tv, ContextCompat.getColor(context, R.color.color_8464FF))
                    .setText(R.id.opt_tv, R.string.cancel_title)
                    .setText(R.id.name_tv, mode.name)
            }
            // 特效
            val effectsManager = EffectsManager.INSTANCE.getLabelEffectsManager()
            // The label string is passed unchanged to loadLabel, which fills both the background
            // view and the text view for this row.
            effectsManager.loadLabel(mode.label, holder.getView(R.id.label_background), holder.getView(R.id.label_tv))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_room_title, parent)
    }
}
