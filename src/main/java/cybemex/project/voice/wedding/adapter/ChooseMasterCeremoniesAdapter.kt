/*
 * Shows room members as rows of avatar and name, with at most one row marked as chosen. The row at
 * selectedPosition gets a highlight image on livChoose and every other row a plain resource.
 * Clicks go through an AdapterClickListener built from this adapter, the item and its position.
 */
package cybemex.project.voice.wedding.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.model.EnterRoomResult

import unnamed.AdapterClickListener

class ChooseMasterCeremoniesAdapter(private val gameMembers: List<EnterRoomResult.EnterRoomUserItem>, val callback: (String) -> Unit) : RecyclerView.Adapter<ChooseMasterCeremoniesAdapter.MyViewHolder>() {
    /**
     * Starts at -1, so no row is highlighted. Changing it does not redraw anything; rows update
     * only when they are rebound.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int {
        return gameMembers.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = gameMembers[position]
        if (selectedPosition == position) {
            holder.livChoose.setImageResource(R.drawable.drawable_master_item_head)
        } else {
            // Both branches set the image, so a reused holder never keeps a highlight from an
            // earlier position.
            holder.livChoose.setImageResource(R.color.color_00000000)
        }
        val avatar = item.avatar
        PicassoUtils.loadWithLoaderPlaceholder(holder.ivHead, avatar, R.mipmap.default_head)
        holder.tvName.text = item.name
        holder.itemView.setOnClickListener(AdapterClickListener(this, item, position, 2))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflating with a null root means the item's root layout attributes are not resolved
        // against the parent.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_master_ceremonies_user, null)
        return MyViewHolder(view)
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHead: ImageView
        var tvName: TextView
        var livChoose: ImageView

        init {
            ivHead = itemView.findViewById(R.id.iv_online_user)
            tvName = itemView.findViewById(R.id.tv_online_name)
            livChoose = itemView.findViewById(R.id.liv_choose)
        }
    }

}
