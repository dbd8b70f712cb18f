/*
 * Shows a list of SpyRoomPlayer as RecyclerView rows with avatar, VIP-styled name, signature,
 * 1-based seat number and an observer or up-seat marker. Each bind reads members directly, and
 * members is a public var, so reassigning it changes what the next bind sees. Row clicks are
 * turned into adapter positions and handed to the optional onMemberClickListener.
 */
package cybemex.project.spyroom.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import cybemex.project.common.view.VipNameView
import cybemex.project.spyroom.model.SpyRoomPlayer

/**
 * mContext is used only to get the LayoutInflater for new rows; members starts as an empty list.
 */
class SpyRoomOnLineAdapter(var members: List<SpyRoomPlayer> = ArrayList(), private val mContext: Context) : RecyclerView.Adapter<SpyRoomOnLineAdapter.OnLineMembersViewHolder>() {
    /**
     * Read at each click; while it is null, clicks are dropped.
     */
    var onMemberClickListener: OnOnLineMemberClickedListener? = null

    // Positions past the end fall back to the last item
    override fun getItemId(position: Int): Long {
        // Only positions strictly above members.size are clamped; with size 3, position 3 returns
        // 3, position 5 returns 2, and with an empty list position 1 returns 0.
        var realPosition: Long = 0
        if (position > members.size) {
            realPosition = if (members.isEmpty()) 0 else members.size - 1.toLong()
        } else {
            realPosition = position.toLong()
        }
        return realPosition
    }

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onBindViewHolder(holder: OnLineMembersViewHolder, position: Int) {
        // position comes from RecyclerView and indexes members directly, so it must be below
        // members.size or this throws.
        val member = members[position]
        val head = member.headImageUrl
        PicassoUtils.loadPlaceholderView(holder.ivHead, head, R.mipmap.default_head)
        holder.mTvName.text = member.userName
        // Holders are recycled, so the old effect is cleared before the VIP info (drawn with black
        // as the colour argument) and then the member's own name effect are applied, in that
        // order.
        holder.mTvName.clearNameEffect()
        holder.mTvName.handleVipInfo(member.vipInfo, Color.BLACK)
        holder.mTvName.setNameEffect(member.nameEffect)
        holder.tvMotto.text = member.signature
        // member.position is 0-based, so position 0 is shown as "1".
        holder.tvPosition.text = (member.position + 1).toString()
        // Both views are set on every bind, so exactly one marker shows and none is left over from
        // a recycled row.
        if (member.isObserver) {
            holder.tvObserver.visibility = View.VISIBLE
            holder.tvUpSeat.visibility = View.GONE
        } else {
            holder.tvObserver.visibility = View.GONE
            holder.tvUpSeat.visibility = View.VISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnLineMembersViewHolder {
        // With a null parent, the layout_ attributes on the XML root are not applied to the row.
        val itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_common_item_room_online_member, null)
        return OnLineMembersViewHolder(itemView)
    }

    /**
     * Receives the adapter position of the clicked row, never a negative one.
     */
    interface OnOnLineMemberClickedListener {
        fun onMemberClicked(position: Int)
    }

    inner class OnLineMembersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val defaultValue = 0
        /**
         * Each child view is found once per holder and reused on every bind.
         */
        var mTvName: VipNameView = itemView.findViewById<VipNameView>(R.id.tv_name)
        var ivHead: ImageView = itemView.findViewById<ImageView>(R.id.iv_head)
        var tvPosition: TextView = itemView.findViewById<TextView>(R.id.tv_position)
        var tvMotto: TextView = itemView.findViewById<TextView>(R.id.tv_motto)
        var tvUpSeat: View = itemView.findViewById<View>(R.id.tv_upseat)
        var tvObserver: View = itemView.findViewById<View>(R.id.tv_observe)

        init {
            // The listener is read at click time, so one set after the holder was made still
            // gets the click. adapterPosition can be NO_POSITION (-1) while the item is removed.
            itemView.setOnClickListener {
                val position = adapterPosition
                if (position >= 0) {
                    onMemberClickListener?.onMemberClicked(position)
                }
            }
        }

    }

}
