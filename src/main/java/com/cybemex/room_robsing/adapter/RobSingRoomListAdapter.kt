/*
 * Binds a list of RobSingRoom entries to rows that show a room's song style, up to four member
 * slots, its state, a lock icon and its user count. rooms is a var, so the list can be swapped in
 * place. Each row click goes to ArgClickListener with the adapter and the room.
 */
package com.cybemex.room_robsing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.picture.ImageLoader
import com.cybemex.lib_common.old.model.action.RobSingNewRoomBean
import com.cybemex.room_robsing.databinding.LayoutItemRobSingRoomListBinding

import cybemex.project.common.utils.MessageUtils

import unnamed.ArgClickListener
import unnamed.DispatchFunction

class RobSingRoomListAdapter(rooms: List<Any>, val listener: DispatchFunction) : RecyclerView.Adapter<RobSingRoomListAdapter.OnlineVH>() {
    /**
     * Mutable so the caller can replace the list; each element must be a RobSingRoom.
     */
    var rooms: List<Any> = rooms

    override fun getItemCount(): Int {
        return rooms.size
    }

    override fun onBindViewHolder(holder: OnlineVH, position: Int) {
        val vh = holder
        val room = rooms[position] as RobSingNewRoomBean.RobSingRoom
        // Two spaces are prepended to song_style to separate it from what sits before it in the
        // layout.
        vh.binding.titleText.text = "  " + room.song_style
        room.users?.let {
            // All four slots are made visible first, so slots hidden for a smaller room on a
            // reused holder come back. The loop then hides any slot with no user.
            vh.binding.member1.rootLayout.visibility = View.VISIBLE
            vh.binding.member2.rootLayout.visibility = View.VISIBLE
            vh.binding.member3.rootLayout.visibility = View.VISIBLE
            vh.binding.member4.rootLayout.visibility = View.VISIBLE
            // The range 0..4 includes 4, but the when has no branch for it, so only slots 0 to 3
            // are handled. Example: with 2 users, member1 and member2 are filled and member3 and
            // member4 are GONE. Users after the fourth are not shown.
            for (index in 0..4) {
                when (index) {
                    0 -> {
                        if (it.size > index) {
                            val player = it[index]
                            vh.binding.member1.vipNameView.text = player.name
                            // The avatar thumbnail loads with com.R's default_head mipmap as the
                            // last argument.
                            ImageLoader.loadThumbnail(vh.binding.rootLayout.context, player.avatar, vh.binding.member1.avatarImage, R.mipmap.default_head)
                        } else {
                            vh.binding.member1.rootLayout.visibility = View.GONE
                        }
                    }
                    1 -> {
                        if (it.size > index) {
                            val player = it[index]
                            vh.binding.member2.vipNameView.text = player.name
                            ImageLoader.loadThumbnail(vh.binding.rootLayout.context, player.avatar, vh.binding.member2.avatarImage, R.mipmap.default_head)
                        } else {
                            vh.binding.member2.rootLayout.visibility = View.GONE
                        }
                    }
                    2 -> {
                        if (it.size > index) {
                            val player = it[index]
                            vh.binding.member3.vipNameView.text = player.name
                            ImageLoader.loadThumbnail(vh.binding.rootLayout.context, player.avatar, vh.binding.member3.avatarImage, R.mipmap.default_head)
                        } else {
                            vh.binding.member3.rootLayout.visibility = View.GONE
                        }
                    }
                    3 -> {
                        if (it.size > index) {
                            val player = it[index]
                            vh.binding.member4.vipNameView.text = player.name
                            ImageLoader.loadThumbnail(vh.binding.rootLayout.context, player.avatar, vh.binding.member4.avatarImage, R.mipmap.default_head)
                        } else {
                            vh.binding.member4.rootLayout.visibility = View.GONE
                        }
                    }
                }
            }
        }

        // Only playing == 1 shows the gaming status. A value of 0 or any other value shows
        // preparing.
        vh.binding.stateText.text = MessageUtils.getString(when (room.playing) {
            0 -> com.cybemex.room_robsing.R.string.str_friends_online_status_preparing
            1 -> com.cybemex.room_robsing.R.string.str_friends_online_status_gaming
            else -> {
                com.cybemex.room_robsing.R.string.str_friends_online_status_preparing
            }
        })
        vh.binding.lockIcon.visibility = if (room.needPassword) View.VISIBLE else View.GONE

        vh.binding.peopleText.text = room.userCount.toString()

        // The row click passes the adapter and this room to ArgClickListener.
        vh.binding.rootLayout.setOnClickListener(ArgClickListener(14, this, room))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineVH {
        // The module's R is named in full here because the imported com.R is only used for the
        // default_head mipmap.
        val rootView = LayoutInflater.from(parent.context).inflate(com.cybemex.room_robsing.R.layout.layout_item_rob_sing_room_list, parent, false)
        val binding = LayoutItemRobSingRoomListBinding.bind(rootView)
        return OnlineVH(binding)
    }

    class OnlineVH(val binding: LayoutItemRobSingRoomListBinding) : RecyclerView.ViewHolder(binding.rootLayout)
}
