/*
 * Drives the lobby room screen: it binds the screen's views once in its constructor, fills them
 * from the current user and room data in init(), and keeps them current as socket messages arrive.
 * Socket callbacks such as handleJoin, handleLeave and handleChat re-read
 * VoiceRoomDataSourceManager and refresh the message adapter or the online count. Game tab clicks
 * build the shared MiniGamesListViewGroup if it does not exist yet, then switch its mode.
 * Accepting a game invite first checks the cached lists in LobbyDataStock and, when no type
 * matches, refetches the list and checks again. init() must run before the UI handler is used, and
 * destroy() undoes the registrations that init() made.
 */
package cybemex.project.voice.lobby.component

import com.mirezo.action.Action
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.badlogic.gdx.math.MathUtils
import com.nornedex.GlobalUserState
import com.norvenex.router.MyRouter
import com.norvenex.transport.Constant
import com.cybemex.lib_tools.network.SP
import com.mirezo.ClickProtector
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable
import com.mirezo.event.EventDispatcher
import com.mirezo.event.EventHandler

import java.util.ArrayList

import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.DebugEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.minigame.MiniGameItem
import cybemex.project.common.model.minigame.MiniGamePopWindowItemClickEvent
import cybemex.project.common.service.IMiniGameCommonService
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.common.web.WebViewActivity
import cybemex.project.minigame.MiniGamesApiManager
import cybemex.project.minigame.MiniGamesListViewGroup
import cybemex.project.minigame.manager.MiniGameDownloadManager
import cybemex.project.minigame.model.GlobalSocketJoinRoom
import cybemex.project.minigame.model.MiniGameBeInvited
import cybemex.project.minigame.model.MiniGamesInfo
import cybemex.project.minigame.model.MiniGamesListResult
import cybemex.project.view.InputMethodDialog
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceFriendDialog
import cybemex.project.voice.dialog.VoiceSystemDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.lobby.LobbyMessageAdapterNew
import cybemex.project.voice.lobby.api.LobbyRoomSocketHelper
import cybemex.project.voice.lobby.data.LobbyDataStock
import cybemex.project.voice.lobby.dialog.LobbyGameInfoDialog
import cybemex.project.voice.lobby.dialog.LobbyInputMethodDialog
import cybemex.project.voice.lobby.dialog.LobbyMiniGameDetailsDialog
import cybemex.project.voice.lobby.dialog.LobbyScoreRankDialog
import cybemex.project.voice.lobby.dialog.LobbyUserProfileDialog
import cybemex.project.voice.lobby.event.LobbyEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import unnamed.CommonHelper
import unnamed.DispatchRunnable8
import unnamed.GeneralUtils
import unnamed.LobbyRoomUiCallbacks
import unnamed.TextBuildUtils

/**
 * Handles socket messages as an AbstractSocketMessageHandler once init() registers it with
 * VoiceServerMessageHandler; destroy() removes that registration and the event subscriptions made
 * in initListener.
 */
class LobbyRoomUIController(val mContext: Context, private val mRoot: ViewGroup) : AbstractSocketMessageHandler(), Keepable, Destroyable {
    /**
     * Holds the user-profile dialog shown by showLobbyUserDialog under the key "LobbyUserSender";
     * destroy() destroys it.
     */
    val dialogManager = DialogManager()
    private val mBack: View
    private val mOnline: TextView
    private val mShare: View
    private val mMarqueeView: TextView
    private val mComeIn: TextView
    private val mHead: HeadDecorView
    private val mName: VipNameView
    private val mUserId: TextView
    private val mRecyclerView: EmptySpaceClickRecyclerView
    private val mToBottom: ImageView
    private val mSingle: TextView
    private val mMulti: TextView
    private val mSud: TextView
    private val mSingleIcon: ImageView
    private val mMultiIcon: ImageView
    private val mSudIcon: ImageView
    private val mSudRed: ImageView
    private val mBottomContainer: View
    private val mGameListContainer: ViewGroup

    /**
     * The reconnect cover and its loading image are shown together by showDisconnectCover and
     * hidden together by enableTouch.
     */
    private var viewDisconnectCover: View
    private var mLoadingView: ImageView
    /**
     * Assigned only in initData, so destroy() throws if init() was never called, because it clears
     * this list.
     */
    private lateinit var mMessageList: ArrayList<SystemMessageItem>
    private var mMessageAdapter: LobbyMessageAdapterNew? = null
    private var mMiniGamesListViewGroup: MiniGamesListViewGroup? = null
    /**
     * Last game picked by any of the four selection handlers; handleMiniGameServer reads it to
     * build the "invite_game" payload, and does nothing while it is null.
     */
    private var mMiniGameItem: MiniGameItem? = null
    /**
     * Set only by showGameContainer: true on the single-player tab, false on the other two. The
     * selection handlers use it to choose between launching a game and sending an invite.
     */
    private var isSingleViewGroup: Boolean = false

    private val score: ImageView
    private val rank: ImageView
    private val detail: ImageView
    private val chat: TextView
    private val popWindow: LobbyInputMethodDialog

    /**
     * Posted by disableTouch with a delay and removed by enableTouch, so the cover only appears if
     * touch stays disabled for the whole delay.
     */
    private val loadingStartRun = Runnable { showDisconnectCover() }
    /**
     * The two pools hold four and three format strings; setMarquee picks from them with nextInt(4)
     * and nextInt(3), which keeps each index in range.
     */
    private val randomMarqueeText1 = intArrayOf(R.string.string_game_info1, R.string.string_game_info2, R.string.string_game_info3, R.string.string_game_info4)
    private val randomMarqueeText2 = intArrayOf(R.string.string_game_info5, R.string.string_game_info6, R.string.string_game_info7)

