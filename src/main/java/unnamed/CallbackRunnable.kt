/*
 * A Runnable that carries three untyped values and a case number, and on run() casts them to the
 * types that case expects and passes them to a result handler in voice-room, whisper-room or
 * werewolf code. The slot names do not fix what each slot holds: depending on the case,
 * "exception" may hold a URL, a Long, a JSONObject, a Context or a view, and "target" may hold a
 * result or a raw JSON string. A value of the wrong type, or a null cast to a non-null type, makes
 * run() throw for that case. Most cases forward straight to one handler, while cases 6, 7, 8, 16,
 * 17, 21 and 28 do their work inline.
 */
package unnamed

import android.content.Context
import android.view.View
import com.garteria.ToastToolKit
import com.qiniu.android.http.ResponseInfo
import com.mirezo.action.Action
import cybemex.project.common.effect.constant.WereWolfBackGround
import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity
import cybemex.project.voice.activity.UploadCompletion
import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.dialog.VoiceRankDialog
import cybemex.project.voice.dialog.VoiceSeatDialog
import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog
import cybemex.project.voice.dialog.VoiceWhisperModeSelectDialog
import cybemex.project.voice.fragment.VoiceRoomInfoFragment
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.AnonymousListResult
import cybemex.project.voice.model.RoomDataBean
import cybemex.project.voice.model.RoomNotice
import cybemex.project.voice.model.ServerVoiceSokcetUrlBean
import cybemex.project.voice.model.VoiceAdminListMode
import cybemex.project.voice.model.VoiceRoomBackGroundApiResult
import cybemex.project.voice.model.VoiceRoomBackGroundItem
import cybemex.project.voice.model.VoiceRoomFansRankBean
import cybemex.project.voice.model.VoiceRoomPopularityBean
import cybemex.project.whisperroom.ReportInfo
import cybemex.project.whisperroom.WhisperRoomView
import cybemex.project.whisperroom.dialog.WhisperGradeDialog
import cybemex.project.whisperroom.dialog.WhisperReportDialog
import cybemex.werewolf.WereWolfGameUIController
import cybemex.werewolf.dialog.WereWolfBuySceneDialog
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomCallPresenter
import cybemex.werewolf.view.WereWolfGameTitleView
import org.json.JSONObject

class CallbackRunnable : Runnable {

    /**
     * All three slots are Any?, so each value keeps its real type only through the casts in run().
     */
    val data: Any?
    val target: Any?
    val exception: Any?
    val caseId: Int

    /**
     * This constructor types the exception slot as Exception?, so it only fits cases where that
     * slot holds an error or null.
     */
    constructor(exception: Exception?, target: Any?, data: Any?, caseId: Int) {
        this.caseId = caseId
        this.exception = exception
        this.target = target
        this.data = data
    }

    /**
     * Takes every slot as Any?, which cases such as 4, 5, 16, 20 and 28 need because their
     * exception slot holds a JSONObject, Long, String, Context or WhisperRoomView.
     */
    constructor(target: Any?, caseId: Int, exception: Any?, data: Any?) {
        this.caseId = caseId
        this.target = target
        this.exception = exception
        this.data = data
    }

