/*
 * Binds the tips item type on item_introduce_type_three: the shared title, plus an image and a
 * position fixed when each listener is built.
 */
package com.android.firefox.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.android.firefox.R
import com.android.firefox.model.FireFoxGameIntroduceBean
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * One instance serves one tip; the constructor position, not the bound position, decides the
 * last-tip layout.
 */
class IntroduceTipsListener(
    private val adapter: GameIntroduceAdapter,
    @DrawableRes private val imageResId: Int,
    private val position: Int
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<FireFoxGameIntroduceBean, QuickViewHolder> {

    override fun onBind(holder: QuickViewHolder, position: Int, item: FireFoxGameIntroduceBean?) {
        GameIntroduceAdapter.bindIntroduceTitle(adapter, holder)
        holder.setImageResource(R.id.introduce_iv, imageResId)
        // Only when this.position is 7 is the scroll hint hidden and the got-it view shown; any
        // other value leaves both views as they already were.
        if (this.position == 7) {
            holder.setVisible(R.id.scroll_tips_tv, false)
                .setVisible(R.id.got_it_tv, true)
        }
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_introduce_type_three, parent)
    }
}
