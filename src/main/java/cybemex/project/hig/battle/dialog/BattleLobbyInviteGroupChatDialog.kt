/*
 * A full-screen dialog that loads the user's group chats one page at a time, shows them in a list
 * with a tick mark on chosen rows, and passes the chosen chats to onConfirm when invite is
 * pressed. Building the dialog sets up the window, then the views and adapter, then asks for page
 * 1. Each successful page is added to showItems and redraws the list. While fewer items are held
 * than the reported total, the next page is requested, up to MAX_PAGE. Selection lives both in
 * each bean's isSelect flag and in the selected list, and toggleSelect keeps the two in step.
 */
package cybemex.project.hig.battle.dialog

import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.cybemex.lib_tools.view.LImageView

import unnamed.CommonHelper

import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.bean.ConversationCrowdChatListBean.ChatListItemBean
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager

class BattleLobbyInviteGroupChatDialog(
        context: Context,
        private val onConfirm: (List<ChatListItemBean>) -> Unit
) : SafeDialog(context) {
    private var rvGroups: RecyclerView? = null
    private var tvPlaceholder: TextView? = null
    /**
     * Rows in display order. The adapter binds straight from this list, so every change must be
     * followed by a notify call.
     */
    private val showItems = mutableListOf<ChatListItemBean>()
    /**
     * Chosen beans in the order they were picked. Only a copy of this list reaches onConfirm.
     */
    private val selected = mutableListOf<ChatListItemBean>()
    private var adapter: GroupChatAdapter? = null

    /**
     * The order matters: the page results update views and an adapter that initView must already
     * have created.
     */
    init {
        initWindow()
        initView()
        requestData()
    }

    /**
     * References are cleared first, so a page callback that arrives later finds null views and the
     * safe calls skip it.
     */
    override fun dismiss() {
        destroy()
        super.dismiss()
    }

    override fun release() {
        showItems.clear()
        selected.clear()
    }

    private fun destroy() {
        rvGroups = null
        tvPlaceholder = null
        adapter = null
    }

    private fun goneShowPlaceHolder() {
        tvPlaceholder?.visibility = View.GONE
        rvGroups?.visibility = View.VISIBLE
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.dialog_battle_lobby_invite_group_chat, null, true, true).apply {
            // Back is handled here because setCancelable(false) below stops the dialog from
            // closing on back by itself.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    true
                } else {
                    false
                }
            }
        }
        setContentView(view)
        rvGroups = view.findViewById(R.id.rv_groups)
        tvPlaceholder = view.findViewById(R.id.tv_placeholder)
        rvGroups?.layoutManager = WrapContentLinearLayoutManager(context)
        adapter = GroupChatAdapter()
        rvGroups?.adapter = adapter
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        view.findViewById<LImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_invite).setOnClickListener {
            // Pressing invite with nothing ticked does nothing and leaves the dialog open.
            if (selected.isEmpty()) {
                return@setOnClickListener
            }
            // The copy means that clearing selected later does not change the list the callback
            // holds.
            onConfirm(selected.toList())
            dismiss()
        }
    }

    private fun initWindow() {
        window?.let {
            // Zero padding, MATCH_PARENT size and transparent backgrounds let the inflated layout
            // fill the screen edge to edge.
            it.decorView?.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT
            it.decorView?.setBackgroundColor(Color.TRANSPARENT)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes = lp
        }
    }

    private fun loadPage(page: Int) {
        // Paging stops after page 10, so at most ten requests are made even if the total is never
        // reached.
        if (page > MAX_PAGE) {
            return
        }
        ConversationApiManager.getCrowdChatList(page) { e, bean ->
            runSafely({
                // On error the placeholder shows only if nothing has loaded yet. Rows from earlier
                // pages stay visible, and paging ends.
                if (e != null) {
                    //加载会话列表错误
                    if (showItems.isEmpty()) {
                        //展示暂无好友
                        showPlaceHolder()
                    }
                } else {
                    val list = bean?.datas
                    if (!list.isNullOrEmpty()) {
                        showItems.addAll(list)
                        goneShowPlaceHolder()
                        adapter?.notifyDataSetChanged()
                    } else if (showItems.isEmpty()) {
                        //展示暂无好友
                        showPlaceHolder()
                    }
                    // A missing total counts as 0, which ends paging. For example, with total 45
                    // and 20 items per page, the sizes go 20 and then 40, each below 45 so the
                    // next page is fetched, and 45 stops it. An empty page with a larger total
                    // still moves on to the next page.
                    val total = bean?.total ?: 0
                    if (showItems.size < total) {
                        loadPage(page + 1)
                    }
                }
            }, 0)
        }
    }

    private fun requestData() {
        loadPage(1)
    }

    private fun showPlaceHolder() {
        tvPlaceholder?.visibility = View.VISIBLE
        rvGroups?.visibility = View.GONE
    }

    /**
     * The old flag decides the branch. The contains check keeps a bean from being added twice if
     * the flag and the list have fallen out of step.
     */
    fun toggleSelect(data: ChatListItemBean) {
        val oldSelect = data.isSelect
        data.isSelect = !oldSelect
        if (!oldSelect) {
            if (!selected.contains(data)) {
                selected.add(data)
            }
        } else {
            selected.remove(data)
        }
    }


    companion object {
        private const val MAX_PAGE = 10
    }

    inner class GroupChatAdapter : RecyclerView.Adapter<GroupChatAdapter.ViewHolder>() {

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The position indexes showItems directly, which matches getItemCount.
            val item = showItems[position]
            holder.avatar.let {
                val image = item.image
                // The avatar loads at 150 by 150, with default_head shown until the image arrives.
                PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, it,
                        image)
            }
            holder.name.text = item.name
            holder.checkConfirm.visibility = if (item.isSelect) View.VISIBLE else View.GONE
            // A new listener is made at every bind, holding this item and position.
            holder.itemView.setOnClickListener(GroupChatItemClickListener(this@BattleLobbyInviteGroupChatDialog, item, this, position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
            return ViewHolder(CommonHelper.inflaterFor(parent, "parent").inflate(R.layout.item_battle_lobby_invite_group_chat, parent, false))
        }

        override fun getItemCount(): Int = showItems.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar = itemView.findViewById<ImageView>(R.id.iv_group_avatar)
            val name = itemView.findViewById<TextView>(R.id.tv_group_name)
            val checkConfirm = itemView.findViewById<ImageView>(R.id.iv_group_check_confirm)
        }
    }
}
