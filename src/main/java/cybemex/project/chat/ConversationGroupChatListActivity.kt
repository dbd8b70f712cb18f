/*
 * Shows the user's group chats as a paged, searchable list. Pages come from
 * ConversationApiManager.getCrowdChatList and are added to allChatItems. Every result passes
 * through onListLoaded, which reapplies the current search through filterChats before items reach
 * the adapter. A pull to refresh, a DisbandGroupFinishEvent and the first onCreate call reload
 * from page 1, and reaching the bottom of the list asks for the next page. The scroll listener and
 * onListLoaded share hasMore and pageIndex, so scrolling cannot start another page load until the
 * previous one has answered.
 */
package cybemex.project.chat

import cybemex.project.GlobalConversationHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.R
import com.garteria.ToastToolKit
import com.cybemex.lib_tools.view.LEditText
import com.cybemex.lib_tools.view.UIDecoration

import kotlinx.coroutines.launch

import cybemex.project.chat.adapter.GroupChatListAdapter
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.api.ConversationGroupChatsListManager
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.event.DisbandGroupFinishEvent
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
* 群聊列表
* */
class ConversationGroupChatListActivity : SafeActivity() {
    private var groupList: RecyclerView? = null
    private var totalCountView: TextView? = null
    private var emptyTipView: TextView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var searchEditText: LEditText? = null
    /**
     * Every group loaded so far, page after page; it is cleared only when a page-1 load succeeds.
     */
    private val allChatItems = arrayListOf<ConversationCrowdChatListBean.ChatListItemBean>()
    /**
     * Reused buffer for search hits; filterChats clears and refills it for each non-empty keyword.
     */
    private val filteredChatItems = arrayListOf<ConversationCrowdChatListBean.ChatListItemBean>()
    private var chatListAdapter: GroupChatListAdapter? = null
    /**
     * Page that the next paged load asks for; the scroll listener advances it before the request,
     * and onListLoaded steps it back if that request fails.
     */
    private var pageIndex: Int = 1
    /**
     * Gate for bottom-scroll loads: it is set false when one starts and set true again by
     * onListLoaded whatever the outcome. It stays false when a page comes back empty, so paging
     * stops.
     */
    private var hasMore = true
    /**
     * Last text passed to filterChats, kept so onListLoaded can reapply the search to newly loaded
     * items.
     */
    private var searchKeyword = ""

    companion object {
        /** Read by ConversationResultHandler, which only loads this class. */
        const val classFlags = 0
        /** Read by CallbackDispatcher7, which only loads this class. */
        const val DEFAULT_VALUE = 0

        /**
         * Starts the screen with no extras, because the screen loads its data itself.
         */
        fun start(context: Context) {
            val intent = Intent(context, ConversationGroupChatListActivity::class.java)
            context.startActivity(intent)
        }
    }

    //界面全透明，状态栏黑色字体
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        // Registered here and unregistered in onDestroy; the pair must stay matched so onEvent
        // receives disband events only while the screen exists.
        EventBus.getDefault().register(this)
        setContentView(View.inflate(this, R.layout.layout_conversation_group_chat_list_activity, null))
        groupList = findViewById<RecyclerView>(R.id.rv_group)
        totalCountView = findViewById<TextView>(R.id.ltv_setting)
        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        searchEditText = findViewById<LEditText?>(R.id.mFriendSearch)
        emptyTipView = findViewById<TextView>(R.id.ltv_not_moment)

