/*
 * Shows either the room's online members or a list of friends to invite, with a search box that
 * narrows the list. initView needs a VoiceToOnlineBridgeBean from TransportHelper and a
 * SudRoomContext, and dismisses itself if either is absent. In relationship mode, refreshUsers
 * builds the member list and runs again on member and friend-change events. Otherwise the fragment
 * shows a placeholder and asks the RN bridge for the friends list, which OnlineUsersEventAction
 * handles. Typed text filters whichever list is active. dismiss closes the parent dialog and
 * undoes every registration initView made.
 */
package cybemex.project.hig.sud.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.RxToolKit
import com.mirezo.action.Action
import com.garteria.transport.TransportHelper
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.FriendItem
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.hig.sud.adapter.TrainingInviteUsersAdapter
import cybemex.project.hig.sud.adapter.TrainingOnLineUsersAdapter
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.hig.sud.context.SudRoomContextWrapper
import cybemex.project.hig.sud.dialog.TrainingOnlineUsersDialogFragment
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.utils.OnLineUserComparator
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import cybemex.thirdparty.leancloud.chatkit.utils.LCIMSoftInputUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

import unnamed.AdapterCallback
import unnamed.OnlineUsersEventAction

@Suppress("NAME_SHADOWING")
class OnlineUsersFragment : BaseFragment() {

    var onlineUsersList: RecyclerView? = null
    private var onlineAdapter: TrainingOnLineUsersAdapter? = null
    /** The online list's adapter, as the adapter's callbacks (unnamed.AdapterCallback) read it. */
    val usersAdapter: TrainingOnLineUsersAdapter? get() = onlineAdapter
    var inviteAdapter: TrainingInviteUsersAdapter? = null
    /**
     * Backing list of the invite adapter. While it is null, filterUsers leaves the friend mode
     * untouched and shows the no-result tip.
     */
    var filteredFriends: ArrayList<FriendItem>? = null

    @JvmField
    var roomContext: SudRoomContext? = null
    private var onlineCount = 0 // 在线人数
    private var bridgeBean: VoiceToOnlineBridgeBean? = null

    var searchInput: EditText? = null
    private var clearButton: View? = null
    private var noResultTip: View? = null
    private var searchContainer: View? = null
    var placeholderText: android.widget.TextView? = null
    var placeholderIcon: View? = null

