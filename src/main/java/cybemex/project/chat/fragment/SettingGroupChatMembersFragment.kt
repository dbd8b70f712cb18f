/*
 * Shows a searchable, letter-indexed picker over either a group's members or the user's friends,
 * and the mode decides which list is shown and how it is filtered. refreshData picks the source
 * for the mode. Members are read once from the activity's view model, and friends are requested
 * over the bridge when none are held. Each load, filter or search runs as loadJob on an IO scope
 * and cancels the one before it. Every path ends in setData, which gives each row an index key,
 * sorts the rows and passes them to the adapter and side bar on the main thread. Row clicks keep
 * selectedList in step with each row's check state and report the count through callback.
 */
package cybemex.project.chat.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.LEditText
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import cybemex.project.chat.adapter.FriendAdapter
import cybemex.project.chat.utils.KtListUtils
import cybemex.project.chat.utils.pinyinhelper.Pinyin
import cybemex.project.chat.view.WaveSideBar
import cybemex.project.chat.viewmodel.ConversationGroupChatViewModel
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.model.FriendItem
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.union.UnifiedBridgeEvent
import com.mirezo.action.Action
import cybemex.project.optimize.AppLifecycleDataStore
import unnamed.ActionDispatcher2
import unnamed.LogStringUtils
import java.util.Locale

/**
 * 群成员选择fragment
 */
class SettingGroupChatMembersFragment(@JvmField var mode: Int = 0, crowdId: String = "", @JvmField var isFiltration: Boolean = false) : SafeFragment() {

