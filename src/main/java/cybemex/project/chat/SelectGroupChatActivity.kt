/*
 * Shows the user's group chats in a paged, pull-to-refresh list that a search keyword can narrow.
 * Pages are requested through ConversationApiManager.getCrowdChatList and come back to
 * onLoadResult, which appends them to allGroups. filterGroups then rebuilds the visible list from
 * allGroups and the current keyword. The scroll listener, loadData and onLoadResult share page and
 * canLoadMore, so a load-more can start only after the previous result has returned. The confirm
 * button posts DisbandGroupFinishEvent, which this activity also subscribes to and answers with a
 * full reload.
 */
package cybemex.project.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.R
import com.garteria.ToastToolKit
import com.cybemex.lib_tools.view.LEditText
import com.cybemex.lib_tools.view.UIDecoration

import cybemex.project.chat.adapter.SelectGroupChatListAdapter
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.api.ConversationGroupChatsListManager
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.event.DisbandGroupFinishEvent
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils

import org.greenrobot.eventbus.EventBus

import unnamed.LambdaActionHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectGroupChatActivity : SafeActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
        /** Read by ConversationResultHandler, which only loads this class. */
        const val classFlags = 0

        fun start(context: Context) {
            context.startActivity(Intent(context, SelectGroupChatActivity::class.java))
        }

        /**
         * Filtering is a case-sensitive substring match on the name or on the decimal crowd_id.
         * For text "12", a group named "Team12" or one with crowd_id 3120 is kept. Matches are
         * collected in the reused filteredGroups list, which is cleared first, and an empty match
         * list shows the no-related-group-chats message. Empty text shows every group and hides
         * the empty view. When nothing has been loaded, the empty list is passed on and the empty
         * view is left as it is.
         */
        fun filterGroups(activity: SelectGroupChatActivity, text: String) {
            val result = activity.filteredGroups
            // The keyword is saved so that onLoadResult can reapply it after each newly loaded
            // page.
            activity.keyword = text
            val allGroups = activity.allGroups
            if (allGroups.isEmpty()) {
                activity.adapter?.updateFriendList(allGroups)
            } else {
                if (!TextUtils.isEmpty(text)) {
                    result.clear()
                    allGroups.forEach { item ->
                        val keywordFilterAction =
                            (!TextUtils.isEmpty(item.name) && item.name!!.contains(text))
                                    || item.crowd_id?.toString()?.contains(text) ?: false
                        if (keywordFilterAction) {
                            result.add(item)
                        }
                    }

                    if (result.isEmpty()) {
                        activity.emptyView?.visibility = View.VISIBLE
                        activity.emptyView?.text =
                            MessageUtils.getString(R.string.conversation_chat_not_related_group_chats)
                    } else {
                        activity.emptyView?.visibility = View.GONE
                    }
                    activity.adapter?.updateFriendList(result)
                } else {
                    activity.emptyView?.visibility = View.GONE
                    activity.adapter?.updateFriendList(allGroups)
                }
            }

        }
    }

    private var recyclerView: RecyclerView? = null
    var settingText: TextView? = null
    var leftText: TextView? = null
    private var sureText: TextView? = null
    private var emptyView: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var searchEdit: LEditText? = null
    private var adapter: SelectGroupChatListAdapter? = null
    var initialized = false
    /**
     * Holds every group loaded so far, across all pages. Only a successful refresh clears it.
     */
    val allGroups = ArrayList<ConversationCrowdChatListBean.ChatListItemBean>()
    private val filteredGroups = ArrayList<ConversationCrowdChatListBean.ChatListItemBean>()
    /**
     * page is the last requested page, counted from 1. canLoadMore is false while a load-more is
     * outstanding and after a page has come back empty.
     */
    private var page = 1
    private var canLoadMore = true
    private var keyword = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        // Registered here and unregistered in onDestroy, so onEvent receives
        // DisbandGroupFinishEvent only while the activity exists.
        EventBus.getDefault().register(this)
        val view =
            View.inflate(this, R.layout.layout_select_group_chat_list_activity, null)
        setContentView(view)
        recyclerView = findViewById(R.id.rv_group)
        settingText = findViewById(R.id.ltv_setting)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        searchEdit = findViewById(R.id.mFriendSearch)
        emptyView = findViewById(R.id.ltv_not_moment)
        leftText = findViewById(R.id.left_tv)
        sureText = findViewById(R.id.btn_sure)
        settingText?.text =
            MessageUtils.getString(R.string.conversation_selection_chat_group_chats_c)
        loadData(true)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                filterGroups(this@SelectGroupChatActivity, p0?.toString() ?: "")
            }

        })
        recyclerView?.layoutManager =
            WrapContentLinearLayoutManager(LinearLayoutManager.VERTICAL, false)
        adapter =
            SelectGroupChatListAdapter(
                allGroups, this, LambdaActionHandler(this, 3)
            )
        recyclerView?.adapter = adapter
        swipeRefreshLayout?.setOnRefreshListener {
            loadData(true)
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastVisibleItemPosition =
                    recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                // Extent plus offset reaching the total scroll range means the list is scrolled to
                // its end. For example, range 2000, extent 800 and offset 1200 give 2000 >= 2000,
                // which starts loading the next page.
                if (lastVisibleItemPosition >= recyclerView.computeVerticalScrollRange()) {
                    if (canLoadMore) {
                        // Cleared before the request so that repeated scroll-state changes at the
                        // bottom do not request another page before this one returns.
                        canLoadMore = false
                        page++
                        loadData(false)
                    }
                }
            }
        })

        leftText?.setOnClickListener {
            finish()

        }
        sureText?.setOnClickListener {
            EventBus.getDefault().post(DisbandGroupFinishEvent())

        }
    }

    fun loadData(refresh: Boolean) {
        swipeRefreshLayout?.isRefreshing = true
        // A refresh requests page 1 and restarts paging there once it succeeds. A load-more uses
        // the page already advanced by the scroll listener.
        ConversationApiManager.getCrowdChatList(
            if (refresh) 1 else page,
            ConversationResultHandler(this, refresh, 2)
        )
    }

    fun onLoadResult(
        e: Exception?,
        refresh: Boolean,
        result: ConversationCrowdChatListBean?
    ) {
        // Re-enabled first on both success and failure. An empty page below turns it off again,
        // which stops further page requests.
        canLoadMore = true
        swipeRefreshLayout?.isRefreshing = false
        if (e == null) {
            if (refresh) {
                // A successful refresh restarts paging and replaces the whole list. A failed
                // refresh leaves both unchanged.
                page = 1
                allGroups.clear()
            }
            if (result?.datas?.size ?: 0 > 0) {
                allGroups.addAll(result!!.datas!!)
            } else {
                canLoadMore = false
            }
            // The no-group-chat text is only for an empty list with no keyword. With a keyword
            // set, the view is hidden here, and filterGroups may show its own no-related text.
            if (TextUtils.isEmpty(keyword) && allGroups.isEmpty()) {
                emptyView?.visibility = View.VISIBLE
                emptyView?.text =
                    MessageUtils.getString(R.string.conversation_chat_not_group_chat)
            } else {
                emptyView?.visibility = View.GONE
            }

            filterGroups(this@SelectGroupChatActivity, keyword)
            // This check runs after every successful page, not only after refreshes, so any
            // response whose total differs from ConversationGroupChatsListManager.total triggers
            // init().
            if (ConversationGroupChatsListManager.total != result?.total) {
                //群列表有变化,重新初始化群列表数据
                ConversationGroupChatsListManager.init()
            }
        } else {
            ToastToolKit.showSafe(e.message)
            // Undoes the scroll listener's page++ so the next load-more asks for the same page
            // again.
            if (!refresh) --page
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Any DisbandGroupFinishEvent, including the one posted by the
     * confirm button, reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DisbandGroupFinishEvent?) {
        loadData(true)
    }
}
