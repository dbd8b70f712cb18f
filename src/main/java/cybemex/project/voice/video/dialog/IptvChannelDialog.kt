/*
 * Presents a full-screen dialog for browsing IPTV channels, either from paged server results split
 * into tabs or from the user's own sources stored in the local database, and adds a picked channel
 * to the room's video list. The tab row starts with three fixed tabs, and server groups are added
 * from the first response that carries any. loadPage chooses one of four loaders: source-channel
 * mode, the 「我的」 tab, keyword search or a plain server page. Every loader takes a number from
 * requestSeq and posts its result through mHandler, so a result whose number is no longer current
 * is dropped. Tapping a channel checks for duplicates and the videoLimit before it calls
 * ServerVideoAnimation.updateVideoList and closes the dialog.
 */
package cybemex.project.voice.video.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState

import cybemex.project.MainApplication
import cybemex.project.common.db.entity.IptvChannelEntity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.GridSpacingItemDecoration
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.IptvChannelSpeedTester
import cybemex.project.voice.video.IptvSourceSummary
import cybemex.project.voice.video.ServerVideoAnimation
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.adapter.IptvChannelAdapter
import cybemex.project.voice.video.adapter.IptvSourceAdapter
import cybemex.project.voice.video.bean.IptvChannelListBean
import cybemex.project.voice.video.bean.VideoInFoBean
import cybemex.project.voice.video.cover.IptvCoverClient

import unnamed.CommonHelper

/**
 * 直播IPTV列表弹窗（全屏底部抽屉样式）
 */
