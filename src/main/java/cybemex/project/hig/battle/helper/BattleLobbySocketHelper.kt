/*
 * Drives the battle lobby's team chat and recruit list from the global socket. initSocket adds
 * socketHandler and registers the chat and recruit channels. Each server event is posted to
 * dispatcher and sorted by payload type into a chat row, a recruit upsert, a voice engine switch,
 * a mode config refresh or a team state update. Chat rows go into roomMessages, which the message
 * adapter shows, and recruits go into recruitTeams, which is capped at 50 and shown by the recruit
 * adapter. bindViews must run before initMessageListView, and autoScroll, set by the slide
 * observer, decides whether new messages pull the list down.
 */
package cybemex.project.hig.battle.helper

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.nornedex.UserVipInfo
import com.cybemex.lib_tools.view.LImageView

import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.hig.adapter.TrainingRoomMessageAdapter
import cybemex.project.hig.battle.BattleApiManager
import cybemex.project.hig.battle.activity.BattleLobbyActivity
import cybemex.project.hig.battle.adapter.BattleRecruitAdapter
import cybemex.project.hig.battle.bean.ServerBattleTeamChatBean
import cybemex.project.hig.battle.bean.ServerSystemNotifyBean
import cybemex.project.hig.battle.bean.SudBattleTeamRecruitBean
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog
import cybemex.project.voice.view.FlexibleRecycleView

import org.json.JSONObject

import unnamed.BattleLobbyActivityTask
import unnamed.BattleLobbyChatInputClickListener
import unnamed.BattleLobbyRecruitCallback
import unnamed.LogStringUtils

/**
 * Both activity parameters are separate fields: views are looked up through primaryActivity, while
 * team state, mode config and voice switching go through lobbyActivity.
 */
