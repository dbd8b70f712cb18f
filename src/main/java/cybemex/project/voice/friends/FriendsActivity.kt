/*
 * Shows a searchable, letter-indexed friend list for picking trust players, with a title that
 * counts checked friends against a limit taken from the launching intent. onCreate binds the views
 * and wires the listeners. If allFriends is empty, it requests the list over UnifiedBridge;
 * otherwise it starts setFriendsData on loadJob. Both search filtering and loading end in
 * refreshList. refreshList computes index letters and sort order on the IO scope, then hands the
 * side-bar letters and the list to the UI on the main thread. Only one filter pass runs at a time,
 * guarded by filterLock.
 */
package cybemex.project.voice.friends

import cybemex.project.common.union.UnifiedBridgeEvent
import com.mirezo.action.Action
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.cybemex.lib_tools.view.LEditText

import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import cybemex.project.chat.adapter.FriendAdapter
import cybemex.project.chat.utils.KtListUtils
import cybemex.project.chat.utils.pinyinhelper.Pinyin
import cybemex.project.chat.view.WaveSideBar
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.model.FriendItem
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils

import unnamed.LogStringUtils
import unnamed.MultiCaseComparator
import unnamed.ActionDispatcher2
import unnamed.FriendsActivityClickListener
import unnamed.FriendsActivityHandler
import unnamed.MultiCallback

class FriendsActivity : SafeActivity() {

    companion object {
        const val DEFAULT_TAB = 0
        const val INITIAL_STATE = 0
    }
    var backView: ImageView? = null
    var confirmView: TextView? = null
    var titleView: TextView? = null
    var sideBar: WaveSideBar? = null
    var searchEdit: LEditText? = null
    var listView: RecyclerView? = null
    var adapter: FriendAdapter? = null

    @JvmField
    var trustMode = false

    var trustAddIds: ArrayList<String>? = null
    var loadJob: Job? = null
    private val filterLock = Mutex()

    @JvmField
    val allFriends: ArrayList<FriendItem> = ArrayList()
    val shownFriends: ArrayList<FriendItem> = ArrayList()

    val pendingFriends: ArrayList<FriendItem> = ArrayList()