class IptvChannelDialog(
    private val mContext: Context,
    private val videoLimit: Int,
    private val play_index: Int,
) : SafeDialog(mContext, R.style.DarkDialogAllowDismiss) {

    companion object {
        /** The title a channel is matched by in the keyword search. Also the target of the unnamed Function1Dispatcher kind 3. */
        @JvmStatic
        fun convertChannel(channel: IptvChannelListBean.Channel): String? = channel.title

        // 关键字搜索时最多请求的服务器页数
        private const val MAX_SEARCH_PAGES = 10

        /** 「推荐」标签的固定 category 值 */
        private const val CATEGORY_RECOMMENDED = "recommended"

        /** 「全部」标签的固定 category 值 */
        private const val CATEGORY_ALL = "all"

        /** 「我的」导航标签的 groupId 占位（非后端分组） */
        private const val LOCAL_TAB_ID = "local"

        /** The search box's IME search action starts the search. */
        @JvmStatic
        fun onSearchAction(dialog: IptvChannelDialog, v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only the IME search action is consumed and starts submitSearch. Any other action
            // returns false and keeps its default handling. initView attaches the same logic
            // directly to the search box.
            return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                dialog.submitSearch(); true
            } else false
        }

        /** After a source was added. */
        @JvmStatic
        fun onAddDialogResult(dialog: IptvChannelDialog) {
            with(dialog) {
                // In source-channel mode, leaving the mode already ends in resetAndReload, which
                // rebuilds the list for the tab that is still selected.
                if (inSourceChannelMode) {
                    exitSourceChannelMode()
                } else {
                    // 新增操作属于用户自己的源，统一跳转到「我的」页签刷新展示
                    val isMineAlready = TextUtils.equals(currentGroupId(), LOCAL_TAB_ID)
                    // selectTab returns early when the index is already selected, so on the 「我的」
                    // tab the list has to be reloaded directly to show the new source.
                    if (isMineAlready) resetAndReload() else selectMineTab()
                }
            }
        }
    }

    /**
     * 0 means nothing has loaded since the last reset; hasMorePage needs a value of at least 1.
     */
    private var currentPage = 0
    /**
     * Server-paged lists take this from the response. Local lists and keyword search set it to 1,
     * which turns off scroll paging.
     */
    private var totalPages = 0
    /**
     * Blocks a second loadPage while one load is in flight. resetAndReload clears it so that
     * switching modes is never blocked.
     */
    private var isLoading = false

    /** 请求序号，用于丢弃过期请求的回调 */
    private var requestSeq = 0

    private val mAdapter by lazy { IptvChannelAdapter() }
    private val sourceAdapter by lazy { IptvSourceAdapter() }
    /**
     * Every load result is posted through this dispatcher before it touches views or counters;
     * release() releases it.
     */
    private var mHandler = SafeCoroutineDispatcher()

    // ==== UI ====
    private var tvTitle: TextView? = null
    private var tvAddChannel: View? = null
    private var tvEmpty: TextView? = null
    private var tvLoading: TextView? = null
    private var layoutTabs: LinearLayout? = null
    private var etSearch: EditText? = null
    private var mRecyclerView: RecyclerView? = null
    private var rvSource: RecyclerView? = null

    /** 「我的」导航标签下无数据时展示的引导区域 */
    private var mineGuideView: View? = null

    /** 标签行外层的横向滚动容器，源频道模式下隐藏 */
    private var scrollTabs: View? = null

    /** 返回上一级按钮（源频道模式展示） */
    private var ivBack: View? = null

    /**
     * 当前标签在 tabItems 中的索引。
     * 多个 Tab 的 category 可能相同（如「全部」与服务器分组都是 category="all"），
     * 仅靠 category 无法区分，必须用索引区分当前选中的 Tab。
     */
    private var selectedTab: Int = 0
    /** 顶部标签列表，由本地静态 Tab + 服务器首次返回的 groups 动态组装 */
    private val tabItems = mutableListOf<TabItem>()
    /** 标记服务器 groups 是否已追加到 tabItems，避免重复追加 */
    private var serverGroupsBuilt = false

    // ==== 搜索 ====
    private var keyword: String? = null

    // ==== 源频道模式（点击源后进入，仅展示该源下的频道列表，不展示标签） ====
    private var inSourceChannelMode = false
    /**
     * Only set while in source-channel mode; loadSourceChannelsPage reads it as the database key.
     */
    private var currentSourceUrl: String? = null
    /**
     * Passed to loadBySource together with the URL, and shown as the title in source-channel mode.
     */
    private var currentSourceName: String? = null

    // ==== 滚动加载更多 ====

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Any state other than IDLE (dragging or settling) counts as scrolling, and the
            // adapter pauses cover loading during it.
            val isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            if (isScrolling != mAdapter.coverLoadPaused) {
                mAdapter.coverLoadPaused = isScrolling
                // When scrolling stops, the visible rows are rebound so that covers held back
                // during the scroll get their turn.
                if (!isScrolling) {
                    refreshVisibleItems()
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only downward scrolls can trigger paging.
            if (dy <= 0) return
            // GridLayoutManager is a subclass of LinearLayoutManager, so this cast works for the
            // two-column grid.
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            val total = mAdapter.itemCount
            // Loads the next page once the last visible item is within three of the end. For
            // example, with 20 items loaded, reaching position 17 loads currentPage + 1, unless a
            // load is already running or no pages remain.
            if (!isLoading && hasMorePage() && total > 0 && lastVisible >= total - 3) {
                loadPage(currentPage + 1)
            }
        }
    }

    init {
        // initView builds the tab list, sets the mode and starts the first load before initWindow
        // sizes the window.
        initView()
        initWindow()
    }

    private fun initView() {
        val rootView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_iptv_channel, null, true, true)
        // The back key is consumed on both down and up but only acts on ACTION_UP, so one press
        // triggers once. In source-channel mode it returns to the source list instead of closing.
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (inSourceChannelMode) exitSourceChannelMode() else dismiss()
                }
                true
            } else false
        }
        setContentView(rootView)

        rootView.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        tvTitle = rootView.findViewById(R.id.title)
        ivBack = rootView.findViewById<View>(R.id.iv_back)?.also {
            it.setOnClickListener { exitSourceChannelMode() }
        }
        tvAddChannel = rootView.findViewById<View>(R.id.tv_add_channel)?.also {
            it.setOnClickListener { openAddDialog() }
        }
        layoutTabs = rootView.findViewById(R.id.layout_tabs)
        scrollTabs = rootView.findViewById(R.id.scroll_tabs)
        etSearch = rootView.findViewById<EditText?>(R.id.et_search)?.also {
            it.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch(); true
                } else false
            }
        }

        // RecyclerView初始化
        mRecyclerView = rootView.findViewById<RecyclerView?>(R.id.recycler_view)?.also {
            // Two columns; the item decoration below uses the same span count of 2 to space the
            // cells.
            it.layoutManager = GridLayoutManager(mContext, 2)
        }
        mRecyclerView?.addItemDecoration(GridSpacingItemDecoration(2, ScreenUtils.dpToPx(10f)))
        mRecyclerView?.adapter = mAdapter
        // Drives both cover-load pausing and next-page loading for the channel grid.
        mRecyclerView?.addOnScrollListener(onScrollListener)

        // 本地源 RecyclerView 初始化
        rvSource = rootView.findViewById<RecyclerView?>(R.id.rv_source)?.also {
            // Local sources are shown as a single-column list in their own RecyclerView, separate
            // from the channel grid.
            it.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
        }
        rvSource?.adapter = sourceAdapter

        tvEmpty = rootView.findViewById(R.id.tv_empty)
        tvLoading = rootView.findViewById(R.id.tv_loading)

        // 「我的」导航无数据时的引导区域
        mineGuideView = rootView.findViewById<View>(R.id.scroll_mine_guide)

        // Adapter事件监听
        mAdapter.listener = { channel ->
            addChannelToVideoList(channel)
        }
        // Tapping a source switches the dialog to source-channel mode, which lists that source's
        // stored channels.
        sourceAdapter.listener = { summary ->
            enterSourceChannelMode(summary)
        }

        // 顶部标签初始化（本地静态标签）
        ensureBaseTabs()
        // Needs ensureBaseTabs to have run first so that currentGroupId resolves. selectedTab 0 is
        // 「全部」, so the grid is shown and the first load that follows fetches server page 1.
        applyMode()

        // 首次加载
        loadPage(1)
    }

    private fun initWindow() {
        // initWindow runs after setContentView, when the dialog window exists.
        val dialogWindow = window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        // Full width and height, anchored to the bottom.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        dialogWindow.attributes = lp
    }

    private fun hasMorePage(): Boolean {
        // For example, currentPage 2 of 5 is true. After a reset currentPage is 0, so the result
        // is false until a first page arrives.
        return currentPage >= 1 && currentPage < totalPages
    }

    private fun refreshVisibleItems() {
        val layoutManager = mRecyclerView?.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Skips the case where no rows are laid out (positions are -1). For first 4 and last 9 it
        // notifies 6 rows.
        if (first >= 0 && last >= first) {
            mAdapter.notifyItemRangeChanged(first, last - first + 1)
        }
    }

    // ==== 数据加载 ====

    private fun loadPage(page: Int) {
        // Order of routing: source-channel mode first, then the 「我的」 tab, then a non-empty
        // keyword, then a plain server page. Only the last path uses `page`.
        if (isLoading) return
        if (inSourceChannelMode) {
            loadSourceChannelsPage()
            return
        }
        val isMineGroup = TextUtils.equals(currentGroupId(), LOCAL_TAB_ID)
        if (isMineGroup) {
            // 「我的」导航下加载用户自己的源（本地数据库聚合，不走网络）
            loadMineSourcesPage()
            return
        }
        if (!TextUtils.isEmpty(keyword)) {
            startServerSearch()
            return
        }
        loadServerPage(page)
    }

    /** 从本地数据库加载用户自己的源列表（按源聚合） */
    private fun loadMineSourcesPage() {
        isLoading = true
        // Captures the request number; a reset or a newer load while the worker runs makes this
        // callback discard its result.
        val seq = ++requestSeq
        updateLoadingView()
        ThreadToolKit.runOnWorker(Runnable {
            // Runs on a worker thread because it reads and groups the whole channel table.
            val sources = loadSourceSummaries()
            val filtered = filterSourcesByKeyword(sources)
            mHandler.post {
                if (seq != requestSeq) return@post
                isLoading = false
                currentPage = 1
                // Local results are one page, which keeps scroll paging off.
                totalPages = 1
                if (filtered.isEmpty()) {
                    // 有搜索关键字时显示普通空态，无关键字时显示「我的」引导文案
                    showEmpty(TextUtils.isEmpty(keyword))
                    // Clears the source list so that results from an earlier keyword don't remain
                    // under the empty state.
                    sourceAdapter.setSources(null)
                    sourceAdapter.notifyDataSetChanged()
                } else {
                    hideEmpty()
                    sourceAdapter.setSources(filtered)
                    sourceAdapter.notifyDataSetChanged()
                }
                updateLoadingView()
            }
        })
    }

    /** 源列表关键字过滤：优先返回精确命中，否则返回模糊命中 */
    private fun filterSourcesByKeyword(sources: ArrayList<IptvSourceSummary>): ArrayList<IptvSourceSummary> {
        // A null or blank keyword returns the input list unchanged.
        val key = keyword?.trim() ?: return sources
        if (key.isEmpty()) return sources
        val exactHit = ArrayList<IptvSourceSummary>()
        val fuzzyHit = ArrayList<IptvSourceSummary>()
        for (summary in sources) {
            if (isSourceExactMatch(summary, key)) {
                exactHit.add(summary)
            } else if (isSourceFuzzyMatch(summary, key)) {
                fuzzyHit.add(summary)
            }
        }
        // Exact hits win outright. With keyword "news", a source named "News" and another named
        // "World News", only the first is returned.
        return if (exactHit.isNotEmpty()) exactHit else fuzzyHit
    }

    private fun loadServerPage(page: Int) {
        isLoading = true
        // On this path the keyword is empty, because loadPage routes non-empty keywords to
        // startServerSearch.
        val seq = ++requestSeq
        updateLoadingView()
        VoiceApiManager.getIptvChannelList(
            page,
            currentCategory(),
            currentGroupId(),
            keyword
        ) { e, result ->
            val bean = result as IptvChannelListBean?
            mHandler.post {
                if (seq != requestSeq) return@post
                isLoading = false
                if (e != null || bean == null) {
                    // A failed first page shows the empty state. A failed later page only shows a
                    // toast and keeps the rows already loaded.
                    if (page == 1) showEmpty(false) else ToastToolKit.showRes(R.string.str_iptv_load_failed)
                    updateLoadingView()
                    return@post
                }
                // The server's page counters become the paging state used by hasMorePage.
                totalPages = bean.pages
                currentPage = bean.page
                // Only the first response that carries groups adds tabs; later calls return early.
                ensureServerGroups(bean.groups)
                val list = bean.list
                // Page 1 replaces the grid contents and later pages append. An empty later page
                // changes nothing on screen, but currentPage still advances.
                if (page == 1) {
                    if (list.isNullOrEmpty()) {
                        showEmpty(false)
                    } else {
                        hideEmpty()
                        mAdapter.setChannels(list)
                        mAdapter.notifyDataSetChanged()
                    }
                } else if (!list.isNullOrEmpty()) {
                    hideEmpty()
                    mAdapter.addChannels(list)
                }
                updateLoadingView()
            }
        }
    }

    /**
     * 关键字搜索：逐页拉取服务器频道（最多 MAX_SEARCH_PAGES 页），再在本地按关键字过滤
     */
    private fun startServerSearch() {
        // Taking a new number here makes any earlier chain of search pages stop at its next
        // callback.
        val seq = ++requestSeq
        isLoading = true
        updateLoadingView()
        // Starts at page 1 with an empty accumulator; fetchedPages counts pages already received.
        fetchServerSearchPage(1, ArrayList(), seq, 0)
    }

    private fun fetchServerSearchPage(
        page: Int,
        accumulator: ArrayList<IptvChannelListBean.Channel>,
        seq: Int,
        fetchedPages: Int,
    ) {
        VoiceApiManager.getIptvChannelList(
            page,
            currentCategory(),
            currentGroupId(),
            null
        ) { e, result ->
            val bean = result as IptvChannelListBean?
            mHandler.post {
                // A stale chain stops here without touching isLoading; the reset that made it
                // stale has already cleared the flag.
                if (seq != requestSeq) return@post
                if (e != null || bean == null) {
                    ToastToolKit.showRes(R.string.str_iptv_load_failed)
                    // On failure, whatever has been gathered so far is still filtered and shown.
                    finishServerSearch(accumulator)
                    return@post
                }
                ensureServerGroups(bean.groups)
                val list = bean.list
                if (list != null) accumulator.addAll(list)
                val nextPage = bean.page + 1
                // Stops after the last server page or after MAX_SEARCH_PAGES pages. With 25 server
                // pages, the callback for page 10 sees fetchedPages 9, and 9 + 1 >= 10 ends the
                // chain. With 3 pages, it ends after page 3 because page 4 > 3.
                if (nextPage > bean.pages || fetchedPages + 1 >= MAX_SEARCH_PAGES) {
                    finishServerSearch(accumulator)
                } else {
                    // Pages are fetched one after another; each request starts only inside the
                    // previous callback.
                    fetchServerSearchPage(nextPage, accumulator, seq, fetchedPages + 1)
                }
            }
        }
    }

    private fun finishServerSearch(list: ArrayList<IptvChannelListBean.Channel>) {
        isLoading = false
        currentPage = 1
        // Search results count as one page, so scrolling won't request more.
        totalPages = 1
        val filtered = filterChannelsByKeyword(list)
        if (filtered.isEmpty()) {
            showEmpty(false)
            mAdapter.setChannels(null)
            mAdapter.notifyDataSetChanged()
        } else {
            hideEmpty()
            mAdapter.setChannels(filtered)
            mAdapter.notifyDataSetChanged()
        }
        updateLoadingView()
    }

    // ==== 本地数据库操作 ====

    /** 按源聚合读取当前用户数据库里所有频道，生成源汇总列表 */
    private fun loadSourceSummaries(): ArrayList<IptvSourceSummary> {
        val result = ArrayList<IptvSourceSummary>()
        // A database failure or a null result gives an empty list instead of an error.
        val all = try {
            MainApplication.getInstance().iptvChannelHelper.loadAll()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return result
        // LinkedHashMap keeps sources in the order they first appear. The key pairs URL and name,
        // with a null name mapped to "", so one URL listed under two names becomes two sources.
        val map = LinkedHashMap<Pair<String, String>, IptvSourceSummary>()
        for (entity in all) {
            val sourceUrl = entity.source_url ?: continue
            val url = entity.url ?: continue
            // Entities without a source URL or channel URL can't be grouped or played, so they are
            // skipped.
            if (TextUtils.isEmpty(sourceUrl) || TextUtils.isEmpty(url)) continue
            val key = Pair(sourceUrl, entity.source_name ?: "")
            val item = map.getOrPut(key) {
                // The summary takes its cover and group from the first channel seen for that
                // source.
                IptvSourceSummary(
                    source_url = sourceUrl,
                    source_name = entity.source_name,
                    source_cover = entity.cover,
                    group = url,
                )
            }
            // score ends up as the number of channels counted for the source, including those
            // without titles; entries holds only the non-empty titles.
            item.score++
            entity.title?.let { if (!TextUtils.isEmpty(it)) item.entries.add(it) }
            // 以下字段为空时用当前频道的数据补齐
            if (TextUtils.isEmpty(item.user_name)) item.user_name = entity.user_name
            // Later channels fill in cover, user name and group only where the summary still holds
            // an empty value.
            if (TextUtils.isEmpty(item.source_cover)) item.source_cover = entity.cover
            if (TextUtils.isEmpty(item.group)) item.group = url
        }
        result.addAll(map.values)
        return result
    }

    /** 从本地数据库读取某个源下的频道列表 */
    private fun loadSourceChannelsFromDb(sourceUrl: String, sourceName: String?): ArrayList<IptvChannelListBean.Channel> {
        val result = ArrayList<IptvChannelListBean.Channel>()
        val entities = try {
            // The source name is passed with the URL, matching the URL and name key used to group
            // sources.
            MainApplication.getInstance().iptvChannelHelper.loadBySource(sourceUrl, sourceName)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return result
        for (entity in entities) {
            // Entities without a title or URL come back as null from toChannel and are dropped.
            toChannel(entity!!)?.let { result.add(it) }
        }
        // Source-channel lists are also narrowed by the current keyword.
        return filterChannelsByKeyword(result)
    }

    private fun toChannel(entity: IptvChannelEntity): IptvChannelListBean.Channel? {
        val entityTitle = entity.title
        val url = entity.url
        // A channel needs both a title and a playable URL.
        if (TextUtils.isEmpty(entityTitle) || TextUtils.isEmpty(url)) return null
        val ch = IptvChannelListBean.Channel()
        // The "local:" prefix keeps these ids separate from server channel ids in the same
        // adapter.
        ch.id = "local:$url"
        ch.title = entityTitle
        ch.thumbnail_url = entity.cover
        val source = IptvChannelListBean.Channel.Source()
        source.subcategories_title = entityTitle
        source.videoId = url
        // A single source whose videoId is the stored URL, which is what addChannelToVideoList
        // reads from the first source.
        ch.video_list = ArrayList<IptvChannelListBean.Channel.Source>().apply { add(source) }
        return ch
    }

    /** 选源后加载该源下频道列表 */
    private fun loadSourceChannelsPage() {
        // Copies are taken on the main thread before the worker runs, so a mode change during the
        // read can't alter the arguments.
        val sourceUrl = currentSourceUrl
        val sourceName = currentSourceName
        isLoading = true
        val seq = ++requestSeq
        updateLoadingView()
        ThreadToolKit.runOnWorker(Runnable {
            // With no source URL, the list is empty and the empty state is shown.
            val list = if (TextUtils.isEmpty(sourceUrl)) ArrayList() else loadSourceChannelsFromDb(sourceUrl!!, sourceName)
            mHandler.post {
                if (seq != requestSeq) return@post
                isLoading = false
                currentPage = 1
                totalPages = 1
                if (list.isEmpty()) {
                    showEmpty(false)
                    mAdapter.setChannels(null)
                    mAdapter.notifyDataSetChanged()
                } else {
                    hideEmpty()
                    mAdapter.setChannels(list)
                    mAdapter.notifyDataSetChanged()
                }
                updateLoadingView()
            }
        })
    }

    // ==== 搜索 ====

    /** 在 tabItems 里查找「我的」导航项并切换到它 */
    private fun selectMineTab() {
        val index = tabItems.indexOfFirst { TextUtils.equals(it.groupId, LOCAL_TAB_ID) }
        // Does nothing when no 「我的」 tab is found.
        if (index >= 0) selectTab(index)
    }

    private fun submitSearch() {
        val input = etSearch ?: return
        hideSoftKeyboard(input)
        val newKeyword = input.text.toString().trim()
        // Reloads only when the trimmed text differs from the current keyword, so submitting the
        // same text again just hides the keyboard. Empty input is stored as null.
        if (!TextUtils.equals(newKeyword, keyword)) {
            keyword = if (TextUtils.isEmpty(newKeyword)) null else newKeyword
            resetAndReload()
        }
    }

    /** Tab点击 */
    fun selectTab(index: Int) {
        // Re-tapping the current tab or passing an index out of range does nothing.
        if (index == selectedTab || index < 0 || index >= tabItems.size) return
        selectedTab = index
        renderTabs()
        resetAndReload()
    }

    private fun resetAndReload() {
        // Advancing the number makes every in-flight callback discard its result. isLoading is
        // cleared so that loadPage(1) below is not blocked.
        requestSeq++
        isLoading = false
        currentPage = 0
        totalPages = 0
        // Only the channel grid is cleared here; the source list is replaced when the 「我的」 load
        // completes.
        mAdapter.setChannels(null)
        mAdapter.notifyDataSetChanged()
        hideEmpty()
        // Visibility is set for the new mode before loading, so the loading and empty states
        // appear over the right list.
        applyMode()
        mRecyclerView?.scrollToPosition(0)
        rvSource?.scrollToPosition(0)
        loadPage(1)
    }

    // ==== 列表 vs 源频道列表 切换 ====

    /**
     * - 默认（非源频道模式）：显示标签 + 添加按钮；隐藏返回按钮；标题显示默认标题。
     *   「我的」导航下展示源列表 rvSource，其它分组下展示频道列表 mRecyclerView。
     * - 源频道模式：隐藏标签 + 添加按钮 + 源列表；显示频道列表 mRecyclerView + 返回按钮；标题显示源名称。
     */
    private fun applyMode() {
        val isMineGroup = TextUtils.equals(currentGroupId(), LOCAL_TAB_ID)
        // 「我的」导航下展示源列表（本地数据库），其它分组下展示频道列表
        val showSourceList = isMineGroup && !inSourceChannelMode
        // The source list appears only on the 「我的」 tab outside source-channel mode; every other
        // state shows the channel grid.
        rvSource?.visibility = if (showSourceList) View.VISIBLE else View.GONE
        mRecyclerView?.visibility = if (showSourceList) View.GONE else View.VISIBLE
        // 标签区域与添加按钮仅在非源频道模式下显示
        scrollTabs?.visibility = if (inSourceChannelMode) View.GONE else View.VISIBLE
        tvAddChannel?.visibility = if (inSourceChannelMode) View.GONE else View.VISIBLE
        ivBack?.visibility = if (inSourceChannelMode) View.VISIBLE else View.GONE
        tvTitle?.text = if (inSourceChannelMode) {
            // Falls back to the default title when the source has no name.
            currentSourceName ?: mContext.getString(R.string.str_iptv_header_title)
        } else {
            mContext.getString(R.string.str_iptv_header_title)
        }
    }

    private fun enterSourceChannelMode(summary: IptvSourceSummary) {
        // State is set before resetAndReload, so loadPage sends the reload to
        // loadSourceChannelsPage.
        inSourceChannelMode = true
        currentSourceUrl = summary.source_url
        currentSourceName = summary.source_name
        resetAndReload()
    }

    private fun exitSourceChannelMode() {
        // Ignored outside source-channel mode, so a stray back tap doesn't reset the list.
        if (!inSourceChannelMode) return
        inSourceChannelMode = false
        currentSourceUrl = null
        resetAndReload()
    }

    /** 弹出「新增频道」弹窗 */
    private fun openAddDialog() {
        val dialog = IptvAddChannelDialog(mContext)
        // 新增成功后：源频道模式返回源列表；其余情况切换到「我的」页签（已在「我的」则刷新）
        dialog.onChannelAdded = { onAddDialogResult(this) }
        dialog.show()
    }

    /** 当前选中Tab的 category（分类值），由 tabItems[selectedTab] 决定 */
    private fun currentCategory(): String? {
        // getOrNull gives null instead of throwing if selectedTab is out of range.
        return tabItems.getOrNull(selectedTab)?.category
    }

    /** 当前选中Tab的分组 id */
    private fun currentGroupId(): String? {
        return tabItems.getOrNull(selectedTab)?.groupId
    }

    /**
     * 客户端关键字过滤：优先返回精确命中（频道标题忽略大小写完全相同），否则退化为模糊匹配。
     *   - 精确命中：标题 == keyword
     *   - 模糊匹配：标题 包含 keyword
     *
     * 注意：关键字为空 / 仅空白字符时直接返回原列表。
     */
    private fun filterChannelsByKeyword(list: ArrayList<IptvChannelListBean.Channel>): ArrayList<IptvChannelListBean.Channel> {
        // A null or blank keyword leaves the list as it is.
        val key = keyword?.trim() ?: return list
        if (key.isEmpty()) return list
        return matchByKeyword(list, key) { convertChannel(it) }
    }

    /**
     * 通用关键字匹配：生成「精确命中」与「模糊命中」两类结果，优先返回精确命中
     *
     * @param source 待过滤列表
     * @param key    已 trim 过的关键字
     * @param titleAccessor 取出每项用于比较的标题（如频道标题）
     *
     * @return 当精确命中非空时仅返回精确命中；否则返回模糊命中。两者均为空时返回空列表。
     */
    private fun <T> matchByKeyword(
        source: List<T>,
        key: String,
        titleAccessor: (T) -> String?,
    ): ArrayList<T> {
        val exactHit = ArrayList<T>()
        val fuzzyHit = ArrayList<T>()
        for (item in source) {
            // Items with a null or empty title are never matched.
            val title = titleAccessor(item) ?: continue
            if (TextUtils.isEmpty(title)) continue
            when {
                // The match ignores case. For keyword "cctv", "CCTV" is exact and "CCTV-1" is
                // fuzzy, and only the exact hit is returned.
                title.equals(key, ignoreCase = true) -> exactHit.add(item)
                title.contains(key, ignoreCase = true) -> fuzzyHit.add(item)
            }
        }
        return if (exactHit.isNotEmpty()) exactHit else fuzzyHit
    }

    // ==== 后端分组动态获取 ====

    /**
     * 在顶部添加「全部」「我的」「推荐」三个固定 Tab。
     * - 全部：category="all"
     * - 我的：groupId="local"，点击后切换到 rvSource 展示本地源
     * - 推荐：category="recommended"
     */
    private fun ensureBaseTabs() {
        // Runs once; tab order is 「全部」 at 0, 「我的」 at 1 and 「推荐」 at 2, so the initial selectedTab 0
        // is 「全部」.
        if (tabItems.isNotEmpty()) return
        tabItems.add(TabItem(CATEGORY_ALL, null, mContext.getString(R.string.str_iptv_tab_all)))
        tabItems.add(TabItem(null, LOCAL_TAB_ID, mContext.getString(R.string.str_iptv_tab_mine)))
        tabItems.add(TabItem(CATEGORY_RECOMMENDED, null, mContext.getString(R.string.str_iptv_tab_recommend)))
        renderTabs()
    }

    /**
     * 服务器首次返回 groups 时，将分组名称作为 Tab 追加到标签行，
     * 后续的列表请求使用该分组 id 作为 groupId 参数。
     */
    private fun ensureServerGroups(groups: ArrayList<IptvChannelListBean.Group>?) {
        if (serverGroupsBuilt) return
        if (groups.isNullOrEmpty()) return
        // The flag is set before the loop, so groups are taken from one response only, even if all
        // of them are then skipped.
        serverGroupsBuilt = true
        for (group in groups) {
            val name = group?.name
            if (name.isNullOrEmpty()) continue
            // 已存在同 groupId 的 Tab 则跳过（避免重复）
            if (tabItems.any { TextUtils.equals(it.groupId, group.id) }) continue
            // Every server group uses category "all", the same value as 「全部」, which is why the
            // selection is kept as an index rather than a category.
            tabItems.add(TabItem("all", group.id, name))
        }
        renderTabs()
    }

    /** 根据 tabItems 重新绘制顶部标签行 */
    private fun renderTabs() {
        val container = layoutTabs ?: return
        // The row is rebuilt from scratch each time, which also moves the highlight to the new
        // selection.
        container.removeAllViews()
        for ((index, tab) in tabItems.withIndex()) {
            val tv = TextView(mContext)
            tv.text = tab.name
            tv.textSize = 14f
            tv.includeFontPadding = false
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.marginEnd = ScreenUtils.dpToPx(24f)
            tv.layoutParams = lp
            val isSelected = index == selectedTab
            tv.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    if (isSelected) R.color.color_FFFFFF else R.color.color_66FFFFFF
                )
            )
            tv.paint.isFakeBoldText = isSelected
            // Each view captures its own index, and the click goes through selectTab.
            tv.setOnClickListenerWithProtector {
                selectTab(index)
            }
            container.addView(tv)
        }
    }

    /** 顶部标签项 */
    class TabItem(
        val category: String?,
        val groupId: String?,
        val name: String
    )

    // ==== 本地源匹配 ====

    /** 关键字是否能精确命中该源（源名 / 频道标题忽略大小写完全相同） */
    private fun isSourceExactMatch(summary: IptvSourceSummary, key: String): Boolean {
        val name = summary.source_name
        /**
         * A null source name skips straight to checking the channel titles.
         */
        if (name != null && name.equals(key, ignoreCase = true)) return true
        if (summary.entries.isEmpty()) return false
        for (entry in summary.entries) {
            if (entry.equals(key, ignoreCase = true)) return true
        }
        return false
    }

    /** 关键字是否能模糊命中该源（源名 / 频道标题包含关键字） */
    private fun isSourceFuzzyMatch(summary: IptvSourceSummary, key: String): Boolean {
        val name = summary.source_name
        // Same order as the exact check: source name first, then each stored channel title.
        if (name != null && name.contains(key, ignoreCase = true)) return true
        if (summary.entries.isEmpty()) return false
        for (entry in summary.entries) {
            if (entry.contains(key, ignoreCase = true)) return true
        }
        return false
    }

    private fun addChannelToVideoList(channel: IptvChannelListBean.Channel) {
        val firstSource = channel.video_list?.firstOrNull()
        // A channel can be added only if its first source has a videoId.
        if (firstSource == null || TextUtils.isEmpty(firstSource.videoId)) {
            ToastToolKit.showRes(R.string.str_iptv_source_invalid)
            return
        }
        val currentList = VoiceRoomDataSourceManager.getInstance().vieoInfo
        // The new entry is appended to a new list, and the manager's list is passed on only
        // through updateVideoList.
        val tmpList = ArrayList<VideoInFoBean>()
        tmpList.addAll(currentList)
        if (!tmpList.isNullOrEmpty()) {
            for (item in tmpList) {
                // Duplicates are found by videoId and rejected before the limit is checked.
                if (TextUtils.equals(item.videoId, firstSource.videoId)) {
                    ToastToolKit.showRes(R.string.sing_add_video_repetition)
                    return
                }
            }
        }
        // For example, with videoLimit 20 and 20 videos already listed, the add is refused.
        if (currentList.size >= videoLimit) {
            ToastToolKit.showRes(R.string.sing_add_video_20)
            return
        }
        val videoInFoBean = VideoInFoBean(firstSource.videoId)
        videoInFoBean.title = channel.title
        videoInFoBean.subcategories_title = channel.title
        videoInFoBean.user_name = GlobalUserState.getGlobalState().userName
        videoInFoBean.video_type = "videolibrary"
        videoInFoBean.http_headers = firstSource.http_headers
        videoInFoBean.is_live = true
        // Registers the source's HTTP headers and live flag under the videoId.
        VoiceRoomDataSourceManager.getInstance().putVideoExtra(firstSource.videoId, firstSource.http_headers, true)
        tmpList.add(videoInFoBean)
        // The full list, with the new video at the end, is sent for play_index with the "add"
        // action.
        ServerVideoAnimation.updateVideoList(play_index, "add", tmpList)
        dismiss()
    }

    // ==== 状态展示 ====

    private fun showEmpty(isMineGroupEmpty: Boolean) {
        // true shows the 「我的」 guide and hides both the plain empty text and the source list; false
        // shows only the plain empty text.
        mineGuideView?.visibility = if (isMineGroupEmpty) View.VISIBLE else View.GONE
        tvEmpty?.visibility = if (isMineGroupEmpty) View.GONE else View.VISIBLE
        if (isMineGroupEmpty) rvSource?.visibility = View.GONE
    }

    private fun hideEmpty() {
        mineGuideView?.visibility = View.GONE
        tvEmpty?.visibility = View.GONE
        // Calls applyMode to restore the list visibility that showEmpty(true) may have hidden.
        applyMode()
    }

    private fun updateLoadingView() {
        // Follows isLoading, so callers update the flag first and then call this.
        tvLoading?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    // ==== 软键盘隐藏 ====
    private fun hideSoftKeyboard(view: View) {
        // Failures while hiding the keyboard are printed and otherwise ignored.
        try {
            val im = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ==== 销毁 ====

    override fun show() {
        super.show()
        // As the other video dialogs do, the video fragment counts as not resumed while the dialog
        // is open; dismiss and release mark it resumed again.
        VoiceRoomVideoFragment.resumed = false
    }

    override fun release() {
        // Releases the result dispatcher and the adapter.
        mHandler.release()
        mAdapter.release()
        // 取消所有进行中的测速请求
        val calls = IptvChannelSpeedTester.pendingProbes
        // Every pending speed-test probe is cancelled, and the shared map is then cleared.
        for (call in calls.keys) {
            call.cancel()
        }
        calls.clear()
        IptvCoverClient.cancelAll()
        // release also marks the video fragment as resumed, the same as dismiss.
        VoiceRoomVideoFragment.resumed = true
    }

    override fun dismiss() {
        super.dismiss()
        // Set after super.dismiss(), matching the resumed = false set in show().
        VoiceRoomVideoFragment.resumed = true
    }
}
