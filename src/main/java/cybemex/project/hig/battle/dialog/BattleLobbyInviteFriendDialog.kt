/*
 * Shows a full-screen dialog where the user picks friends to invite into a battle team. The
 * constructor sizes the window, inflates the views and registers on EventBus, then asks the bridge
 * for the friends list. The reply comes back through handleFriendsEvent, which sorts the friends,
 * keeps earlier ticks and fills showItems. Search text narrows showItems into filteredItems, and
 * the adapter shows one list or the other. The invite button posts a BattleInviteTask for the
 * adapter's selected friends; dismiss clears the views and adapter and unregisters both listeners.
 */
package cybemex.project.hig.battle.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit
import com.cybemex.lib_tools.view.LEditText
import com.cybemex.lib_tools.view.LImageView
import com.mirezo.ToolKit

import java.util.Collections

import cybemex.project.BattleInviteTask
import cybemex.project.chat.ConversationHelper
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.model.DisConnectInfoResult
import cybemex.project.common.model.FriendItem
import cybemex.project.common.model.FriendsResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.hig.battle.adapter.BattleLobbyInviteFriendAdapter
import cybemex.project.hig.battle.bean.SudBattleTeamBean
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CommonHelper

/**
 * 邀请好友对话框
 */

class BattleLobbyInviteFriendDialog : SafeDialog {

    private var ivClear: LImageView? = null
    private var tvPlaceholder: TextView? = null
    private var rvFriends: RecyclerView? = null
    private var adapter: BattleLobbyInviteFriendAdapter? = null
    private var etSearch: LEditText? = null

    /**
     * The adapter gets members from this bean, and the invite task gets teamId from it.
     */
    private val team: SudBattleTeamBean?
    private val modeInfo: ConversationHelper.BattleInviteModeInfo?
    private val teamGameType: DisConnectInfoResult.GameConfig?

    // 要展示的好友数据
    private val showItems = mutableListOf<FriendItem>()
    /**
     * A buffer reused across searches, cleared before each non-empty query is matched.
     */
    private val filteredItems = mutableListOf<FriendItem>()

    /**
     * Wraps a bare team id in a new SudBattleTeamBean so both constructors share one setup path.
     */
    constructor(context: Context, teamId: String?, config: DisConnectInfoResult.GameConfig?, modeInfo: ConversationHelper.BattleInviteModeInfo? = null) : this(context, SudBattleTeamBean(teamId), config, modeInfo)

    /**
     * The order matters: requestData runs last, so views and adapter exist before
     * handleFriendsEvent can be called.
     */
    constructor(context: Context, team: SudBattleTeamBean?, config: DisConnectInfoResult.GameConfig?, modeInfo: ConversationHelper.BattleInviteModeInfo? = null) : super(context) {
        this.team = team
        this.teamGameType = config
        this.modeInfo = modeInfo
        initWindow()
        initView()
        requestData()
    }

