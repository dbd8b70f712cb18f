/*
 * Shows the online members of a voice room inside a dialog. The list is filtered by the mode flags
 * on a VoiceToOnlineBridgeBean, and the fragment adds a local text search and drops a user once a
 * kick-out is confirmed. VoiceRoomDataSourceManager.isNewUserList picks one of two modes. In the
 * older mode, initView loads the bean's user list once through loadUsers and subscribes to change
 * events. In the newer mode, a RoomUsersManager observer feeds batches into refreshUsers, which
 * merges them in. Three lists share state: allUsers holds every member that passed the mode
 * filter, filteredUsers holds search matches, and gameMembers is what the adapter draws, copied
 * from one of the other two. initView must run before loadUsers or refreshUsers, because it
 * creates the lateinit adapter.
 */
package cybemex.project.voice.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.RxToolKit
import com.garteria.transport.TransportHelper
import com.cybemex.lib_tools.view.LEditText
import com.mirezo.ToolKit

import java.util.ArrayList
import java.util.Collections

import cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.voice.adapter.VoiceYTBOnLineUsersAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceBlackDialog
import cybemex.project.voice.dialog.VoiceYTBOnlineUsersDialogFragment
import cybemex.project.voice.event.VoiceEvent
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
import unnamed.VoiceOnlineUsersAction
import unnamed.VoiceYTBUserClickListener
import unnamed.VoiceYTBUsersClickListener

class VoiceYTBOnlineUsersFragment : BaseFragment(), VoiceBlackDialog.KickOutListener {


    /**
     * Holds the mode flags and the source user list, and is fetched in initView. When it is null,
     * every `?.` flag check is false, so loadUsers takes its default branch with no users and
     * onFriendChanged returns early.
     */
    var bridgeBean: VoiceToOnlineBridgeBean? = null


    /**
     * Built in initView around gameMembers. Because it is lateinit, calling loadUsers, onSure,
     * filterUsers or refreshUsers before initView throws.
     */
    private lateinit var adapter: VoiceYTBOnLineUsersAdapter
    @JvmField
    /** Told the member count each time the list is loaded. */
    var countListener: ((Int) -> Unit)? = null

    private var userList: RecyclerView? = null

    private var searchContainer: FrameLayout? = null

    @JvmField
    var searchEdit: LEditText? = null

    private var cancelButton: TextView? = null

    private var noResultTip: TextView? = null

    var clearButton: ImageView? = null

    /**
     * Every member that passed the mode filter, before any search. filterUsers searches it and
     * onSure reports its size. refreshUsers replaces this list rather than mutating it.
     */
    private var allUsers = mutableListOf<EnterRoomUserItem>()

    /**
     * Current search matches. onUsersAddFailed checks whether it is empty to decide whether the
     * displayed list is reset.
     */
    private val filteredUsers = ArrayList<EnterRoomUserItem>()

    /**
     * Always true, so initView always hides the cancel button.
     */
    private val hideCancel = true

    /**
     * The list the adapter draws: a copy of allUsers, or of filteredUsers while a search is
     * active. refreshUsers swaps in a new instance, so it must hand that instance to the adapter
     * through setGameMembers.
     */
    var gameMembers: MutableList<EnterRoomUserItem> = mutableListOf()

