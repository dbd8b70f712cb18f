/*
 * Lists room members so one can be picked. Each row shows the avatar and a display name bound
 * through AppLifecycleDataStore, and only the row at selectedPosition is highlighted. gameMembers
 * is read by reference, so the owner can change its contents and call a notify method to refresh.
 * lifecycleObserver is added to AppLifecycleDataStore when the adapter is attached to a
 * RecyclerView and removed when it is detached.
 */
package cybemex.project.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.optimize.AppLifecycleDataStore

import unnamed.AdapterClickListener
import unnamed.DispatchFunction
import unnamed.SwitchFunction02

class SelectPlayerPersonAdapter(val gameMembers: ArrayList<EnterRoomResult.EnterRoomUserItem>,
                                val callback: DispatchFunction) : RecyclerView.Adapter<SelectPlayerPersonAdapter.MyViewHolder>() {
    /**
     * -1 matches no index, so no row is highlighted until this is set.
     */
    var selectedPosition = -1
    /**
     * The same instance must be removed as was added. Replacing it while attached would leave the
     * earlier one registered.
     */
    var lifecycleObserver = SwitchFunction02(this, 9)

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivHead: ImageView = view.findViewById(R.id.iv_online_user)
        val tvName: TextView = view.findViewById(R.id.tv_online_name)
        val livChoose: ImageView = view.findViewById(R.id.liv_choose)
    }

    override fun getItemCount(): Int {
        return gameMembers.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        AppLifecycleDataStore.addListener(lifecycleObserver)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = gameMembers[position]
        if (selectedPosition == position) {
            holder.livChoose.setImageResource(R.drawable.drawable_master_item_head)
        } else {
            // Non-selected rows are reset explicitly because recycled views keep the image from
            // their last bind.
            holder.livChoose.setImageResource(R.color.color_00000000)
        }
        val avatar = item.avatar
        PicassoUtils.loadWithLoaderPlaceholder(holder.ivHead, avatar, R.mipmap.default_head)
        AppLifecycleDataStore.bindDisplayName(holder.tvName, item.id, item.name)
        // A new listener is built on each bind, so it captures this row's current item and
        // position.
        holder.itemView.setOnClickListener(AdapterClickListener(this, item, position, 10))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_select_player_item, null)
        return MyViewHolder(view)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        AppLifecycleDataStore.removeListener(lifecycleObserver)
    }
}
