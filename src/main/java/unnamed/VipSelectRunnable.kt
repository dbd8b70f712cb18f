/*
 * Applies the outcome of a VIP decoration choice to the fragment. On success it marks the chosen
 * item in one of two lists, refreshes that list's adapter and stores the item's type in the room
 * decoration model. On failure it only shows a network-unavailable toast.
 */
package unnamed

import com.R
import com.garteria.ToastToolKit

import cybemex.project.fmroom.VipDecorationFragment

// listType 0 selects among the seat decorations, any other value among the around decorations.
class VipSelectRunnable(val exception: Exception?, val fragment: VipDecorationFragment, val position: Int, val listType:Int) : Runnable{
    override fun run() {
        when(listType){
            0->
                if (exception == null){
                    val list = fragment.roomDecorationModel.vipSeatDecorItems
                    // Only the item at position is marked selected: position 2 of four items gives
                    // false, false, true, false. The adapter is notified once per item.
                    list?.forEachIndexed { index, seatDecorationBean ->
                        seatDecorationBean.selected = (index == this.position)
                        fragment.vipSeatAdapter.notifyDataSetChanged()
                    }
                    // position must be a valid index into the list, since the stored type is read
                    // from that item.
                    fragment.roomDecorationModel.vipSeat = fragment.roomDecorationModel.vipSeatDecorItems!![position].type
                }else{
                    ToastToolKit.showRes(R.string.network_is_unavailable)
                }
            else->
                if (exception == null){
                    val list = fragment.roomDecorationModel.vipAroundDecorItems
                    list?.forEachIndexed { index, seatDecorationBean ->
                        seatDecorationBean.selected = (index == this.position)
                        fragment.vipAroundAdapter.notifyDataSetChanged()
                    }
                    // Same rule as the seat branch, applied to the around list, its adapter and
                    // vipAround.
                    fragment.roomDecorationModel.vipAround = fragment.roomDecorationModel.vipAroundDecorItems!![position].type
                }else{
                    ToastToolKit.showRes(R.string.network_is_unavailable)
                }
        }
    }
}
