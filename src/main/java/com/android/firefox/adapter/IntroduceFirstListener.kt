/*
 * Builds and binds the first introduce item type: it inflates item_introduce_type_one, sets the
 * title through the adapter's shared helper, then sets fixed left and right images and labels.
 */
package com.android.firefox.adapter

import android.content.Context
import android.view.ViewGroup
import com.android.firefox.R
import com.android.firefox.model.FireFoxGameIntroduceBean
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

class IntroduceFirstListener(private val adapter: GameIntroduceAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<FireFoxGameIntroduceBean, QuickViewHolder> {

    /**
     * The position and item parameters are not read; the title index comes from the holder's
     * binding position inside bindIntroduceTitle.
     */
    override fun onBind(holder: QuickViewHolder, position: Int, item: FireFoxGameIntroduceBean?) {
        GameIntroduceAdapter.bindIntroduceTitle(adapter, holder)
        holder.setImageResource(R.id.left_iv, R.drawable.ic_bunker)
            .setImageResource(R.id.right_iv, R.drawable.ic_out_play)
            .setText(R.id.left_tv, R.string.string_explore)
            .setText(R.id.right_tv, R.string.string_play_cards)
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_introduce_type_one, parent)
    }
}
