/*
 * Shows group members in a RecyclerView, binding each FriendItem's avatar, name and sex icon into
 * a ShieldVH, and wiring each row's removal text view through a per-holder click throttle. A
 * handled click clears the holder's clickAllowed flag, and a post on the shared
 * SafeCoroutineDispatcher sets it back 300 ms later. Recycling a holder re-enables it at once. The
 * one dispatcher serves all holders and is released when the adapter is detached from its
 * RecyclerView.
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

import java.util.ArrayList

import cybemex.project.common.model.FriendItem
import cybemex.project.common.tool.UserRolesTools
import cybemex.project.common.utils.SafeCoroutineDispatcher

class GroupManagementAdapter(val groupId: String, val members: ArrayList<FriendItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val dispatcher = SafeCoroutineDispatcher()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        dispatcher.release()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever creates ShieldVH instances.
        val vh = holder as ShieldVH
        val item = members[position]

        val url = item.image
        PicassoUtils.loadWithLoaderPlaceholder(vh.getUserHead(), url, R.mipmap.default_head)
        vh.getUserName().text = item.name
        vh.setOnClickPrevent {
            // 调用移除群管理协议

        }

        UserRolesTools.setSexIcon(vh.getUserSex(), item.sex)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_group_management_item, parent, false)
        return ShieldVH(view)
    }

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val vh = holder as ShieldVH
        super.onViewRecycled(vh)
        // Resets the lockout so a reused holder does not carry a pending 300 ms block from the row
        // it showed before.
        vh.enableClick()
    }

    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {

        private val userHead = view.findViewById<ImageView>(R.id.user_head)
        private val ltvRemoveGroupManagement = view.findViewById<TextView>(R.id.ltv_remove_group_management)
        private val userName = view.findViewById<TextView>(R.id.user_name)
        private val userSex = view.findViewById<ImageView>(R.id.user_sex)

        /**
         * Per-holder flag. It is false between a handled click and the delayed reset that
         * postDelaySafely schedules.
         */
        private var clickAllowed = true

        fun getUserHead() = userHead

        fun getUserName() = userName

        fun getUserSex() = userSex

        fun enableClick() {
            clickAllowed = true
        }

        // Ignores further clicks until 300 ms after the last handled one.
        fun setOnClickPrevent(onClick: (View) -> Unit) {
            this.ltvRemoveGroupManagement.setOnClickListener {
                if (!clickAllowed) {
                    return@setOnClickListener
                }
                clickAllowed = false

                // The finally schedules the re-enable even when onClick throws, so a failing
                // handler cannot leave the button ignoring clicks.
                try {
                    onClick.invoke(it)
                } finally {
                    dispatcher.postDelaySafely({
                        this.enableClick()
                    }, 300)
                }
            }
        }
    }
}
