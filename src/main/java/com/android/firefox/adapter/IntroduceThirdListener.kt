/*
 * Builds and binds the third introduce item type, which has one image and one text on
 * item_introduce_type_two, plus the shared title.
 */
package com.android.firefox.adapter

import android.content.Context
import android.view.ViewGroup
import com.android.firefox.R
import com.android.firefox.model.FireFoxGameIntroduceBean
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

class IntroduceThirdListener(private val adapter: GameIntroduceAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<FireFoxGameIntroduceBean, QuickViewHolder> {

    /**
     * The image and text are fixed resources; neither the item nor the position changes them.
     */
    override fun onBind(holder: QuickViewHolder, position: Int, item: FireFoxGameIntroduceBean?) {
        GameIntroduceAdapter.bindIntroduceTitle(adapter, holder)
        holder.setImageResource(R.id.introduce_iv, R.drawable.ic_out)
            .setText(R.id.introduce_tv, R.string.string_otherwise_out)
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_introduce_type_two, parent)
    }
}
