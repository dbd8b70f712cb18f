/*
 * Shows a lobby feed of ServerActionSoloHall messages in a RecyclerView with two row layouts.
 * getItemViewType picks the layout from each message's from field, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder casts the holder back to that binding. A user row shows
 * the sender's name, avatar, room head count and a join button. A system row fills the sender's
 * name into a {{user_name}} placeholder and highlights it. Clicks are handed to ArgClickListener
 * and RobSingLobbyClickListener with the holder or the adapter.
 */
package com.cybemex.room_robsing.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.databinding.LayoutRobSingLobbyItemSystemBinding
import com.cybemex.room_robsing.databinding.LayoutRobSingLobbyItemUserBinding

import cybemex.project.common.model.action.ServerActionSoloHall
import cybemex.project.common.utils.MessageUtils

import unnamed.ArgClickListener
import unnamed.DispatchFunction
import unnamed.RobSingLobbyClickListener

/**
 * items is typed Any, but every element is cast to ServerActionSoloHall when it is shown.
 */
class RobSingLobbyAdapter(val items: ArrayList<Any>, val listener: DispatchFunction) : RecyclerView.Adapter<RobSingLobbyAdapter.RobSingLobbyVH>() {

    /**
     * View type for user rows; every other message uses type 0.
     */
    val userViewType = 1

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This cast is not inside a try, so an element that is not a ServerActionSoloHall throws here.
     * TextUtils.equals treats a null from as no match, which gives a system row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position] as ServerActionSoloHall

        if (TextUtils.equals(item.from, "user")) {
            return userViewType
        } else {
            return 0
        }
    }

    override fun onBindViewHolder(holder: RobSingLobbyVH, position: Int) {
        // Any exception, such as a failed cast, is swallowed here, so the row keeps whatever the
        // reused holder showed before.
        try {
            val bean = items[position] as ServerActionSoloHall

            // The view type is worked out again from the item, so the cast below matches the
            // holder that onCreateViewHolder built for this position.
            if (userViewType == getItemViewType(position)) {
                //标记该holder为用户信息holder
                val vh: RobSingLobbyVHUser = holder as RobSingLobbyVHUser

                vh.binding.songDesView.text = bean.msg

                // Cleared first so a reused holder does not keep the previous row's count when
                // room_info is null.
                vh.binding.peoplesView.text = ""
                // The formatted string is parsed as HTML, so markup in str_rob_sing_persons styles
                // the seated count and the total count.
                bean.room_info?.let { info ->
                    vh.binding.peoplesView.text = android.text.Html.fromHtml(MessageUtils.getString(R.string.str_rob_sing_persons, info.upseat_count, info.count))
                }

                bean.user_info?.let { user ->
                    vh.binding.nameView.setText(user.name)
                    // The old name effect is cleared before the VIP info and the new effect are
                    // applied, so effects from a reused row do not carry over.
                    vh.binding.nameView.clearNameEffect()
                    vh.binding.nameView.handleVipInfo(user.vip_info)
                    vh.binding.nameView.setNameEffect(user.name_effect)
                    vh.binding.avatarView.setUserHeadImageUrl(user.image)
                    vh.binding.avatarView.setHeadDecorate(user.avatar_box)
                    vh.binding.avatarView.setOnClickListener(ArgClickListener(11, vh, user))
                }

                // INVISIBLE keeps the join button's space, so rows with and without a room keep
                // the same layout width.
                if (bean.room_info != null) {
                    //这个位置应该设置点击事件
                    vh.binding.joinView.visibility = View.VISIBLE
                    vh.binding.joinView.setOnClickListener(RobSingLobbyClickListener(bean, this, 0))
                } else {
                    vh.binding.joinView.visibility = View.INVISIBLE
                }
            } else {
                //标记该holder为官方通知holder
                val vh: RobSingLobbyVHSystem = holder as RobSingLobbyVHSystem
                vh.binding.contentText.setOnClickListener(RobSingLobbyClickListener(bean, this, 1))
                if (bean.user_info != null) {
                    bean.user_info?.let {
                        try {
                            // Example: msg "Hi {{user_name}}!" and name "Amy" give startIndex 3
                            // and endIndex 6. The shown text is "Hi Amy!" with "Amy" in colour.
                            // The indices come from the original msg, which is valid because the
                            // text before the first placeholder does not change. Only that first
                            // placeholder is coloured.
                            val startIndex = bean.msg!!.indexOf("{{user_name}}")
                            if (startIndex >= 0) {
                                val endIndex = startIndex + it.name!!.length
                                val spannableString = SpannableString(bean.msg!!.replace("{{user_name}}", it.name!!))
                                val colorSpan = ForegroundColorSpan(Color.parseColor("#FFFFC942"))
                                spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                vh.binding.titleText.text = spannableString
                            } else {
                                // When there is no placeholder, replace changes nothing, so msg is
                                // shown as it is.
                                vh.binding.titleText.text = bean.msg!!.replace("{{user_name}}", it.name!!)
                            }
                        } catch (e: Exception) {
                            // Reached when msg or name is null. The name is filled in when both
                            // exist, otherwise the raw msg is shown.
                            vh.binding.titleText.text = it.name?.let { name -> bean.msg?.replace("{{user_name}}", name) } ?: bean.msg
                        }
                        vh.binding.titleText.setOnClickListener(ArgClickListener(12, vh, it))
                    }
                } else {
                    // Without user info there is no name to fill in, so the raw msg is shown and
                    // the title is made unclickable.
                    vh.binding.titleText.text = bean.msg
                    vh.binding.titleText.setClickable(false)
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Each view type inflates its own layout into the parent without attaching it, and returns the
     * holder subclass that onBindViewHolder casts to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RobSingLobbyVH {
        if (userViewType == viewType) {
            val rootView = LayoutInflater.from(parent.context).inflate(R.layout.layout_rob_sing_lobby_item_user, parent, false)
            val binding = LayoutRobSingLobbyItemUserBinding.bind(rootView)
            return RobSingLobbyVHUser(binding)
        } else {
            val rootView = LayoutInflater.from(parent.context).inflate(R.layout.layout_rob_sing_lobby_item_system, parent, false)
            val binding = LayoutRobSingLobbyItemSystemBinding.bind(rootView)
            return RobSingLobbyVHSystem(binding)
        }
    }

    /**
     * Open base type, so both row holders fit the adapter's single holder type parameter.
     */
    open inner class RobSingLobbyVH(view: View) : RecyclerView.ViewHolder(view)

    inner class RobSingLobbyVHSystem(val binding: LayoutRobSingLobbyItemSystemBinding) : RobSingLobbyVH(binding.rootLayout)

    inner class RobSingLobbyVHUser(val binding: LayoutRobSingLobbyItemUserBinding) : RobSingLobbyVH(binding.rootLayout)
}
