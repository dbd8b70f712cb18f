/*
 * Compares two lists of exhibition entries for RecyclerView's DiffUtil. Entries count as the same
 * item, and as having the same contents, whenever their titles are equal.
 */
package cybemex.project.common.exhibition.callback

import androidx.recyclerview.widget.DiffUtil

import cybemex.project.common.exhibition.IExhibition

class ExhibitionDiffCallback : DiffUtil.Callback {

    val oldList: List<*>
    val newList: List<*>

    constructor(oldDatas: List<*>, newDatas: List<*>) : super() {
        this.oldList = oldDatas
        this.newList = newDatas
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Each element is cast to IExhibition, so a list holding any other type throws
        // ClassCastException here.
        return (oldList[oldItemPosition] as IExhibition).title == (newList[newItemPosition] as IExhibition).title
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldList[oldItemPosition] as IExhibition).title == (newList[newItemPosition] as IExhibition).title
    }
}
