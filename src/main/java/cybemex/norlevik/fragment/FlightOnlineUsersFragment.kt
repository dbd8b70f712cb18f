/*
 * Shows the users online in a voice room as a searchable list, with a dialog to kick a user out.
 * Users arrive by one of two paths, chosen by NorleVikDataSourceManager.isNewUserList: when it is
 * true, the users manager pushes batches to userInfoObserver, which appends them through addUsers;
 * otherwise updateUsers rebuilds the list from the bridge bean or the data source, driven by
 * RxToolKit and EventBus events. Three lists hold the state: allUsers has every user,
 * filteredUsers has the search matches, and displayedUsers is the very list the adapter shows, so
 * it is changed in place and followed by notifyDataSetChanged. initView must run first, since
 * bridgeBean and usersAdapter are lateinit.
 */
package cybemex.norlevik.fragment

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garteria.RxToolKit
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.norlevik.R
import com.mirezo.ToolKit

import java.util.Collections
import java.util.LinkedList

import cybemex.norlevik.adapter.FlightOnLineUsersAdapter
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.norlevik.manager.NorleVikUsersManager
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.view.RecycleViewDivider
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceBlackDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.utils.OnLineUserComparator
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import unnamed.MultiCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FlightOnlineUsersFragment : BaseFragment(), VoiceBlackDialog.KickOutListener {

    /**
     * These view references stay null until initView looks them up, hence the safe calls on them.
     */
    var usersRecyclerView: RecyclerView? = null
    var usersContainer: FrameLayout? = null
    var searchEdit: EditText? = null
    var noResultTip: TextView? = null
    var searchContainer: FrameLayout? = null
    var clearButton: ImageView? = null


    /**
     * Read in initView from TransportHelper; updateUsers, isForceUpseatMode and onFriendChanged
     * throw if they run before that.
     */
    lateinit var bridgeBean: VoiceToOnlineBridgeBean

    lateinit var usersAdapter: FlightOnLineUsersAdapter

    /**
     * Every user the fragment knows of, in sorted order; each search filters from this list.
     */
    private val allUsers = ArrayList<EnterRoomResult.EnterRoomUserItem>()

    /**
     * Users matching the current search text; it is empty both with no search and with no match,
     * and addUsers and the observer read empty as no active filter.
     */
    private val filteredUsers = ArrayList<EnterRoomResult.EnterRoomUserItem>()

    /**
     * Handed to the adapter as its items, so it must be changed in place and never replaced.
     */
    @JvmField
    val displayedUsers = ArrayList<EnterRoomResult.EnterRoomUserItem>()


    /**
     * onSeatedUsersUpdate starts a fresh list: allUsers is emptied, but displayedUsers only when
     * no search results are showing, so a filtered view stays on screen while the full list
     * refills behind it. onUsersAddSuccess appends one more batch.
     */
    private var userInfoObserver: NorleVikUsersManager.UserInfoObserver? = object : NorleVikUsersManager.UserInfoObserver {
        override fun onSeatedUsersUpdate(users: LinkedList<EnterRoomResult.EnterRoomUserItem>) {
            allUsers.clear()
            if (ToolKit.isCollectionEmpty(filteredUsers)) {
                displayedUsers.clear()
            }
            addUsers(users)
        }

        override fun onUsersAddSuccess(users: List<EnterRoomResult.EnterRoomUserItem>) {
            addUsers(users)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_flight_on_line_users
    }

    /**
     * Does nothing unless isNewUserList is true. Each batch is sorted on its own, in place on the
     * caller's list, then appended, so allUsers is ordered within batches but not across them:
     * batches sorted to A,C and then B end up as A,C,B even if B sorts before C.
     */
    private fun addUsers(items: List<EnterRoomResult.EnterRoomUserItem>) {
        val addItems = ArrayList<EnterRoomResult.EnterRoomUserItem>()
        if (NorleVikDataSourceManager.getInstance().isNewUserList) {
            displayedUsers?.let {
                Collections.sort(items, OnLineUserComparator(NorleVikDataSourceManager.getInstance().activeCount))
                allUsers?.addAll(items)
                // New users are shown only when no search is in effect; otherwise they wait in
                // allUsers and appear once filterUsers runs again or the search is cleared.
                if (ToolKit.isCollectionEmpty(filteredUsers) && TextUtils.isEmpty(searchEdit?.text)) {
                    it.addAll(items)
                    usersAdapter?.apply {
                        this.items = it
                        notifyDataSetChanged()
                    }

                }
            }
        }
    }

    override fun initView(rootView: View) {
        usersRecyclerView = rootView.findViewById(R.id.list_online_users)
        usersContainer = rootView.findViewById(R.id.list_online_users_container)
        searchEdit = rootView.findViewById(R.id.et_search)
        noResultTip = rootView.findViewById(R.id.tv_no_result_tip)
        searchContainer = rootView.findViewById(R.id.ll_search_container)
        clearButton = rootView.findViewById(R.id.iv_clear)


        // Must be fetched before the adapter is built and before updateUsers runs, since both read
        // it; the cast throws if the transport holds nothing or another type.
        bridgeBean = TransportHelper.getTransport("VoiceOnlineUsersFragment") as VoiceToOnlineBridgeBean
        val activity = mActivity
        val playing = bridgeBean.isThreePage
        usersAdapter = FlightOnLineUsersAdapter().also {
            VoiceRoomConfig.getMaxChairNumber()
            it.activity = activity
            it.items = displayedUsers
            if (playing) {
                it.roomType = activity!!.resources.getColor(R.color.color_FFFFFF)
            } else {
                it.roomType = activity!!.resources.getColor(com.R.color.color_3F3F3F)
            }
        }
        usersRecyclerView?.layoutManager = WrapContentLinearLayoutManager(activity)
        activity?.let {
            usersRecyclerView?.addItemDecoration(RecycleViewDivider(it, RecyclerView.HORIZONTAL,
                    ScreenUtils.dpToPx(0.5f),
                    ContextCompat.getColor(it, com.R.color.color_F1F1F1)))
        }
        usersRecyclerView?.adapter = usersAdapter
        usersContainer?.setOnClickListener {
            mActivity?.onBackPressed()
        }


        // A FinishConversationEvent closes the whole host activity, not just this fragment.
        RxToolKit.forObject(FinishConversationEvent::class.java, this)
                .action({ mActivity?.finish() })
                .subscribe()
        // Only the older list path listens for online-user changes; each change rebuilds the list
        // from the data source's onLineUsers.
        if (!NorleVikDataSourceManager.getInstance().isNewUserList) {
            RxToolKit.forObject(VoiceEvent.OnLineUsersChangeEvent::class.java, this)
                    .action {
                        updateUsers(NorleVikDataSourceManager.getInstance().onLineUsers, true)
                    }
                    .subscribe()
        }
        // The adapter reads only the host's target, this fragment.
        usersAdapter.fragmentHost = MultiCallback(this, 0)

        searchContainer?.setOnClickListener {
            // 点击搜索图标 弹出输入框并请求焦点
            searchEdit?.let { edit ->
                edit.requestFocus()
                val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputManager?.showSoftInput(edit, 0)
            }
        }
        clearButton?.setOnClickListener {
            // 点击清除按钮 焦点请求弹出键盘 并清空搜索内容
            searchEdit?.let { edit ->
                edit.text?.clear()
                edit.requestFocus()
                val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputManager?.showSoftInput(edit, 0)
            }
        }
        // Every keystroke filters again, and the clear button is shown only while there is text.
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearButton?.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE
                else View.VISIBLE
                filterUsers(s.toString())
            }

        })

        // Returning true for the search action consumes it, so the keyboard's default handling
        // does not run; filtering has already happened on each text change.
        searchEdit?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })

        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The empty list is ignored here: with udapteTag false, updateUsers reads
        // bridgeBean.onLineUsers instead.
        if (!NorleVikDataSourceManager.getInstance().isNewUserList) {
            updateUsers(emptyList(), false)
        }
        // The older path also asks the bridge for the friend IDs of all members; the newer path
        // loads users through userInfoObserver instead.
        if (!NorleVikDataSourceManager.getInstance().isNewUserList) {
            val getFriendsList = UnifiedBridgeModel.RNGetFriendsList()
            getFriendsList.userIds = NorleVikDataSourceManager.getInstance().allMemberIDs
            UnifiedBridgeHelper.getFriendIDsFromRN(getFriendsList)
        } else {
            NorleVikDataSourceManager.getInstance().getNorleVikUsersManager().loadUsers(userInfoObserver, false)
        }
    }

    /**
     * 初始化数据
     */
    fun updateUsers(users: List<EnterRoomResult.EnterRoomUserItem>?, udapteTag: Boolean) {
        // Rebuilds allUsers from scratch. With udapteTag true the given list is used, otherwise
        // bridgeBean.onLineUsers; whichever is chosen must not be null, or the !! below throws.
        allUsers.clear()
        val usersInfo: List<EnterRoomResult.EnterRoomUserItem>? = if (udapteTag) {
            users
        } else {
            bridgeBean.onLineUsers
        }
        // In force-upseat mode only users whose position is above activeCount are kept: with
        // activeCount 8, positions 3 and 8 are dropped and 9 is kept.
        if (bridgeBean.isForceUpseat) {
            usersInfo!!.forEach {
                if (it.position > NorleVikDataSourceManager.getInstance().activeCount) {
                    allUsers.add(it)
                }
            }
        } else {
            allUsers.addAll(usersInfo!!)
        }
        //排序
        Collections.sort(allUsers, OnLineUserComparator(NorleVikDataSourceManager.getInstance().activeCount))
        // A newPosition of Integer.MAX_VALUE drops the first user after sorting. Nothing is
        // dropped when allUsers is empty, because removeAt(0) throws on an empty list.
        if (Integer.MAX_VALUE == bridgeBean.newPosition && allUsers.isNotEmpty()) {
            allUsers.removeAt(0)
            usersAdapter.notifyDataSetChanged()
        }
        // The shown list becomes the whole list without reapplying any search text still in
        // searchEdit, and filteredUsers is left as it was.
        displayedUsers.clear()
        displayedUsers.addAll(allUsers)
        // 更新适配器的数据
        usersAdapter.items = displayedUsers
        usersAdapter.notifyDataSetChanged()
    }

    /**
     * Matches are case-sensitive substrings of the name, the uid or the special sid, and a null
     * field counts as no match; for example query 12 matches uid 51234. Matches keep the order of
     * allUsers.
     */
    fun filterUsers(query: String) {
        // 根据搜索查询更新displayedUsers列表
        if (!TextUtils.isEmpty(query)) {
            filteredUsers.clear()
            for (user in allUsers) {
                val matchId = user?.name?.contains(query) ?: false ||
                        user?.uid?.toString()?.contains(query) ?: false ||
                        user?.special_id_info?.sid?.toString()?.contains(query) ?: false
                if (matchId) {
                    filteredUsers.add(user)
                }
            }
            displayedUsers.clear()
            displayedUsers.addAll(filteredUsers)
            usersAdapter.notifyDataSetChanged()
            // The tip appears only for a non-empty query with no match.
            noResultTip?.visibility = if (displayedUsers.size > 0) View.GONE else View.VISIBLE
        } else {
            // An empty query restores every user and empties filteredUsers, so new batches from
            // addUsers are shown again.
            filteredUsers.clear()
            displayedUsers.clear()
            displayedUsers.addAll(allUsers)
            usersAdapter.notifyDataSetChanged()
            noResultTip?.visibility = View.GONE
        }
    }


    /**
     * Detaches from both event systems and drops the observer reference, then empties every list
     * and the adapter. usersAdapter is lateinit, so this throws if initView never ran.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        RxToolKit.removeSticky(this)
        this.userInfoObserver = null
        this.allUsers.clear()
        this.filteredUsers.clear()
        this.displayedUsers.clear()
        usersAdapter.items.clear()
        usersAdapter.notifyDataSetChanged()
        super.onDestroy()
    }

    /**
     * Asks for confirmation through a VoiceBlackDialog for this user's id, with this fragment as
     * its kick-out listener; nothing opens when the item or the context is null.
     */
    private fun onUserDeleteIconClick(item: EnterRoomResult.EnterRoomUserItem?) {
        item?.let { voiceData ->
            context?.let {
                val blackDialog = VoiceBlackDialog(it, R.style.VoiceBlackDialog, voiceData.id)
                blackDialog.setKickOutListener(this)
                blackDialog.show()
            }
        }

    }

    /**
     * Removes every shown entry whose id equals id from all three lists; iterator.remove avoids
     * the exception a removal inside a for loop over the same list would cause. Entries hidden by
     * the current search are not found, because only displayedUsers is scanned.
     */
    override fun onSure(id: String?) {
        val targetItem = displayedUsers.iterator()
        while (targetItem.hasNext()) {
            val item = targetItem.next()
            if (TextUtils.equals(item.id, id)) {
                targetItem.remove()
                allUsers.remove(item)
                filteredUsers.remove(item)
            }
        }
        usersAdapter.notifyDataSetChanged()
    }

    /**
     * True only when isForceUpseat is false and newPosition is not Integer.MAX_VALUE.
     */
    fun isForceUpseatMode(): Boolean {
        return !bridgeBean.isForceUpseat && bridgeBean.newPosition != Integer.MAX_VALUE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendChanged(event: VoiceEvent.FriendChangeEvent?) {
        // In that case a friend change only reorders what is shown and keeps any search result;
        // otherwise the whole list is reloaded from the data source, which also resets the shown
        // list to all users.
        if (isForceUpseatMode()) {
            val activeCount = NorleVikDataSourceManager.getInstance().activeCount
            val onLineUserComparator = OnLineUserComparator(activeCount)
            Collections.sort(displayedUsers, onLineUserComparator)
            usersAdapter.notifyDataSetChanged()
            return
        }
        val onLineUsers = NorleVikDataSourceManager.getInstance().onLineUsers
        updateUsers(onLineUsers, true)
    }

}