    /**
     * Removes decor padding and makes the window match the parent with a transparent background,
     * so the inflated layout fills the screen.
     */
    private fun initWindow() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(0x00000000)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Assigning the attributes back is what applies the width and height changes made above.
        window?.attributes = lp
    }

    private fun initView() {
        val layout = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.dialog_battle_lobby_invite_friend, null, true, true)
        // Because setCancelable(false) below stops back from cancelling the dialog, this listener
        // closes it through dismiss when the layout receives the back key.
        layout.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        setContentView(layout)
        val ivClose = layout.findViewById<LImageView>(R.id.iv_close)
        etSearch = layout.findViewById<LEditText>(R.id.et_search)
        ivClear = layout.findViewById<LImageView>(R.id.iv_clear)
        rvFriends = layout.findViewById(R.id.rv_friends)
        tvPlaceholder = layout.findViewById(R.id.tv_placeholder)
        val tvCancel = layout.findViewById<TextView>(R.id.tv_cancel)
        val tvInvite = layout.findViewById<TextView>(R.id.tv_invite)

        rvFriends?.let { it.layoutManager = WrapContentLinearLayoutManager(it.context) }
        // Given null members when team is null.
        adapter = BattleLobbyInviteFriendAdapter(context, team?.members)
        rvFriends?.adapter = adapter

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        ivClose.setOnClickListener { dismiss() }

        ivClear?.setOnClickListener {
            etSearch?.setText("")
            hideKeyboard(etSearch)
        }
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Also fires when the clear button sets empty text, so clearing hides the button
                // and restores the full list via filterFriends("").
                ivClear?.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                filterFriends(s.toString())
            }
        })

        tvCancel.setOnClickListener { dismiss() }

        // Checks for a selection before sendInvite, which repeats the check.
        tvInvite.setOnClickListener {
            val adapter = adapter ?: return@setOnClickListener
            if (adapter.selectedItems.isEmpty()) {
                ToastToolKit.showRes(R.string.battle_lobby_invite_select_tip)
                return@setOnClickListener
            }
            sendInvite()
        }

        // Paired with the unregister in destroy, which dismiss calls.
        EventBus.getDefault().register(this)
    }

    /**
     * An empty query shows all of showItems. Otherwise a friend is kept if its name, uid or sid
     * contains the query, case-sensitive since ignoreCase is false. Example: query "12" keeps uid
     * "5123", but query "ab" does not keep name "AB".
     */
    private fun filterFriends(query: String) {
        if (!TextUtils.isEmpty(query)) {
            filteredItems.clear()
            val n = showItems.size
            for (i in 0 until n) {
                val item = showItems[i]
                // An empty name is skipped rather than matched, and uid is read as non-null.
                val nameMatches = !TextUtils.isEmpty(item.name) && item.name.contains(query, false)
                val uidMatches = item.uid.contains(query, false)
                // The sid is matched as text, so sid 8801 matches query "80"; a friend without
                // special_id_info never matches here.
                val sidMatches = item.special_id_info?.let { it.sid.toString().contains(query, false) } ?: false
                if (nameMatches || uidMatches || sidMatches) {
                    filteredItems.add(item)
                }
            }
            adapter?.updateData(filteredItems)
        } else {
            adapter?.updateData(showItems)
        }
    }

    /**
     * Registers the handler before sending the request so the reply has a receiver.
     */
    private fun requestData() {
        UnifiedBridge.RegisterHandler(this, "ACTION_REQUEST_FRIENDS_LIST", { event -> handleFriendsEvent(event) }, false)
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_REQUEST_FRIENDS_LIST", true)
    }

    /**
     * Parses the event params as JSON into FriendsResult and drops the user's own entry. It
     * computes each game_status, sorts with compareFriends, re-ticks friends selected earlier, and
     * then replaces showItems.
     */
    fun handleFriendsEvent(event: UnifiedBridgeEvent) {
        runSafely {
            val result: FriendsResult? = GsonParser.getGson().fromJson(event.model.params.toString(), FriendsResult::class.java)
            // 过滤掉自己
            result?.filterSelf()
            // After dismiss, rvFriends, adapter and tvPlaceholder are null, so a late reply stops
            // here and showPlaceHolder changes nothing.
            if (rvFriends == null || adapter == null) {
                showPlaceHolder()
                return@runSafely
            }
            if (null == result || result.list.isNullOrEmpty()) {
                showPlaceHolder()
                return@runSafely
            }

            goneShowPlaceHolder()
            adapter?.let { adapter ->
                val selectedItems = adapter.selectedItems
                val list = result.list
                for (item in list) {
                    // Must run before sorting, since compareFriends reads game_status.
                    item.game_status = item.turnToGameStatus()
                }
                // 按游戏状态降序排列
                Collections.sort(
                    list
                ) { item1: FriendItem, item2: FriendItem ->
                    compareFriends(item1, item2)
                }

                // 保留已选状态
                if (!ToolKit.isCollectionEmpty(selectedItems) && !ToolKit.isCollectionEmpty(list)) {
                    // Matches by id across both lists, so every friend with a selected id gets
                    // hasCheck and stays ticked after a refresh.
                    for (i in selectedItems.indices) {
                        for (j in list.indices) {
                            if (TextUtils.equals(list[j].id, selectedItems[i].id)) {
                                list[j].hasCheck = true
                            }
                        }
                    }
                }

                // Copied into showItems, so later filtering works on this sorted list.
                showItems.clear()
                showItems.addAll(list)
                adapter.updateData(showItems)
            }
        }
    }

    /**
     * Takes selected friends from the adapter; a null adapter means the dialog is already torn
     * down and nothing is sent.
     */
    private fun sendInvite() {
        val selectedItems = adapter?.selectedItems
        if (selectedItems == null) return
        if (selectedItems.isEmpty()) {
            ToastToolKit.showRes(R.string.battle_lobby_invite_select_tip)
            return
        }
        // The game type and name come from the config, and the name falls back to a fixed default
        // when there is no config.
        GlobalSocketEngine.INSTANCE.post(BattleInviteTask(selectedItems,  teamGameType?.type, team?.teamId, teamGameType?.name ?: "猛鬼别抓我", modeInfo, 0))
        ToastToolKit.showRes(R.string.battle_lobby_invite_send_success)
        dismiss()
    }

    private fun showPlaceHolder() {
        tvPlaceholder?.visibility = View.VISIBLE
        rvFriends?.visibility = View.GONE
    }

    private fun goneShowPlaceHolder() {
        tvPlaceholder?.visibility = View.GONE
        rvFriends?.visibility = View.VISIBLE
    }

    /**
     * Reached from close, cancel, back, invite and FinishConversationEvent. etSearch is not nulled
     * by destroy, so the keyboard can still be hidden afterwards.
     */
    override fun dismiss() {
        destroy()
        hideKeyboard(etSearch)
        super.dismiss()
    }

    /**
     * Empties the adapter's items and notifies it before dropping its context, then unregisters
     * the bridge handler and EventBus.
     */
    private fun destroy() {
        rvFriends = null
        adapter?.let {
            it.items.clear()
            it.notifyDataSetChanged()
            it.context = null
        }
        adapter = null
        tvPlaceholder = null
        UnifiedBridge.UnRegisterHandler(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so it can close the dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishConversationEvent) {
        dismiss()
    }

    /**
     * Clears only the two lists; views and listeners are released in destroy.
     */
    override fun release() {
        showItems.clear()
        filteredItems.clear()
    }

    /**
     * compareFriends returns item2 minus item1. Example: item1 with status 2 and item2 with status
     * 1 gives 1 − 2 = −1, so item1 sorts first.
     */
    companion object {
        /** Descending by game_status, the friend list's order. */
        @JvmStatic
        fun compareFriends(item1: FriendItem, item2: FriendItem): Int = item2.game_status - item1.game_status
    }
}
