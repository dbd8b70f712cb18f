/*
 * Renders room chat messages from a LinkedList, one row per ServerActionRoomChat. System messages
 * appear as plain white text on the default bubble. User messages show a 1-based seat number,
 * name, VIP badge, an optional gift image and an optional message-box decoration.
 * onCreateViewHolder assembles the view binding by hand and throws if the layout lacks a required
 * child. onBindViewHolder resets shared views on each call because rows are recycled, and it
 * catches and prints any exception, leaving the row as far as binding got.
 */
package com.cybemex.room_robsing.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.garteria.view.ScreenUtils
import com.cybemex.lib_tools.view.LImageView
import com.cybemex.lib_tools.view.LLinearLayout
import com.cybemex.lib_tools.view.LTextView
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.databinding.LayoutItemRobSingMsgBinding

import java.util.LinkedList

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.msgdecor.MsgDecorToolKit
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.view.VipIconView
import cybemex.project.common.view.VipNameView

class RobSingMsgChatAdapter(@JvmField val messages: LinkedList<ServerActionRoomChat>) :
        RecyclerView.Adapter<RobSingMsgChatAdapter.ChatVH>() {

    /**
     * Six dp converted to pixels once. It is applied to all four sides of msgLayout whenever the
     * default bubble is used.
     */
    @JvmField
    val paddingPx = ScreenUtils.dpToPx(6F)

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(holder: ChatVH, position: Int) {
        val chatVH = holder
        try {
            // Reset before branching: a recycled row may still carry LEFT gravity from a decorated
            // message or a visible gift image from a gift message.
            chatVH.binding.tvMsg.gravity = Gravity.START
            chatVH.binding.ivItemGift.visibility = View.GONE
            // System rows hide the head, seat number and VIP badge and always use the default
            // white bubble, with no decoration lookup.
            if (messages[position].isSysMsg) {
                chatVH.binding.llHead.visibility = View.GONE
                chatVH.binding.tvPosition.visibility = View.GONE
                chatVH.binding.tvMsg.text = messages[position].message
                chatVH.binding.msgLayout.setPadding(paddingPx,paddingPx,paddingPx,paddingPx)
                chatVH.binding.tvMsg.setTextColor(Color.WHITE)
                chatVH.binding.msgLayout.setBackgroundResource(R.drawable.shape_bg_msg_item)
                chatVH.binding.vVip.visibility = View.GONE
            } else {
                chatVH.binding.llHead.visibility = View.VISIBLE
                chatVH.binding.tvPosition.visibility = View.VISIBLE
                // Seat positions are shown 1-based, so a stored position of 0 displays as "1".
                chatVH.binding.tvPosition.text = (messages[position].msgUser.position + 1).toString()
                chatVH.binding.tvName.text = messages[position].msgUser.name
                chatVH.binding.tvName.setTextColor(Color.WHITE)
                // The badge is hidden both when vipInfo is null and, below, when lvl is 0 or less.
                // Only lvl above 0 shows it and applies VIP styling to the name.
                if (messages[position].msgUser.vipInfo == null) {
                    chatVH.binding.vVip.visibility = View.GONE
                }
                messages[position].msgUser.vipInfo?.apply {
                    if (lvl > 0) {
                        chatVH.binding.vVip.setVipLevel(lvl)
                        chatVH.binding.vVip.visibility = View.VISIBLE
                        chatVH.binding.tvName.handleVipInfo(this)
                    } else {
                        chatVH.binding.vVip.visibility = View.GONE
                    }
                }
                chatVH.binding.tvMsg.text = messages[position].message
                // The gift image is made visible only for gift messages. Its content comes from
                // the gift's type and image, and only when gift is non-null.
                if (messages[position].isGiftMsg) {
                    chatVH.binding.ivItemGift.visibility = View.VISIBLE
                    messages[position].gift?.apply {
                        EffectsManager.FillGiftImageView(this.type, this.image, chatVH.binding.ivItemGift)
                    }
                }
                // With a decoration item matching the user's message_box_type, loadMsgDecor styles
                // msgLayout and tvMsg using item.animate, and the text is left-aligned. With no
                // item, the row falls back to the same white text, padding and background as a
                // system message.
                if (messages[position].msgUser != null) {
                    val messageBoxType = messages[position].msgUser?.message_box?.message_box_type
                    val item = EffectsManager.GetMsgDecorItem(messageBoxType)
                    if (item != null) {
                        MsgDecorToolKit.loadMsgDecor(chatVH.binding.msgLayout, chatVH.binding.tvMsg,item.animate)
                        chatVH.binding.tvMsg.gravity = Gravity.LEFT
                    } else {
                        chatVH.binding.tvMsg.setTextColor(Color.WHITE)
                        chatVH.binding.msgLayout.setPadding(paddingPx,paddingPx,paddingPx,paddingPx)
                        chatVH.binding.msgLayout.setBackgroundResource(R.drawable.shape_bg_msg_item)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatVH {
        // Passing false leaves attaching the row to RecyclerView, as its adapter contract
        // requires.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_rob_sing_msg, parent, false)
        // The root LinearLayout is passed twice to the binding constructor below: once as its root
        // view and once as a layout field.
        val rootLayout = view as LinearLayout
        // id holds the view being looked up, so a failed lookup can name it
        var id = R.id.iv_item_gift
        val ivItemGift = ViewBindings.a(id, view) as LImageView?
        if (ivItemGift != null) {
            // ll_chat must be present for the binding to be built, but its view is not handed to
            // the binding.
            id = R.id.ll_chat
            if ((ViewBindings.a(id, view) as LLinearLayout?) != null) {
                id = R.id.ll_head
                val llHead = ViewBindings.a(id, view) as LLinearLayout?
                if (llHead != null) {
                    id = R.id.tv_msg
                    val tvMsg = ViewBindings.a(id, view) as LTextView?
                    if (tvMsg != null) {
                        id = R.id.tv_name
                        val tvName = ViewBindings.a(id, view) as VipNameView?
                        if (tvName != null) {
                            id = R.id.tv_position
                            val tvPosition = ViewBindings.a(id, view) as LTextView?
                            if (tvPosition != null) {
                                id = R.id.v_vip
                                val vVip = ViewBindings.a(id, view) as VipIconView?
                                if (vVip != null) {
                                    // Arguments follow the binding constructor's parameter order,
                                    // so reordering the lookups must not reorder these.
                                    val binding = LayoutItemRobSingMsgBinding(rootLayout, rootLayout, ivItemGift,
                                            llHead, tvMsg, tvName, tvPosition, vVip)
                                    return ChatVH(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup result is null. id still holds that view's id, so the message
        // names the first missing child; for example, a missing tv_name reports tv_name even if
        // later views are also absent.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Declared inner, so each holder also keeps a reference to its enclosing adapter.
     */
    inner class ChatVH(val binding: LayoutItemRobSingMsgBinding) : RecyclerView.ViewHolder(binding.rootView)
}
