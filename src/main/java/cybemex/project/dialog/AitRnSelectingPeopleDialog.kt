/*
 * Shows a full-screen dialog that lists friends for choosing people to mention, requests the
 * friend list through UnifiedBridge, and filters it as the user types. initView builds the
 * RecyclerView over filteredFriends, registers FriendsDataAction for ACTION_ALL_FRIENDS_LIST and
 * then sends that command. initFriendsData adds received friends to allFriends. Each text change
 * cancels the previous filterJob, searches a copy of allFriends on the IO scope, and hands the
 * result back to the adapter on the main thread.
 */
package cybemex.project.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.ScreenUtils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import cybemex.project.chat.adapter.FriendAdapter
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.model.FriendItem
import cybemex.project.common.model.FriendsResult
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.union.UnifiedBridge

import unnamed.AitSelectingPeopleClickListener
import unnamed.LambdaActionHandler
import unnamed.LogStringUtils
import unnamed.ViewClickDispatcher3

/**
 * 选择要艾特的人的对话框
 */
class AitRnSelectingPeopleDialog(private val theme: Int) : BaseDialogFragment(theme, Gravity.CENTER) {

    /**
     * The no-argument form uses ActionSheetDialogStyle, so the fragment can also be created
     * without arguments.
     */
    constructor() : this(R.style.ActionSheetDialogStyle)


    @JvmField
    var selectCallback: ((ArrayList<FriendItem>) -> Unit)? = null

    /**
     * The same layout is also set directly on the Dialog in onCreateDialog.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_ait_rn_list
    }

    // 列表适配器
    var adapter: FriendAdapter? = null
    // 搜索框
    var searchEditText: EditText? = null
    // 所有好友数据
    val allFriends = ArrayList<FriendItem>()
    @JvmField
    val pendingList = ArrayList<FriendItem>()
    val selectedPeople = ArrayList<String>()
    val confirmedFriends = ArrayList<FriendItem>()
    // 展示中的好友数据
    val filteredFriends = ArrayList<FriendItem>()

    // 搜索使用的协程作用域
    private val scope: CoroutineScope =
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
            LogStringUtils.w("协程异常: ", "RtcVoiceManager", e)
        })

    /**
     * Holds only the latest search, so a new keystroke can cancel the one still running.
     */
    private var filterJob: Job? = null

    companion object {

        /**
         * One name serves both to register the handler and to send the command, so the two must
         * stay equal.
         */
        private const val ACTION_ALL_FRIENDS_LIST = "ACTION_ALL_FRIENDS_LIST"
    }

    override fun initView(view: View) {
        view?.apply {
            // 关闭
            findViewById<View>(R.id.close).setOnClickListener(AitSelectingPeopleClickListener(this@AitRnSelectingPeopleDialog, 0))
            findViewById<View>(R.id.cl_bg).setOnClickListener(ViewClickDispatcher3(21))
            // 确定
            findViewById<View>(R.id.tv_confirm).setOnClickListener(AitSelectingPeopleClickListener(this@AitRnSelectingPeopleDialog, 1))
            setOnClickListener(AitSelectingPeopleClickListener(this@AitRnSelectingPeopleDialog, 2))
            findViewById<View>(R.id.cl_bg).setOnClickListener(ViewClickDispatcher3(21))
            // 搜索框
            searchEditText = findViewById<EditText>(R.id.et_search)
            // 列表
            val listView: RecyclerView = findViewById(R.id.list_online_users)
            activity
            // The list runs vertically and is not reversed.
            listView.layoutManager = WrapContentLinearLayoutManager(RecyclerView.VERTICAL, false)
            // The adapter is built over the filteredFriends instance, which is why search results
            // are copied into that list rather than into a new one.
            adapter = FriendAdapter(filteredFriends, view.context, true, 0)
            listView.adapter = adapter
            adapter?.isExpanded = true
            adapter?.rowState = -1

            /**
             * 获取全部好友
             */
            UnifiedBridge.RegisterHandler(
                    this@AitRnSelectingPeopleDialog, ACTION_ALL_FRIENDS_LIST,
                    FriendsDataAction(this@AitRnSelectingPeopleDialog)
            )
            // The request is sent only after the handler for the same action is registered.
            UnifiedBridge.Api().SendCommendIntoRN(ACTION_ALL_FRIENDS_LIST, true)

            // 点击好友
            adapter?.itemClickListener = LambdaActionHandler(this@AitRnSelectingPeopleDialog, 0)

            // 进行实时搜索
            searchEditText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(edit: Editable?) {
                }
            
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                }
            
                // Runs on every edit, so a search that is still running is cancelled before a new
                // one starts.
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    val keyword = sequence.toString()
                    filterJob?.cancel()
                    // The copy is taken on the main thread, so the background loop never walks
                    // allFriends while initFriendsData adds to it.
                    val friendsSnapshot = ArrayList(allFriends)
                    filterJob = scope.launch {
                        // 开始搜索
                        if (!TextUtils.isEmpty(keyword)) {
                            // 执行搜索
                            val matches = ArrayList<FriendItem>()
                            // With no friends loaded yet, the search ends early and the shown list
                            // stays as it was.
                            if (friendsSnapshot.isEmpty()) {
                                return@launch
                            }
                            // Matching is a case-sensitive substring test on name, remark or uid;
                            // keyword "li" matches name "Alice" but not "ALICE".
                            for (item in friendsSnapshot) {
                                var isNameOk = false
                                var isRemarkOk = false
                                if (!TextUtils.isEmpty(item.name)) {
                                    if (item.name.contains(keyword)) {
                                        isNameOk = true
                                    }
                                }
                                if (!TextUtils.isEmpty(item.remark)) {
                                    if (item.remark.contains(keyword)) {
                                        isRemarkOk = true
                                    }
                                }
                                val uid: String? = item.uid
                                // A null uid gives null here, which is not equal to true, so it
                                // counts as no match.
                                val isUidOk = uid?.toString()?.contains(keyword) == true
                                if (isRemarkOk || isNameOk || isUidOk) {
                                    matches.add(item)
                                }
                            }
                            // 切回去刷列表
                            withContext(Dispatchers.Main) {
                                filteredFriends.clear()
                                filteredFriends.addAll(matches)
                                adapter?.replaceFriends(filteredFriends)
                            }
                        } else {
                            // 置空了。直接展示全部
                            withContext(Dispatchers.Main) {
                                adapter?.replaceFriends(allFriends)
                            }
                        }
            
                    }
                }
            
            })
            
        }
    }

    /**
     * Builds a dialog with no title that closes on an outside touch.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), theme);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.layout_dialog_ait_rn_list)
            dialog.setCanceledOnTouchOutside(true)
            val window: Window? = dialog.window
            if (window != null) {
                val wm = window.attributes
                wm.gravity = Gravity.CENTER
                // Width and height are set to the full screen size, so the dialog covers the whole
                // screen.
                wm.width = ScreenUtils.screenWidth
                wm.height = ScreenUtils.getScreenHeight()
                window.attributes = wm
            }
            return dialog;
        } catch (e: java.lang.Exception) {
        }
        return dialog;
    }

    override fun release() {
    }

    /**
     * 把数据加入
     */
    fun initFriendsData(result: FriendsResult) {
        // Starts on the IO scope but changes the list only on the main thread, the same thread
        // that copies it for searching. New entries are added after earlier ones, which are kept.
        scope.launch {
            withContext(Dispatchers.Main) {
                allFriends.addAll(result.list)
                adapter?.replaceFriends(allFriends)
            }
        }
    }

}
