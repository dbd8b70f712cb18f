/*
 * Shows the room's online users in a list and lets them be filtered by a search keyword, updating
 * as room members change. start() stores a VoiceToOnlineBridgeBean through TransportHelper, and
 * onCreate reads it back, gets the room context and builds an adapter over displayedUsers.
 * refreshUsers rebuilds allUsers from the online member helper, narrowing it by seat rules when
 * isForceUpseat is set. It then sorts the list, copies it into displayedUsers and reapplies
 * searchKeyword through filterUsers. The adapter keeps the same displayedUsers list, so every
 * change clears and refills it in place and then calls notifyDataSetChanged.
 */
package cybemex.project.fmroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.transport.TransportHelper

import java.util.ArrayList
import java.util.Collections

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.dialog.FMBlackDialog
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.adapter.OnLineUsersAdapter
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.utils.OnLineUserComparator
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DispatchAction
import unnamed.FMOnLineClickListener
import unnamed.FMOnLineTask
import unnamed.FMOnLineUserClickListener
import unnamed.SearchEditorActionListener

class FMOnLineActivity : SafeActivity(), FMBlackDialog.KickOutListener {

    companion object {
        const val defaultPosition = 0

        /**
         * The bean is stored under this class's simple name, the same key onCreate reads, so an
         * activity started any other way finds nothing and finishes at once.
         */
        fun start(context: Context, bean: VoiceToOnlineBridgeBean) {
            val startIntent = Intent(context, FMOnLineActivity::class.java)
            val key = FMOnLineActivity::class.java.simpleName
            TransportHelper.putTransportable(key, bean)
            context.startActivity(startIntent)
        }
    }

