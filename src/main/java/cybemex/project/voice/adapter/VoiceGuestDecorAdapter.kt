/*
 * Binds seat decoration entries into list rows, each with a background, a title badge, a name, an
 * optional localized description and a decoration image from a local cache file. The selected and
 * enabled flags choose the images, the title text and its color. The decoration file path is
 * looked up through the seat decoration manifest holder.
 */
package cybemex.project.voice.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.mirezo.ToolKit
import java.io.File
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.seat.SeatDecorationBean
import unnamed.TextBuildUtils

class VoiceGuestDecorAdapter : BaseQuickAdapter<SeatDecorationBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: SeatDecorationBean?) {
        // A null item leaves the row as it was, so a recycled holder keeps its previous content.
        item?.let {
            holder.setImageResource(R.id.iv_bg_decor, if (item.selected) R.mipmap.ic_bg_decor_sel else R.mipmap.ic_bg_decor_nor)
            holder.setImageResource(R.id.iv_title_decor, if (item.selected) R.mipmap.ic_title_decor_sel else R.mipmap.ic_title_decor_nor)
            if (!TextUtils.isEmpty(it.describe)) {
                holder.setGone(R.id.ltv_describe, false)
                // Simplified Chinese uses describe; every other locale uses describe_tw, even when
                // that field is empty.
                if (ToolKit.isSimplifiedChinese) {
                    holder.setText(R.id.ltv_describe, it.describe)
                } else {
                    holder.setText(R.id.ltv_describe, it.describe_tw)
                }
            } else {
                holder.setGone(R.id.ltv_describe, true)
            }
            holder.setText(R.id.tv_name, it.name)
            // A selected entry shows the current-use label; any other entry shows room_level
            // joined with the unlocked label when enabled, or the open label when not.
            holder.setText(R.id.tv_title_decor, if (item.selected) context.resources.getString(R.string.str_current_use) else TextBuildUtils.concatIntString(it.room_level, context.resources.getString(if (it.isEnable) R.string.str_level_unlocked else R.string.str_level_open)))
            // Only an enabled entry that is not selected gets color_FFF172; selected and disabled
            // entries both use color_000000.
            holder.setTextColor(R.id.tv_title_decor, ContextCompat.getColor(context, if (item.selected) R.color.color_000000 else if (it.isEnable) R.color.color_FFF172 else R.color.color_000000))
            /*加载装饰动画图*/
            if (!TextUtils.isEmpty(it.path)) {
                // The image is set only when the path, the cached path and the file on disk all
                // exist; otherwise iv_decor keeps the image from an earlier bind.
                var filePath = EffectsMainFestManager.aManager.mVoiceSeatDecorManifestHolder?.getCachePath(it.path)
                if (!TextUtils.isEmpty(filePath)) {
                    val file = File(filePath)
                    if (file.exists()) {
                        PicassoUtils.loadFileView(file, holder.getView<ImageView>(R.id.iv_decor))
                    }
                }
            }
        }
    }

    /**
     * Every row uses the same layout regardless of view type.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_guest_decor, parent)
    }
}
