/*
 * Lets DiffUtil compare two fragment lists by reference identity. Only the same Fragment instance
 * at both positions counts as the same item with unchanged content.
 */
package cybemex.project.voice.component

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil

class FragmentDiffCallback(val oldDatas: List<Fragment>, val newDatas: List<Fragment>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldDatas.size

    override fun getNewListSize() = newDatas.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldDatas[oldItemPosition] === newDatas[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldDatas[oldItemPosition] === newDatas[newItemPosition]
    }
}
