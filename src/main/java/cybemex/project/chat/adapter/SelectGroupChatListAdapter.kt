/*
 * Renders a selectable list of chat items, showing each row's name, avatar and a selected or
 * unselected switch icon taken from its isSelect flag. The adapter keeps its own list, filled in
 * init and replaced wholesale by updateFriendList, which then rebinds every row. Row taps go to an
 * AdapterItemClickListener built from the position, bean, holder and this adapter.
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

import cybemex.project.chat.SelectGroupChatActivity
import cybemex.project.chat.bean.ConversationCrowdChatListBean

import unnamed.AdapterItemClickListener

class SelectGroupChatListAdapter(usersOther: ArrayList<ConversationCrowdChatListBean.ChatListItemBean>, val activity: SelectGroupChatActivity, val callback: (Any?, Any?) -> Any?) : RecyclerView.Adapter<SelectGroupChatListAdapter.ViewHolder>() {

    private val inflater: LayoutInflater
    /**
     * A separate list, so later changes to the caller's list do not reach the adapter until
     * updateFriendList copies them in.
     */
    private val friends = ArrayList<ConversationCrowdChatListBean.ChatListItemBean>()

    init {
        this.friends.addAll(usersOther)
        // The inflater comes from the activity context and is reused for every row in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(activity)
    }

    fun updateFriendList(currentFriendList: ArrayList<ConversationCrowdChatListBean.ChatListItemBean>) {
        friends.clear()
        friends.addAll(currentFriendList)
        // Redraws every row, because the new list may differ anywhere. No per-item diff is
        // computed.
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val userName: TextView = view.findViewById(R.id.user_name)
        private val userHead: ImageView = view.findViewById(R.id.user_head)
        private val selectSwitch: ImageView = view.findViewById(R.id.select_switch)

        fun getSelectSwitch(): ImageView {
            return selectSwitch
        }

        fun getUserHead(): ImageView {
            return userHead
        }

        fun getUserName(): TextView {
            return userName
        }

        fun getView(): View {
            return view
        }

    }

    override fun getItemCount(): Int {
        return friends.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = friends[position]
        holder.getUserName().text = bean.name
        // The listener captures the position at bind time. friends changes only through
        // updateFriendList, which rebinds all rows, so the captured position matches the list.
        holder.getView().setOnClickListener(AdapterItemClickListener(position, 2, bean, holder, this))
        val url = bean.image
        PicassoUtils.loadSimple(activity, url, holder.getUserHead())
        // Both branches set the icon, so a recycled holder never keeps the previous row's
        // selection state.
        if (bean.isSelect) {
            holder.getSelectSwitch().setImageResource(R.drawable.ic_voice_select_all_selected)
        } else {
            holder.getSelectSwitch().setImageResource(R.drawable.ic_voice_select_all_unselect)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = inflater.inflate(R.layout.select_group_chat_item, parent, false)
        return ViewHolder(viewHolder)
    }
}
