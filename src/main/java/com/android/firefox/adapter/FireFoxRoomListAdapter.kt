/*
 * Binds room summaries to list rows through BaseQuickAdapter. Each row shows whether the room is
 * playing or preparing, its id, a lock icon when a password is needed, the room tier, four seat
 * avatars with names, and a people count. The tier comes from child_type: "rocket_senior" gets the
 * red artwork and senior colours, and any other value gets the blue artwork and primary colours.
 * The six colour fields are shared state read on every bind, so the owner sets them before rows
 * are bound. Both tier branches run the same steps in the same order, so a change to one has to be
 * matched in the other to keep the rows consistent.
 */
package com.android.firefox.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.firefox.R
import com.android.firefox.model.FireFoxRoomInfo
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.cybemex.lib_tools.view.RoundRectImageView
import cybemex.project.common.utils.MessageUtils

class FireFoxRoomListAdapter : BaseQuickAdapter<FireFoxRoomInfo, QuickViewHolder>() {

    /**
     * Shadow colour behind the status text when playing == 1. Like the other colour fields it
     * starts at 0, which as an ARGB int is fully transparent.
     */
    var playingShadowColor: Int = 0
    /**
     * Shadow colour behind the status text for any playing value other than 1.
     */
    var preparingShadowColor: Int = 0
    /**
     * Used twice in the senior tier: as the shadow of the tier label and as the text colour of
     * filled seat names.
     */
    var seniorNameColor: Int = 0
    /**
     * Primary-tier counterpart of seniorNameColor, read through the local nameColor in
     * onBindViewHolder.
     */
    var primaryNameColor: Int = 0
    /**
     * Border colour applied to all four seat avatars in the senior tier.
     */
    var seniorBorderColor: Int = 0
    /**
     * Border colour applied to all four seat avatars in the primary tier.
     */
    var primaryBorderColor: Int = 0
    /**
     * A null item skips all binding and leaves the row's views as they were. For a non-null item
     * the steps run in order: status, room id, lock, then the tier branch. That branch styles the
     * row, fills seats from users, and finally resets the unused seats.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FireFoxRoomInfo?) {
        // The four seat views are vals assigned exactly once in each tier branch, so each branch
        // must look them up before it uses them.
        val user1: RoundRectImageView
        val user2: RoundRectImageView
        val user3: RoundRectImageView
        val user4: RoundRectImageView
        val nameColor: Int
        // Copied once per bind, so the primary branch uses the value primaryNameColor had when
        // binding started.
        nameColor = primaryNameColor
        item?.let {

            // Only playing == 1 counts as in game; 0, 2 or any other value shows the preparing
            // text.
            if (item.playing == 1) {
                holder.setText(R.id.status, R.string.fox_gaming)
                holder.getView<TextView>(R.id.status).setShadowLayer(12.0f, 3f, 3f, playingShadowColor)

            } else {
                holder.setText(R.id.status, R.string.fox_prepare)
                holder.getView<TextView>(R.id.status).setShadowLayer(12.0f, 3f, 3f, preparingShadowColor)
            }

            // The room id is inserted into the string_user_info_uid format from the common
            // resources.
            holder.setText(R.id.room_id, MessageUtils.getString(com.R.string.string_user_info_uid, item.room_id))

            // The lock is set both ways on every bind because rows are recycled. Resource id 0
            // leaves the lock view with no image.
            if (item.needPassword) {
                holder.setImageResource(R.id.lock, R.drawable.ico_room_list_lock)
            } else {
                holder.setImageResource(R.id.lock, 0)
            }

            // TextUtils.equals accepts null, so a missing child_type falls to the primary branch
            // like any other value.
            if (TextUtils.equals(item.child_type, "rocket_senior")) {
                holder.setBackgroundResource(R.id.background, R.drawable.icon_room_list_bg_red)
                holder.setImageResource(R.id.type_bg, R.drawable.icon_room_list_icon_red)
                holder.setText(R.id.type_name, R.string.string_advanced_field)
                holder.getView<TextView>(R.id.type_name).setShadowLayer(12.0f, 3f, 3f, seniorNameColor)
                holder.setImageResource(R.id.room_icon, R.drawable.icon_room_list_user_red)
                user1 = holder.getView(R.id.user1)
                user2 = holder.getView(R.id.user2)
                user3 = holder.getView(R.id.user3)
                user4 = holder.getView(R.id.user4)

                user1.setBorderColor(seniorBorderColor)
                user2.setBorderColor(seniorBorderColor)
                user3.setBorderColor(seniorBorderColor)
                user4.setBorderColor(seniorBorderColor)

                // A null users list skips the fill. Only indices 0 to 3 have a seat, so a fifth or
                // later user is ignored. Each filled seat gets the user's name, the tier's name
                // colour and an avatar.
                item.users?.run {

                    forEachIndexed { index, user ->
                        when (index) {
                            0 -> {
                                holder.setText(R.id.user_name_1, user.name)
                                holder.setTextColor(R.id.user_name_1, seniorNameColor)
                                // The avatar is requested at 150 by 150 with default_head as
                                // placeholder. Every seat in both tiers uses this same call.
                                PicassoUtils.loadSizedPlaceholderView(150, 150,
                                        com.R.mipmap.default_head, user1,
                                        user.avatar)
                            }
                            1 -> {
                                holder.setText(R.id.user_name_2, user.name)
                                holder.setTextColor(R.id.user_name_2, seniorNameColor)
                                PicassoUtils.loadSizedPlaceholderView(150, 150,
                                        com.R.mipmap.default_head, user2,
                                        user.avatar)
                            }
                            2 -> {
                                holder.setText(R.id.user_name_3, user.name)
                                holder.setTextColor(R.id.user_name_3, seniorNameColor)
                                PicassoUtils.loadSizedPlaceholderView(150, 150,
                                        com.R.mipmap.default_head, user3,
                                        user.avatar)
                            }
                            3 -> {
                                holder.setText(R.id.user_name_4, user.name)
                                holder.setTextColor(R.id.user_name_4, seniorNameColor)
                                PicassoUtils.loadSizedPlaceholderView(150, 150,
                                        com.R.mipmap.default_head, user4,
                                        user.avatar)
                            }
                        }
                    }

                }
                // Seats past the user count are reset to the plus icon with an empty name, because
                // a recycled row still holds the previous room's avatars and names. Example: with
                // 2 users, seats 1 and 2 stay filled, seats 3 and 4 get the plus icon and blank
                // names, and fox_people shows "2". A null list counts as 0.
                when (item.users?.size ?: 0) {
                    0 -> {
                        user1.setImageResource(R.drawable.icon_room_list_plus_red)
                        user2.setImageResource(R.drawable.icon_room_list_plus_red)
                        user3.setImageResource(R.drawable.icon_room_list_plus_red)
                        user4.setImageResource(R.drawable.icon_room_list_plus_red)
                        holder.setText(R.id.user_name_1, "")
                        holder.setText(R.id.user_name_2, "")
                        holder.setText(R.id.user_name_3, "")
                        holder.setText(R.id.user_name_4, "")
                        holder.setText(R.id.room_user, MessageUtils.getString(R.string.fox_people, "0"))
                    }
                    1 -> {
                        user2.setImageResource(R.drawable.icon_room_list_plus_red)
                        user3.setImageResource(R.drawable.icon_room_list_plus_red)
                        user4.setImageResource(R.drawable.icon_room_list_plus_red)
                        holder.setText(R.id.user_name_2, "")
                        holder.setText(R.id.user_name_3, "")
                        holder.setText(R.id.user_name_4, "")
                        holder.setText(R.id.room_user, MessageUtils.getString(R.string.fox_people, "1"))
                    }
                    2 -> {

                        user3.setImageResource(R.drawable.icon_room_list_plus_red)
                        user4.setImageResource(R.drawable.icon_room_list_plus_red)
                        holder.setText(R.id.user_name_3, "")
                        holder.setText(R.id.user_name_4, "")
                        holder.setText(R.id.room_user, MessageUtils.getString(R.string.fox_people, "2"))
                    }
                    3 -> {
                        user4.setImageResource(R.drawable.icon_room_list_plus_red)
                        holder.setText(R.id.user_name_4, "")
                        holder.setText(R.id.room_user, MessageUtils.getString(R.string.fox_people, "3"))
                    }
                    else -> {
                        // With four or more users every seat was filled above, so nothing is
                        // reset. The count reads "4" even for 5 or more users.
                        holder.setText(R.id.room_user, MessageUtils.getString(R.string.fox_people, "4"))
                    }
                }
            } else {
                // Primary tier: the same steps as the senior branch, using blue drawables, the
                // primary label, and nameColor in place of seniorNameColor.
                holder.setBackgroundResource(R.id.background, R.drawable.icon_room_list_bg_blue)
                holder.setImageResource(R.id.type_bg, R.drawable.icon_room_list_icon_blue)
                holder.setText(R.id.type_name, R.string.string_primary_field)
                // nameColor is used both for the label shadow and, below, for the text colour of
                // filled seat names.
                holder.getView<TextView>(R.id.type_name).setShadowLayer(12.0f, 3f, 3f, nameColor)
                holder.setImageResource(R.id.room_icon, R.drawable.icon_room_list_user_blue)
                user1 = holder.getView(R.id.user1)
                user2 = holder.getView(R.id.user2)
                user3 = holder.getView(R.id.user3)
                user4 = holder.getView(R.id.user4)

                user1.setBorderColor(primaryBorderColor)
                user2.setBorderColor(primaryBorderColor)
                user3.setBorderColor(primaryBorderColor)
                user4.setBorderColor(primaryBorderColor)


                // Same fill as the senior tier; users beyond index 3 get no seat.
                item.users?.run {

                    forEachIndexed { index, user ->
                        when (index) {
                            0 -> {
                                holder.setText(R.id.user_name_1, user.name)
                                holder.setTextColor(R.id.user_name_1, nameColor)
                                PicassoUtils.loadSizedPlaceholderView(150, 150,
                                        com.R.mipmap.default_head, user1,
                                        user.avatar)

                            }
                            1 -> {
                                holder.setText(R.id.user_name_2, user.name)
                                holder.setTextColor(R.id.user_name_2, nameColor)
                                PicassoUtils.loadSizedPlaceholderView(150, 150,
                                        com.R.mipmap.default_head, user2,
                                        user.avatar)
                            }
                            2 -> {
                                holder.setText(R.id.user_name_3, user.name)
                                holder.setTextColor(R.id.user_name_3, nameColor)
                                PicassoUtils.loadSizedPlaceholderView(150, 150,
                                        com.R.mipmap.default_head, user3,
                                        user.avatar)

                            }
                            3 -> {
                                holder.setText(R.id.user_name_4, user.name)
                                holder.setTextColor(R.id.user_name_4, nameColor)
                                PicassoUtils.loadSizedPlaceholderView(150, 150,
                                        com.R.mipmap.default_head, user4,
                                        user.avatar)

                            }
                        }
                    }

                }

                // Same reset as the senior tier but with the blue plus icon. Example: with 3 users
                // only seat 4 is reset and the count shows "3".
                when (item.users?.size ?: 0) {
                    0 -> {
                        user1.setImageResource(R.drawable.icon_room_list_plus_blue)
                        user2.setImageResource(R.drawable.icon_room_list_plus_blue)
                        user3.setImageResource(R.drawable.icon_room_list_plus_blue)
                        user4.setImageResource(R.drawable.icon_room_list_plus_blue)
                        holder.setText(R.id.user_name_1, "")
                        holder.setText(R.id.user_name_2, "")
                        holder.setText(R.id.user_name_3, "")
                        holder.setText(R.id.user_name_4, "")
                        holder.setText(R.id.room_user, MessageUtils.getString(R.string.fox_people, "0"))

                    }
                    1 -> {
                        user2.setImageResource(R.drawable.icon_room_list_plus_blue)
                        user3.setImageResource(R.drawable.icon_room_list_plus_blue)
                        user4.setImageResource(R.drawable.icon_room_list_plus_blue)
                        holder.setText(R.id.user_name_2, "")
                        holder.setText(R.id.user_name_3, "")
                        holder.setText(R.id.user_name_4, "")
                        holder.setText(R.id.room_user, MessageUtils.getString(R.string.fox_people, "1"))
                    }
                    2 -> {

                        user3.setImageResource(R.drawable.icon_room_list_plus_blue)
                        user4.setImageResource(R.drawable.icon_room_list_plus_blue)
                        holder.setText(R.id.user_name_3, "")
                        holder.setText(R.id.user_name_4, "")
                        holder.setText(R.id.room_user, MessageUtils.getString(R.string.fox_people, "2"))

                    }
                    3 -> {
                        user4.setImageResource(R.drawable.icon_room_list_plus_blue)
                        holder.setText(R.id.user_name_4, "")
                        holder.setText(R.id.room_user, MessageUtils.getString(R.string.fox_people, "3"))
                    }
                    else -> {
                        // The count is capped at "4", so a list of 6 users still reads 4.
                        holder.setText(R.id.room_user, MessageUtils.getString(R.string.fox_people, "4"))
                    }
                }


            }
        }

    }

    /**
     * Each row inflates layout_firefox_room_list_item. Every view id used in onBindViewHolder must
     * exist in that layout.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_firefox_room_list_item, parent)
    }


}
