/*
 * Lists the room's online members, taken from the context's online member helper and sorted once
 * at construction by OnLineUserComparator using the current PK state. Each row shows the avatar,
 * the name with VIP styling, the signature, a friend marker and at most one tag. Clicking a row
 * builds an ArgClickListener from 13, this adapter and that row's user. onCreateViewHolder builds
 * the binding by hand and throws, naming the first required child it cannot find.
 */
package com.cybemex.room_robsing.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.R
import com.garteria.picture.ImageLoader
import com.cybemex.lib_tools.view.LCircleImageView
import com.cybemex.lib_tools.view.LTextView
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutItemRobSingOnlineBinding

import java.util.Collections

import cybemex.project.common.view.VipNameView
import cybemex.project.voice.utils.OnLineUserComparator

import unnamed.ArgClickListener
import unnamed.DispatchFunction

class RobSingOnlineAdapter(@JvmField val robSingContext: IRobSingContext, @JvmField val callback: DispatchFunction) :
        RecyclerView.Adapter<RobSingOnlineAdapter.OnlineVH>() {

    /**
     * Row order is fixed by the sort in init; nothing shown here sorts again, so rows keep their
     * construction-time order.
     */
    @JvmField
    val users = robSingContext.getOnlineMemberHelper().asList()

    init {
        // The comparator is given the PK state read at this moment, so the order depends on that
        // state at construction.
        Collections.sort(users, OnLineUserComparator(robSingContext.getPkState()))
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: OnlineVH, position: Int) {
        val onlineVH = holder
        val user = users[position]
        onlineVH.binding.tvName.text = user.name
        // Only users with vipInfo get VIP styling on the name.
        if (user.vipInfo != null) {
            onlineVH.binding.tvName.handleVipInfo(user.vipInfo)
        }
        // The adapter holds no Context, so the row's own context is used. default_head is shown
        // when the avatar cannot be loaded.
        ImageLoader.loadWithErrorResId(onlineVH.binding.rootView.context, user.avatar, onlineVH.binding.ivHead, R.mipmap.default_head)
        // A null or empty signature clears tvSignature.
        if (!TextUtils.isEmpty(user.signature)) {
            onlineVH.binding.tvSignature.text = user.signature
        } else {
            onlineVH.binding.tvSignature.text = ""
        }
        // Tag precedence: the master tag wins, then the reserved-seat tag checked by
        // user.position, otherwise the tag is hidden. For example, a master in a reserved seat
        // shows only room_master.
        if (user.is_master) {
            onlineVH.binding.tvTag.visibility = View.VISIBLE
            onlineVH.binding.tvTag.setText(R.string.room_master)
            onlineVH.binding.tvTag.setBackgroundResource(com.cybemex.room_robsing.R.drawable.bg_tag_online_host)
        } else if (robSingContext.isSeatReserved(user.position)) {
            onlineVH.binding.tvTag.visibility = View.VISIBLE
            onlineVH.binding.tvTag.setText(R.string.str_up_seat_s)
            onlineVH.binding.tvTag.setBackgroundResource(com.cybemex.room_robsing.R.drawable.bg_tag_online_seat)
        } else {
            onlineVH.binding.tvTag.visibility = View.GONE
        }
        // Visibility is set in both branches so a recycled row never keeps a friend marker from
        // another user.
        if(user.isFriend){
            onlineVH.binding.tvFriend.visibility = View.VISIBLE
        } else {
            onlineVH.binding.tvFriend.visibility = View.GONE
        }
        // The listener is rebuilt on each bind so it carries the user now shown in this row.
        onlineVH.binding.rootView.setOnClickListener(ArgClickListener(13, this, user))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineVH {
        val view = LayoutInflater.from(parent.context)
                .inflate(com.cybemex.room_robsing.R.layout.layout_item_rob_sing_online, parent, false)
        // id holds the view being looked up, so a failed lookup can name it
        var id = com.cybemex.room_robsing.R.id.iv_head
        // Lookups run in order iv_head, tv_friend, tv_name, tv_signature, tv_tag, and each one is
        // required.
        val ivHead = ViewBindings.a(id, view) as LCircleImageView?
        if (ivHead != null) {
            id = com.cybemex.room_robsing.R.id.tv_friend
            val tvFriend = ViewBindings.a(id, view) as LTextView?
            if (tvFriend != null) {
                id = com.cybemex.room_robsing.R.id.tv_name
                val tvName = ViewBindings.a(id, view) as VipNameView?
                if (tvName != null) {
                    id = com.cybemex.room_robsing.R.id.tv_signature
                    val tvSignature = ViewBindings.a(id, view) as LTextView?
                    if (tvSignature != null) {
                        id = com.cybemex.room_robsing.R.id.tv_tag
                        val tvTag = ViewBindings.a(id, view) as LTextView?
                        if (tvTag != null) {
                            // The root is cast to ConstraintLayout only after every child has been
                            // found. A layout whose root is another type fails here with a
                            // ClassCastException.
                            val rootLayout = view as ConstraintLayout
                            val binding = LayoutItemRobSingOnlineBinding(rootLayout, ivHead, tvFriend, tvName,
                                    tvSignature, tvTag)
                            return OnlineVH(binding)
                        }
                    }
                }
            }
        }
        // Reached when any lookup result is null. id holds the id of that first missing child,
        // which the message names.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * A nested, not inner, class, so holders keep no reference to the adapter.
     */
    class OnlineVH(val binding: LayoutItemRobSingOnlineBinding) : RecyclerView.ViewHolder(binding.rootView)
}
