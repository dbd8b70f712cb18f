/*
 * Builds and binds the second introduce item type: it reuses the first type's layout and title
 * helper and swaps in other images and labels.
 */
package com.android.firefox.adapter

import android.content.Context
import android.view.ViewGroup
import com.android.firefox.R
import com.android.firefox.model.FireFoxGameIntroduceBean
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

class IntroduceSecondListener(private val adapter: GameIntroduceAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<FireFoxGameIntroduceBean, QuickViewHolder> {

    override fun onBind(holder: QuickViewHolder, position: Int, item: FireFoxGameIntroduceBean?) {
        GameIntroduceAdapter.bindIntroduceTitle(adapter, holder)

        holder.setImageResource(R.id.left_iv, R.drawable.ic_card)
            .setImageResource(R.id.right_iv, com.R.drawable.ic_fire_fox)
            .setText(R.id.left_tv, R.string.string_harvest_cards)
            .setText(R.id.right_tv, R.string.string_encounter_danger)
    }

    /**
     * This is the same layout as IntroduceFirstListener, so the same view ids are filled.
     */
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_introduce_type_one, parent)
    }
}