    /**
     * Holds at most four entries after setMarquee trims it, oldest first, and is compared by
     * winUser, lostUser and gameName to drop duplicates.
     */
    private var mMarqueeInfo: ArrayList<MiniGamesInfo.GamesInfo> = ArrayList()

    /**
     * All views are looked up under mRoot, so the layout passed in must contain every id used
     * here, or a null lookup into a non-null property fails at construction.
     */
    init {
        mBack = mRoot.findViewById(R.id.iv_back)
        mOnline = mRoot.findViewById(R.id.tv_online_number)
        mShare = mRoot.findViewById(R.id.iv_more)
        mMarqueeView = mRoot.findViewById(R.id.bullet_msg)
        // Selecting the TextView is what lets a marquee-ellipsized TextView scroll its text.
        mMarqueeView.isSelected = true
        mComeIn = mRoot.findViewById(R.id.tv_come_in)
        mHead = mRoot.findViewById(R.id.iv_head_member)
        mName = mRoot.findViewById(R.id.tv_name)
        mUserId = mRoot.findViewById(R.id.user_id)
        mRecyclerView = mRoot.findViewById(R.id.list_lobby_message)
        mToBottom = mRoot.findViewById(R.id.btn_to_bottom)
        mSingle = mRoot.findViewById(R.id.single)
        mMulti = mRoot.findViewById(R.id.multi)
        mSud = mRoot.findViewById(R.id.sud)
        mSingleIcon = mRoot.findViewById(R.id.single_icon)
        mMultiIcon = mRoot.findViewById(R.id.multi_icon)
        mSudIcon = mRoot.findViewById(R.id.sud_icon)
        mSudRed = mRoot.findViewById(R.id.sud_red)
        mBottomContainer = mRoot.findViewById(R.id.game_container)
        mGameListContainer = mRoot.findViewById(R.id.game_list_container)
        viewDisconnectCover = mRoot.findViewById(R.id.view_voice_disconnect);
        mLoadingView = mRoot.findViewById(R.id.loading_view);
        score = mRoot.findViewById(R.id.score)
        rank = mRoot.findViewById(R.id.rank)
        detail = mRoot.findViewById(R.id.detail)
        chat = mRoot.findViewById(R.id.chat)
        // The input dialog is created with the chat view's context and shown right away;
        // initListener later wires its send callback to handleSendMessage.
        popWindow = LobbyInputMethodDialog(chat.context, 0)
        popWindow.show()
    }

