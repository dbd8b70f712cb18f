/*
 * Shows people from a room's user list as selectable rows. Each row has an avatar, a display name,
 * a signature, a role or seat tag, and a label. While the adapter is attached to a RecyclerView,
 * it keeps one listener registered with AppLifecycleDataStore, adding it on attach and removing it
 * on detach. Binding compares each position with selectedPosition to draw a check mark on the one
 * matching row. A row tap goes to an ArgClickListener built with this adapter and the holder.
 */
package cybemex.relationship.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.UserMonitor
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.view.VipNameView
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.utils.PositionHelper

import unnamed.ArgClickListener
import unnamed.SwitchFunction02

class RelationPersonAdapter(list: ArrayList<*>) : RecyclerView.Adapter<RelationPersonAdapter.RelationPersonViewHolder>() {

    val items: List<*>
    /**
     * The value -99 means no row is checked, because no adapter position can equal it.
     */
    var selectedPosition = -99
    // registered with AppLifecycleDataStore while attached to a RecyclerView
    val lifecycleListener: () -> Unit

    init {
        this.items = list
        // The listener is created once here, so attach and detach hand AppLifecycleDataStore the
        // very same function object.
        this.lifecycleListener = { SwitchFunction02(this, 1).invoke() }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This pairs with onDetachedFromRecyclerView; an attach without a later detach leaves the
     * listener registered.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        AppLifecycleDataStore.addListener(
                lifecycleListener
        )
    }

    override fun onBindViewHolder(holder: RelationPersonViewHolder, position: Int) {
        val viewHolder = holder as RelationPersonViewHolder

        // Every element must be an EnterRoomUserItem, or the cast throws.
        val item = items[position] as EnterRoomResult.EnterRoomUserItem

        // The name is handed to AppLifecycleDataStore together with the user id, rather than being
        // set straight on the view.
        AppLifecycleDataStore.bindDisplayName(viewHolder.tvName, item.id, item.name)

        viewHolder.tvMotto.setText(item.signature)
        // An empty or null avatar sets the default head directly and skips loading.
        if (!TextUtils.isEmpty(item.avatar)) {
            PicassoUtils.loadPlaceholderView(
                    viewHolder.ivHead,
                    item.avatar,
                    R.mipmap.default_head
            )
        } else {
            viewHolder.ivHead.setImageResource(R.mipmap.default_head)
        }

        // Position 0 marks the room master and hides the seat tag. Any other position hides the
        // master tag and shows the up-seat tag only when PositionHelper.isUpSeatAll accepts the
        // position and UserMonitor reports isAudio or isFm.
        if (item.position == 0) {
            viewHolder.tvTag.setVisibility(View.VISIBLE)
            viewHolder.tvTag.setText(R.string.room_master)
            viewHolder.tvTag.setBackgroundResource(cybemex.relationship.R.drawable.drawable_relationship_homeowner)
            viewHolder.tvSeat.setVisibility(View.GONE)
        } else {
            viewHolder.tvTag.setVisibility(View.GONE)
            if (PositionHelper.isUpSeatAll(item.position) && (UserMonitor.isAudio() || UserMonitor.isFm())) {
                viewHolder.tvSeat.setVisibility(View.VISIBLE)
                viewHolder.tvSeat.setText(R.string.str_up_seat_s)
                viewHolder.tvSeat.setBackgroundResource(cybemex.relationship.R.drawable.drawable_relationship_mai_wheat)
            } else {
                viewHolder.tvSeat.setVisibility(View.GONE)
            }
        }
        // The label image and text come from the label effects manager, based on the item's label.
        EffectsManager.INSTANCE.getLabelEffectsManager().loadLabel(
                item.label,
                viewHolder.ivLabel,
                viewHolder.tvLabel
        )

        // A background color of 0 is fully transparent, which clears any check mark a recycled row
        // carried over.
        if (selectedPosition == position) {
            viewHolder.livChoose.setBackgroundResource(cybemex.relationship.R.drawable.ic_relationship_check)
        } else {
            viewHolder.livChoose.setBackgroundColor(0)
        }

        // A new listener is set on every bind, replacing the one from the row's previous item.
        viewHolder.itemView.setOnClickListener(
                ArgClickListener(5, this, viewHolder)
        )
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RelationPersonViewHolder {
        val view = LayoutInflater.from(group.context).inflate(cybemex.relationship.R.layout.layout_relation_person_item, group, false)
        return RelationPersonViewHolder(view)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        AppLifecycleDataStore.removeListener(
                lifecycleListener
        )
    }

    inner class RelationPersonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val ivHead: ImageView
        internal val tvName: VipNameView
        internal val tvSeat: TextView
        internal val tvMotto: TextView
        internal val tvFriendTag: TextView
        internal val tvTag: TextView
        internal val ivLabel: ImageView
        internal val livChoose: ImageView
        internal val tvLabel: TextView

        init {
            ivHead = view.findViewById(cybemex.relationship.R.id.iv_online_user)
            tvName = view.findViewById(cybemex.relationship.R.id.tv_online_name)
            tvSeat = view.findViewById(cybemex.relationship.R.id.tv_seat)
            tvTag = view.findViewById(cybemex.relationship.R.id.tv_online_tag)
            tvMotto = view.findViewById(cybemex.relationship.R.id.tv_online_motto)
            tvFriendTag = view.findViewById(cybemex.relationship.R.id.tv_friend_tag)
            ivLabel = view.findViewById(cybemex.relationship.R.id.label_background)
            livChoose = view.findViewById(cybemex.relationship.R.id.liv_choose)
            tvLabel = view.findViewById(cybemex.relationship.R.id.label_tv)
        }
    }

}