    override fun run() {
        // Any caseId not listed here, including negative values, does nothing.
        when (caseId) {
            0 -> VoiceRankDialog.applyFansRank(target as VoiceRankDialog, exception as Exception?, data as VoiceRoomFansRankBean?)
            1 -> VoiceRankDialog.applyPopularity(target as VoiceRankDialog, exception as Exception?, data as VoiceRoomPopularityBean?)
            2 -> VoiceRoomBackGroundActivity.bindBackGroundData(target as VoiceRoomBackGroundActivity, exception as Exception?, data as VoiceRoomBackGroundApiResult?)
            3 -> VoiceRoomBackGroundActivity.onDeletePhotoResult(exception as Exception?, target as VoiceRoomBackGroundActivity, data as VoiceRoomBackGroundItem)
            // In case 4 the upload ResponseInfo is in target, the JSON response body is in
            // exception and the activity is in data.
            4 -> UploadCompletion.handleUploadResponse(target as ResponseInfo, exception as JSONObject?, data as VoiceRoomBackGroundActivity)
            // Case 5 carries a Long in the exception slot, not an error.
            5 -> VoiceRoomDataSourceManager.handleSystemMessage(target as VoiceRoomDataSourceManager, exception as Long?, data as SystemMessageItem?)
            6 -> {
                val error = exception as Exception?
                val result = target as VoiceRoomPopularityBean?
                val fragment = data as VoiceRoomInfoFragment

                // On success a null result or null datas throws at the !!, which the catch below
                // only logs, so the view keeps its old contribution list.
                if (error == null) {
                    try {
                        fragment.mVoiceRoomInfoView.updateContribute(result!!.datas!!)
                    } catch (exception1: Exception) {
                        LogHelper.debugLogConcat("error occur when loadRightData, error is ", exception1.message, "VoiceRoomInfoFragment")
                    }
                } else {
                    ToastToolKit.showSafe(error.message)
                }
            }
            7 -> {
                val error = exception as Exception?
                val target1 = target as VoiceRoomInfoFragment
                val result = data as RoomDataBean?

                if (error == null) {
                    // The safe calls pass null through to initRoomTotalOnline when the result or
                    // its total is missing; when there is an error, case 7 does nothing.
                    target1.mVoiceRoomInfoView.initRoomTotalOnline(result?.total?.user_sp)
                }
            }
            8 -> {
                val error = exception as Exception?
                val target1 = target as String?
                val fragment = data as VoiceRoomInfoFragment

                if (error == null) {
                    try {
                        // Case 8 receives the notice as a raw JSON string in target; a parse that
                        // yields null leaves the notice unchanged, and a parse that throws only
                        // prints the stack trace.
                        val result = GsonParser.parseObject(RoomNotice::class.java, target1)
                        if (result != null) {
                            fragment.mVoiceRoomInfoView.updateNotice(result.text)
                        }
                    } catch (exception1: Exception) {
                        exception1.printStackTrace()
                    }
                } else {
                    ToastToolKit.showSafe(error.message)
                }
            }
            9 -> VoiceRoomMicPermissionActivity.onAdminListLoaded(exception as Exception?, target as VoiceRoomMicPermissionActivity, data as VoiceAdminListMode?)
            // Here the exception slot holds a UserInfoResult and data holds a String passed on as
            // the second argument.
            10 -> (target as VoiceSeatDialog).retryLoadCardEffect(exception as UserInfoResult, data as String)
            11 -> (target as VoiceSeatDialog).onAddBlackToListResult(exception as Exception?, data as String)
            12 -> (target as VoiceSeatRedPacketDialog).addBlackToListResult(exception as Exception?, data as String)
            13 -> VoiceSeatRedPacketDialog.dispatchRetryCardEffect(target as VoiceSeatRedPacketDialog, exception as UserInfoResult, data as String)
            // The entry payload is in target, the fetched voice server info in exception and the
            // activity in data.
            14 -> VoiceSlideActivity.onVoiceServerLoaded(target as EnterRoomPayload, exception as ServerVoiceSokcetUrlBean.ServerVoiceGet, data as VoiceSlideActivity)
            15 -> VoiceWhisperModeSelectDialog.handleAnonymousListLoaded(exception as Exception?, target as VoiceWhisperModeSelectDialog, data as AnonymousListResult?)
            16 -> {
                val backGroundManifestHolder = target as WereWolfBackGroundManifestHolder
                val url = exception as String
                val path = data as String
                // The version is read once so that the request and the callback it gets both see
                // the same value, even if the holder's version changes afterwards.
                val manifestL = backGroundManifestHolder.getVersion()
                ApiManager.getWolfBackground(manifestL, url, path, GameCallbackDispatcher(manifestL, 20, backGroundManifestHolder))
            }
            17 -> {
                val backGroundManifestHolder = target as WereWolfBackGroundManifestHolder
                // A room without a background type asks with null, which matches no background.
                val manifestL = exception as String?
                val path = data as Action<Any?>
                // stays false unless the dispatcher marks it
                val group = BooleanArray(1)
                // The one-element array works as a mutable box shared with the dispatcher, which
                // may set group[0] while forEachBackground walks the backgrounds.
                backGroundManifestHolder.forEachBackground(GiftWallActionDispatcher(4, group, backGroundManifestHolder, manifestL, path))
                // The flag is checked right after forEachBackground returns. If it was not set by then,
                // the dispatcher is still called, with null.
                if (!group[0]) {
                    path.func(null)
                }
            }
            // The exception slot holds the purchase callback Action, and data holds the item that
            // was bought.
            18 -> (target as WereWolfBuySceneDialog).onPurchaseSucceeded(exception as Action<WereWolfBackGround.WereWolfBackGroundDisplayItem>, data as WereWolfBackGround.WereWolfBackGroundDisplayItem)
            // In case 19 the rank arrives as Int? in data, and the view is the last argument.
            19 -> WereWolfGameTitleView.onRankLoaded(exception as Exception?, data as Int?, target as WereWolfGameTitleView)
            // The exception slot holds the Context used for sharing.
            20 -> (target as WereWolfGameUIController).doInviteShare(exception as Context, data as ShareBridgeData)
            21 -> {
                val presenter = target as WereWolfRoomSettingItemRoomCallPresenter
                val error = exception as Exception?
                val target1 = data as String?

                if (error == null) {
                    // contentLoaded becomes true after any error-free load, even when parsing
                    // yields null and the call content is left unchanged; on error it stays as it
                    // was.
                    val result = GsonTurnToolKit.fromJsonOrFastjson<RoomNotice>(RoomNotice::class.java, target1)

                    if (result != null) {
                        presenter.updateCallContent(result.text)
                    }

                    presenter.contentLoaded = true
                }
            }
            24 -> (target as WereWolfUserDetailRedPacketDialog).loadCardEffect(exception as UserInfoResult, data as String)
            25 -> (target as WereWolfUserDetailRedPacketDialog).onUserInfoLoaded(exception as Exception?, data as UserInfoResult?)
            // Here target holds a one-argument function and data holds the View.
            26 -> WhisperGradeDialog.showGradeResult(exception as Exception?, target as Function1<*, *>, data as View)
            27 -> WhisperReportDialog.applyReportInfo(exception as Exception?, target as ReportInfo, data as WhisperReportDialog)
            28 -> {
                // The toast is shown first and may show null. Then the room title is set from the
                // added user's id, and the dialog tagged "add_friend_dialog" is removed.
                val notice = target as String?
                ToastToolKit.showSafe(notice)
                val whisperRoom = exception as WhisperRoomView
                val addFriend = data as ServerActionAddFriend
                whisperRoom.mContext.setRoomTitle(addFriend.user_id)
                whisperRoom.mDialogManager.removeAndDismiss("add_friend_dialog")
            }
        }
    }
}