        // This request goes out before the adapter is attached; its result reaches the adapter
        // only through onListLoaded, which uses safe calls.
        loadData(true)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke refilters the loaded items locally; no request is made.
                filterChats(this@ConversationGroupChatListActivity, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        groupList?.let {
            val linearLayoutManager = WrapContentLinearLayoutManager(LinearLayoutManager.VERTICAL, false)
            it.layoutManager = linearLayoutManager
        }
        // The adapter starts with a new list holding allChatItems; later contents come from
        // replaceItems calls in filterChats.
        val adapter = GroupChatListAdapter().also {
            it.chatItems = arrayListOf()
            it.chatItems.addAll(allChatItems)
            it.activity = this
            it.inflater = LayoutInflater.from(this)
        }
        chatListAdapter = adapter
        groupList?.adapter = adapter

        refreshLayout?.let {
            it.setOnRefreshListener {
                loadData(true)
            }
        }

        groupList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The bottom test uses scroll pixels, not item counts: with extent 800, offset
                // 1200 and range 2000, 1200 + 800 >= 2000, so the next page is requested.
                val totalItemCount: Int = recyclerView.computeVerticalScrollExtent()
                val pastVisibleItems: Int = recyclerView.computeVerticalScrollOffset()
                val totalCount = recyclerView.computeVerticalScrollRange()
                if (pastVisibleItems + totalItemCount >= totalCount) { //滑到底部
                    if (!hasMore) return
                    // Closed before loading so further scroll events cannot send duplicate
                    // requests for the same page.
                    hasMore = false
                    pageIndex++
                    loadData(false)
                }
            }
        })
    }

    /**
     * Opens the tapped group's chat.
     */
    fun openGroupChat(bean: ConversationCrowdChatListBean.ChatListItemBean) {
        GlobalConversationHelper.openCrowdChat(this, bean.crowd_id, bean.name, bean.image)
    }

    fun loadData(refresh: Boolean) {
        refreshLayout?.let {
            it.isRefreshing = true
        }
        // A refresh always asks for page 1 whatever pageIndex holds; pageIndex itself is reset
        // only once that page arrives.
        val page = if (refresh) 1 else pageIndex
        ConversationApiManager.getCrowdChatList(page) { err, chatList ->
            lifecycleScope.launch {
                onListLoaded(refresh, chatList, err)
            }
        }
    }

    fun onListLoaded(refresh: Boolean, result: ConversationCrowdChatListBean?, err: Exception?) {
        // Reopened on every response, including failures, so the user can retry by scrolling
        // again.
        hasMore = true
        refreshLayout?.let {
            it.isRefreshing = false
        }
        if (err == null && result != null) {
            totalCountView?.let {
                it.text = MessageUtils.getString(R.string.conversation_chat_group_chats, result.total.toString())
            }
            if (refresh) {
                // Only a successful refresh drops the old items, so a failed pull-to-refresh keeps
                // the list that was showing.
                pageIndex = 1
                allChatItems.clear()
            }
            // An empty or missing page is treated as the end of the list.
            if (result.datas == null || result.datas.size <= 0) {
                hasMore = false
            } else {
                allChatItems.addAll(result.datas)
            }

            // The no-groups tip shows only when nothing is loaded and no search is active; with a
            // keyword, filterChats sets its own tip.
            if (TextUtils.isEmpty(searchKeyword) && allChatItems.isEmpty()) {
                emptyTipView?.visibility = View.VISIBLE
                emptyTipView?.text = MessageUtils.getString(R.string.conversation_chat_not_group_chat)
            } else {
                emptyTipView?.visibility = View.GONE
            }

            // Reapplies the current keyword so a new page or a refresh does not show unfiltered
            // results while text is in the search box.
            filterChats(this, searchKeyword)
            //更新群列表数据
            if (ConversationGroupChatsListManager.total != result.total) {
                ConversationGroupChatsListManager.init()
            }
        } else {
            ToastToolKit.showSafe(err?.message)
            if (!refresh) {
                // Undoes the step made by the scroll listener: if page 3 fails, pageIndex returns
                // to 2 and the next bottom scroll asks for page 3 again.
                pageIndex--
            }
        }
    }

    /**
     * 过滤会话
     */
    private fun filterChats(activity: ConversationGroupChatListActivity, keyword: String) {
        val filteredChats = filteredChatItems
        // Saved before anything else, even when nothing is loaded, so onListLoaded later filters
        // with it.
        activity.searchKeyword = keyword
        val chats = activity.allChatItems
        if (chats.isEmpty()) {
            // With nothing loaded, the empty list is shown and the tip stays as onListLoaded set
            // it.
            activity.chatListAdapter?.replaceItems(chats)
        } else {
            if (TextUtils.isEmpty(keyword)) {
                activity.emptyTipView?.visibility = View.GONE
                activity.chatListAdapter?.replaceItems(chats)
            } else {
                filteredChats.clear()
                chats.forEach {
                    // Matching is a case-sensitive substring test on the name or on crowd_id as
                    // text: keyword "12" matches a group named "Team12" or one whose id is 3124.
                    val chatName = !TextUtils.isEmpty(it.name) && it.name!!.contains(keyword)

                    // 群ID包含关键词
                    val chatId = it.crowd_id?.toString()?.contains(keyword) == true
                    if (chatName || chatId) {
                        filteredChats.add(it)
                    }
                }
                if (filteredChats.isEmpty()) {
                    activity.emptyTipView?.visibility = View.VISIBLE
                    activity.emptyTipView?.text = MessageUtils.getString(R.string.conversation_chat_not_related_group_chats)
                } else {
                    activity.emptyTipView?.visibility = View.GONE
                }
                activity.chatListAdapter?.replaceItems(filteredChats)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DisbandGroupFinishEvent?) {
        // A disbanded group must disappear from the list, so the whole list is reloaded from page
        // 1.
        loadData(true)
    }
}