    /**
     * Used only when isNewUserList is true. It is registered in onViewCreated and unregistered in
     * onDestroyView, which runs before onDestroy nulls this field, so the unregister call still
     * receives the observer.
     */
    private var userInfoObserver: RoomUsersManager.UserInfoObserver? = object : RoomUsersManager.UserInfoObserver {
        override fun onUsersAddSuccess(users: MutableList<EnterRoomUserItem>) {
            refreshUsers(this@VoiceYTBOnlineUsersFragment, users)
        }

        override fun onUsersAddFailed(users: MutableList<EnterRoomUserItem>) {
            // The merge base is emptied here, so refreshUsers ends up replacing allUsers with the
            // given users instead of merging. The displayed list is also emptied, unless a search
            // currently has matches, in which case those stay visible.
            allUsers.clear()
            if (ToolKit.isCollectionEmpty(filteredUsers)) {
                gameMembers.clear()
            }
            refreshUsers(this@VoiceYTBOnlineUsersFragment, users)
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_ytb_user_list

    override fun initView(view: View) {
        bridgeBean = TransportHelper.getTransport<VoiceToOnlineBridgeBean>("VoiceYTBOnlineUsersFragment")
        adapter = VoiceYTBOnLineUsersAdapter(activity, gameMembers)
        userList = view.findViewById(R.id.list_online_users)
        searchContainer = view.findViewById(R.id.ll_search_container)
        searchEdit = view.findViewById(R.id.et_search)
        cancelButton = view.findViewById(R.id.btnCancel)
        noResultTip = view.findViewById(R.id.tv_no_result_tip)
        clearButton = view.findViewById(R.id.iv_clear)
        userList?.run {
            layoutManager = WrapContentLinearLayoutManager(activity)
            adapter = this@VoiceYTBOnlineUsersFragment.adapter
        }
        bridgeBean?.run {
            // Three-page mode gets a light search background and white text.
            if (this.isThreePage) {
                searchContainer?.setBackground(resources.getDrawable(R.drawable.drawable_bg_search_light))
                searchEdit?.setTextColor(resources.getColor(R.color.color_FFFFFF))
            }
        }
        if (hideCancel) {
            cancelButton?.visibility = View.GONE
        }

        // This subscription is made in both modes. The online-change subscription below exists
        // only in the older mode, where refreshUsers returns without doing anything.
        val finishBuilder = RxToolKit.Build(FinishConversationEvent::class.java, this)
        finishBuilder.action = VoiceOnlineUsersAction(this, 1)
        finishBuilder.subscribe2()

        if (!VoiceRoomDataSourceManager.getInstance().isNewUserList) {
            val changeBuilder = RxToolKit.Build(VoiceEvent.OnLineUsersChangeEvent::class.java, this)
            changeBuilder.action = VoiceOnlineUsersAction(this, 0)
            changeBuilder.subscribe2()
        }

        adapter?.run {
            setOnItemClickListener(VoiceYTBUserClickListener(this@VoiceYTBOnlineUsersFragment))
            setOnAddToBlackClickListener(VoiceYTBUserClickListener(this@VoiceYTBOnlineUsersFragment))
        }
        searchContainer?.setOnClickListener(VoiceYTBUsersClickListener(this@VoiceYTBOnlineUsersFragment, 0))
        clearButton?.setOnClickListener(VoiceYTBUsersClickListener(this@VoiceYTBOnlineUsersFragment, 1))
        searchEdit?.addTextChangedListener(VoiceYTBOnlineUsersFragmentTextWatcher(this@VoiceYTBOnlineUsersFragment))
        searchEdit?.setOnEditorActionListener(SearchEditorActionListener(this@VoiceYTBOnlineUsersFragment, 24))
        cancelButton?.setOnClickListener(VoiceYTBUsersClickListener(this@VoiceYTBOnlineUsersFragment, 2))

        // EventBus throws if the same subscriber registers twice, so registration is guarded. The
        // registration is needed for onFriendChanged and is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The older mode fills the list immediately from the bean's own onLineUsers. Retry is
        // false, so the empty list argument is ignored.
        if (!VoiceRoomDataSourceManager.getInstance().isNewUserList) {
            loadUsers(emptyList(), false)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        RxToolKit.removeSticky(this)
        this.userInfoObserver = null

        allUsers.clear()
        filteredUsers.clear()
        this.gameMembers.clear()
        // The adapter is destroyed only if initView ran, since touching the lateinit field
        // otherwise throws.
        if (::adapter.isInitialized) {
            adapter.destroy()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the same mode check as onViewCreated, so the observer is removed only in the mode
        // where it was added.
        if (VoiceRoomDataSourceManager.getInstance().isNewUserList) {
            VoiceRoomDataSourceManager.getInstance().roomUsersManager.unRegisterUserInfo(userInfoObserver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!VoiceRoomDataSourceManager.getInstance().isNewUserList) {
            val rnGetFriendsList = UnifiedBridgeModel.RNGetFriendsList().apply {
                this.userIds = VoiceRoomDataSourceManager.getInstance().allMemberIDs
            }
            UnifiedBridgeHelper.getFriendIDsFromRN(rnGetFriendsList)
        } else {
            VoiceRoomDataSourceManager.getInstance().roomUsersManager.registerUserInfo(userInfoObserver, false)
        }
    }

    /**
     * Rebuilds allUsers and the displayed list from scratch. With retry true it uses the given
     * users; otherwise it uses the bean's onLineUsers and ignores users. Flags are checked in the
     * order live, wedding, force-upseat, default, so a bean with both isLive and isWedding gets
     * the live filter. Any active search is discarded, because gameMembers is reset to allUsers.
     */
    fun loadUsers(users: List<EnterRoomUserItem>?, retry: Boolean) {
        allUsers.clear()
        val onLineUsers = if (retry) {
            users
        } else {
            bridgeBean?.onLineUsers
        }
        if (bridgeBean?.isLive == true) {
            adapter.setNeedShowBlack(false)
            // Collects the IDs of the live room's anchors, skipping null anchors and null user_id
            // values. A missing live room gives an empty set, so no one is excluded on that
            // ground.
            val liveIds = VoiceRoomDataSourceManager.getInstance().liveRoomData?.anchors?.mapNotNull { it?.user_id }?.toSet() ?: emptySet<String>()
            onLineUsers?.forEach {
                // Keeps users on a seat, other than the current user and any anchor.
                if (PositionHelper.isUpSeat(it.position) && !CommonHelper.isCurrentUser(it.id) && !liveIds.contains(it.id)) {
                    allUsers.add(it)
                }
            }
        } else if (bridgeBean?.isWedding == true) {
            // Wedding mode only removes the current user. It does not touch the adapter's
            // black-list flag, which keeps whatever value it already had.
            onLineUsers?.forEach {
                if (!CommonHelper.isCurrentUser(it.id)) {
                    allUsers.add(it)
                }
            }
        } else if (bridgeBean?.isForceUpseat == true) {
            adapter.setNeedShowBlack(false)
            onLineUsers?.forEach {
                // Keeps users whose position is above the highest chair number. For example, with
                // 8 chairs, positions 9 and up are kept.
                if (it.position > VoiceRoomConfig.getMaxChairNumber()) {
                    allUsers.add(it)
                }
            }
        } else {
            onLineUsers?.run {
                allUsers.addAll(onLineUsers)
            }
            if (bridgeBean?.isThreePage == true) {
                adapter.setNeedShowBlack(false)
            } else {
                adapter.setNeedShowBlack(true)
            }
        }
        // In the lobby, the comparator is given 0 instead of the chair count.
        if (VoiceRoomConfig.isLobby()) {
            Collections.sort(allUsers, OnLineUserComparator(0))
        } else {
            Collections.sort(allUsers, OnLineUserComparator(VoiceRoomConfig.getMaxChairNumber()))
        }
        // After sorting, the first entry is dropped: sorted [A, B, C] shows [B, C], and an empty
        // list is left as is. refreshUsers handles the same flag differently, keeping users with
        // position above 0.
        if (bridgeBean?.newPosition == Int.MAX_VALUE) {
            adapter.setNeedShowBlack(false)
            if (allUsers.isNotEmpty()) {
                allUsers.removeAt(0)
            }
            adapter.notifyDataSetChanged()
        }
        // Runs after the branches above, so gift mode hides the black-list option whatever they
        // chose.
        if (bridgeBean?.isGift == true) {
            adapter.setNeedShowBlack(false)
        }
        gameMembers.clear()
        gameMembers.addAll(allUsers)
        // The adapter gets the same gameMembers instance it was built with and is redrawn.
        // updateEmptyView may then show the empty tip.
        adapter.setGameMembers(gameMembers)
        adapter.notifyDataSetChanged()
        updateEmptyView()
    }


    /**
     * Acts only in live mode with an empty search box: the tip shows when nothing is displayed and
     * hides otherwise. In other modes, or during a search, its visibility is left to filterUsers.
     */
    fun updateEmptyView() {
        if (this@VoiceYTBOnlineUsersFragment.bridgeBean?.isLive == true) {
            val query = this@VoiceYTBOnlineUsersFragment.searchEdit?.editableText?.toString() ?: ""
            if (TextUtils.isEmpty(query)) {
                this@VoiceYTBOnlineUsersFragment.noResultTip?.visibility = if (gameMembers.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Runs on the main thread. It returns without change in the lobby, when there is no bean, in
     * force-upseat mode, or when newPosition is Int.MAX_VALUE. Otherwise it re-sorts gameMembers
     * in place with the chair-count comparator and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendChanged(event: VoiceEvent.FriendChangeEvent?) {
        if (VoiceRoomConfig.isLobby()) {
            return
        }
        if (bridgeBean == null || bridgeBean!!.isForceUpseat) {
            return
        }
        if (bridgeBean?.newPosition == Int.MAX_VALUE) {
            return
        }

        if (VoiceRoomConfig.isLobby()) {
            Collections.sort(gameMembers, OnLineUserComparator(0))
        } else {
            Collections.sort(gameMembers, OnLineUserComparator(VoiceRoomConfig.getMaxChairNumber()))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Receives the id of a removed user and takes every entry with that id out of all three lists.
     * The iterator's remove avoids a ConcurrentModificationException during the loop.
     * countListener gets allUsers.size after each match, whatever the search filter: 5 members
     * with one match reports 4.
     */
    override fun onSure(id: String?) {
        val iterator: MutableIterator<EnterRoomUserItem> = gameMembers.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (TextUtils.equals(item.id, id)) {
                iterator.remove()
                allUsers.remove(item)
                filteredUsers.remove(item)
                this@VoiceYTBOnlineUsersFragment.countListener?.invoke(allUsers.size)
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * Matches a case-sensitive substring in the name, uid or special sid; for example, query "12"
     * matches uid 31245. An empty or null name never matches. An empty query restores the full
     * allUsers list and hides the tip, after which updateEmptyView may show it again in live mode.
     */
    fun filterUsers(query: String) {
        if (!TextUtils.isEmpty(query)) {
            filteredUsers.clear()
            for (user in allUsers) {
                val contains = if (TextUtils.isEmpty(user.name)) false else user.name.contains(query, false)
                val equals = user.uid.toString().contains(query, false)
                val hasSpecialId = user.special_id_info?.let { it.sid.toString().contains(query, false) } ?: false
                if (contains || equals || hasSpecialId) {
                    filteredUsers.add(user)
                }
            }
            gameMembers.clear()
            gameMembers.addAll(filteredUsers)
            this@VoiceYTBOnlineUsersFragment.adapter.notifyDataSetChanged()
            noResultTip?.visibility = if (filteredUsers.size <= 0) View.VISIBLE else View.GONE
        } else {
            filteredUsers.clear()
            gameMembers.clear()
            gameMembers.addAll(allUsers)
            adapter.notifyDataSetChanged()
            noResultTip?.visibility = View.GONE
            updateEmptyView()
        }
    }

    /**
     * Closes the enclosing dialog when this fragment sits inside a
     * VoiceYTBOnlineUsersDialogFragment. With any other parent, or none, it does nothing.
     */
    fun dismiss() {
        val parentFragment = this@VoiceYTBOnlineUsersFragment.parentFragment
        if (parentFragment != null) {
            if (parentFragment is VoiceYTBOnlineUsersDialogFragment) {
                parentFragment.dismiss()
            }
            if (parentFragment is VoiceYTBOnlineUsersDialogFragment) {
                parentFragment.dismiss()
            }
        }
    }

    companion object {
        /**
         * The newer-mode update path; it takes the fragment explicitly because it lives in the
         * companion, and returns at once in the older mode. Flags are checked in the order
         * force-upseat, newPosition Int.MAX_VALUE, live, wedding, which differs from loadUsers.
         * The batch is merged into the existing lists instead of replacing them.
         */
        fun refreshUsers(fragment: VoiceYTBOnlineUsersFragment, users: MutableList<EnterRoomUserItem>) {
            if (!VoiceRoomDataSourceManager.getInstance().isNewUserList) {
                return
            }
            var result = users
            val temp = mutableListOf<EnterRoomUserItem>()
            if (fragment.bridgeBean?.isForceUpseat == true) {
                fragment.adapter.setNeedShowBlack(false)
                result.forEach {
                    if (it.position > VoiceRoomConfig.getMaxChairNumber()) {
                        temp.add(it)
                    }
                }
                result = temp
            } else if (fragment.bridgeBean?.newPosition == Int.MAX_VALUE) {
                fragment.adapter.setNeedShowBlack(false)
                result.forEach {
                    // In this mode, users with position above 0 are kept, rather than the first
                    // sorted entry being dropped.
                    if (it.position > 0) {
                        temp.add(it)
                    }
                }
                result = temp
            } else {
                if (fragment.bridgeBean?.isLive == true) {
                    fragment.adapter.setNeedShowBlack(false)
                    val liveIds = VoiceRoomDataSourceManager.getInstance().liveRoomData?.anchors?.mapNotNull { it?.user_id }?.toSet() ?: emptySet<String>()
                    result.forEach {
                        if (PositionHelper.isUpSeat(it.position) && !CommonHelper.isCurrentUser(it.id) && !liveIds.contains(it.id)) {
                            temp.add(it)
                        }
                    }
                    result = temp
                } else if (fragment.bridgeBean?.isWedding == true) {
                    fragment.adapter.setNeedShowBlack(false)
                    result.forEach {
                        if (!CommonHelper.isCurrentUser(it.id)) {
                            temp.add(it)
                        }
                    }
                    result = temp
                } else {
                    if (fragment.bridgeBean?.isThreePage == true) {
                        fragment.adapter.setNeedShowBlack(false)
                    } else {
                        fragment.adapter.setNeedShowBlack(true)
                    }
                }
            }


            // In the default branch, result is still the caller's list, so this sort reorders it
            // in place.
            if (VoiceRoomConfig.isLobby()) {
                Collections.sort(result, OnLineUserComparator(0))
            } else {
                Collections.sort(result, OnLineUserComparator(VoiceRoomConfig.getMaxChairNumber()))
            }
            // merge with the users already shown, keeping one entry per uid
            fragment.allUsers = (fragment.allUsers + result).distinctBy { it.uid } as MutableList<EnterRoomUserItem>
            // distinctBy keeps the first occurrence, so existing entries win over incoming ones
            // with the same uid. New entries are appended rather than sorted in with old ones:
            // allUsers [u1 old] and result [u1 new, u2] give [u1 old, u2].
            val query = fragment.searchEdit?.editableText?.toString() ?: ""
            if (TextUtils.isEmpty(query)) {
                // The displayed list is updated only when the search box is empty; during a search
                // the shown matches stay until filterUsers runs again. A new list instance is
                // built here, so it has to be passed to the adapter.
                fragment.gameMembers = (fragment.gameMembers + result).distinctBy { it.uid } as MutableList<EnterRoomUserItem>
                fragment.adapter.setGameMembers(fragment.gameMembers)
            }
            fragment.adapter.notifyDataSetChanged()
            // Applied after the adapter update, so gift mode always ends with the black-list
            // option hidden.
            if (fragment.bridgeBean?.isGift == true) {
                fragment.adapter.setNeedShowBlack(false)
            }
            fragment.updateEmptyView()
        }
    }
}
