/*
 * Shows the online users of a voice room in a searchable list and lets the user pick a row or
 * blacklist someone. Users arrive by one of two paths, chosen by
 * VoiceRoomDataSourceManager.isNewUserList. The older path reads bridgeBean.onLineUsers through
 * setOnlineUsers and listens for change events. The newer path registers userInfoObserver and
 * merges each batch through refreshUsers. Both paths fill allUsers, the mode-filtered source list,
 * and copy it into displayedUsers, the list the adapter draws, and filterUsers narrows
 * displayedUsers from allUsers by the search text; flags on bridgeBean decide who is dropped and
 * whether the blacklist action is shown.
 */
package cybemex.project.voice.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.RxToolKit
import com.garteria.transport.TransportHelper
import com.mirezo.ToolKit
import java.util.Collections
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.view.ait.dialog.AitDialogFragment
import cybemex.project.voice.adapter.VoiceOnLineUsersAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceBlackDialog
import cybemex.project.voice.dialog.VoiceOnlineUsersDialogFragment
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.lobby.dialog.LobbyOnlineUsersDialogFragment
import cybemex.project.voice.manager.RoomUsersManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.utils.OnLineUserComparator
import cybemex.project.voice.utils.PositionHelper
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CommonHelper
import unnamed.SearchEditorActionListener
import unnamed.VoiceOnlineKeyboardClickListener
import unnamed.VoiceOnlineUsersClickHandler
import unnamed.VoiceOnlineUsersEventHandler
import unnamed.VoiceOnlineUsersRunnable

/**
 * Implements VoiceBlackDialog.KickOutListener, whose onSure drops the given account from every
 * list held here.
 */
class VoiceOnlineUsersFragment : BaseFragment(), VoiceBlackDialog.KickOutListener {
    @JvmField
    var searchEdit: EditText? = null
    private var recyclerView: RecyclerView? = null
    private var searchContainer: FrameLayout? = null
    private var cancelButton: TextView? = null
    private var clearButton: ImageView? = null
    private var noResultTip: TextView? = null
    @JvmField
    var allUsers: MutableList<EnterRoomResult.EnterRoomUserItem> = ArrayList()
    @JvmField
    val searchResults = ArrayList<EnterRoomResult.EnterRoomUserItem>()
    @JvmField
    var displayedUsers: MutableList<EnterRoomResult.EnterRoomUserItem> = ArrayList()
    lateinit var adapter: VoiceOnLineUsersAdapter
    var bridgeBean: VoiceToOnlineBridgeBean? = null
    /**
     * Receives user batches only in the new-list mode, between registration in onViewCreated and
     * removal in onDestroyView; each callback posts a VoiceOnlineUsersRunnable carrying this
     * fragment, the users and 0 for a failed add or 1 for a successful one.
     */
    private var userInfoObserver: RoomUsersManager.UserInfoObserver? = object : RoomUsersManager.UserInfoObserver {
        override fun onUsersAddFailed(users: List<EnterRoomResult.EnterRoomUserItem>) {
            post(VoiceOnlineUsersRunnable(this@VoiceOnlineUsersFragment, users, 0))
        }

        override fun onUsersAddSuccess(users: List<EnterRoomResult.EnterRoomUserItem>) {
            post(VoiceOnlineUsersRunnable(this@VoiceOnlineUsersFragment, users, 1))
        }
    }
    /**
     * Read by getLayoutId, so it takes effect only if set before the view is created.
     */
    var lobbyMode = false
    /**
     * Read once in initView; changing it later does not touch an existing view.
     */
    var cancelHidden = false


    /**
     * Closes the hosting dialog when the parent is one of the three listed dialog types; with any
     * other parent or none it does nothing.
     */
    fun dismiss() {
        val parent = parentFragment
        if (parent != null) {
            if (parent is VoiceOnlineUsersDialogFragment) {
                parent.dismiss()
            }
            if (parent is LobbyOnlineUsersDialogFragment) {
                parent.dismiss()
            }
            if (parent is AitDialogFragment) {
                parent.dismiss()
            }
        }
    }

    override fun getLayoutId(): Int {
        return if (lobbyMode) {
            R.layout.fragment_lobby_on_line_users
        } else {
            R.layout.fragment_on_line_users
        }
    }

