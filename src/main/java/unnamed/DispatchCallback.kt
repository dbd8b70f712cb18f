/*
 * A single callback object implements several listener interfaces at once, and each callback
 * method casts the captured values first and second to the types it expects before handing off to
 * the owning screen or manager. Only onResult and onPermissionResult branch on kind; the other
 * callbacks ignore it and assume first and second were captured for them. Many results are posted
 * to a handler or the UI thread rather than handled on the calling thread. The casts are unchecked
 * when the object is built, so a caller must pair kind and the two values with the callback that
 * will fire, or a ClassCastException is thrown when it runs.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.R
import com.android.firefox.dialog.FireFoxShieldDialog
import com.android.firefox.manager.FireFoxRankManager
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.android.firefox.model.FireFoxUseToolInfo
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.chad.library.adapter4.BaseQuickAdapter
import com.nornedex.GlobalUserState
import com.facebook.react.bridge.Promise
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.UIBlock
import com.cybemex.room_robsing.RobSingRoomActivity
import com.cybemex.room_robsing.context.IRobSingContext
import com.swmansion.reanimated.ReanimatedModule
import com.mirezo.action.Action
import com.mirezo.action.ApiResult
import com.umeng.socialize.bean.SHARE_MEDIA

import java.util.concurrent.Callable

import cybemex.norlevik.manager.NorleVikUsersManager
import cybemex.project.MainApplication
import cybemex.project.PoolTrainingInviteTask
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.activity.LaunchResultRunnable
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.bridge.channel.NativeJSModule
import cybemex.project.common.bridge.imagepicker.PickerModule
import cybemex.project.common.db.MusicDataEntityDaoHelper
import cybemex.project.common.dialog.RoomDecrateDialog
import cybemex.project.common.effect.room.RoomDecorateList
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.engine.event.GmeAuthBuffer
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.exhibition.gift.wall.GiftWallActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallConfigManager
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo
import cybemex.project.common.exhibition.gift.wall.model.GiftWallUserData
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingActivity
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingSortFragment
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.FriendsResult
import cybemex.project.common.model.ServerGet
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.share.RNShareHelper
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.hig.sud.BaseGameViewModel
import cybemex.project.hig.sud.GameCodeCallback
import cybemex.project.hig.sud.QuickStartGameViewModel
import cybemex.project.hig.sud.fragment.OnlineUsersFragment
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.MusicUploadManager
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.roombg.RoomBgChoiceActivity
import cybemex.project.roombg.bean.RoomBgBean
import cybemex.project.voice.adapter.OnLineUsersAdapter
import cybemex.project.voice.dialog.VoiceLeaveDialog
import cybemex.project.voice.model.FeedShareConfigBean
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.render.presenter.RoomMicPermissionPresenter
import cybemex.redpacket.dialog.RedPacketHistoryDialog
import cybemex.redpacket.model.RedPacketListBean
import cybemex.relationship.IntimateSpaceActivity
import cybemex.share.ShareCodeBean

/**
 * Callback shared by several screens; [kind] selects the behaviour, [first] and [second] carry the captured values.
 **/
class DispatchCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : ApiResult<Any?>,
    MusicDataEntityDaoHelper.QueryForAllCallback,
    BluetoothPermissionUtil.OnConnectListener,
    OnLineUsersAdapter.OnItemClickListener,
    UIBlock,
    GmeExitCallback,
    BaseQuickAdapter.OnItemClickListener<Any>,
    SocketCallBack {

    /**
     * Hands the socket result to the room's handler as an EventDispatchTask, so code and message
     * are processed on that handler's thread; second must be a String and travels with them.
     */
    override fun onCallBack(code: Int, e: String) {
            val roomContext = first as RoomContextImpl
            roomContext.handler.postSafely(EventDispatchTask(roomContext, code, e, second as String))
    }

    /**
     * Makes the tapped background the only checked entry. A tap on an already checked item does
     * nothing; otherwise every bean gets checked = (i == index), so tapping index 2 of four leaves
     * only the third bean checked.
     */
    override fun onClick(
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        i: Int
    ) {
        val activity = first as RoomBgChoiceActivity
        val list = second as List<*>
        if (!activity.choiceAdapter.items[i].checked) {
            for (size in list.indices) {
                (list[size] as RoomBgBean).checked = i == size
            }
            activity.choiceAdapter.notifyDataSetChanged()
            // The system background and the list entries are exclusive; its checkmark view is
            // reset to the plain oval only when it had been checked.
            activity.systemBg?.let {
                if (it.checked) {
                    it.checked = false
                    activity.systemBgCheckedView?.setImageResource(R.drawable.drawable_white_oval)
                }
            }
        }
    }

    /**
     * Runs as a UI block; first must be the module and second the list, both forwarded to the
     * static helper c along with the hierarchy manager, which may be null.
     */
    override fun execute(nativeViewHierarchyManager: NativeViewHierarchyManager?) { ReanimatedModule.c(
            first as ReanimatedModule, second as ArrayList<*>, nativeViewHierarchyManager) }
    /**
     * Kind 13 forwards the result to the location-permission flow and kind 17 to the picker's
     * connect handler. Any other kind treats first as the granted runnable and second as the
     * denied one, and there isGranted must not be null because it is forced with !!.
     */
    override fun onPermissionResult(isGranted: Boolean?) {
        if (kind == 13) {
            (first as NativeJSModule).applyLocationPermission(
                second as Activity,
                isGranted
            )
        } else if (kind == 17) {
            PickerModule.onConnectResult(
                first as Callable<*>,
                second as Promise,
                isGranted
            )
        } else {
            val onTrue = first as Runnable
            val onFalse = second as Runnable
            if (isGranted!!) onTrue.run() else onFalse.run()
        }
    }

    /**
     * Runs once the voice engine has left the room: it records the exit for the current user,
     * notifies the bridge, releases the room context and finishes the activity, in that order.
     */
    override fun onExit() {
        val roomContext: IRoomContext = first as IRobSingContext
        val context = second as RobSingRoomActivity
        PLog.debug("RobSingRoomActivity", "exit RobSingRoom success")
        // The room id is read here, before releaseRoom() is called.
        RoomTempManager.exitRoom(roomContext.getRoomId(), GlobalUserState.getGlobalState().getUserId())
        UnifiedBridgeHelper.SendLeaveAudioRoomAction()
        roomContext.releaseRoom()
        context.finish()
    }

    /**
     * Dispatches a finished API call by kind. e is non-null on failure, and any carries the
     * result, cast to a nullable type in each branch because it may be absent when e is set.
     */
    override fun onResult(
        e: Exception?,
        any: Any?
    ) {
        when (kind) {
            0 -> {
                val fireFoxRankManager = first as FireFoxRankManager
                val payload = second as EnterRoomPayload
                val serverGet = any as ServerGet?
                fireFoxRankManager.postServerGetResult(payload, serverGet, e)
            }
            1 -> {
                val shieldDialog = first as FireFoxShieldDialog
                val shieldInfo = second as FireFoxLobbyUserInfo.EnergyInfo
                val toolInfo = any as FireFoxUseToolInfo?
                shieldDialog.onUseShieldResult(e, toolInfo, shieldInfo)
            }
            // The result is posted to the manager's handler rather than handled on the calling
            // thread, where the manager's onRoomUserListResult takes it.
            2 -> {
                val norleVikUsersManager = first as NorleVikUsersManager
                val list = second as List<*>
                val result = any as ServerActionRoomUserList?
                norleVikUsersManager.handler.postSafely {
                    norleVikUsersManager.onRoomUserListResult(e, result, list as List<EnterRoomResult.EnterRoomUserItem>) }
            }
            // Only a successful load updates the gift wall; when e is set nothing is shown.
            3 -> {
                val activity = first as GiftWallActivity
                val userData = second as GiftWallUserData
                val wallInfo = any as GiftWallInfo?
                if (e == null) {
                    activity.runOnUiThreadSafely(
                        DispatchRunnable(wallInfo, 0, activity, userData))
                }
            }
            4 -> {
                val configManager = first as GiftWallConfigManager
                val action = second as Action<Any?>
                val configInfo = any as GiftWallConfig?
                GiftWallConfigManager.postConfigLoaded(configManager, action, configInfo, e)
            }
            // The error, which may be null, goes to the UI thread together with the fragment
            // through DispatchRunnable mode 2.
            5 -> {
                val activity = first as GiftWallSettingActivity
                val sortFragment = second as GiftWallSettingSortFragment
                val sortInfo = any as String?
                activity.runOnUiThreadSafely(
                    DispatchRunnable(activity, 2, e, sortFragment))
            }
            // Status, auth buffer and error are passed together, so the engine manager decides
            // from e whether the switch failed.
            6 -> {
                val engineManager = first as GmeEngineManager
                val status = second as String
                val message = any as GmeAuthBuffer?
                engineManager.callSwitchRoomFailure(status, message, e)
            }
            // Both outcomes clear isWaitingForImagePicker and run the same UI task; only the caches or
            // the error handling differ.
            7 -> {
                val activity = first as IntimateSpaceActivity
                val type = second as String?
                val objectType = any as String?
                if (e != null) {
                    activity.loadIntimateDetails()
                    activity.openBgActivity()
                    ToastToolKit.showSafe(e.message)
                } else {
                    // On success the captured second value, not the result in any, becomes the
                    // background URL, and the name is cleared.
                    activity.bgUrl = type
                    activity.bgName = ""
                }
                activity.isWaitingForImagePicker = false
                activity.runOnUiThreadSafely(IntimateSpaceTask(activity, 1))
            }
            // Reports the outcome of sending an uploaded track's record to the server, updating
            // the entity, the stored row, the listeners and the caller.
            12 -> {
                val uploadManager = first as MusicUploadManager
                val musicDataEntity = second as MusicDataEntity
                PLog.info("MusicUploadManager",
                    "汇报到服务器" + e + "\n " + any
                )
                // On success the entity is marked finished and persisted. An event with value 0 is
                // posted, then status 1 is reported, then a second event with -2 follows.
                if (e == null) {
                    musicDataEntity.state = MusicState.stateUploadFinish
                    // The DAO helper is filled lazily from the application on first use, before
                    // the forced update below dereferences it.
                    if (uploadManager.daoHelper == null) {
                        uploadManager.daoHelper =
                            MainApplication.instance.getMusicDataEntityHelper()
                    }
                    uploadManager.daoHelper!!.update(musicDataEntity)
                    MusicUploadManager.postEvent(
                        MusicEvent.MusicUpLoadEvent(musicDataEntity, 0))
                    MusicUploadManager.sendUploadResult(musicDataEntity.extraData,
                        1, musicDataEntity.localPath, null, ""
                    )
                    MusicUploadManager.postEvent(
                        MusicEvent.MusicUpLoadEvent(musicDataEntity, -2))
                } else {
                    // On failure the entity is marked failed with progress reset to 0, status 0 is
                    // reported with the error message, and the same message is shown as a toast.
                    PLog.info("MusicUploadManager", "汇报到服务器失败")
                    musicDataEntity.state = MusicState.stateUploadFailed
                    musicDataEntity.progress = 0
                    MusicUploadManager.postEvent(
                        MusicEvent.MusicUpLoadEvent(musicDataEntity, 0))
                    MusicUploadManager.sendUploadResult(musicDataEntity.extraData,
                        0, musicDataEntity.localPath, null, e.message
                    )
                    ToastToolKit.showSafe(e.message)
                }
            }
            // The captured user id and the returned remark are handed to the activity's static
            // handler with the error.
            15 -> {
                val activity = first as PersonalInfoActivity
                val userId = second as String
                val remark = any as String?
                PersonalInfoActivity.onRemarkSaved(activity, userId, remark, e)
            }
            // The dialog travels with the result so the unfollow handler can act on it once the
            // call finishes.
            16 -> {
                val activity = first as PersonalInfoActivity
                val dialog = second as VoiceLeaveDialog
                val uid = any as String?
                PersonalInfoActivity.onUnfollowResult(e, uid, activity, dialog)
            }
            // Both function values are forwarded unchanged; the second may be null.
            18 -> {
                val func = first as Function1<FeedShareConfigBean, Unit>
                val msg = second as Function0<Unit>?
                PublicShareManager.handleFeedShareConfigResult(
                    func, msg, any as FeedShareConfigBean?, e
                )
            }
            // Only a success posts the share code to the listener on the view model's handler; on
            // failure the listener is never called.
            19 -> {
                val quickStartGameViewModel: BaseGameViewModel = first as QuickStartGameViewModel
                val listener = second as BaseGameViewModel.GameGetCodeListener
                val shareGameCode = any as String?
                if (e == null) {
                    quickStartGameViewModel.handler.post(
                        GameCodeCallback(
                            listener,
                            shareGameCode
                        )
                    )
                }
            }
            // The share result is posted to the UI actuator whether or not e is set;
            // CallbackRunnable3 mode 4 receives the helper, the error, the code and the platform.
            20 -> {
                val rnShareHelper = first as RNShareHelper
                val platform = second as SHARE_MEDIA
                val code = any as ShareCodeBean?
                UIActuator.postSafely(
                    CallbackRunnable3(4, rnShareHelper, e, code, platform)
                )
            }
            // The error hint view is passed along so the dialog's static handler can show the
            // failure as well as the list.
            23 -> {
                val historyDialog = first as RedPacketHistoryDialog
                val errorHint = second as TextView
                val history = any as RedPacketListBean?
                RedPacketHistoryDialog.dispatchHistoryResultSafely(
                    errorHint, e, historyDialog, history
                )
            }
            // The captured grid names and the loaded decoration list go to the dialog's static
            // handler together with the error.
            27 -> {
                val dialog = first as RoomDecrateDialog
                val grids = second as Array<String>
                val list = any as RoomDecorateList?
                RoomDecrateDialog.onDecorateLoaded(dialog, grids, list, e)
            }
            // The launch result is handled on the UI thread, together with the captured type
            // string.
            28 -> {
                val activity = first as RoomLaunchActivity
                val type = second as String?
                val serverResult = any as ServerGet?
                activity.runOnUiThreadSafely(
                    LaunchResultRunnable(activity, e, serverResult, type)
                )
            }
            else -> {
                // Any kind without its own branch, for example 8 or 29, lands here, so it must
                // carry the mic-permission presenter and an ArrayList or the casts throw.
                val presenter = first as RoomMicPermissionPresenter
                val rooms = second as ArrayList<*>
                val result = any as UserInfoResult?
                presenter.handler.postSafely(
                    CallbackRunnable3(14, presenter, e, result, rooms))
            }
        }
    }

    /**
     * Sends a game invite to the tapped friend, built from the global game type, room id and
     * password plus the room context's game details, then marks that row as invited.
     */
    override fun onItemClick(i: Int) {
        val dialog = first as OnlineUsersFragment
        val userList = second as FriendsResult
        val curGameType = GlobalUserState.getGlobalState().getCurGameType()
        val curRoomId = GlobalUserState.getGlobalState().getCurRoomId()
        val password = GlobalUserState.getGlobalState().getPassword()
        val gameType = dialog.roomContext?.getGameType()
        // i must be a valid index into the friend list, or the lookup throws.
        val get = userList.list[i]
        val gameIcon = dialog.roomContext?.getGameIcon()
        val gameName = dialog.roomContext?.getGameName()
        // The invite is queued on the global socket engine; the toast and checkmark follow at
        // once, without waiting for any reply.
        GlobalSocketEngine.INSTANCE.post(
            PoolTrainingInviteTask(get, curGameType, curRoomId, password,
                gameType, gameIcon, gameName))
        ToastToolKit.showRes(R.string.sytarex_friend_send)
        // The flag is set on the shared list, the adapter is given that list, and only row i is
        // redrawn.
        userList.list[i].hasCheck = true
        val inviteAdapter = dialog.inviteAdapter
        inviteAdapter?.users=userList.list
        inviteAdapter?.notifyItemChanged(i)
        // When the fragment has a room context, the invited user's id is added to its messages.
        dialog.roomContext?.addMessage(userList.list[i].id)
    }

    /**
     * Passes the query result, cast to a list of non-null entities, together with the captured
     * stock list and refresh callback.
     */
    override fun onQueryForAllCallback(result: List<MusicDataEntity?>) {
        MusicCompanyDataSource.notifyStockRefreshed(
            first as ArrayList<MusicDataEntity>,
            second as MusicCompanyDataSource.RefreshStockCallback,
            result as List<MusicDataEntity>
        )
    }
}
