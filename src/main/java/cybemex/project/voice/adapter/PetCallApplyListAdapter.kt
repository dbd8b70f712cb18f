/*
 * Binds pet call applications into item_pet_call_apply rows. Each row loads the applicant's
 * avatar, with a default head as placeholder, and shows their name. A message line is built from
 * the apply_call string and the pet's name. Null items bind nothing.
 */
package cybemex.project.voice.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.seatapply.model.PetCallApplyResult

class PetCallApplyListAdapter : BaseQuickAdapter<PetCallApplyResult, QuickViewHolder>(){

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PetCallApplyResult?) {
        item?.let {
            PicassoUtils.loadWithLoaderPlaceholder(holder.getView<ImageView>(R.id.avatar_iv), it.avatar, R.mipmap.default_head)
            holder.setText(R.id.user_name_tv, it.name)
            // The pet name is added straight after the apply_call text, with no separator added
            // here.
            holder.setText(R.id.message_tv, context.getString(R.string.apply_call) + it.pet_name)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_pet_call_apply, parent)
    }
}