    /**
     * bridgeBean must be read before the adapter is built, because three of its flags go into the
     * adapter's constructor and cannot be passed later.
     */
    override fun initView(view: View) {
        searchEdit = view.findViewById(R.id.et_search)
        recyclerView = view.findViewById(R.id.list_online_users)
        searchContainer = view.findViewById(R.id.ll_search_container)
        cancelButton = view.findViewById(R.id.btnCancel)
        clearButton = view.findViewById(R.id.iv_clear)
        noResultTip = view.findViewById(R.id.tv_no_result_tip)
        // The bean is looked up by this class's simple name, so the opener has to store it under
        // that key; when none is found every bridgeBean flag check below counts as false.
        bridgeBean = TransportHelper.getTransport(VoiceOnlineUsersFragment::class.java.simpleName) as VoiceToOnlineBridgeBean?
        adapter = VoiceOnLineUsersAdapter(view.context,
                displayedUsers,
                bridgeBean != null && bridgeBean!!.isThreePage,
                bridgeBean != null && bridgeBean!!.isWedding,
                bridgeBean != null && bridgeBean!!.isAit)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(view.context)
        recyclerView?.adapter = adapter
        if (bridgeBean != null && bridgeBean!!.isThreePage) {
            searchContainer?.background = resources.getDrawable(R.drawable.drawable_bg_search_light)
            searchEdit?.setTextColor(resources.getColor(R.color.color_FFFFFF))
        }
        if (cancelHidden) {
            cancelButton?.visibility = View.GONE
        }
        val event = RxToolKit.build(FinishConversationEvent::class.java, this)
        event.action = VoiceOnlineUsersEventHandler(this, 2)
        event.subscribe()
        // Change events matter only on the old list path; the new path gets its data through
        // userInfoObserver instead.
        if (!VoiceRoomDataSourceManager.getInstance().isNewUserList) {
            val onLineUserChangeEvent = RxToolKit.build(VoiceEvent.OnLineUsersChangeEvent::class.java, this)
            onLineUserChangeEvent.action = VoiceOnlineUsersEventHandler(this, 0)
            onLineUserChangeEvent.subscribe()
        }
        if (bridgeBean != null && bridgeBean!!.isWedding) {
            val onWeddingEvent = RxToolKit.build(VoiceEvent.OnWeddingEvent::class.java, this)
            onWeddingEvent.action = VoiceOnlineUsersEventHandler(this, 1)
            onWeddingEvent.subscribe()
        }
        adapter.setOnItemClickListener(VoiceOnlineUsersClickHandler(this))
        adapter.setOnAddToBlackClickListener(VoiceOnlineUsersClickHandler(this))
        searchContainer?.setOnClickListener(VoiceOnlineKeyboardClickListener(this, 1))
        clearButton?.setOnClickListener(VoiceOnlineKeyboardClickListener(this, 2))
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Filtering runs on every keystroke, so deleting the last character restores the full
            // list at once.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearButton?.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                filterUsers(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        searchEdit?.setOnEditorActionListener(SearchEditorActionListener(this, 19))
        cancelButton?.setOnClickListener(VoiceOnlineKeyboardClickListener(this, 3))
        // EventBus throws if the same subscriber registers twice, hence the check; registration is
        // what lets onFriendChanged receive events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (!VoiceRoomDataSourceManager.getInstance().isNewUserList) {
            // An empty list with false makes setOnlineUsers take its users from
            // bridgeBean.onLineUsers, not from the argument.
            setOnlineUsers(emptyList(), false)
        }
        // 外层容器的点击监听
        val can = view.parent?.parent?.parent
        // A shallower view hierarchy yields null or a non-ViewGroup here, and then no listener is
        // set.
        if (can is ViewGroup) {
            can.setOnClickListener(VoiceOnlineKeyboardClickListener(this, 0))
        }
    }

    /**
     * The isInitialized check covers a fragment destroyed before initView built the adapter.
     * userInfoObserver is nulled here, after onDestroyView has already passed the real observer to
     * unRegisterUserInfo.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        RxToolKit.removeSticky(this)
        userInfoObserver = null
        allUsers.clear()
        searchResults.clear()
        displayedUsers.clear()
        if (::adapter.isInitialized) {
            adapter.destroy()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the registration in onViewCreated, which happens only in the new-list mode.
        if (VoiceRoomDataSourceManager.getInstance().isNewUserList) {
            VoiceRoomDataSourceManager.getInstance().roomUsersManager.unRegisterUserInfo(userInfoObserver)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendChanged(event: VoiceEvent.FriendChangeEvent?) {
        if (VoiceRoomConfig.isLobby()) {
            return
        }
        if (bridgeBean == null || bridgeBean!!.isForceUpseat || Int.Companion.MAX_VALUE == bridgeBean!!.newPosition) {
            return
        }
        if (VoiceRoomConfig.isLobby()) {
            Collections.sort(displayedUsers, OnLineUserComparator(0))
        } else {
            Collections.sort(displayedUsers, OnLineUserComparator(VoiceRoomConfig.getMaxChairNumber()))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Removes every row whose id equals account through the iterator, which avoids a
     * ConcurrentModificationException. It also drops the same object from allUsers and
     * searchResults, so a later search or cleared query does not bring it back. TextUtils.equals
     * treats two nulls as equal.
     */
    override fun onSure(account: String?) {
        val membersIterator = displayedUsers.iterator()
        while (membersIterator.hasNext()) {
            val member = membersIterator.next()
            if (TextUtils.equals(member.id, account)) {
                membersIterator.remove()
                allUsers.remove(member)
                searchResults.remove(member)
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The old path asks the RN side to fetch friends for all member IDs and skips observer
        // registration; the new path registers userInfoObserver, which onDestroyView undoes.
        if (!VoiceRoomDataSourceManager.getInstance().isNewUserList) {
            val model = UnifiedBridgeModel.RNGetFriendsList()
            model.userIds = VoiceRoomDataSourceManager.getInstance().allMemberIDs
            UnifiedBridgeHelper.getFriendIDsFromRN(model) //通知RN获取好友
            return
        }
        VoiceRoomDataSourceManager.getInstance().roomUsersManager.registerUserInfo(userInfoObserver, false)
    }

    /**
     * Empty text restores allUsers and hides the no-result tip. Otherwise a user matches if the
     * query is a case-sensitive substring of the name, of the resolved name (checked only when the
     * name missed), of the uid or of the special sid. Example: query 12 matches uid 3120 even when
     * the name is Anna.
     */
    fun filterUsers(editTextContent: String) {
        if (TextUtils.isEmpty(editTextContent)) {
            displayedUsers.clear()
            displayedUsers.addAll(allUsers)
            adapter.notifyDataSetChanged()
            noResultTip?.visibility = View.GONE
            return
        }
        searchResults.clear()
        for (user in allUsers) {
            var matched = false
            if (!TextUtils.isEmpty(user.name)) {
                matched = matched or user.name.contains(editTextContent)
            }
            if (!matched) {
                val resolvedName = AppLifecycleDataStore.resolveName(user.id, user.name)
                matched = !TextUtils.isEmpty(resolvedName) && resolvedName.contains(editTextContent)
            }
            matched = matched or user.uid.toString().contains(editTextContent)
            matched = matched or (user.special_id_info != null && user.special_id_info.sid.toString().contains(editTextContent))
            if (matched) {
                searchResults.add(user)
            }
        }
        displayedUsers.clear()
        displayedUsers.addAll(searchResults)
        adapter.notifyDataSetChanged()
        noResultTip?.visibility = if (searchResults.size > 0) View.GONE else View.VISIBLE
    }

    /**
     * data picks the source: true uses users, false uses bridgeBean.onLineUsers, and a null source
     * leaves allUsers empty. displayedUsers is reset to the whole of allUsers whatever the search
     * box holds.
     */
    fun setOnlineUsers(users: List<EnterRoomResult.EnterRoomUserItem>?, data: Boolean) {
        var oUsers: List<EnterRoomResult.EnterRoomUserItem>? = null
        allUsers.clear()
        oUsers = if (data) {
            users
        } else {
            bridgeBean?.onLineUsers
        }
        // Wedding drops the current user; force-upseat drops users for whom isUpSeatAll is true
        // and hides the blacklist action; otherwise all users stay and the action shows unless the
        // three-page flag is set. The wedding branch leaves the adapter's blacklist setting as it
        // was.
        if (bridgeBean != null && bridgeBean!!.isWedding) {
            if (oUsers != null) {
                for (member in oUsers) {
                    if (!CommonHelper.isCurrentUser(member.id)) {
                        allUsers.add(member)
                    }
                }
            }
        } else if (bridgeBean != null && bridgeBean!!.isForceUpseat) {
            adapter.setNeedShowBlack(false)
            if (oUsers != null) {
                for (member in oUsers) {
                    if (!PositionHelper.isUpSeatAll(member.position)) {
                        allUsers.add(member)
                    }
                }
            }
        } else {
            if (oUsers != null) {
                allUsers.addAll(oUsers)
            }
            if (bridgeBean != null && bridgeBean!!.isThreePage) {
                adapter.setNeedShowBlack(false)
            } else {
                adapter.setNeedShowBlack(true)
            }
        }
        if (VoiceRoomConfig.isLobby()) {
            Collections.sort(allUsers, OnLineUserComparator(0))
        } else {
            Collections.sort(allUsers, OnLineUserComparator(VoiceRoomConfig.getMaxChairNumber()))
        }
        // With newPosition at MAX_VALUE the first user after sorting is removed: sorted users A,
        // B, C leave B, C, and an empty list stays empty.
        if (bridgeBean != null && Int.Companion.MAX_VALUE == bridgeBean!!.newPosition) {
            adapter.setNeedShowBlack(false)
            if (allUsers.isNotEmpty()) {
                allUsers.removeAt(0)
            }
            adapter.notifyDataSetChanged()
        }
        displayedUsers.clear()
        displayedUsers.addAll(allUsers)
        adapter.setGameMembers(displayedUsers)
        adapter.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun refreshUsers(fragment: VoiceOnlineUsersFragment, users: List<EnterRoomResult.EnterRoomUserItem>) {
            if (!VoiceRoomDataSourceManager.getInstance().isNewUserList) {
                return
            }
            val filteredUsers: MutableList<EnterRoomResult.EnterRoomUserItem> = ArrayList()
            // With no filtering flag set, listUid stays the caller's list, so the sort below
            // reorders that list in place.
            var listUid: List<EnterRoomResult.EnterRoomUserItem> = users
            if (fragment.bridgeBean != null && fragment.bridgeBean!!.isForceUpseat) {
                fragment.adapter.setNeedShowBlack(false)
                for (user in users) {
                    if (!PositionHelper.isUpSeatAll(user.position)) {
                        filteredUsers.add(user)
                    }
                }
                listUid = filteredUsers
            } else if (fragment.bridgeBean != null && Int.Companion.MAX_VALUE == fragment.bridgeBean!!.newPosition) {
                fragment.adapter.setNeedShowBlack(false)
                for (user in users) {
                    if (user.position > 0) {
                        filteredUsers.add(user)
                    }
                }
                listUid = filteredUsers
            } else if (fragment.bridgeBean != null && fragment.bridgeBean!!.isWedding) {
                fragment.adapter.setNeedShowBlack(false)
                for (user in users) {
                    if (!CommonHelper.isCurrentUser(user.id)) {
                        filteredUsers.add(user)
                    }
                }
                listUid = filteredUsers
            } else {
                if (fragment.bridgeBean != null && fragment.bridgeBean!!.isThreePage) {
                    fragment.adapter.setNeedShowBlack(false)
                } else {
                    fragment.adapter.setNeedShowBlack(true)
                }
            }
            // 排序失败时保持原有顺序
            try {
                if (VoiceRoomConfig.isLobby()) {
                    Collections.sort(listUid, OnLineUserComparator(0))
                } else {
                    Collections.sort(listUid, OnLineUserComparator(VoiceRoomConfig.getMaxChairNumber()))
                }
            } catch (e: Exception) {
            }
            // distinctBy keeps the first entry per uid, so users already listed win over incoming
            // copies and new ones are appended after them: existing uids 5 and 9 plus incoming 9
            // and 2 give 5, 9, 2, not re-sorted as a whole.
            fragment.allUsers = fragment.allUsers.plus(listUid).distinctBy { it.uid }.toMutableList()
            if (TextUtils.isEmpty(fragment.searchEdit?.text?.toString())) {
                // New users reach the list only while the search box is empty, so a filtered
                // view is not extended by incoming users.
                fragment.displayedUsers = fragment.displayedUsers.plus(listUid).distinctBy { it.uid }.toMutableList()
                fragment.adapter.setGameMembers(fragment.displayedUsers)
            }
            // Always notifies, since allUsers may have grown even when the shown rows did not.
            fragment.adapter.notifyDataSetChanged()
        }
    }
}
