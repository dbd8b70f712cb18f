/*
 * Forwards the tapped index straight to the fragment's selectItem and adds no checks of its own.
 */
package cybemex.project.common.exhibition.gift.wall.setting

class SortItemSelectListener(private val fragment: GiftWallSettingSortFragment) :GiftWallSettingSortFragment.OnSortItemClickListener{

    override fun onItemClick(index:Int){
       fragment.selectItem(index)
    }
}