    /**
     * Assigned only in refreshUsers, from the room's online member helper.
     */
    private lateinit var onlineUsers: List<EnterRoomResult.EnterRoomUserItem>
    private val onlineMembers = ArrayList<EnterRoomResult.EnterRoomUserItem>()   // 在桌成员
    private val matchedOnlineMembers = ArrayList<EnterRoomResult.EnterRoomUserItem>()
    /**
     * This same list object is given to the online adapter as its users, so filtering refills it
     * in place rather than replacing it.
     */
    private val displayedMembers = ArrayList<EnterRoomResult.EnterRoomUserItem>()
    private val matchedFriends = ArrayList<FriendItem>()
    val allFriends = ArrayList<FriendItem>()
    /**
     * Kept so that refreshUsers can reapply the current filter after the member list is rebuilt.
     */
    private var searchText = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_training_activity_on_line
    }

    override fun initView(view: View) {
        val bean = TransportHelper.getTransport("OnlineUsersFragment") as VoiceToOnlineBridgeBean?
        if (bean != null) {
            bridgeBean = bean
        }
        if (bridgeBean == null) {
            dismiss()
            return
        }
        roomContext = SudRoomContextWrapper.findSudRoomContext(context)
        if (roomContext == null) {
            dismiss()
            return
        }
        // Starts from the room state value, or 0 when there is none. refreshUsers later overwrites
        // it with the member count.
        onlineCount = (roomContext?.getRoomStateLiveData()?.value ?: 0) as Int
        onlineUsersList = view?.findViewById<View>(R.id.list_online_users) as RecyclerView
        onlineUsersList?.layoutManager = WrapContentLinearLayoutManager(mActivity)
        searchInput = view?.findViewById(R.id.et_search)
        searchContainer = view?.findViewById(R.id.ll_search_container)
        // The search bar appears when seats are restricted or when the bean forces taking a seat.
        searchContainer?.visibility = if (isSeatRestricted() || bridgeBean?.isForceUpseat!!) View.VISIBLE else View.GONE
        clearButton = view?.findViewById(R.id.iv_clear)
        noResultTip = view?.findViewById(R.id.tv_no_result_tip)
        placeholderText = view?.findViewById(R.id.intviufriend_placeholder)
        placeholderIcon = view?.findViewById(R.id.intviufriend_placeholder_iv)
        placeholderText?.visibility = View.GONE
        // isRelationship picks the online-member mode. Any other value means friend-invite mode.
        if (bridgeBean!!.isRelationship) {
            val isPractice = roomContext?.isPracticeMode()
            onlineAdapter = TrainingOnLineUsersAdapter().apply {
                masterId = ""
                activity = mActivity
                users = displayedMembers
                isBattleMode = isPractice == true
                // Each adapter callback routes back to this fragment, told apart by its kind
                // number.
                muteVoiceListener = AdapterCallback(this@OnlineUsersFragment, 1)
                remoteMutedChecker = AdapterCallback(this@OnlineUsersFragment, 2)
                itemClickListener = AdapterCallback(this@OnlineUsersFragment, 0)
            }

            onlineUsersList!!.adapter = onlineAdapter
            refreshUsers()

            // Registered only in this mode. dismiss removes it again.
            roomContext?.getOnlineMemberHelper()?.addObserver(observer)

            // 初始化好友列表
            roomContext?.let {
                val getFriendsList = UnifiedBridgeModel.RNGetFriendsList()
                // The room's message list data is passed as the user ids whose friend ids are
                // requested from RN.
                getFriendsList.userIds = it.getMessageListData()
                UnifiedBridgeHelper.getFriendIDsFromRN(getFriendsList)
            }
        } else {
            placeholderText?.visibility = View.VISIBLE

            // The handler is registered before the command is sent so that the reply finds a
            // receiver.
            UnifiedBridge.RegisterHandler(this,
                    "ACTION_REQUEST_FRIENDS_LIST", OnlineUsersEventAction(this, 0) as Action<UnifiedBridgeEvent>)
            UnifiedBridge.Api().SendCommendIntoRN("ACTION_REQUEST_FRIENDS_LIST", true)
        }
        val builder = RxToolKit.Build(FinishConversationEvent::class.java, this@OnlineUsersFragment)
        // Dismisses only when the conversation finishes while the activity is neither paused nor
        // destroyed.
        builder.action = com.mirezo.action.Action { data: FinishConversationEvent ->
            if (!data.bActivityPaused && !data.bActivityDestroyed) {
                dismiss()
            }
        }
        builder.subscribe2()

        searchContainer?.setOnClickListener {
            searchInput?.requestFocus()
            // The keyboard is shown 100 ms after the focus request, not in the same call.
            searchContainer?.postDelayed({
                LCIMSoftInputUtils.showSoftInput(activity, searchInput)
            }, 100)
        }
        clearButton?.setOnClickListener {
            searchInput?.setText("")
            LCIMSoftInputUtils.showSoftInput(activity, searchInput)
        }
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The clear button shows only when there is text. The text is filtered, then stored
            // for later refreshes.
            override fun afterTextChanged(s: Editable) {
                clearButton?.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                filterUsers(s.toString())
                searchText = s.toString()
            }
        })
        searchInput?.setOnEditorActionListener { _, _, _ ->
            searchText = searchInput!!.text.toString()
            // Returning false leaves the default editor action in place.
            false
        }
        // Enables onFriendChaned. dismiss unregisters it.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendChaned(event: VoiceEvent.FriendChangeEvent) {
        // With restricted seats, rows are only redrawn. Otherwise the member list is rebuilt from
        // scratch.
        if (isSeatRestricted()) {
            onlineAdapter?.notifyDataSetChanged()
        } else {
            refreshUsers()
        }
    }

    /**
     * Can run from initView before the observers or handlers were registered, for example when the
     * bean or context is missing.
     */
    fun dismiss() {
        (parentFragment as? TrainingOnlineUsersDialogFragment)?.dismiss()
        UnifiedBridge.UnRegisterHandler(this)
        EventBus.getDefault().unregister(this)
        RxToolKit.removeSticky(this)
        matchedOnlineMembers.clear()
        onlineMembers.clear()
        displayedMembers.clear()
        onlineAdapter?.apply {
            users.clear()
            notifyDataSetChanged()
        }
        roomContext?.apply {
            getOnlineMemberHelper()?.removeObserver(observer)
        }
    }

    fun filterUsers(text: String) {
        if (bridgeBean?.isRelationship == true) {
            if (TextUtils.isEmpty(text)) {
                displayedMembers.clear()
                displayedMembers.addAll(onlineMembers)
                onlineAdapter?.notifyDataSetChanged()
            } else {
                matchedOnlineMembers.clear()
                onlineMembers.forEach {
                    // Matching is a case-sensitive substring test on name, uid or sid. For
                    // example, text "12" matches uid 5123.
                    val matchName = !TextUtils.isEmpty(it.name) && it.name.contains(text)
                    val matchUid = it.uid.toString().contains(text)
                    val matchSID = it.special_id_info != null && it.special_id_info?.sid.toString().contains(text)
                    if (matchName || matchUid || matchSID) {
                        matchedOnlineMembers.add(it)
                    }
                }
                displayedMembers.clear()
                displayedMembers.addAll(matchedOnlineMembers)
                onlineAdapter?.notifyDataSetChanged()
            }
            // The tip shows whenever the filtered member list ends up empty.
            noResultTip?.visibility = if (displayedMembers.size > 0) View.GONE else View.VISIBLE
        } else {
            if (TextUtils.isEmpty(text)) {
                filteredFriends?.clear()
                filteredFriends?.addAll(allFriends)
                inviteAdapter?.notifyDataSetChanged()
            } else {
                matchedFriends.clear()
                allFriends.forEach {
                    val matchName = !TextUtils.isEmpty(it.name) && it.name.contains(text)
                    val matchUid = it.uid.toString().contains(text)
                    val matchSID = it.special_id_info != null && it.special_id_info?.sid.toString().contains(text)
                    if (matchName || matchUid || matchSID) {
                        matchedFriends.add(it)
                    }
                }
                filteredFriends?.clear()
                filteredFriends?.addAll(matchedFriends)
                inviteAdapter?.notifyDataSetChanged()
            }
            // A null friend list counts as size 0, so the tip shows.
            noResultTip?.visibility = if (filteredFriends?.size ?: 0 > 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * True only when taking a seat is not forced and newPosition is a real value rather than
     * Int.MAX_VALUE. For example, isForceUpseat=false and newPosition=3 gives true.
     */
    private fun isSeatRestricted(): Boolean {
        return !(bridgeBean?.isForceUpseat!!) && bridgeBean?.newPosition != Int.MAX_VALUE
    }

    // 刷新成员列表
    private fun refreshUsers() {
        if (bridgeBean != null) {
            if (roomContext != null) {
                // The member count is passed to OnLineUserComparator below.
                onlineCount = roomContext?.getOnlineMemberHelper()?.asList()?.size ?: 0
            }
            displayedMembers.clear()
            onlineMembers.clear()
            // Notifies right after clearing so the adapter never reads the old contents
            // mid-rebuild.
            onlineAdapter?.notifyDataSetChanged()
            onlineUsers = roomContext?.getOnlineMemberHelper()?.asList()!!
            onlineMembers.addAll(onlineUsers)
            val newPosition = bridgeBean!!.newPosition
            Collections.sort(onlineMembers, OnLineUserComparator(onlineCount))
            onlineAdapter!!.notifyDataSetChanged()
            // When newPosition is Int.MAX_VALUE, the first member after sorting is dropped from
            // the list.
            if (Int.MAX_VALUE == newPosition) {
                onlineMembers.removeAt(0)
                onlineAdapter!!.notifyDataSetChanged()
            }
            displayedMembers.addAll(onlineMembers)
            // The owner id comes from the room owner live data, or an empty string when there is
            // none.
            onlineAdapter?.masterId = roomContext?.getRoomOwnerLiveData()?.value?.id ?: ""
            onlineAdapter?.users = displayedMembers
            onlineAdapter?.notifyDataSetChanged()
            // Reapplies any active search so the rebuilt list stays filtered.
            if (searchText.isNotEmpty()) {
                filterUsers(searchText)
            }
        }
    }

    /**
     * Adding, moving or removing a member rebuilds the list, but only when seats are not
     * restricted. Refresh, restore and role updates are ignored.
     */
    private val observer: RoomMembersObserver = object : RoomMembersObserver {
        override fun onMemberAdd(user: EnterRoomResult.EnterRoomUserItem) {
            if (!isSeatRestricted()) {
                refreshUsers()
            }
        }

        override fun onMemberChangePosition(position: Int, user: EnterRoomResult.EnterRoomUserItem) {
            if (!isSeatRestricted()) {
                refreshUsers()
            }
        }

        override fun onMemberRefresh(oldUser: EnterRoomResult.EnterRoomUserItem, newUser: EnterRoomResult.EnterRoomUserItem) {}

        override fun onMemberRemove(user: EnterRoomResult.EnterRoomUserItem) {
            if (!isSeatRestricted()) {
                refreshUsers()
            }
        }

        override fun onMembersRestore() {}

        override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {}
    }
}