    /**
     * Remaining number of picks shown as the denominator in the title; onCreate overwrites it from
     * the intent.
     */
    var trustLimit = 100
    val excludedIds: ArrayList<String> = ArrayList()
    /**
     * Work launched here runs off the main thread; any uncaught exception is only logged, not
     * rethrown.
     */
    val scope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        LogStringUtils.debugLogThrowable("协程异常: ", "RtcVoiceManager", e)
    })

    /**
     * 刷新好友列表
     */
    private suspend fun refreshList(data: ArrayList<FriendItem>) {
        
        // Collects each distinct index letter once, in the order first met in data, for the side
        // bar.
        val tempList = ArrayList<String>()
        data.forEach {
            //转换拼音的第一个字母
            val first = Pinyin.toPinyin(
                when {
                    // The remark takes priority over the name; an item with neither falls under
                    // '#'.
                    it.remark.isNotEmpty() -> it.remark.uppercase(Locale.ROOT).first()
                    it.name.isNotEmpty() -> it.name.uppercase(Locale.ROOT).first()
                    else -> '#'
                }
            )
            // Pinned items (inTop != 0) get "*" instead of a letter. isPinyin marks the first item
            // of each letter in input order.
            it.pinyin = if (it.inTop != 0) "*" else KtListUtils.toIndexLetter(first)
            if (!tempList.contains(it.pinyin)) {
                it.isPinyin = true
                tempList.add(it.pinyin)
            } else {
                it.isPinyin = false
            }
        }

        //根据拼音排序
        data.sortWith(MultiCaseComparator(FriendsActivityHandler(this, 1), 7))
        val mList = data

        val list = tempList.sortedWith(MultiCaseComparator(FriendsActivityHandler(this, 2), 8))

        val list2 = list.distinct()

        // View and adapter updates must happen on the main thread, because callers run this on the
        // IO scope.
        withContext(Dispatchers.Main) {

            sideBar?.setIndexItems1(list2.toTypedArray())

            adapter?.replaceFriends(mList)

        }
    }

    /**
     * Ordering for index letters: "#" always sorts last and "*" sorts before "&". Other pairs use
     * plain string order. For example, ("#", "A") gives 1, so "#" follows "A".
     */
    fun comparePinyin(o1: String, o2: String): Int {
        return when {
            TextUtils.equals(o1, "#") && !TextUtils.equals(o2, "#") -> 1
            TextUtils.equals(o2, "#") && !TextUtils.equals(o1, "#") -> -1
            TextUtils.equals(o1, "*") && TextUtils.equals(o2, "&") -> -1
            TextUtils.equals(o1, "&") && TextUtils.equals(o2, "*") -> 1
            else -> o1.compareTo(o2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)
        // Trust mode and the pick limit come from the intent. Without extras, trust mode is false
        // and the limit is 100.
        this.trustMode = intent.getBooleanExtra("TRUST_FLAG",false)
        this.trustLimit = intent.getIntExtra("TRUST_NUMBER", 100)
        this.trustAddIds = intent.getStringArrayListExtra("TRUST_ADD_IDS")
        // Already-added ids use up part of the limit. For example, TRUST_NUMBER 100 with 3
        // TRUST_ADD_IDS leaves 97; a missing list subtracts 0.
        this.trustLimit = trustLimit.minus(trustAddIds?.size ?: 0)
        setContentView(R.layout.activity_friends)
        backView = findViewById(R.id.iv_back)
        confirmView = findViewById(R.id.tv_confirm)
        titleView = findViewById(R.id.tv_title)
        sideBar = findViewById(R.id.side_bar)
        searchEdit = findViewById(R.id.mFriendSearch)
        listView = findViewById(R.id.friendListView)
        listView?.layoutManager = WrapContentLinearLayoutManager(LinearLayoutManager.VERTICAL, false)
        val friendAdapter = FriendAdapter(shownFriends, this, true, -1)
        adapter = friendAdapter
        listView?.adapter = adapter
        backView?.setOnClickListener(FriendsActivityClickListener(this,0))
        confirmView?.setOnClickListener(FriendsActivityClickListener(this,1))


        sideBar?.setOnSelectIndexItemListener(MultiCallback(this, 29))

        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // Each keystroke cancels the previous search job, so only the latest text is
                // filtered to the end.
                loadJob?.cancel()
                loadJob = scope.launch {
                    // The mutex stops a cancelled pass and a new one from clearing and filling
                    // shownFriends at the same time.
                    filterLock.withLock { filterFriends(text) }
                }
            }
        })
        friendAdapter.itemClickListener = FriendsActivityHandler(this,0) as (FriendItem, Boolean) -> Any?
        updateConfirmText()
        // With no cached friends, a handler is registered before the command is sent, so the reply
        // to ACTION_ALL_FRIENDS_LIST can be received.
        if (allFriends.isEmpty()) {
            val dataTask = SetFriendsDataTask(this)
            UnifiedBridge.RegisterHandler(this, "ACTION_ALL_FRIENDS_LIST", ActionDispatcher2(5,this,dataTask) as Action<UnifiedBridgeEvent>)
            UnifiedBridge.Api().SendCommendIntoRN("ACTION_ALL_FRIENDS_LIST",true)
        } else {
            loadJob?.cancel()
            loadJob = launchFriendsData()
        }
    }


    /**
     * Counts checked items across allFriends, not just the visible ones. For example, 2 checked
     * with a limit of 97 adds " (2/97)" to the title; with none checked, only the title string is
     * shown.
     */
    fun updateConfirmText() {
        var total = 0
        allFriends.forEach {
            if (it.hasCheck) {
                total++
            }
        }
        if (total > 0) {
            if (trustMode){
                titleView?.text = MessageUtils.getString(R.string.str_set_trust_players) + " (${total}/${trustLimit})"
            } else {
                //设置二管
                titleView?.text = MessageUtils.getString(R.string.str_set_2_trust_players) + " (${total}/${trustLimit})"
            }
        } else {
            if (trustMode){
                titleView?.text = "${MessageUtils.getString(R.string.str_set_trust_players)}"
            } else {
                titleView?.text = "${MessageUtils.getString(R.string.str_set_2_trust_players)}"
            }
        }
    }

    /**
     * 开始筛选
     * @param mTxt -搜索的文字
     */
    private suspend fun filterFriends(mTxt: String) {
            // Matching is a case-sensitive substring test on name, remark, uid or special id; any
            // one match keeps the item.
            if (!TextUtils.isEmpty(mTxt)) {
                shownFriends.clear()
                allFriends.apply {
                    // When no friends are loaded, the method returns here and the list is left as
                    // it was.
                    if (isEmpty()) return
                    forEach {
                        val nameCheck = !TextUtils.isEmpty(it.name) && it.name.contains(mTxt)
                        val remarkNameCheck =
                            !TextUtils.isEmpty(it.remark) && it.remark.contains(mTxt)
                        val userIdCheck = it.uid?.contains(mTxt) == true
                        val specialCheck = it.special_id_info?.sid?.toString()?.contains(mTxt) == true
                        if (remarkNameCheck || nameCheck || userIdCheck || specialCheck) {
                            //备注名||昵称||uid||特殊id
                            shownFriends.add(it)
                        }
                    }
                }
               refreshList(shownFriends)
            } else {
                // Empty search text restores the full list rather than an empty one.
                shownFriends.clear()
                refreshList(allFriends)
            }
    }

    /** Starts setFriendsData on the IO scope; the caller keeps the job in loadJob (SetFriendsDataTask too). */
    fun launchFriendsData(): Job = scope.launch { setFriendsData() }

    /**
     * Shows allFriends minus any item whose user id equals an entry in excludedIds; an empty
     * excludedIds shows the whole list unfiltered.
     */
    private suspend fun setFriendsData() {
        val mList1 = ArrayList<FriendItem>()
        if (excludedIds.isEmpty()) {
            refreshList(allFriends)
        } else {
            for (index in allFriends) {
                var exist = false
                for (ids in excludedIds) {
                    if (TextUtils.equals(index.getUsetId(), ids)) {
                        exist = true
                    }
                }
                if (!exist) {
                    mList1.add(index)
                }
            }
            refreshList(mList1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any filter or load still running, so it does not push data to views of a destroyed
        // activity.
        loadJob?.cancel()
        loadJob = null
    }

}
