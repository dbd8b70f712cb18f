/*
 * Shows the room's users as a sorted, clickable list and keeps it current by listening for room
 * events. onCreateView builds the views, then initData creates the adapter and fills it, then
 * initListener registers the observer on the SpyRoomContext. setContext must therefore be called
 * before the view is created. Every seat, join, leave, kick, observer or restore event rebuilds
 * the list from the datasource. onDestroy unregisters the observer.
 */
package cybemex.project.spyroom

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable

import java.util.Collections

import cybemex.project.LogicUtils
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.view.RecycleViewDivider
import cybemex.project.spyroom.adapter.SpyRoomOnLineAdapter
import cybemex.project.spyroom.data.SpyRoomHelper
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog
import cybemex.project.spyroom.model.SpyRoomMessenger
import cybemex.project.spyroom.model.SpyRoomPlayer
import cybemex.project.spyroom.model.SpyRoomPlayerComparator

import unnamed.LogStringUtils

class SpyRoomOnlineFragment : Fragment(), Destroyable, Keepable {

    /**
     * Assigned only through setContext. initListener uses it without a guard, so a missing
     * setContext throws there.
     */
    private lateinit var spyRoomContext: SpyRoomContext

    val TAG = "WereWolfOnlineMembersFragment"

    /**
     * Captured in onAttach, which the fragment lifecycle runs before onCreateView, so initView and
     * initData can rely on it.
     */
    private lateinit var mContext: Context

    private lateinit var ivBack: View
    private lateinit var tvTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private var adapter: SpyRoomOnLineAdapter? = null
    /**
     * Sorted snapshot used for click lookups. updatePlayerList replaces it with a new list and
     * hands the same list to the adapter, so click positions match the rows shown.
     */
    private var memberList: List<SpyRoomPlayer> = ArrayList()

    /**
     * Each override ignores the messenger's contents and does a full rebuild of the list. It then
     * returns false.
     */
    private val observerHandler = object : SpyRoomProcessable() {

        override fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            updatePlayerList()
            return false
        }

        override fun handleJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            updatePlayerList()
            return false
        }

        override fun handleKickOut(spyRoomMessenger: SpyRoomMessenger): Boolean {
            updatePlayerList()
            return false
        }

        override fun handleLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
            updatePlayerList()
            return false
        }

        override fun handleObserverJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            updatePlayerList()
            return false
        }

        override fun handleObserverLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
            updatePlayerList()
            return false
        }

        override fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean {
            updatePlayerList()
            return false
        }

        override fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            updatePlayerList()
            return false
        }

    }

    fun setContext(spyRoomContext: SpyRoomContext) {
        this.spyRoomContext = spyRoomContext
    }

    private fun initData() {
        adapter = SpyRoomOnLineAdapter(memberList, mContext)
        //监听adapter
        adapter?.onMemberClickListener = object : SpyRoomOnLineAdapter.OnOnLineMemberClickedListener {
            // position indexes memberList. An out-of-range index throws, and the catch below only
            // logs it.
            override fun onMemberClicked(position: Int) {
                try {
                    val player: SpyRoomPlayer = memberList[position]
                    // When LogicUtils.isLongNumber accepts the user id, only a toast appears and
                    // neither the profile nor the dialog opens.
                    if (LogicUtils.isLongNumber(player.userId)) {
                        ToastToolKit.showRes(R.string.werewolf_login_register_message)
                        return
                    }
                    // Seated players, or anyone during a game, open the profile screen. Otherwise
                    // the online list is popped off the back stack before the player dialog is shown.
                    if (SpyRoomHelper.isPlayer(player.position) || SpyRoomConfig.isGaming) {
                        PersonalInfoActivity.Launch(mContext, player.userId)
                    } else {
                        activity?.supportFragmentManager?.let {
                            it.popBackStack()
                        }

                        SpyRoomPlayerDialog(mContext, player, false).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogStringUtils.concatAndLog("error occur when click spy online member, error is ", e.message, TAG)
                }
            }
        }
        // The adapter is attached before the first refresh, so the initial data reaches it through
        // the adapter branch of updatePlayerList.
        recyclerView.adapter = adapter
        updatePlayerList()
    }

    private fun initListener() {
        // Registered after initData has done the first refresh. Later room events keep the list in
        // sync from here on.
        spyRoomContext.registerPostProcess(observerHandler)
        ivBack.setOnClickListener({ onBackPressed() })
    }

    private fun initView(view: View) {
        ivBack = view.findViewById(R.id.iv_back)
        tvTitle = view.findViewById(R.id.tv_title)
        recyclerView = view.findViewById(R.id.list_online_members)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(mContext)
        recyclerView.addItemDecoration(RecycleViewDivider(mContext, 0, ScreenUtils.dpToPx(1f), Color.parseColor("#efefef")))
    }

    private fun onBackPressed() {
        activity?.supportFragmentManager?.let {
            it.popBackStack()
        }
    }

    /**
     * Copies datasource.users into a fresh ArrayList before sorting, so the datasource's own list
     * keeps its order. An empty users list yields an empty screen. Any exception is swallowed and
     * the previous list stays displayed.
     */
    private fun updatePlayerList() {
        try {
            val list = ArrayList<SpyRoomPlayer>()
            list.addAll(spyRoomContext.datasource.users)
            Collections.sort(list, SpyRoomPlayerComparator())
            memberList = list
            adapter?.let {
                // Full notifyDataSetChanged redraws every row, since no per-item difference is
                // computed.
                it.members = list
                it.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the same observerHandler instance that initListener registered. After this, room
     * events no longer trigger refreshes here.
     */
    override fun destroy() {
        spyRoomContext.unRegisterProcess(observerHandler)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.layout_spy_fragment_room_online_players, container, false)
        initView(view)
        initData()
        initListener()
        return view

    }

    /**
     * Cleanup is tied to the fragment's onDestroy through destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroy()
    }

}