    private var containerView: View? = null
    private var cancelButton: View? = null
    private var titleView: TextView? = null
    private var userList: RecyclerView? = null
    @JvmField
    var adapter: OnLineUsersAdapter? = null
    var roomContext: IFMRoomContext? = null
    /**
     * Audience start plus audience count minus one; for example, start 1 and count 8 give 8. The
     * value goes to the adapter and to the sort comparator.
     */
    private var maxPosition = 0
    var isForceUpseat = false
    var bridgeBean: VoiceToOnlineBridgeBean? = null
    @JvmField
    var searchInput: EditText? = null
    private var clearButton: View? = null
    private var noResultTip: View? = null
    private var searchContainer: View? = null
    /**
     * Assigned only in refreshUsers, as the member helper's list at that moment.
     */
    private lateinit var onlineUsers: List<EnterRoomUserItem>
    /**
     * Every user eligible to be shown after seat filtering, sorting and the MAX_VALUE trim, before
     * any search filter.
     */
    private val allUsers = ArrayList<EnterRoomUserItem>()
    /**
     * Scratch list that filterUsers refills on each non-empty search.
     */
    private val searchResults = ArrayList<EnterRoomUserItem>()
    val displayedUsers = ArrayList<EnterRoomUserItem>()
    /**
     * Stored after each text change so that refreshUsers can reapply the current filter to a
     * rebuilt list.
     */
    var searchKeyword = ""

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        bridgeBean = TransportHelper.getTransport(FMOnLineActivity::class.java.simpleName) as VoiceToOnlineBridgeBean?
        if (bridgeBean == null) {
            finish()
            return
        }
        roomContext = ContextHelper.getFMRoomContext()
        if (roomContext == null) {
            finish()
            return
        }
        // Despite their names, fmState and fmVersion hold the audience start and count used for
        // maxPosition.
        val fmState = roomContext!!.getAudienceStart()
        val fmVersion = roomContext!!.getAudienceCount()
        maxPosition = fmState + fmVersion - 1
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        Utils.setWindowStatusBarColor(this, R.color.color_33000000)
        setContentView(R.layout.layout_fm_activity_on_line)
        containerView = findViewById(R.id.container)
        containerView?.setOnClickListener(FMOnLineClickListener(this, 2))
        cancelButton = findViewById(R.id.btnCancel)
        cancelButton?.setOnClickListener(FMOnLineClickListener(this, 3))
        titleView = findViewById<View>(R.id.tv_title) as TextView
        userList = findViewById<View>(R.id.list_online_users) as RecyclerView
        userList?.layoutManager = WrapContentLinearLayoutManager(this)
        searchInput = findViewById(R.id.et_search)
        searchContainer = findViewById(R.id.ll_search_container)
        if (searchContainer != null) {
            // Hidden only when isForceUpseat is false and newPosition is Integer.MAX_VALUE,
            // because isUpseatAllowed() is then false too. In every other case the container is
            // visible.
            val visible = isUpseatAllowed() || bridgeBean?.isForceUpseat!!
            searchContainer!!.visibility = if (visible) View.VISIBLE else View.GONE
        }
        clearButton = findViewById(R.id.iv_clear)
        noResultTip = findViewById(R.id.tv_no_result_tip)
        val roomTitle = bridgeBean!!.roomTitle
        isForceUpseat = bridgeBean!!.isForceUpseat!!
        titleView?.text = roomTitle
        // The adapter holds the displayedUsers list itself, so this list must be changed in place
        // and never replaced.
        adapter = OnLineUsersAdapter(this, displayedUsers)
        adapter?.setMaxPosition(maxPosition)
        adapter?.setOnItemClickListener(FMOnLineUserClickListener(this))
        userList?.adapter = adapter
        // Must run after the adapter is created, because refreshUsers dereferences it with !!.
        refreshUsers()
        val builder = RxToolKit.forObject(FinishConversationEvent::class.java, this)
        builder.action = DispatchAction(this, 19)
        builder.subscribe()
        adapter?.setOnAddToBlackClickListener(FMOnLineUserClickListener(this))
        searchContainer?.setOnClickListener(FMOnLineClickListener(this, 0))
        clearButton?.setOnClickListener(FMOnLineClickListener(this, 1))
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton?.visibility = View.GONE
                } else {
                    clearButton?.visibility = View.VISIBLE
                }
                filterUsers(s.toString())
                searchKeyword = s.toString()
            }

        })
        searchInput?.setOnEditorActionListener(SearchEditorActionListener(this, 1))
        // The observer is removed again in both finish and onDestroy.
        roomContext!!.getOnlineMemberHelper().addObserver(observer)
        EventBus.getDefault().register(this)
        // Sends the IDs from getMessageListData in an RNGetFriendsList request through
        // UnifiedBridgeHelper.
        roomContext?.let {
            val bean = UnifiedBridgeModel.RNGetFriendsList()
            bean.userIds = it.getMessageListData()
            UnifiedBridgeHelper.getFriendIDsFromRN(bean)
        }
    }

    override fun onActivityWindowInitFinish() {}

    override fun onDestroy() {
        // The isRegistered check is needed because finish may already have unregistered this
        // instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        roomContext?.getOnlineMemberHelper()?.removeObserver(observer)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendChaned(friendChangeEvent: VoiceEvent.FriendChangeEvent) {
        // While up-seating is allowed, a friend change only redraws the rows. Otherwise the list
        // is rebuilt.
        if (isUpseatAllowed()) {
            adapter?.notifyDataSetChanged()
        } else {
            refreshUsers()
        }
    }

    /**
     * Removes every entry whose id matches userId from all three lists. The explicit iterator lets
     * entries leave displayedUsers during the loop without a ConcurrentModificationException.
     */
    override fun onSure(userId: String?) {
        val iterator = displayedUsers.iterator()
        while (iterator.hasNext()) {
            val userItem = iterator.next()
            if (TextUtils.equals((userItem.id), userId)) {
                iterator.remove()
                allUsers.remove(userItem)
                searchResults.remove(userItem)
            }
        }
        runOnUiThreadSafely(FMOnLineTask(this, 0))
    }

    /**
     * True only when isForceUpseat is false and newPosition is not Integer.MAX_VALUE. For example,
     * false and 3 give true, while false and MAX_VALUE give false. A null isForceUpseat throws
     * through !!.
     */
    fun isUpseatAllowed(): Boolean {
        return !bridgeBean?.isForceUpseat!! && bridgeBean?.newPosition != Integer.MAX_VALUE
    }

    /**
     * Clears all lists and destroys the adapter before finishing, and also runs when onCreate
     * bails out early.
     */
    override fun finish() {
        EventBus.getDefault().unregister(this)
        RxToolKit.removeSticky(this)
        searchResults.clear()
        allUsers.clear()
        displayedUsers.clear()
        adapter?.destroy()
        roomContext?.getOnlineMemberHelper()?.removeObserver(observer)
        super.finish()
    }

    /**
     * Only position changes, removals and additions trigger a rebuild, and only while up-seating
     * is not allowed. Refresh, role updates and restore are ignored.
     */
    private val observer = object : RoomMembersObserver {
        override fun onMemberChangePosition(fromPosition: Int, toMemberItem: EnterRoomUserItem) {
            if (!isUpseatAllowed()) {
                refreshUsers()
            }
        }

        override fun onMemberRefresh(origin: EnterRoomUserItem, new: EnterRoomUserItem) {
        }

        override fun onMemberRemove(toMemberItem: EnterRoomUserItem) {
            if (!isUpseatAllowed()) {
                refreshUsers()
            }
        }

        override fun onMemberAdd(toMemberItem: EnterRoomUserItem) {
            if (!isUpseatAllowed()) {
                refreshUsers()
            }
        }

        override fun onMembersRoleUpdate(toMemberItem: EnterRoomUserItem) {

        }

        override fun onMembersRestore() {

        }
    }

    /**
     * Recomputes maxPosition, empties the lists, then refills allUsers from the member helper's
     * current list.
     */
    fun refreshUsers() {
        if (bridgeBean == null) {
            return
        }
        if (roomContext != null) {
            val fmState = roomContext!!.getAudienceStart()
            val fmVersion = roomContext!!.getAudienceCount()
            maxPosition = fmState + fmVersion - 1
        }
        adapter!!.setMaxPosition(maxPosition)
        displayedUsers.clear()
        allUsers.clear()
        adapter?.notifyDataSetChanged()
        onlineUsers = roomContext!!.getOnlineMemberHelper().asList()
        // With force up-seat the blacklist option is hidden, and the candidates depend on what
        // kind of seat newPosition is.
        if (isForceUpseat) {
            adapter?.setNeedShowBlack(false)
            if (roomContext == null) {
                return
            }
            val newPosition = bridgeBean!!.newPosition
            // For a guest target, keeps users who are neither on a guest position nor on an open
            // seat.
            if (roomContext!!.isGuestPosition(newPosition)) {
                for (onlineUser in onlineUsers) {
                    if (!roomContext!!.isGuestPosition(onlineUser.position) && !roomContext!!.isSeatOpen(onlineUser.position)) {
                        allUsers.add(onlineUser)
                    }
                }
            } else if (roomContext!!.isSeatLocked(newPosition)) {
                for (onlineUser in onlineUsers) {
                    // Only users who are neither on an audience seat nor on an open seat are kept.
                    if (!roomContext!!.isSeatLocked(onlineUser.position) && !roomContext!!.isSeatOpen(onlineUser.position)) {
                        allUsers.add(onlineUser)
                    }
                }
            } else {
                PLog.d(FMOnLineActivity::class.java.simpleName, "where are you from, this a invalid click position")
                // newPosition is no guest or audience seat, so users on occupied positions
                // are listed instead.
                for (onlineUser in onlineUsers) {
                    if (roomContext!!.isSeatOccupied(onlineUser.position)) {
                        allUsers.add(onlineUser)
                    }
                }
            }
        } else {
            allUsers.addAll(onlineUsers)
            adapter!!.setNeedShowBlack(true)
        }
        val newPosition = bridgeBean!!.newPosition
        // Sorted before the MAX_VALUE trim, so the entry dropped there is whichever the comparator
        // ranks first.
        Collections.sort(allUsers, OnLineUserComparator(maxPosition))
        adapter!!.notifyDataSetChanged()
        // When newPosition is Integer.MAX_VALUE, the blacklist option is hidden and the first
        // sorted user is dropped. An empty list is left as it is.
        if (Integer.MAX_VALUE == newPosition) {
            adapter!!.setNeedShowBlack(false)
            if (allUsers.isNotEmpty()) {
                allUsers.removeAt(0)
            }
            adapter!!.notifyDataSetChanged()
        }
        displayedUsers.addAll(allUsers)
        adapter?.setGameMembers(displayedUsers)
        adapter?.notifyDataSetChanged()
        // Without this, a rebuild would show the unfiltered list while the search box still holds
        // text.
        if (searchKeyword.isNotEmpty()) {
            filterUsers(searchKeyword)
        }
    }

    /**
     * An empty query shows all of allUsers. Otherwise a user matches on the first hit among the
     * raw name, the name from AppLifecycleDataStore.resolveName, the uid's digits and the special
     * sid. Each check uses a case-sensitive contains, so "12" matches uid 51234.
     */
    fun filterUsers(str: String) {
        if (TextUtils.isEmpty(str)) {
            displayedUsers.clear()
            displayedUsers.addAll(allUsers)
            adapter?.notifyDataSetChanged()
        } else {
            searchResults.clear()
            for (item in allUsers) {
                var add = (!TextUtils.isEmpty(item.name) && item.name.contains(str))
                if (!add) {
                    val resolveName = AppLifecycleDataStore.resolveName(item.id, item.name)
                    add = !TextUtils.isEmpty(resolveName) && resolveName.contains(str)
                }
                if (!add) {
                    add = item.uid.toString().contains(str)
                }
                if (!add) {
                    add = item.special_id_info != null &&
                            item.special_id_info.sid.toString().contains(str)
                }
                if (add) {
                    searchResults.add(item)
                }
            }
            displayedUsers.clear()
            displayedUsers.addAll(searchResults)
            adapter?.notifyDataSetChanged()
        }
        // Runs after either branch, so the tip also appears when allUsers is empty and the query
        // is blank.
        noResultTip?.visibility =
                if (displayedUsers.size > 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
    }

}
