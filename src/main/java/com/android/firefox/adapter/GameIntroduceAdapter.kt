/*
 * A multi-item adapter over introduce beans that holds a title array; every item-type listener
 * calls bindIntroduceTitle, so each row shows the title whose index matches its adapter position.
 */
package com.android.firefox.adapter

import com.android.firefox.R
import com.android.firefox.model.FireFoxGameIntroduceBean
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

class GameIntroduceAdapter(list: MutableList<FireFoxGameIntroduceBean>) :
    BaseMultiItemAdapter<FireFoxGameIntroduceBean>(list) {

    lateinit var texts: Array<String>

    companion object {
        const val START_INDEX = 0

        /**
         * 给每个item设置title
         */
        @JvmStatic
        fun bindIntroduceTitle(adapter: GameIntroduceAdapter, holder: QuickViewHolder) {
            val position = holder.bindingAdapterPosition
            // A holder with no position (-1) or an index past texts keeps its title view
            // unchanged, e.g. position 8 with eight titles.
            if (position >= START_INDEX && position < adapter.texts.size) {
                holder.setText(R.id.introduce_title_tv, adapter.texts[position])
            }
        }
    }
}