class BattleLobbySocketHelper(
        val primaryActivity: BattleLobbyActivity,
        internal val lobbyActivity: BattleLobbyActivity,
        private val apiManager: BattleApiManager,
        @JvmField internal val dispatcher: SafeCoroutineDispatcher
) {

    interface Callback

    /**
     * Lateinit, so reading it before bindViews throws.
     */
    lateinit var rvMessage: FlexibleRecycleView
    var coverImage: LImageView? = null
    var headerView: View? = null
    var footerView: View? = null
    var emptyView: View? = null
    var recruitList: RecyclerView? = null
    var recruitAdapter: BattleRecruitAdapter? = null
    /**
     * Ordered oldest first and trimmed to 50 entries by upsertRecruitTeam; the recruit adapter
     * holds this same list, so every change must be followed by a notify call.
     */
    val recruitTeams = ArrayList<SudBattleTeamRecruitBean>()
    /**
     * Cleared by onJoinRecruitTeamResult when a join attempt finishes.
     */
    internal var joiningRecruit = false
    /**
     * Cleared by applyClassicDifficulties once a mode config result arrives.
     */
    internal var resolvingDifficulty = false

    private val roomMessages = RoomMessageList()
    var messageAdapter: TrainingRoomMessageAdapter? = null
    /**
     * Set by the slide observer from onSlideEnd; while false, new chat messages are appended
     * without scrolling.
     */
    internal var autoScroll = true
    var inputDialog: ChampionshipsInputMethodDialog? = null
    /**
     * 45 dp converted to pixels once, when the helper is built.
     */
    val toolbarHeight = ScreenUtils.dip2px(45f)

    val socketHandler = object : DefaultGlobalSocketHandler() {
        override fun onSocketOpen() {
            super.onSocketOpen()
            // Registering again on every socket open joins both channels anew after a reconnect,
            // not only at initSocket.
            registerChannel("sud_battle_team_chat")
            registerChannel("sud_battle_recruit:MGBZW")
            lobbyActivity.requestTeamState()
        }

        override fun onServerMessageEvent(event: ServerMessageEvent) {
            PLog.i(TAG, "onServerMessageEvent: $event")
            // Parsing and all list and view updates run inside this posted block; return@post ends
            // only this block, so a missing field drops that one event.
            dispatcher.post {
                if (TextUtils.equals(event.type, "notify_server")) {
                    if (TextUtils.equals(event.payload.optString("type"), "sud_battle_team_recruit")) {
                        try {
                            val dataObj = event.payload.optJSONObject("data") ?: return@post
                            val recruitBean = GsonParser.parseObject(SudBattleTeamRecruitBean::class.java, dataObj.toString()) ?: return@post
                            upsertRecruitTeam(recruitBean)
                        } catch (e: Exception) {
                            PLog.e(TAG, "parse sud_battle_team_recruit failed", e)
                        }
                    } else if (TextUtils.equals(event.payload.optString("type"), "sud_battle_team_olive_change")) {
                        try {
                            val dataObj = event.payload.optJSONObject("data") ?: return@post
                            val oliveObj = dataObj.optJSONObject("olive") ?: return@post
                            val oliveMsg = GsonParser.parseObject(EnterRoomResult.RoomServerMessage::class.java, oliveObj.toString()) ?: return@post
                            lobbyActivity.roomHelper.switchVoiceEngine(oliveMsg)
                        } catch (e: Exception) {
                            PLog.e(TAG, "parse sud_battle_team_olive_change failed", e)
                        }
                    } else if (TextUtils.equals(event.payload.optString("type"), "system_notify")) {
                        val dataObj = event.payload.optJSONObject("data") ?: return@post
                        val systemMsg = GsonTurnToolKit.fromJsonOrFastjson(ServerSystemNotifyBean::class.java, dataObj.toString()) ?: return@post
                        // A level reset is handled even when data is null; the chat and team state
                        // branches below need systemMsg.data.
                        if (TextUtils.equals(systemMsg.notify_type, "sud_battle_challenge_level_reset")) {
                            PLog.i(lobbyActivity.tag, "onChallengeLevelReset: refresh mode config")
                            // The true and false flags and task code 8 are passed through to
                            // ensureModeConfig as they stand.
                            lobbyActivity.ensureModeConfig(true, false, BattleLobbyActivityTask(lobbyActivity, 8))
                        } else if (systemMsg.data != null) {
                            if (TextUtils.equals(systemMsg.notify_type, "sud_battle_team_chat")) {
                                try {
                                    // Chat content is nested one level deeper (payload.data.data),
                                    // so it is read again from the raw JSON rather than from
                                    // systemMsg.
                                    val eventData = event.payload.optJSONObject("data") ?: return@post
                                    val dataJson = eventData.optJSONObject("data") ?: return@post
                                    val chatBean = GsonParser.parseObject(ServerBattleTeamChatBean::class.java, dataJson.toString())
                                    // If parsing yields null, the !! throws, and the catch below
                                    // logs it and drops the message.
                                    handleChatMessage(chatBean!!)
                                } catch (e: Exception) {
                                    PLog.e(TAG, "parse sud_battle_team_chat failed", e)
                                }
                            } else if (TextUtils.equals(systemMsg.notify_type, "sud_battle_team_state")) {
                                lobbyActivity.updateFromServer(systemMsg.data)
                            }
                        }
                    }
                }
            }
        }
    }

    fun appendRoomMessage(message: ServerActionRoomChat) {
        roomMessages.addMsg(message, false)
        // The empty text is shown only while the message list itself is hidden.
        emptyView?.visibility = if (rvMessage.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun scrollToBottom() {
        try {
            // Targets the last item (itemCount - 1), or position 0 when no adapter is set; any
            // exception is logged rather than thrown.
            rvMessage.scrollToPosition(messageAdapter?.itemCount?.minus(1) ?: 0)
        } catch (e: Exception) {
            PLog.e(TAG, "toBottom failed", e)
        }
    }

    fun isInMatch(): Boolean {
        val status = lobbyActivity.teamState?.status
        // A null status or team state counts as not in a match.
        return TextUtils.equals(status, "matching") || TextUtils.equals(status, "matched")
    }

    fun updateRecruitVisibility() {
        // Shown only when there is at least one team and the user is neither matching nor matched.
        recruitList?.visibility = if (recruitTeams.isNotEmpty() && !isInMatch()) View.VISIBLE else View.GONE
    }

    private fun handleChatMessage(chatBean: ServerBattleTeamChatBean) {
        // Builds a room user item from the sender so the shared room message adapter can draw team
        // chat; a null sender leaves id, name and avatar null.
        val item = EnterRoomResult.EnterRoomUserItem()
        item.id = chatBean.sender?.userId
        item.name = chatBean.sender?.name
        item.avatar = chatBean.sender?.image
        // noBg is set on a fresh UserVipInfo for every chat row.
        item.vipInfo = UserVipInfo().also { it.noBg = true }

        val chatAction = ServerActionRoomChat()
        chatAction.msgUser = item
        chatAction.message = chatBean.content
        chatAction.system_msg = chatBean.isSystem
        if (chatBean.isSystem) {
            // System messages also get the "system_msg" type, so the adapter can draw them apart
            // from user chat.
            chatAction.type = "system_msg"
        }
        appendRoomMessage(chatAction)
        // The insert is notified at itemCount - 1 because appendRoomMessage has just added the row
        // at the end.
        messageAdapter?.notifyItemInserted(messageAdapter!!.itemCount - 1)
        if (autoScroll) {
            scrollToBottom()
        }
    }

    private fun upsertRecruitTeam(recruitTeam: SudBattleTeamRecruitBean) {
        // While matching or matched, recruit broadcasts are ignored entirely.
        if (isInMatch()) return
        val teamId = recruitTeam.teamId
        if (teamId.isNullOrEmpty()) return
        if (TextUtils.equals(teamId, lobbyActivity.teamState?.teamId)) return
        // Skip teams the current user leads or already belongs to
        val myUserId = GlobalUserState.getGlobalState().userId
        if (TextUtils.equals(recruitTeam.leaderId, myUserId)) return
        // The return inside forEach leaves upsertRecruitTeam itself, since forEach is inline, so a
        // team that lists the user as a member is never stored.
        recruitTeam.members?.forEach { if (TextUtils.equals(it.userId, myUserId)) return }

        // A team already in the list is replaced in place and keeps its position; only a new team
        // goes to the end.
        val index = recruitTeams.indexOfFirst { TextUtils.equals(it.teamId, teamId) }
        if (index >= 0) {
            recruitTeams[index] = recruitTeam
            recruitAdapter?.notifyItemChanged(index)
        } else {
            recruitTeams.add(recruitTeam)
            // Keep only the newest 50 entries
            while (recruitTeams.size > 50) {
                // For example, with 50 teams stored, adding one gives 51 and removes index 0, the
                // oldest, leaving 50 with the new team last.
                recruitTeams.removeAt(0)
            }
            recruitAdapter?.notifyDataSetChanged()
            // Scrolls to the newly added team at the end of the list.
            recruitList?.scrollToPosition(recruitTeams.size - 1)
        }
        updateRecruitVisibility()
    }

    internal fun removeRecruitTeam(teamId: String?) {
        if (teamId.isNullOrEmpty()) return
        // Only the first entry with that teamId is removed; an unknown id changes nothing, not
        // even visibility.
        val index = recruitTeams.indexOfFirst { TextUtils.equals(it.teamId, teamId) }
        if (index >= 0) {
            recruitTeams.removeAt(index)
            recruitAdapter?.notifyDataSetChanged()
            updateRecruitVisibility()
        }
    }

    /** Binds the chat list with its header, footer and empty text, the cover and the recruit list. */
    fun bindViews() {
        // This assignment initialises the lateinit rvMessage, so bindViews must come before
        // initMessageListView, appendRoomMessage or scrollToBottom.
        rvMessage = primaryActivity.findViewById(R.id.list_message)
        headerView = primaryActivity.findViewById(R.id.view_message_header)
        footerView = primaryActivity.findViewById(R.id.view_message_footer)
        emptyView = primaryActivity.findViewById(R.id.tv_message_empty)
        coverImage = primaryActivity.findViewById(R.id.liv_cover)
        recruitList = primaryActivity.findViewById(R.id.rv_recruit)
    }

    /** The chat button opens the input over the chat list; a tap on the cover closes it. */
    fun setupListeners() {
        primaryActivity.findViewById<View>(R.id.tv_chat_input)?.setOnClickListener(BattleLobbyChatInputClickListener(this, 0))
        // coverImage stays null if bindViews has not run, and then no listener is set.
        coverImage?.setOnClickListener(BattleLobbyChatInputClickListener(this, 1))
    }

    /** Hears the global socket and joins the team chat and the recruit channel. */
    fun initSocket() {
        GlobalSocketEngine.INSTANCE.addHandler(socketHandler)
        registerChannel("sud_battle_team_chat")
        registerChannel("sud_battle_recruit:MGBZW")
    }

    fun removeSocket() {
        // Only detaches the handler; nothing is sent here to leave the registered channels.
        GlobalSocketEngine.INSTANCE.removeHanlder(socketHandler)
    }

    /** Sets up the team chat list and the recruit list; a recruit's join button joins that team. */
    fun initMessageListView() {
        messageAdapter = TrainingRoomMessageAdapter(roomMessages)
        rvMessage.layoutManager = WrapContentLinearLayoutManager(primaryActivity)
        // With no item animator, inserts show at once and a scroll straight after
        // notifyItemInserted lands on the new row.
        rvMessage.itemAnimator = null
        rvMessage.adapter = messageAdapter
        // The observer keeps autoScroll in step with whether the user is at the end of the chat.
        rvMessage.setObserver(BattleLobbySocketHelperSlideObserver(this))
        recruitAdapter = BattleRecruitAdapter(
                recruitTeams,
                BattleLobbyRecruitCallback(this, 0),
                BattleLobbyRecruitCallback(this, 2),
                BattleLobbyRecruitCallback(this, 3),
                BattleLobbyRecruitCallback(this, 4),
                BattleLobbyRecruitCallback(this, 5),
                BattleLobbyRecruitCallback(this, 6)
        )
        recruitList?.layoutManager = WrapContentLinearLayoutManager(primaryActivity)
        recruitList?.adapter = recruitAdapter
        // Hides the recruit list until the first team arrives.
        updateRecruitVisibility()
    }

    companion object {
        private const val TAG = "BattleLobbySocket"

        /**
         * Sends a "register_channel" message whose data is {"channel": channel}.
         */
        fun registerChannel(channel: String) {
            val data = JSONObject()
            data.put("channel", channel)
            GlobalSocketEngine.INSTANCE.sendMessage("register_channel", data)
        }

        /**
         * An empty string returns defaultColor at once; a string Color.parseColor rejects, such as
         * "#zz", is logged and also yields defaultColor, while "#FF0000" yields opaque red.
         */
        fun parseRecruitColor(defaultColor: Int, colorString: String): Int {
            if (TextUtils.isEmpty(colorString)) {
                return defaultColor
            }
            return try {
                Color.parseColor(colorString)
            } catch (e: Exception) {
                LogStringUtils.logWithValue("parse recruit color failed: ", colorString, "BattleLobbySocket")
                defaultColor
            }
        }
    }
}
