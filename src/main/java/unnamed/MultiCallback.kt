/*
 * Adapts one target object to many listener and callback interfaces, so that several screens can
 * share a single callback class. Each callback method casts `target` to the one type it serves. A
 * `MultiCallback` registered as a given interface must therefore wrap a target of the matching
 * type, or the first call throws `ClassCastException`. Where one interface serves several target
 * types (`onResult`, `onPermissionResult`), `kind` picks both the branch and the cast. API results
 * are mostly handed on, either by posting runnables through the target's own safe posting helpers
 * or by passing them to static handlers, and errors are shown as toasts.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.R
import com.android.firefox.dialog.FireFoxUserDialog
import com.android.firefox.manager.FireFoxRankConfigManager
import com.android.firefox.model.FireFoxRankConfigInfo
import com.android.firefox.model.FireFoxUserInfo
import com.android.firefox.view.FireFoxGameRankingView
import com.android.firefox.view.FireFoxGameView
import com.garteria.ToastToolKit
import com.chad.library.adapter4.BaseQuickAdapter
import com.nornedex.GlobalUserState
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.common.base.Function
import com.cybemex.family.FamilyMembersActivity
import com.cybemex.family.adapter.FamilyTitleListAdapter
import com.cybemex.family.dialog.FamilyAssembleDialog
import com.cybemex.family.dialog.FamilyOwnerTransConfirmDialog
import com.cybemex.family.dialog.FamilyTaskRewardDialog
import com.cybemex.family.fragment.FamilyPhotosFragment
import com.cybemex.family.fragment.FamilyTaskFragment
import com.cybemex.family.presenter.FamilyTitleListPresenter
import com.cybemex.family.view.FamilyApproveListViewImpl
import com.cybemex.family.view.FamilyMemberActionPopUpWindow
import com.mirezo.action.ApiResult
import cybemex.norlevik.adapter.FlightOnLineUsersAdapter
import cybemex.norlevik.fragment.FlightRoomChatMsgFragment
import cybemex.norlevik.fragment.FlightTempMsgFragment
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.project.GlobalConversationHelper
import cybemex.project.MainApplication
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.chat.utils.FriendGetTagsManager
import cybemex.project.chat.bean.FriendGetTagsBean
import cybemex.project.chat.view.WaveSideBar
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.dialog.MsgDialog
import cybemex.project.common.family.model.FamilyInfoApiResult
import cybemex.project.common.family.model.FamilyTaskInfo
import cybemex.project.common.family.model.FamilyTitles
import cybemex.project.common.family.model.PageModel
import cybemex.project.common.floatwindow.FloatWindowInnerManager
import cybemex.project.common.floatwindow.view.FloatWindowGuideView
import cybemex.project.common.hint.SafePopWindow
import cybemex.project.common.model.FriendItem
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.fmroom.FMRoomViewContainer
import cybemex.project.gdx.dialog.FriendListForPetDialog
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.friends.FriendsActivity
import cybemex.project.voice.gif.BasicComponent
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo

/**
 * Shared callback for several screens; [kind] selects the behaviour where one
 * callback method serves more than one [target] type.
 */