    /**
     * Fills the header from the self user, creates the game list through the router service,
     * restores the last tab, and sets up the message list and adapter that initListener and the
     * socket handlers depend on.
     */
    private fun initData() {
        // When no self user is found the header is left as it is.
        GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance())?.let {
            mHead.setUserHeadImageUrl(it.avatar)
            mHead.setHeadDecorate(it.avatar_box)
            val special_id_info = it.special_id_info
            // A positive special id is shown in place of the uid; a null info or sid of 0 or less
            // falls back to the uid.
            if (special_id_info != null && special_id_info.sid > 0) {
                mUserId.text = special_id_info.sid.toString()
            } else {
                mUserId.text = it.uid.toString() + ""
            }
            mName.text = it.name
            mName.clearNameEffect()
            mName.handleVipInfo(it.vipInfo)
            mName.setNameEffect(it.name_effect)
        }
        // 通过路由取得小游戏服务，由它创建游戏列表
        val router = MyRouter.getInstance()
        // If the router or provider is missing, service is null and mMiniGamesListViewGroup stays
        // null. Each tab click then retries this lookup.
        val service = router?.getProvider("/minigame/common_service") as IMiniGameCommonService?
        mMiniGamesListViewGroup = service?.createMiniGameViewGroup(mContext, GlobalUserState.getGlobalState().userId, { event -> onMiniGameSelected(event) }, { miniItems, sudItems -> refreshMiniGames(miniItems as List<MiniGameItem>?, sudItems as List<MiniGameItem>?) })
        // The restored tab is only applied once a list view group exists, since showGameContainer
        // would otherwise update only the tab labels.
        if (mMiniGamesListViewGroup != null) {
            showGameContainer(SP.getInstance().getBoolean(TAG), SP.getInstance().getBoolean(SUD));
        }
        // The same list instance is handed to the adapter, so clearing it in handleRestoreRoom and
        // destroy affects what the adapter was given.
        mMessageList = ArrayList()
        mMessageAdapter = LobbyMessageAdapterNew(mContext, mRecyclerView, mMessageList)
        mRecyclerView.layoutManager = WrapContentLinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mMessageAdapter
        mRecyclerView.setOnEmptySpaceClickListener { hideKeyboard() }
        // destroy() clears this global room id again.
        GlobalUserState.getGlobalState().curRoomId = VoiceRoomConfig.getRoomId()
        // The red marker stays visible until onSudRedClick sets SUD_RED to true.
        if (!SP.getInstance().getBoolean(SUD_RED)) {
            mSudRed.visibility = View.VISIBLE
        }
    }

    /**
     * Must run after initData, since the adapter callbacks set below use ?. and would be skipped
     * while mMessageAdapter is null.
     */
    private fun initListener() {
        // Needed for onRemoveMessageEvent, the @Subscribe method below; destroy() unregisters it.
        EventBus.getDefault().register(this)
        val addFriendBuilder = RxToolKit.build(ViewEvent.RequestAddFriendEvent::class.java, this)
        addFriendBuilder.action = Action<ViewEvent.RequestAddFriendEvent> { event -> onRequestAddFriend(event) }
        addFriendBuilder.register()
        val scrollBuilder = RxToolKit.build(VoiceEvent.ScrollEvent::class.java, this)
        scrollBuilder.action = Action<VoiceEvent.ScrollEvent> { event -> onScrollEvent(event) }
        scrollBuilder.register()
        // All three EventDispatcher handlers are registered under TAG, which lets destroy() remove
        // them with one unregister(TAG) call. Each one moves its work onto safeHandler instead of
        // running it in handleEvent.
        EventDispatcher.INSTANCE.register(TAG, object : EventHandler<GlobalSocketJoinRoom>(GlobalSocketJoinRoom::class.java) {
            override fun handleEvent(event: GlobalSocketJoinRoom) {
                safeHandler.postSafely(DispatchRunnable8(dialogManager, 7))
            }
        })
        EventDispatcher.INSTANCE.register(TAG, object : EventHandler<MiniGameBeInvited>(MiniGameBeInvited::class.java) {
            override fun handleEvent(event: MiniGameBeInvited) {
                val invited = event
                safeHandler.postSafely(LobbyRoomUiTask(this@LobbyRoomUIController, invited, 0))
            }
        })
        EventDispatcher.INSTANCE.register(TAG, object : EventHandler<LobbyEvent.LobbyLaunchUserDetailDialog>(LobbyEvent.LobbyLaunchUserDetailDialog::class.java) {
            override fun handleEvent(event: LobbyEvent.LobbyLaunchUserDetailDialog) {
                val dialog = event
                safeHandler.postSafely(LobbyRoomUiTask(this@LobbyRoomUIController, dialog, 1))
            }
        })
        // The four side buttons (share, score, rank, detail) each open their own share flow,
        // dialog or web page.
        mShare.setOnClickListener { onShareClick(it) }
        score.setOnClickListener { onScoreClick(it) }
        rank.setOnClickListener { onRankClick(it) }
        detail.setOnClickListener { onDetailClick(it) }
        popWindow.setOnInputMethodMessage { handleSendMessage(it) }
        // Both adapter click hooks get the same LobbyRoomUiCallbacks(this, 0) construction.
        mMessageAdapter?.headClickListener = LobbyRoomUiCallbacks(this, 0)
        mMessageAdapter?.acceptClickListener = LobbyRoomUiCallbacks(this, 0)
        mToBottom.setOnClickListener { onToBottomClick(it) }
        mSingle.setOnClickListener { onSingleGameClick(it) }
        mSud.setOnClickListener { onSudRedClick(it) }
        mMulti.setOnClickListener { onMultiGameClick(it) }
    }

    /**
     * Example: disableTouch at t=0 followed by enableTouch at t=5000 ms cancels the runnable, so
     * the cover never shows; without enableTouch it shows at t=8000 ms.
     */
    fun disableTouch() {
        mRoot.postDelayed(loadingStartRun, 8000L)
    }

    /**
     * Cancels any pending cover runnable, then hides the cover and stops its animation, in case
     * the cover is already on screen.
     */
    fun enableTouch() {
        mRoot.removeCallbacks(loadingStartRun)
        this.viewDisconnectCover.visibility = View.GONE
        stopDefaultAnim(mLoadingView)
    }

    /**
     * Ignores the bean and reads the latest add-friend record from the data source; a record
     * already marked as handled opens no dialog.
     */
    override fun handleAddFriend(bean: VoiceMessageBean?) {
        val latestAddFriendBean = VoiceRoomDataSourceManager.getInstance().getLatestAddFriendBean()
        if (!latestAddFriendBean.isHandle) {
            VoiceFriendDialog(mContext, latestAddFriendBean.id).show()
        }
    }

    /**
     * The adapter refreshes by the message id carried in the bean; a null bean or adapter throws
     * here.
     */
    override fun handleChat(bean: VoiceMessageBean?) {
        mMessageAdapter!!.refreshMessages(bean!!.msg_id)
    }

    /**
     * The online count is taken from the data source rather than the bean. The chat row is only
     * refreshed when display is set, while the join banner shows for any bean carrying a userItem.
     */
    override fun handleJoin(bean: VoiceMessageBean?) {
        updateOnLineNumber(VoiceRoomDataSourceManager.getInstance().getOnLineUsersSize())
        if (bean!!.display) {
            mMessageAdapter!!.refreshMessages(bean.msg_id)
        }
        var userItem = bean.userItem
        if (userItem != null) {
            showComeIn(userItem.name)
        }
        GeneralUtils.postOnLineUsersChange()
    }

    /**
     * A kick-out only updates the count; no message row or banner is touched.
     */
    override fun handleKickOut(bean: VoiceMessageBean?) {
        updateOnLineNumber(VoiceRoomDataSourceManager.getInstance().getOnLineUsersSize())
    }

    /**
     * Mirrors handleJoin without the join banner: the count is updated, the row is refreshed if
     * display is set, and the online-user change is posted.
     */
    override fun handleLeave(bean: VoiceMessageBean?) {
        updateOnLineNumber(VoiceRoomDataSourceManager.getInstance().getOnLineUsersSize())
        if (bean!!.display) {
            mMessageAdapter!!.refreshMessages(bean.msg_id)
        }
        GeneralUtils.postOnLineUsersChange()
    }

    /**
     * With the hidden-message flag on, the adapter gets only the lobby game messages; otherwise it
     * gets the full list. In both cases it then scrolls to the bottom.
     */
    override fun handleLeavePair(bean: VoiceMessageBean?) {
        if (VoiceRoomConfig.isIsHiddenMsg()) {
            mMessageAdapter!!.setNewData(LobbyMessageAdapterNew.getLobbyGameMessages())
            mMessageAdapter!!.toBottom()
        } else {
            mMessageAdapter!!.setNewData(VoiceRoomDataSourceManager.getInstance().getMessageList())
            mMessageAdapter!!.toBottom()
        }
    }

    /**
     * Replaces the adapter data with the full message list rather than refreshing one id, then
     * scrolls to the bottom.
     */
    override fun handleLobbyAcceptGame(bean: VoiceMessageBean?) {
        mMessageAdapter!!.setNewData(VoiceRoomDataSourceManager.getInstance().getMessageList())
        mMessageAdapter!!.toBottom()
    }

    override fun handleLobbyInviteGame(bean: VoiceMessageBean?) {
        mMessageAdapter!!.refreshMessages(bean!!.msg_id)
    }

    /**
     * Only the "invited_success" type is handled; any other type in the payload is ignored.
     */
    override fun handleMiniGameServer(bean: VoiceMessageBean?) {
        val type = bean!!.payload.optString("type")
        if (TextUtils.equals(type, "invited_success")) {
            val uuid = bean.payload.optString("uuid")
            // The uuid from the server is combined with the game chosen earlier by a selection
            // handler; with no chosen game, no invite is sent.
            mMiniGameItem?.let {
                val gameType = it.type
                val gameName = it.name
                val gameIcon = it.icon

                // The JSON built by createEmptyJson gets a nested "game" object holding type,
                // name, icon and the same uuid.
                val data = CommonHelper.createEmptyJson(gameIcon, "gameIcon", uuid, "uuid")
                // If any put throws JSONException, the trace is printed and the event is still
                // sent, with whatever fields were added before the failure.
                try {
                    val game = JSONObject()
                    game.put("type", gameType)
                    game.put("name", gameName)
                    game.put("icon", gameIcon)
                    game.put("uuid", uuid)
                    data.put("game", game)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                LobbyRoomSocketHelper.sendEvent("invite_game", data)
            }
        }
    }

    /**
     * The payload is parsed into RestoreResult with Gson; room_info is checked for null separately
     * before the online count update and before the room id update.
     */
    override fun handleRestoreRoom(bean: VoiceMessageBean?) {
        val restoreResult = GsonParser.getGson().fromJson(bean!!.payload.toString(), RestoreResult::class.java)
        if (restoreResult.room_info != null) {
            updateOnLineNumber(VoiceRoomDataSourceManager.getInstance().getOnLineUsersSize())
        }
        val roomInfo = restoreResult.room_info
        if (roomInfo != null) {
            VoiceRoomConfig.setRoomId(roomInfo.room_id)
        }
        // Only the "normal" restore type wipes messages: the extra messages in the data source,
        // the local list and the adapter data, which is replaced with a new empty list.
        if (TextUtils.equals(restoreResult.restore_type, "normal")) {
            VoiceRoomDataSourceManager.getInstance().clearExtraMessageList()
            mMessageList.clear()
            mMessageAdapter!!.setNewData(java.util.ArrayList())
            mMessageAdapter!!.toBottom()
        }
    }

    override fun handleReturnPair(bean: VoiceMessageBean?) {
        mMessageAdapter?.refreshMessages(bean!!.msg_id)
    }

    /**
     * A payload without "type", or with an empty type, does nothing; an unknown type also matches
     * no branch.
     */
    override fun handleSystemMsg(bean: VoiceMessageBean?) {
        if (bean!!.payload.has("type")) {
            val type = bean.payload.optString("type")
            if (!TextUtils.isEmpty(type)) {
                when (type) {
                    "dialog" -> {
                        var dialog_separator = bean.payload.optString("content")
                        // The dismiss delay comes from the payload through getOptDurTime and is
                        // passed to showDialog along with the "content" text.
                        var dismissDelay = RoomSocketEngineHelper.getOptDurTime(bean.payload)
                        VoiceSystemDialog(mContext, dialog_separator).showDialog(dismissDelay)
                    }
                    "toast" -> {
                        ToastToolKit.showSafe(bean.payload.optString("content"))
                    }
                    "text" -> mMessageAdapter?.refreshMessages(bean.msg_id)
                }
            }
        }
    }

    /**
     * Order matters: initData creates the adapter, initListener attaches to it, and only then does
     * the handler registration let socket callbacks reach this controller.
     */
    fun init() {
        initData()
        initListener()
        VoiceServerMessageHandler.getInstance().registerUIHandler(this)
    }

    fun onBackPressed(listener: View.OnClickListener) {
        mBack.setOnClickListener(listener)
    }

    /**
     * The caller's listener runs from onClickWithProtector of a ClickProtector that has a
     * ClickTimeIntercept of 1000 ms added, instead of being set on the view directly.
     */
    fun onOnLineNumberClicked(onOnLineNumberClickedListener: View.OnClickListener) {
        mOnline.setOnClickListener(object : ClickProtector() {
            override fun onClickWithProtector(view: View) {
                onOnLineNumberClickedListener.onClick(view)
            }
        }.also {
            it.addIntercept(ClickProtector.ClickTimeIntercept(1000L))
        })
    }

    /**
     * Delivered on the main thread by EventBus, which is possible because initListener registers
     * this object. The adapter is reloaded from the data source and scrolled to the bottom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveMessageEvent(event: LobbyEvent.LobbyRemoveMessageEvent) {
        mMessageAdapter!!.setNewData(VoiceRoomDataSourceManager.getInstance().getMessageList())
        mMessageAdapter!!.toBottom()
    }


    /**
     * Reverses init(): safeHandler is released, the EventBus, RxToolKit and EventDispatcher
     * registrations are dropped, and the UI handler is removed before the dialogs and the input
     * window are torn down.
     */
    override fun destroy() {
        safeHandler.release()
        EventBus.getDefault().unregister(this)
        RxToolKit.removeSticky(this)
        EventDispatcher.INSTANCE.unregister(TAG)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this)
        dialogManager.destroy()
        mMessageList.clear()
        // Resets the global room id that initData set, and the static InputMethodDialog text and
        // watcher fields.
        GlobalUserState.getGlobalState().curRoomId = ""
        InputMethodDialog.voiceText = ""
        InputMethodDialog.aitTextWatcherBok = null
        popWindow.dismiss()
    }

    /**
     * A null item or empty game_infos leaves the marquee text unchanged.
     */
    fun setMarquee(item: MiniGamesInfo?) {
        if (item == null || ToolKit.isCollectionEmpty(item.game_infos)) {
            return
        }

        // On the first call the incoming list is taken as is; later calls merge only entries whose
        // winUser, lostUser and gameName triple is new.
        if (mMarqueeInfo.isEmpty()) {
            mMarqueeInfo = item.game_infos
        } else {
            // The size before merging shows whether anything new arrived. If nothing did, the
            // method returns early and the current text stays.
            var size = mMarqueeInfo.size
            item.game_infos.forEach { gameInfo ->
                if (!mMarqueeInfo.any { it ->
                            TextUtils.equals(gameInfo.winUser, it.winUser) &&
                                    TextUtils.equals(gameInfo.lostUser, it.lostUser) &&
                                    TextUtils.equals(gameInfo.gameName, it.gameName)
                        }) {
                    mMarqueeInfo.add(gameInfo)
                }
            }
            if (size == mMarqueeInfo.size) {
                return
            }
        }

        // Trims from the front, so the newest entries remain. Example: 3 stored plus 3 new gives
        // 6, and the two oldest are removed, leaving 4.
        while (mMarqueeInfo.size > 4) {
            mMarqueeInfo.removeAt(0)
        }

        // Entries are joined with four spaces; any notifyType other than 1 or 2 adds no text.
        val sb = StringBuilder()
        mMarqueeInfo.forEach {
            if (it.notifyType == 1) {
                if (sb.isNotEmpty()) {
                    sb.append("    ")
                }
                // Each entry of type 1 gets a randomly chosen format from the first pool, filled
                // with winUser, lostUser and gameName, so the same data can read differently on
                // each rebuild.
                sb.append(MessageUtils.getString(randomMarqueeText1[MathUtils.random.nextInt(4)], it.winUser, it.lostUser, it.gameName))
            }
            if (it.notifyType == 2) {
                if (sb.isNotEmpty()) {
                    sb.append("    ")
                }
                sb.append(MessageUtils.getString(randomMarqueeText2[MathUtils.random.nextInt(3)], it.winUser, it.lostUser, it.gameName))
            }
        }

        mMarqueeView.text = sb
    }

    /**
     * A null or empty name shows the banner with "..." in its place.
     */
    fun showComeIn(username: String?) {
        if (TextUtils.isEmpty(username)) {
            mComeIn.text = MessageUtils.getString(R.string.str_comein, "...")
        } else {
            // Names longer than five characters go through TextBuildUtils.appendSubstring with 0,
            // 5 and "..."; names of five characters or fewer are used as they are.
            mComeIn.text = MessageUtils.getString(R.string.str_comein, if (username!!.length > 5) {
                TextBuildUtils.appendSubstring(0, 5, username, "...", StringBuilder()).toString()
            } else username)
        }
        // The listener makes the banner visible when the animation starts and hides it when the
        // animation ends, so it shows only while the animation runs.
        val anim = AnimationUtils.loadAnimation(mContext, R.anim.voice_member_in)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                mComeIn.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
                mComeIn.visibility = View.VISIBLE
            }

        })
        mComeIn.startAnimation(anim)
    }

    /**
     * The number is passed through concatIntString with a space before being formatted into
     * str_on_line.
     */
    fun updateOnLineNumber(onLineNumber: Int) {
        mOnline.text = MessageUtils.getString(R.string.str_on_line, GeneralUtils.concatIntString(onLineNumber, " "))
    }

    /**
     * Other users get a profile dialog through dialogManager; the user's own id opens
     * PersonalInfoActivity instead.
     */
    fun showLobbyUserDialog(userId: String) {
        if (!GlobalUserState.getGlobalState().isSelf(userId)) {
            val userGameInfoDialog = LobbyUserProfileDialog(mContext, userId)
            dialogManager.putAndShow("LobbyUserSender", userGameInfoDialog)
        } else {
            PersonalInfoActivity.Launch(mContext, userId)
        }
    }

    /**
     * 显示游戏列表
     */
    private fun showGameContainer(isSingle: Boolean, isSud: Boolean) {
        // Exactly one tab is highlighted at 16sp with its icon shown, and the other two are set to
        // 11sp with their icons hidden. isSingle takes priority over isSud when both are true.
        if (isSingle) {
            isSingleViewGroup = true
            mMiniGamesListViewGroup?.show(mGameListContainer, true, false)
            mSingle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            mSingleIcon.visibility = View.VISIBLE
            mSudIcon.visibility = View.GONE
            mSud.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            mMultiIcon.visibility = View.GONE
            mMulti.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        } else if (isSud) {
            isSingleViewGroup = false
            mMiniGamesListViewGroup?.show(mGameListContainer, false, true)
            mSud.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            mSudIcon.visibility = View.VISIBLE
            mMulti.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            mMultiIcon.visibility = View.GONE
            mSingle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            mSingleIcon.visibility = View.GONE
        } else {
            isSingleViewGroup = false
            mMiniGamesListViewGroup?.show(mGameListContainer, false, false)
            mMulti.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            mMultiIcon.visibility = View.VISIBLE
            mSud.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            mSudIcon.visibility = View.GONE
            mSingle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            mSingleIcon.visibility = View.GONE
        }
        // initData reads these same TAG and SUD keys to restore the tab. The bottom container is
        // shown whichever tab was chosen.
        SP.getInstance().putBoolean(TAG, isSingle)
        SP.getInstance().putBoolean(SUD, isSud)
        mBottomContainer.visibility = View.VISIBLE
    }

    /**
     * Only an AnimationDrawable is started; any other drawable, or none, is left alone.
     */
    private fun startDefaultAnim(view: ImageView) {
        val drawable: Drawable? = view.drawable
        if (drawable != null && drawable is AnimationDrawable) {
            drawable.start()
        }
    }

    private fun stopDefaultAnim(view: ImageView) {
        val drawable: Drawable? = view.drawable
        if (drawable != null && drawable is AnimationDrawable) {
            drawable.stop()
        }
    }

    /**
     * Called when empty space in the message list is clicked, which is set up in initData.
     */
    fun hideKeyboard() {
        popWindow?.hideKeyboard()
    }

    /**
     * The adapter is refreshed with one fixed id when connected and another when disconnected.
     */
    fun changeGameSocketConnectedState(connect: Boolean) {
        if (connect) {
            mMessageAdapter?.refreshMessages(100011L)
        } else {
            mMessageAdapter?.refreshMessages(100012L)
        }
    }

    /**
     * 滚动到底部
     */
    private fun onToBottomClick(view: View) {
        // The button is hidden only if an adapter exists to scroll; otherwise the click does
        // nothing.
        mMessageAdapter?.let {
            it.toBottom()
            mToBottom.visibility = View.GONE
        }
    }

    /**
     * 未在底部时显示回到底部按钮
     */
    fun onScrollEvent(event: VoiceEvent.ScrollEvent) {
        // The button's visibility follows the atBottom flag of the scroll event received through
        // RxToolKit.
        if (event.atBottom) {
            mToBottom.visibility = View.GONE
        } else {
            mToBottom.visibility = View.VISIBLE
        }
    }

    /**
     * sud标识点击
     */
    private fun onSudRedClick(view: View) {
        // The click saves SUD_RED as true so that initData does not show the red marker again.
        SP.getInstance().putBoolean(SUD_RED, true)
        mSudRed.visibility = View.GONE
        // Each tab handler creates the list group only if it is still null, so whichever path
        // created it first decides which selection callback the group uses.
        if (mMiniGamesListViewGroup == null) {
            val router = MyRouter.getInstance()
            val service = router?.getProvider("/minigame/common_service") as IMiniGameCommonService?
            mMiniGamesListViewGroup = service?.createMiniGameViewGroup(mContext, GlobalUserState.getGlobalState().userId, { event -> onMiniGameItemClick(event) }, { miniItems, sudItems -> refreshMiniGameList(miniItems as List<MiniGameItem>?, sudItems as List<MiniGameItem>?) })
        }
        if (mMiniGamesListViewGroup != null) {
            showGameContainer(false, true)
        }
    }

    /**
     * 单人游戏
     */
    private fun onSingleGameClick(view: View) {
        // Same lazy creation as the other tabs, with onGameItemPicked as the click callback; if
        // the service is still missing, the click does nothing.
        if (mMiniGamesListViewGroup == null) {
            val router = MyRouter.getInstance()
            val service = router?.getProvider("/minigame/common_service") as IMiniGameCommonService?
            mMiniGamesListViewGroup = service?.createMiniGameViewGroup(mContext, GlobalUserState.getGlobalState().userId, { event -> onGameItemPicked(event) }, { miniItems, sudItems -> refreshMiniGames2(miniItems as List<MiniGameItem>?, sudItems as List<MiniGameItem>?) })
        }
        if (mMiniGamesListViewGroup != null) {
            showGameContainer(true, false)
        }
    }

    /**
     * 多人游戏
     */
    private fun onMultiGameClick(view: View) {
        if (mMiniGamesListViewGroup == null) {
            val router = MyRouter.getInstance()
            val service = router?.getProvider("/minigame/common_service") as IMiniGameCommonService?
            mMiniGamesListViewGroup = service?.createMiniGameViewGroup(mContext, GlobalUserState.getGlobalState().userId, { event -> onMiniGameItemTap(event) }, { miniItems, sudItems -> refreshMiniGameState(miniItems as List<MiniGameItem>?, sudItems as List<MiniGameItem>?) })
        }
        if (mMiniGamesListViewGroup != null) {
            showGameContainer(false, false)
        }
    }

    /**
     * mini游戏选择
     */
    fun onMiniGameSelected(item: MiniGamePopWindowItemClickEvent) {
        // Used when initData creates the group. In single mode, a game without game_id opens an
        // info dialog and one with game_id launches directly with the current room id; in the
        // other modes an invite is sent.
        val gameItem = item.miniGameItem
        gameItem?.let {
            mMiniGameItem = it
            if (isSingleViewGroup) {
                if (TextUtils.isEmpty(it.game_id)) {
                    LobbyGameInfoDialog(mContext, it, mRoot).show()
                } else {
                    RoomLaunchActivity.startAmusementWithGameId(mContext, it.type, VoiceRoomConfig.getRoomId(), it.game_id)
                }
            } else {
                // The timeout is 10 * 24 * 60 * 60 * 1000 = 864,000,000 ms, which is ten days.
                GlobalSocketEngine.INSTANCE.sendInvite(it.type, 10 * 24 * 60 * 60 * 1000L)
            }
        }
    }

    /**
     * Same logic as onMiniGameSelected; it is the callback used when the single-player tab creates
     * the group.
     */
    fun onGameItemPicked(event: MiniGamePopWindowItemClickEvent) {
        val miniGameItem = event.miniGameItem

        miniGameItem?.let {
            mMiniGameItem = it
            if (isSingleViewGroup) {
                if (TextUtils.isEmpty(it.game_id)) {
                    LobbyGameInfoDialog(mContext, it, mRoot).show()
                } else {
                    RoomLaunchActivity.startAmusementWithGameId(mContext, it.type, VoiceRoomConfig.getRoomId(), it.game_id)
                }
            } else {
                GlobalSocketEngine.INSTANCE.sendInvite(it.type, 10 * 24 * 60 * 60 * 1000L)
            }
        }
    }

    /**
     * Same logic as onMiniGameSelected; it is the callback used when the multi-player tab creates
     * the group.
     */
    fun onMiniGameItemTap(event: MiniGamePopWindowItemClickEvent) {
        val miniGameItem = event.miniGameItem
        miniGameItem?.let {
            mMiniGameItem = it
            if (isSingleViewGroup) {
                if (TextUtils.isEmpty(it.game_id)) {
                    LobbyGameInfoDialog(mContext, it, mRoot).show()
                } else {
                    RoomLaunchActivity.startAmusementWithGameId(mContext, it.type, VoiceRoomConfig.getRoomId(), it.game_id)
                }
            } else {
                GlobalSocketEngine.INSTANCE.sendInvite(it.type, 10 * 24 * 60 * 60 * 1000L)
            }
        }
    }

    /**
     * Same logic as onMiniGameSelected; it is the callback used when the sud tab creates the
     * group.
     */
    fun onMiniGameItemClick(event: MiniGamePopWindowItemClickEvent) {
        val miniGameItem = event.miniGameItem
        miniGameItem?.let {
            mMiniGameItem = it
            if (isSingleViewGroup) {
                if (TextUtils.isEmpty(it.game_id)) {
                    LobbyGameInfoDialog(mContext, it, mRoot).show()
                } else {
                    RoomLaunchActivity.startAmusementWithGameId(mContext, it.type, VoiceRoomConfig.getRoomId(), it.game_id)
                }
            } else {
                GlobalSocketEngine.INSTANCE.sendInvite(it.type, 10 * 24 * 60 * 60 * 1000L)
            }
        }
    }

    //================lobby右边按钮事件============================
    /**
     * 分享
     */
    private fun onShareClick(view: View) {
        // The root view is stored under "lobby_content_view" only when lobby share content exists;
        // the share via the "werewolf" provider goes ahead either way.
        if (PublicShareManager.getLobbyShareContent() != null) {
            TransportHelper.putTransportable("lobby_content_view", mRoot)
        }
        val bridgeData = ShareBridgeData("share_from_lobby")
        bridgeData.userName = GlobalUserState.getGlobalState().userName
        bridgeData.roomId = VoiceRoomConfig.getRoomId()
        SharePoolManager.getProvider("werewolf").shareToSystem(mContext, bridgeData)
    }

    /**
     * 用户战绩
     */
    private fun onScoreClick(view: View) {
        // Opens the score dialog for the current user's own id.
        LobbyScoreRankDialog(score.context, GlobalUserState.getGlobalState().userId, true).show()
    }

    /**
     * 排行
     */
    private fun onRankClick(view: View) {
        // With no cached mini games the URL ends in "game_type=" with nothing after it; otherwise
        // the type of the first cached game is appended.
        if (ToolKit.isCollectionEmpty(LobbyDataStock.getInstance().mMiniGameItems)) {
            WebViewActivity.startWithTitleColor(rank.context, Constant.getRequestUrl() + "/game_rank?game_type=", "#ff9e54")
        } else {
            WebViewActivity.startWithTitleColor(rank.context, Constant.getRequestUrl() + "/game_rank?game_type=" + LobbyDataStock.getInstance().mMiniGameItems[0].type, "#ff9e54")
        }
    }

    /**
     * 说明
     */
    private fun onDetailClick(view: View) {
        LobbyMiniGameDetailsDialog(detail.context, mRoot).show()
    }

    /**
     * 显示重连层
     */
    fun showDisconnectCover() {
        // Runs from loadingStartRun after the delay in disableTouch; enableTouch undoes both
        // steps.
        viewDisconnectCover.visibility = View.VISIBLE
        startDefaultAnim(mLoadingView)
    }

    /**
     * Used as the success callback of sendChatMessage; code and msg are ignored and only the input
     * field is cleared.
     */
    fun clearInputText(code: Int, msg: String) {
        popWindow.clearEditText()
    }

    /**
     * An empty string is never sent; a successful send clears the input, and a failure shows the
     * returned message as a toast.
     */
    private fun sendMessage(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            RoomSocketEngineHelper.sendChatMessage(msg, false, { code, message -> clearInputText(code, message) }, { code, message -> showToast(code, message) })
        }
    }

    /**
     * 输入调试指令时打开调试面板，否则发送聊天消息
     */
    private fun handleSendMessage(msg: String) {
        // Input is trimmed first, so surrounding spaces neither block the debug command match nor
        // get sent in chat.
        var content = msg.trim()
        if (TextUtils.equals(content, "/1727")) {
            RxToolKit.post(DebugEvent.DeveloperShowDebugEvent())
        } else {
            sendMessage(content)
        }
    }

    /**
     * 处理游戏接受
     */
    private fun handleGameAccept(item: SystemMessageItem?, userId: String) {
        // A null message item is ignored; otherwise the cached game lists are tried first.
        if (item == null) {
            return
        }
        // A true result means the invite was handled from the cache, either accepted or a download
        // started, and no fetch is needed.
        var disPatch = handleGameAcceptCheck(LobbyDataStock.getInstance().mMiniGameItems, LobbyDataStock.getInstance().mSudGameItems, item, userId)
        if (disPatch) {
            return
        }

        // On a cache miss the game list is fetched again, and onGameAcceptLoaded retries the same
        // check against the fresh result.
        MiniGamesApiManager.fetchGameList(true, { error, result -> onGameAcceptLoaded(item, userId, (result as MiniGamesListResult?), error) })
    }

    /**
     * Returns true once any game type matches item.gameType, whether it was accepted or sent to
     * download; it returns false when both lists are empty or nothing matches.
     */
    private fun handleGameAcceptCheck(miniItems: MutableList<MiniGameItem>, sudItems: MutableList<MiniGameItem>, item: SystemMessageItem, userId: String): Boolean {
        if (ToolKit.isCollectionEmpty(miniItems) && ToolKit.isCollectionEmpty(sudItems)) {
            return false
        }
        // Sud games are checked first and accepted without any download check. If a type appears
        // in both lists, the sud branch handles it.
        for (sudItem in sudItems) {
            if (TextUtils.equals(sudItem.type, item.gameType)) {
                LobbyRoomSocketHelper.acceptGameInvite(item.invite_id, item.gameType, userId, item.uuid)
                GlobalSocketEngine.INSTANCE.sendAccept(item.gameType, userId, item.uuid)
                return true
            }
        }

        // A matching mini game is accepted only if it is already downloaded; otherwise a download
        // is started unless one is already running, and in both cases the downloading toast is
        // shown.
        for (miniItem in miniItems) {
            if (TextUtils.equals(miniItem.type, item.gameType)) {
                val downloadOk = MiniGameDownloadManager.isDownloaded(miniItem.type, miniItem.download)
                if (downloadOk) {
                    LobbyRoomSocketHelper.acceptGameInvite(item.invite_id, item.gameType, userId, item.uuid)
                    GlobalSocketEngine.INSTANCE.sendAccept(item.gameType, userId, item.uuid)
                } else {
                    if (MiniGameDownloadManager.isDownloading(miniItem.type)) {
                        ToastToolKit.showRes(R.string.str_downloading)
                    } else {
                        MiniGameDownloadManager.startDownload(miniItem.type, miniItem.download)
                        ToastToolKit.showRes(R.string.str_downloading)
                    }
                }
                return true
            }
        }


        // No match leaves the caller to fetch a new list, or, in acceptGameWithResult, ends with
        // nothing done.
        return false
    }

    /**
     * A fetch error or a null result drops the accept silently; a success is handed to safeHandler
     * instead of being processed in the callback.
     */
    private fun onGameAcceptLoaded(item: SystemMessageItem, userId: String, result: MiniGamesListResult?, error: Exception?) {
        if (error == null && result != null) {
            safeHandler.postSafely { acceptGameWithResult(result, item, userId) }
        }
    }

    /**
     * The fresh lists are stored in LobbyDataStock before checking, so later accepts can hit the
     * cache; the result of this second check is ignored.
     */
    private fun acceptGameWithResult(result: MiniGamesListResult, item: SystemMessageItem, userId: String) {
        LobbyDataStock.getInstance().refreshMiniGames(result)
        handleGameAcceptCheck(result.games, result.sud_games, item, userId)
    }

    /**
     * TAG, SUD and SUD_RED are the keys used for the saved tab and the red-marker flag; TAG is
     * also the EventDispatcher registration key.
     */
    companion object {
        private const val SUD_RED = "LobbyRoomUIController_sud_red"
        private const val TAG = "LobbyRoomUIController"
        private const val SUD = "LobbyRoomUIController_sud"

        /**
         * Each of the four refresh callbacks passes both lists straight to
         * LobbyDataStock.refreshMiniGames.
         */
        private fun refreshMiniGames(miniItems: List<MiniGameItem>?, sudItems: List<MiniGameItem>?) {
            LobbyDataStock.getInstance().refreshMiniGames(miniItems, sudItems)
        }

        /**
         * The position sent with the friend request comes from the user found by toUserId in the
         * data source.
         */
        private fun requestAddFriend(toUserId: String) {
            val position = VoiceRoomDataSourceManager.getInstance().findUserById(toUserId).position
            RoomSocketEngineHelper.sendRequestFriendInGame(toUserId, position)
        }

        /**
         * Registered through RxToolKit in initListener as the action for RequestAddFriendEvent.
         */
        fun onRequestAddFriend(event: ViewEvent.RequestAddFriendEvent) = requestAddFriend(event.getToUserId())

        private fun refreshMiniGames2(miniItems: List<MiniGameItem>?, sudItems: List<MiniGameItem>?) {
            LobbyDataStock.getInstance().refreshMiniGames(miniItems, sudItems)
        }

        @JvmStatic
        fun refreshMiniGameState(miniItems: List<MiniGameItem>?, sudItems: List<MiniGameItem>?) {
            LobbyDataStock.getInstance().refreshMiniGames(miniItems, sudItems)
        }

        @JvmStatic
        fun refreshMiniGameList(mini: List<MiniGameItem>?, sud: List<MiniGameItem>?) {
            LobbyDataStock.getInstance().refreshMiniGames(mini, sud)
        }

        /**
         * Static entry point that forwards to the private handleGameAccept on the given
         * controller.
         */
        @JvmStatic
        fun acceptGame(controller: LobbyRoomUIController, item: SystemMessageItem?, userId: String) = controller.handleGameAccept(item, userId)

        /**
         * Forwards to handleSendMessage, so text sent this way also goes through the trim and the
         * debug command check.
         */
        @JvmStatic
        fun sendChatText(controller: LobbyRoomUIController, msg: String) = controller.handleSendMessage(msg)

        @JvmStatic
        fun showToast(code: Int, msg: String?) {
            ToastToolKit.showSafe(msg)
        }
    }
}
