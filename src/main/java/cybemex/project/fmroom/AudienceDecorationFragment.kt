/*
 * Shows the audience seat decorations in a two-column grid and applies one when its cell is
 * tapped. The items come from fmSeatDecorationManifest on a RoomDecorationModel scoped to the host
 * activity, so the model is shared with other fragments of that activity. A tap sends the tapped
 * item's type, together with the room id from the FM room context, through
 * DecorApiManger.setFMGuestDecor.
 */
package cybemex.project.fmroom

import com.mirezo.action.ApiResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.view.RecyclerItemClickListener
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.decoration.DecorApiManger
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.fmroom.adapter.FMGuestDecorAdapter
import cybemex.project.voice.model.RoomDecorationModel
import unnamed.GameCallbackDispatcher
import unnamed.ObserverDispatcher

class AudienceDecorationFragment : SafeFragment() {
    var recyclerView: RecyclerView? = null
    val roomContext: IFMRoomContext? = ContextHelper.getFMRoomContext()
    @JvmField
    val adapter = FMGuestDecorAdapter(2)
    /**
     * The model is created on first access, which happens in onViewCreated. The activity!! call
     * throws if the fragment is not attached at that point.
     */
    val decorationModel by lazy {
        ViewModelProviders.of(this.activity!!, ViewModelProvider.NewInstanceFactory()).get(RoomDecorationModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_audience_decoration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.recyclerView = view.findViewById(R.id.mDecorationRecycler)
        this.recyclerView?.layoutManager = WrapContentGridLayoutManager(this.context, 2)
        this.recyclerView?.adapter = this.adapter
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, even if the
        // fragment instance lives on.
        decorationModel.fmSeatDecorationManifest.observe(viewLifecycleOwner, ObserverDispatcher(this, 11))
        recyclerView?.addOnItemTouchListener(RecyclerItemClickListener(this.context, this.recyclerView, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemLongClick(view: View?, position: Int) {
            }

            override fun onItemClick(view: View?, position: Int) {
                val roomId = roomContext?.getRoomId() ?: ""
                // The tapped position indexes audienceDecorItems directly, so that list must be
                // non-null and in the same order as the adapter cells. For example, tapping the
                // third cell sends audienceDecorItems[2].type.
                DecorApiManger.setFMGuestDecor(roomId, decorationModel.audienceDecorItems!![position].type, 2, GameCallbackDispatcher(position, 0, this@AudienceDecorationFragment) as ApiResult<String>)
            }
        }))
    }
}