class MultiCallback(
    @JvmField val target: Any,
    val kind: Int
) : ApiResult<Any?>,
    SwipeRefreshLayout.OnRefreshListener,
    FamilyTitleListAdapter.ButtonInterface,
    BluetoothPermissionUtil.OnConnectListener,
    DataSource.Factory,
    FlightOnLineUsersAdapter.OnItemClickListener,
    EmptySpaceClickRecyclerView.OnEmptySpaceClickListener,
    TemporaryConversationListAdapter.OnConversationClickedListener,
    FloatWindowGuideView.OnClickListener,
    Function<Any?, Any?>,
    BaseQuickAdapter.OnItemClickListener<Any>,
    WaveSideBar.OnSelectIndexItemListener {

    /**
     * Pull-to-refresh rewinds paging: it sets `pageNum` to 0 on the page model already held in
     * `pageIntent` and passes that same object back through `k`. If no model has been set yet, the
     * refresh does nothing.
     */
    override fun onRefresh() {
        val target = this.target as FamilyApproveListViewImpl
        val liveData = target.pageIntent
        val value = liveData.value
        if (value != null) {
            (value as PageModel).pageNum = 0
            liveData.k(value)
        }
    }

    override fun okClick() {
        val target = this.target as FloatWindowInnerManager
        target.removeGuideView()
    }

    override fun onEmptySpaceClick() {
        val target = this.target as FlightRoomChatMsgFragment
        val edit = target.messageInput
        target.hideKeyBoard(edit)
    }

    /**
     * Handles a letter picked on the side bar by scrolling the friend list to the header entry
     * whose pinyin equals that letter. `position` counts every entry in `friends`, headers and
     * friends alike, so it matches the adapter position. The loop does not stop at a match, so
     * each matching header triggers its own scroll.
     */
    override fun sIndexItem(word: String) {
        val target = this.target as FriendsActivity
        val data = target.adapter?.friends
        if (data != null) {
            var position = 0
            for (friend in data) {
                val item = friend as FriendItem
                if (item.isPinyin && TextUtils.equals(word, item.pinyin)) {
                    val listView = target.listView
                    if (listView != null) {
                        val layoutManager = listView.layoutManager
                        // The cast assumes the list uses a `LinearLayoutManager`; any other layout
                        // manager throws here.
                        val linearLayoutManager = layoutManager as LinearLayoutManager
                        val firstVisibleItem =
                            linearLayoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItem =
                            linearLayoutManager.findLastVisibleItemPosition()
                        // Three cases, shown with first visible = 10 and last visible = 20. A
                        // target of 5 (at or above the top) jumps straight to offset 0, which puts
                        // it at the top. A target of 15 (on screen) scrolls by the child's top in
                        // pixels. A target of 30 (below the screen) smooth-scrolls first and is
                        // corrected by the listener once scrolling stops.
                        if (position <= firstVisibleItem) {
                            linearLayoutManager.scrollToPositionWithOffset(position, 0)
                        } else if (position <= lastVisibleItem) {
                            val child = linearLayoutManager.findViewByPosition(position)
                            if (child != null) {
                                // `child.top` is the item's distance from the list's top edge, so
                                // scrolling by it brings the item flush with the top.
                                listView.smoothScrollBy(0, child.top)
                            }
                        } else {
                            val scrollPosition = position
                            var move = false
                            // Once the scroll ends, move the item on to the top of the list.
                            listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        move = false
                                        recyclerView.removeOnScrollListener(this)
                                        // The target's index among the attached children is its
                                        // adapter position minus the first visible position. For
                                        // example, a target of 30 with first visible 25 gives
                                        // child 5. If the item is not laid out, the bounds check
                                        // skips the correction.
                                        val offset = scrollPosition - linearLayoutManager.findFirstVisibleItemPosition()
                                        if (offset >= 0 && offset < recyclerView.childCount) {
                                            recyclerView.smoothScrollBy(0, recyclerView.getChildAt(offset).top)
                                        }
                                    }
                                }
                            })
                            move = true
                            listView.smoothScrollToPosition(position)
                        }
                    }
                }
                position++
            }
        }
    }

    /**
     * `kind` 14 serves the ranking view: a grant runs its manager's `action`, and a denial shows
     * its no-audio tip. Any other `kind` serves `FireFoxGameView`.
     */
    override fun onPermissionResult(granted: Boolean) {
        when (this.kind) {
            14 -> (target as FireFoxGameRankingView).let {
                if (granted) it.mManager?.action() else it.tipsNoAudioPermission() }
            else -> {
                val view = this.target as FireFoxGameView
                val gameContext = view.gameContext
                if (granted) {
                    // As the voice rooms' record permission does (MultiCallback2): the room socket
                    // hands its events on.
                    MainApplication.instance.getRoomEngine().onBluetoothConnected()
                    val roomId = gameContext?.getRoomId() ?: ""
                    val roomKey = gameContext?.getGameName() ?: ""
                    val roomToken = gameContext?.getGameToken() ?: ""
                    val roomType = gameContext?.getRoundIndex() ?: 0
                    val roomRole = gameContext?.getUnreadCount() ?: 0
                    // The room values above are only passed on when a game context and its GME
                    // manager both exist. `exitRoom` receives a `FireFoxGmeEnterTask` built from
                    // those values and the view.
                    if (gameContext != null) {
                        val manager = gameContext.getGmeManager()
                        if (manager != null) {
                            manager.exitRoom(
                                FireFoxGmeEnterTask(manager, roomId, roomRole, roomKey, roomToken, roomType, view, 1)
                            )
                        }
                    }
                } else {
                    // A denial shows a message dialog whose button is wired to
                    // `ViewClickHandler(view, 0)`. The context comes from the view's root and is
                    // null if there is no root view.
                    MsgDialog(
                        view.rootView?.context,
                        MessageUtils.getString(R.string.dialog_hint),
                        MessageUtils.getString(R.string.audio_permission_error_in_gaming),
                        ViewClickHandler(view, 0)
                    ).show()
                }
            }
        }
    }

    /**
     * The factory does not create a new data source: every call returns the same wrapped
     * `RawResourceDataSource` instance.
     */
    override fun createDataSource(): DataSource {
        val target = this.target as RawResourceDataSource
        return target
    }

    /**
     * The cast of `target` only checks the type, and nothing is read from it. An input that is not
     * a `Track` (or null) throws `ClassCastException`.
     */
    override fun apply(input: Any?): Any? {
        // The extractor hands the track back unchanged.
        this.target as FragmentedMp4Extractor
        val track = input as Track?
        return track
    }

    override fun onClick(
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int
    ) {
        val target = this.target as FriendListForPetDialog
        val adapter = target.adapter
        // Tapping the item that is already selected changes nothing.
        if (position == adapter.selectedPosition) {
            return
        }
        // When the tap moves away from `lastPosition`, every item is notified with the
        // `"payload_bg"` payload. Holders can then do a partial bind and redraw only their
        // background. Example: with selected 2 and last 2, a tap on 5 refreshes all items and sets
        // both `lastPosition` and `selectedPosition` to 5.
        if (position != adapter.lastPosition) {
            val itemCount = adapter.items.size
            var i = 0
            while (i < itemCount) {
                adapter.notifyItemChanged(i, "payload_bg")
                ++i
            }
            adapter.lastPosition = position
        }
        adapter.selectedPosition = position
    }

    /**
     * `kind` decides how each API result is routed. Any `kind` without its own branch falls
     * through to `FriendGetTagsManager`.
     */
    override fun onResult(exception: Exception?, data: Any?) {
        when (this.kind) {
            2 -> {
                val component: BasicComponent = this.target as FMRoomViewContainer
                // In `kind` 2, a non-empty JSON string is parsed into `VoiceTopicManager.Params`
                // and posted to the FM room as event 28. An empty string is ignored. A null result
                // shows the exception's message, and that message may itself be null.
                val json = data as String?
                if (json != null) {
                    if (json.length > 0) {
                        val params = GsonParser.parseObject(VoiceTopicManager.Params::class.java, json)
                                as VoiceTopicManager.Params?
                        component.post(FMRoomEventRunnable(28, component, params))
                    }
                } else {
                    ToastToolKit.showSafe(exception?.message)
                }
            }
            5 -> (target as FamilyAssembleDialog).reportAssemble(
                exception, data as Int?)
            6 -> {
                val window: SafePopWindow = this.target as FamilyMemberActionPopUpWindow
                if (exception == null) {
                    // Success is detected only by a null exception; the `data` value is never read
                    // in this branch.
                    window.runSafely(DispatchRunnable10(window, 27))
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
            }
            7 -> {
                val activity: SafeActivity = this.target as FamilyMembersActivity
                // Unlike most branches, `kind` 7 posts to the UI thread whether or not the call
                // failed; the runnable receives both the exception and the result.
                val result = data as FamilyInfoApiResult?
                activity.runOnUiThreadSafely(DispatchRunnable17(activity, 13, exception, result))
            }
            8 -> (target as FamilyOwnerTransConfirmDialog).handleTransferResult(
                data as String?, exception)
            9 -> {
                val fragment: SafeFragment = this.target as FamilyPhotosFragment
                // In `kind` 9 the list and the error are checked independently, so one call can
                // both post the list and show a toast.
                val list = data as ArrayList<*>?
                if (list != null) {
                    fragment.post(DispatchRunnable17(fragment, 14, list, list))
                }
                if (exception != null) {
                    ToastToolKit.showSafe(exception.message)
                }
            }
            10 -> {
                val fragment: SafeFragment = this.target as FamilyTaskFragment
                val info = data as FamilyTaskInfo?
                if (info != null) {
                    fragment.post(TaskRunner(16, fragment, info))
                }
                if (exception != null) {
                    ToastToolKit.showSafe(exception.message)
                }
            }
            11 -> FamilyTaskRewardDialog.onClaimResponse(
                target as FamilyTaskRewardDialog, data as Boolean? == true, exception)
            12 -> {
                val presenter = this.target as FamilyTitleListPresenter
                val titles = data as FamilyTitles?
                presenter.handler.postSafely(TaskRunner(18, presenter, titles))
            }
            17 -> FireFoxRankConfigManager.dispatchRankConfigResult(
                target as FireFoxRankConfigManager, data as FireFoxRankConfigInfo?, exception)
            18 -> (target as FireFoxUserDialog).handleUserInfoResult(
                data as FireFoxUserInfo?, exception)
            else -> FriendGetTagsManager.onTagsLoaded(
                target as FriendGetTagsManager, data as FriendGetTagsBean?, exception)
        }
    }

    /**
     * Only lobby entries react to a click. `index` must be a valid position in `tempUsers`, or the
     * lookup throws.
     */
    override fun onConversationClick(index: Int) {
        val target = this.target as FlightTempMsgFragment
        val fragmentActivity = target.activity
        val dataList = target.tempUsers
        if (fragmentActivity != null) {
            val item = dataList[index] as TempUserInfo
            if (item.isLobby) {
                NorleVikDataSourceManager.getInstance().clearFriendMessageUnReadCount(
                    item.unRead
                )
                item.unRead = 0
                val adapter = target.adapter
                if (adapter != null) {
                    adapter.updateList(dataList)
                }
                val roomId = GlobalUserState.getGlobalState().curRoomId
                val userId = GlobalUserState.getGlobalState().userId
                // A null `userId` is sent as an empty string here. `lastUserId` on the next line
                // keeps the raw value, which can be null.
                RoomTempManager.handleRoomMessage(roomId, userId, item.userId ?: "", true)
                RoomTempManager.lastUserId = item.userId
                val context = target.context
                val friendId = item.userId
                val friendName = item.name
                val friendSex = item.sex
                val friendAvatar = item.avatar
                val selfId = GlobalUserState.getGlobalState().userId
                val selfName = GlobalUserState.getGlobalState().userName
                val selfSex = GlobalUserState.getGlobalState().userSex
                val selfAvatar = GlobalUserState.getGlobalState().userIcon
                // Opens the chat with the clicked user as the friend and the signed-in user's id,
                // name, sex and icon as self; the second argument is an empty string.
                GlobalConversationHelper.openChatWithDefaults(
                    context,
                    "",
                    friendId,
                    friendName,
                    friendSex,
                    friendAvatar,
                    selfId,
                    selfName,
                    selfSex,
                    selfAvatar
                )
            }
        }
    }

    companion object {
        // FamilyApiManager's request callbacks report errors through these, as CommonHelper's do.
        @JvmStatic
        fun <T> deliverNetworkError(result: ApiResult<T>, param: T?) = CommonHelper.notifyNetworkError(result, param)

        /**
         * `deliverFailure` and `deliverFailureMessage` forward identical arguments to
         * `notifyApiFailure`, so both behave the same.
         */
        @JvmStatic
        fun <T> deliverFailure(content: String?, result: ApiResult<T>, param: T?) = CommonHelper.notifyApiFailure(content, result, param)

        @JvmStatic
        fun <T> deliverFailureMessage(content: String?, result: ApiResult<T>, param: T?) = CommonHelper.notifyApiFailure(content, result, param)
    }
}