    private var viewModel: ConversationGroupChatViewModel? = null
    private var rootView: View? = null
    private var sideBar: WaveSideBar? = null
    private var searchEdit: LEditText? = null
    var friendListView: RecyclerView? = null
    /**
     * Friends used by the friend modes; the adapter is also built over this same list.
     */
    val friendList = java.util.ArrayList<FriendItem>()
    var adapter: FriendAdapter? = null
    /**
     * Members read once from the view model. A setGroupChatData call with remove false takes the
     * manager's entry out of this list itself.
     */
    val memberList = java.util.ArrayList<FriendItem>()
    /**
     * Members without deputies; this is the search source in non-deputy mode.
     */
    private val nonDeputyList = java.util.ArrayList<FriendItem>()
    /**
     * Friends who are neither members nor the manager; this is the search source in invite mode.
     */
    private val filteredFriends = java.util.ArrayList<FriendItem>()
    val searchResults = java.util.ArrayList<FriendItem>()
    /**
     * The manager's member entry, kept so it can be added back after being removed from
     * memberList.
     */
    private var selfItem: FriendItem? = null
    var callback: ((Any?) -> Any?)? = null
    /**
     * The single running load, filter or search; each new one cancels it first.
     */
    private var loadJob: Job? = null
    /**
     * Items the user has checked, in click order, with no duplicates.
     */
    val selectedList = java.util.ArrayList<FriendItem>()
    val tempList = java.util.ArrayList<FriendItem>()
    /**
     * Index in the source list of an unchecked item that was off screen, or -1.
     */
    var selectedIndex = -1
    // Free deputy slots, set by the add-deputy button before the fragment opens in mode 4.
    var mCountForSelected = 0
    /**
     * Set from the chat item in onCreateView. It is used to find the manager among members and to
     * exclude the manager from friends.
     */
    private var managerId: String? = ""
    /**
     * Work runs on IO and failures are only logged. onDestroyView cancels its running jobs but keeps
     * the scope usable, so the fragment can reload after its view is recreated.
     */
    private val scope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        LogStringUtils.debugLogThrowable("协程异常: ", TAG, e)
    })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, so this fragment reads the chat item and member list held at
        // activity level.
        viewModel = ViewModelProvider(requireActivity()).get(ConversationGroupChatViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.layout_fragment_setting_group_chat_members, container, false)
        rootView?.run {
            sideBar = findViewById(R.id.side_bar)
            searchEdit = findViewById(R.id.mFriendSearch)
            friendListView = findViewById(R.id.friendListView)
            friendListView?.layoutManager = WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // isFiltration and mode are passed in once here; setMode later updates only the
            // adapter's displayMode.
            adapter = FriendAdapter(friendList, context, isFiltration, mode)
            friendListView?.adapter = adapter
        }
        sideBar?.setOnSelectIndexItemListener { _ ->
        }
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each keystroke cancels the previous job, so only the latest text takes effect.
            // Matching is a case-sensitive substring test on name, remark or uid: the keyword "li"
            // matches a remark "Julie".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s.toString()
                loadJob?.cancel()
                loadJob = scope.launch {
                    if (!TextUtils.isEmpty(keyword)) {
                        searchResults.clear()
                        val results = java.util.ArrayList<FriendItem>()
                        val list = getDataList()
                        // With no source rows, the search stops without touching the adapter, so
                        // the rows already shown stay.
                        if (list.isEmpty()) {
                            return@launch
                        }
                        list.forEach {
                            val matchName = !TextUtils.isEmpty(it.name) && it.name.contains(keyword)
                            val matchRemark = !TextUtils.isEmpty(it.remark) && it.remark.contains(keyword)
                            val matchUid = it.uid?.toString()?.contains(keyword)
                            if (matchRemark || matchName || matchUid == true) {
                                results.add(it)
                            }
                        }
                        // Each search builds its own list, and setData sorts it in place before
                        // handing it to the adapter.
                        setData(results, mode)
                    } else {
                        // Empty text reloads the full source list for the mode, and setData sorts
                        // that list in place.
                        searchResults.clear()
                        val list = getDataList()
                        setData(list, mode)
                    }
                }
            }
        })
        // Selection follows item.hasCheck as it is when the click arrives: checked items are added
        // once and unchecked ones removed. Only items with pos of zero or more get a single-row
        // update.
        adapter?.itemClickListener = { item, _ ->
            if (item.hasCheck) {
                if (!selectedList.contains(item)) {
                    selectedList.add(item)
                    if (item.pos >= 0) {
                        adapter?.updateItem(item)
                    }
                }
            } else {
                selectedList.remove(item)
                if (item.pos >= 0) {
                    adapter?.updateItem(item)
                    selectedIndex = -1
                } else {
                    // An unchecked item without a position is compared with the visible range. If
                    // it lies off screen, its index is stored; if it is on screen, the whole list
                    // is redrawn. With rows 5 to 12 visible and the item at index 2, selectedIndex
                    // becomes 2. Elvis binds tighter than <, so a missing adapter compares against
                    // 0.
                    val list = getDataList()
                    list.run {
                        if (selectedIndex < 0 || selectedIndex >= size) {
                            if (indexOf(item) < adapter?.findFristShowIndex() ?: 0) {
                                selectedIndex = indexOf(item)
                            } else if (indexOf(item) > adapter?.findLastShowIndex() ?: adapter?.itemCount ?: 0) {
                                selectedIndex = indexOf(item)
                            } else {
                                adapter?.notifyDataSetChanged()
                            }
                        } else {
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
            // The screen shows how many are picked.
            callback?.invoke(selectedList.size)
        }
        // Must be read before refreshData, because loading and filtering compare ids against it.
        managerId = viewModel?.chatItem?.value?.manager
        refreshData()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scope.coroutineContext.cancelChildren()
        // Drops this fragment's bridge registration, which refreshData makes in the friend modes.
        UnifiedBridge.UnRegisterHandler(this)
    }

    // 刷新页面数据
    fun refreshData() {
        // Members are read from the view model only while memberList is empty. After that the held
        // list is reused, so later view-model changes are not picked up here.
        when (mode) {
            MODE_MEMBERS -> {
                if (memberList.isNullOrEmpty()) {
                    loadMembers { setGroupChatData(false) }
                } else setGroupChatData(false)
            }
            MODE_ALL_MEMBERS -> {
                if (memberList.isNullOrEmpty()) {
                    loadMembers { setGroupChatData(true) }
                } else setGroupChatData(true)
            }
            MODE_ALL_FRIENDS -> {
                if (friendList.isNullOrEmpty()) {
                    val toggle = { setFriendsData(false) }
                    // With no friends held, ACTION_ALL_FRIENDS_LIST is sent over the bridge. The
                    // handler registered for it carries the setFriendsData call for this mode, and
                    // this fragment's earlier registration is removed first.
                    UnifiedBridge.UnRegisterHandler(this)
                    UnifiedBridge.RegisterHandler(this, "ACTION_ALL_FRIENDS_LIST", ActionDispatcher2(9, this, toggle) as Action<UnifiedBridgeEvent>)
                    UnifiedBridge.Api().SendCommendIntoRN("ACTION_ALL_FRIENDS_LIST", true)
                } else setFriendsData(false)
            }
            MODE_INVITE_FRIENDS -> {
                if (friendList.isNullOrEmpty()) {
                    // Same request as the all-friends case, but the carried call filters out
                    // existing members and the manager.
                    val toggle = { setFriendsData(true) }
                    UnifiedBridge.UnRegisterHandler(this)
                    UnifiedBridge.RegisterHandler(this, "ACTION_ALL_FRIENDS_LIST", ActionDispatcher2(9, this, toggle) as Action<UnifiedBridgeEvent>)
                    UnifiedBridge.Api().SendCommendIntoRN("ACTION_ALL_FRIENDS_LIST", true)
                } else setFriendsData(true)
            }
            MODE_NON_DEPUTY_MEMBERS -> {
                if (memberList.isNullOrEmpty()) {
                    loadMembers { setGroupChatData(false) }
                } else setGroupChatData(false)
            }
        }
    }

    private fun loadMembers(function: () -> Unit) {
        // Remembers the manager's entry as selfItem and overwrites each remark with the name
        // resolved by AppLifecycleDataStore. Members are appended without clearing, so callers
        // invoke this only while memberList is empty. The continuation runs right away, even when
        // the view model holds no data.
        val memberListBean = viewModel?.memberList?.value
        memberListBean?.datas?.forEach {
            if (TextUtils.equals(managerId, it.usetId)) {
                selfItem = it
            }
            it.remark = AppLifecycleDataStore.resolveName(it.usetId, "")
        }
        memberListBean?.datas?.run { memberList.addAll(this) }
        function()
    }

    fun setFriendsData(filtration: Boolean) {
        loadJob?.cancel()
        loadJob = scope.launch {
            // A fresh list, so setData sorts this copy rather than friendList.
            val showFriend = ArrayList<FriendItem>()
            if (filtration) {
                if (memberList.isNullOrEmpty()) {
                    // Members are loaded first; friends who are members or the manager are excluded.
                    loadMembers {
                        // 等待上面加载完成在处理数据
                        loadJob?.cancel()
                        loadJob = scope.launch {
                            // Keeps a friend only if it is neither the manager nor any member.
                            // With friends A, B and C, member B and manager C, only A is shown.
                            friendList.forEach { friend ->
                                if (!TextUtils.equals(friend.usetId, managerId) &&
                                        memberList.none { member -> TextUtils.equals(friend.usetId, member.usetId) }) {
                                    showFriend.add(friend)
                                }
                            }
                            filteredFriends.run {
                                clear()
                                addAll(showFriend)
                            }
                            setData(showFriend, mode)
                        }
                    }
                } else {
                    // A friend is hidden if any member shares its id or if it is the manager. This
                    // is the same test as the branch above.
                    for (friend in friendList) {
                        var hidden = false
                        for (member in memberList) {
                            if (TextUtils.equals(friend.usetId, member.usetId) ||
                                    TextUtils.equals(friend.usetId, managerId)) {
                                hidden = true
                                continue
                            }
                        }
                        if (!hidden) {
                            showFriend.add(friend)
                        }
                    }
                    // filteredFriends becomes the search source for invite mode.
                    filteredFriends.run {
                        clear()
                        addAll(showFriend)
                    }
                    setData(showFriend, mode)
                }
            } else {
                showFriend.addAll(friendList)
                setData(showFriend, mode)
            }
        }
    }

    /**
     * remove true keeps the manager, appending selfItem when memberList lacks it. remove false
     * strips the manager's entries from memberList itself. Because selfItem outlives that removal,
     * a later call with remove true can put the manager back.
     */
    fun setGroupChatData(remove: Boolean) {
        loadJob?.cancel()
        loadJob = scope.launch {
            if (remove) {
                var hasSelf = false
                memberList.forEach {
                    if (TextUtils.equals(managerId, it.usetId)) {
                        hasSelf = true
                        selfItem = it
                    }
                    // Every member row starts unchecked on each load.
                    it.hasCheck = false
                }
                if (!hasSelf) {
                    selfItem?.run { memberList.add(this) }
                }
                setData(memberList, mode)
            } else {
                var hasSelf = false
                memberList.forEach {
                    if (TextUtils.equals(managerId, it.usetId)) {
                        hasSelf = true
                        selfItem = it
                    }
                    it.hasCheck = false
                }
                if (hasSelf) {
                    val iterator = memberList.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (TextUtils.equals(selfItem?.usetId, next.usetId)) {
                            iterator.remove()
                        }
                    }
                }
                val deputyList = viewModel?.chatItem?.value?.deputy?.toSet()
                // Deputies are dropped in non-deputy mode, or in members mode when the current
                // user is a deputy. The result goes into nonDeputyList, so memberList keeps the
                // deputies.
                if ((mode == MODE_MEMBERS && deputyList?.contains(GlobalUserState.getGlobalState().userId) == true) || mode == MODE_NON_DEPUTY_MEMBERS) {
                    nonDeputyList.run {
                        clear()
                        addAll(memberList)
                        val iterator = iterator()
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if (deputyList?.contains(next.usetId) == true) {
                                iterator.remove()
                            }
                        }
                        setData(this, mode)
                    }
                } else setData(memberList, mode)
            }
        }
    }

    /**
     * Runs inside the caller's IO coroutine and changes each item and the list in place. Only the
     * side bar and adapter calls switch to the main thread.
     */
    private suspend fun setData(usersFriend: java.util.ArrayList<FriendItem>, mode: Int) {
        val pinyinList = java.util.ArrayList<String>()
        val deputyList = viewModel?.chatItem?.value?.deputy?.toSet()
        val iterator = usersFriend.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // The group key starts from the first character of remark, else of name, else '#'. It
            // is upper-cased with Locale.ROOT before the Pinyin lookup.
            val target = if (item.remark.isNotEmpty()) item.remark.uppercase(Locale.ROOT).first() else if (item.name.isNotEmpty()) item.name.uppercase(Locale.ROOT).first() else '#'
            var pinyin = Pinyin.toPinyin(target)
            // Deputies get "&" in modes 0 and 1, and the manager gets "*" in mode 1. In modes 2 to
            // 4, rows with a nonzero inTop get "*". Everything else takes its index letter, and an
            // unknown mode gives an empty key.
            pinyin = when {
                mode == MODE_MEMBERS -> {
                    if (deputyList?.contains(item.usetId) == true) {
                        "&"
                    } else {
                        KtListUtils.toIndexLetter(pinyin)
                    }
                }
                mode == MODE_ALL_MEMBERS -> {
                    if (TextUtils.equals(managerId, item.usetId)) {
                        "*"
                    } else if (deputyList?.contains(item.usetId) == true) {
                        "&"
                    } else {
                        KtListUtils.toIndexLetter(pinyin)
                    }
                }
                mode == MODE_ALL_FRIENDS -> {
                    if (item.inTop == 0) {
                        KtListUtils.toIndexLetter(pinyin)
                    } else {
                        "*"
                    }
                }
                mode == MODE_INVITE_FRIENDS || mode == MODE_NON_DEPUTY_MEMBERS -> {
                    if (item.inTop == 0) {
                        KtListUtils.toIndexLetter(pinyin)
                    } else {
                        "*"
                    }
                }
                else -> {
                    ""
                }
            }
            item.pinyin = pinyin
            // isPinyin marks the first item met for each key. The sort below is stable, so that
            // item is still the first of its group after sorting.
            if (!pinyinList.contains(pinyin)) {
                item.isPinyin = true
                pinyinList.add(pinyin)
            } else {
                item.isPinyin = false
            }
        }
        usersFriend.sortWith(Comparator { f, s -> comparePinyinKeys(f.pinyin, s.pinyin) })
        // The side bar gets the same keys in the same order as the rows.
        val letters = pinyinList.sortedWith(Comparator { f, s -> comparePinyinKeys(f, s) }).distinct()
        val pinyinArray = letters.toTypedArray()
        // View updates need the main thread, and this method is only reached from IO coroutines.
        withContext(Dispatchers.Main) {
            sideBar?.setIndexItems1(pinyinArray)
            adapter?.replaceFriends(usersFriend)
        }
    }

    /**
     * "#" sorts after everything, "*" comes before "&", and everything else follows
     * String.compareTo. The keys B, #, &, *, A sort to *, &, A, B, #. Plain compareTo would put
     * "&" before "*" and "#" before the letters.
     */
    fun comparePinyinKeys(f: String, s: String): Int {
        return if (TextUtils.equals(f, "#") && !TextUtils.equals(s, "#")) {
            1
        } else if (TextUtils.equals(s, "#") && !TextUtils.equals(f, "#")) {
            -1
        } else if (TextUtils.equals(f, "*") && TextUtils.equals(s, "&")) {
            -1
        } else if (TextUtils.equals(f, "&") && TextUtils.equals(s, "*")) {
            1
        } else f.compareTo(s)
    }

    /**
     * Search reads from this list. An unknown mode gets a new empty list, which makes a search
     * stop early.
     */
    private fun getDataList(): java.util.ArrayList<FriendItem> {
        return when (mode) {
            MODE_MEMBERS, MODE_ALL_MEMBERS -> memberList
            MODE_ALL_FRIENDS -> friendList
            MODE_INVITE_FRIENDS -> filteredFriends
            MODE_NON_DEPUTY_MEMBERS -> nonDeputyList
            else -> java.util.ArrayList()
        }
    }

    /**
     * Clearing friendList makes the friend modes request the list over the bridge again, while
     * memberList is kept and reused.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        friendList.clear()
        adapter?.displayMode = this.mode
        refreshData()
    }

    companion object {
        private const val TAG = "SettingGroupChatMembers"

        // 群成员（不含群主）
        private const val MODE_MEMBERS = 0
        // 全部群成员（含群主）
        private const val MODE_ALL_MEMBERS = 1
        // 全部好友
        private const val MODE_ALL_FRIENDS = 2
        // 不在群内的好友
        private const val MODE_INVITE_FRIENDS = 3
        // 非副群主的群成员
        private const val MODE_NON_DEPUTY_MEMBERS = 4
    }
}
