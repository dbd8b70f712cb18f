/*
 * Binds a list of PK member slots to rows that show a name, an avatar and a PK badge, with an
 * optional click callback. An entry without a user_id is drawn as an empty slot.
 */
package cybemex.project.voice.pk

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import cybemex.project.style
import cybemex.project.voice.pk.bean.PKMemberBean
import unnamed.CommonHelper
import unnamed.ClickDispatcher4

class PKMemberAdapter : RecyclerView.Adapter<PKMemberAdapter.VH>() {

    /**
     * Must be assigned before the RecyclerView asks for the item count, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var members: ArrayList<PKMemberBean>

    var itemListener: ((Int) -> Unit)? = null


    override fun getItemCount(): Int = members.size


    override fun onBindViewHolder(holder: VH, position: Int) {
        val member = members[position] as PKMemberBean
        // An empty or null user_id marks an unfilled slot, whose row is cleared before the early
        // return. Every view is set in both branches, so recycled rows keep nothing from an
        // earlier member.
        if (TextUtils.isEmpty(member.user_id)) {
            holder.tvName.text = ""
            holder.ivHead.setImageResource(R.drawable.drawable_pk_empty)
            holder.ivPK.visibility = View.GONE
            return
        }
        holder.tvName.text = member.name
        holder.ivHead.context
        style
        PicassoUtils.loadPlaceholderView(holder.ivHead, member.avatar, R.mipmap.default_head)
        if (member.isPK) {
            holder.ivPK.visibility = View.VISIBLE
        } else {
            holder.ivPK.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = CommonHelper.inflaterOf(parent, "parent").inflate(R.layout.layout_item_voice_pk_member, parent, false)
        return VH(view)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        val ivHead: ImageView = itemView.findViewById<ImageView>(R.id.iv_head)
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)
        val ivPK: ImageView = itemView.findViewById<ImageView>(R.id.iv_pk)

        init {
            // The listener is read once per holder, so it must be set before holders are created;
            // holders made earlier get no click handler.
            itemListener?.let {
                itemView.setOnClickListener(ClickDispatcher4(23, it, this))
            }
        }

    }
}
