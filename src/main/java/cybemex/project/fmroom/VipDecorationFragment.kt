/*
 * Lets the user pick decorations for the VIP seat and for the area around it, each in its own
 * two-column grid, with two tab labels switching the visible grid through updateTabStyle. A shared
 * RoomDecorationModel supplies the room id and both item lists, and its fmSeatDecorationManifest
 * is observed while the view exists. Tapping a grid item sends that item's type to
 * DecorApiManger.setFMGuestDecor, and the result comes back through a VipDecorationResultCallback
 * that carries the tapped position.
 */
package cybemex.project.fmroom

import com.mirezo.action.ApiResult
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.RecyclerItemClickListener

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.decoration.DecorApiManger
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.fmroom.adapter.FMGuestDecorAdapter
import cybemex.project.voice.model.RoomDecorationModel

import unnamed.SwitchFunction02
import unnamed.LiveDataObserver
import unnamed.VipDecorationResultCallback
import unnamed.VipDecorationTabListener

class VipDecorationFragment : SafeFragment() {
    var vipSeatText: TextView? = null
    var vipAroundText: TextView? = null
    var vipDecorationRecycler: RecyclerView? = null//vip座装修
    var vipAroundDecorationRecycler: RecyclerView? = null//vip周围装修

    /**
     * Both adapters are created with the fragment rather than with its view, so they outlive a
     * recreated view and are simply reattached in onViewCreated.
     */
    val vipSeatAdapter = FMGuestDecorAdapter(1)//vip座装修容器
    val vipAroundAdapter = FMGuestDecorAdapter(0)//vip周围装修容器

    /**
     * Built on first access rather than when the fragment is constructed.
     */
    val roomDecorationModel: RoomDecorationModel by lazy { SwitchFunction02(this, 17)() as RoomDecorationModel }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_vip_decoration, container, false)
    }

    override fun onDestroyView() {
        roomDecorationModel.fmSeatDecorationManifest.removeObservers(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vipSeatText = view.findViewById(R.id.mTvVipSeat)
        vipAroundText = view.findViewById(R.id.mTvVipSeatAround)
        vipDecorationRecycler = view.findViewById(R.id.mVipDecorationRecycler)
        vipAroundDecorationRecycler = view.findViewById(R.id.mVipAroundDecorationRecycler)

        view.findViewById<RecyclerView>(R.id.mDecorationRecycler)

        vipSeatText?.setOnClickListener(VipDecorationTabListener(this, 0))
        vipAroundText?.setOnClickListener(VipDecorationTabListener(this, 1))

        // Both grids use two columns; after setup, which grid is visible changes only through
        // updateTabStyle.
        vipDecorationRecycler?.layoutManager = WrapContentGridLayoutManager(context, 2)
        vipDecorationRecycler?.adapter = vipSeatAdapter

        vipAroundDecorationRecycler?.layoutManager = WrapContentGridLayoutManager(context, 2)
        vipAroundDecorationRecycler?.adapter = vipAroundAdapter

        // Observing with viewLifecycleOwner ties the subscription to the view, so updates stop
        // once the view is destroyed.
        roomDecorationModel.fmSeatDecorationManifest.observe(viewLifecycleOwner, LiveDataObserver(this, 4))
        vipDecorationRecycler?.addOnItemTouchListener(RecyclerItemClickListener(context, vipDecorationRecycler, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val roomId = roomDecorationModel.roomId
                // The tapped position indexes vipSeatDecorItems directly, so that list must be
                // filled and ordered like the grid, and a null list throws on tap. This grid
                // passes 1 to setFMGuestDecor and 0 as the callback's last argument.
                val type = roomDecorationModel.vipSeatDecorItems!!.get(position).type
                DecorApiManger.setFMGuestDecor(roomId, type, 1, VipDecorationResultCallback(this@VipDecorationFragment, position, 0) as ApiResult<String>)
            }

            override fun onItemLongClick(view: View?, position: Int) {
            }

        }))
        vipAroundDecorationRecycler?.addOnItemTouchListener(RecyclerItemClickListener(context, vipAroundDecorationRecycler, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val roomId = roomDecorationModel.roomId
                // Same flow for the surrounding grid, reading vipAroundDecorItems and passing 0
                // and 1 the other way round.
                val type = roomDecorationModel.vipAroundDecorItems!!.get(position).type
                DecorApiManger.setFMGuestDecor(roomId, type, 0, VipDecorationResultCallback(this@VipDecorationFragment, position, 1) as ApiResult<String>)
            }

            override fun onItemLongClick(view: View?, position: Int) {
            }

        }))
    }

    /**
     * Only 0 selects the VIP seat tab, and any other value selects the surrounding tab. The active
     * label gets the highlight colour and background, the inactive one white text with no
     * background, and only the matching grid stays visible.
     */
    fun updateTabStyle(curTab: Int) {
        if (curTab == 0) {
            vipSeatText?.setTextColor(Color.parseColor("#CA64FF"))
            vipSeatText?.setBackgroundResource(R.drawable.drawable_common_fff_128dp)
            vipAroundText?.setTextColor(Color.WHITE)
            vipAroundText?.background = null
            vipDecorationRecycler?.visibility = View.VISIBLE
            vipAroundDecorationRecycler?.visibility = View.GONE
        } else {
            vipAroundText?.setTextColor(Color.parseColor("#CA64FF"))
            vipAroundText?.setBackgroundResource(R.drawable.drawable_common_fff_128dp)
            vipSeatText?.setTextColor(Color.WHITE)
            vipSeatText?.background = null
            vipDecorationRecycler?.visibility = View.GONE
            vipAroundDecorationRecycler?.visibility = View.VISIBLE
        }
    }
}
