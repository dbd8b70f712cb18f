/*
 * Lists group chats, showing each chat's name and image, and opens a chat through the owning
 * activity when its row is tapped. chatItems, inflater and activity are lateinit, so all three
 * must be assigned before the adapter is attached and bound, or access throws
 * UninitializedPropertyAccessException.
 */
package cybemex.project.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.chat.ConversationGroupChatListActivity
import cybemex.project.chat.bean.ConversationCrowdChatListBean

class GroupChatListAdapter : RecyclerView.Adapter<GroupChatListAdapter.ViewHolder>() {

    lateinit var chatItems: ArrayList<ConversationCrowdChatListBean.ChatListItemBean>
    lateinit var inflater: LayoutInflater
    lateinit var activity: ConversationGroupChatListActivity

    /**
     * Clears and refills the assigned chatItems list in place, so the list object the caller
     * handed over changes too. Then every row is redrawn.
     */
    fun replaceItems(currentFriendList: ArrayList<ConversationCrowdChatListBean.ChatListItemBean>) {
        this.chatItems.clear()
        chatItems.addAll(currentFriendList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return chatItems.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = chatItems[position]
        holder.userName.text = bean.name

        // The click captures this bind's bean, so a tap opens the chat the row currently shows.
        holder.view.setOnClickListener {
            activity.openGroupChat(bean)
        }
        PicassoUtils.loadSimple(activity, bean.image, holder.userHead)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.setting_group_chat_item, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder internal constructor(var view: View) : RecyclerView.ViewHolder(view) {
        var userName: TextView = view.findViewById(R.id.user_name)
        var userHead: ImageView = view.findViewById(R.id.user_head)
    }

}
