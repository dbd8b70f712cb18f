package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.activity.FireFoxSeasonFinishActivity
import com.android.firefox.dialog.FireFoxEnergyDialog
import com.android.firefox.dialog.FireFoxRankDownDialog
import com.android.firefox.manager.FireFoxRankConfigManager
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.android.firefox.model.FireFoxRankConfigInfo
import com.android.firefox.model.FireFoxUseToolInfo
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.cybemex.family.FamilyBackgroundFragment
import com.cybemex.family.presenter.FamilyApproveListPresenter
import com.cybemex.family.render.FamilyApproveListViewRenderData
import com.qiniu.android.storage.UploadOptions
import com.reyun.solar.engine.core.DeviceInfoManager
import com.reyun.solar.engine.report.EventLibraryManager
import com.mirezo.action.Action
import com.mirezo.action.ApiResult

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

import cybemex.project.UserMonitor
import cybemex.project.chat.bless.BlessCardActivity
import cybemex.project.chat.bless.BlessCardInfo
import cybemex.project.common.activity.BasicActivity
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.effect.EffectsTaskFactory
import cybemex.project.common.effect.frames.BitmapFramesAnim
import cybemex.project.common.effect.headdecor.HeadDecorAnimData
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.event.GMECallback
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.exhibition.ExhibitionsFragment
import cybemex.project.common.family.model.FamilyApplicantApiResult
import cybemex.project.common.family.model.FamilyApproveModel
import cybemex.project.common.family.model.FamilyUploadTokenApiResult
import cybemex.project.common.family.model.PageModel
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.CreateRoomBean
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.pay.google.v2.BillingManager
import cybemex.project.common.system.SystemController
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.view.FamilyDecorView
import cybemex.project.common.web.BannerWebViewActivity
import cybemex.project.emotion.EmotionPackageManager
import cybemex.project.fmroom.dialog.FMChairDialog
import cybemex.project.fmroom.dialog.FMChairRedPacketDialog
import cybemex.project.fmroom.gme.FMRoomGmeSDKManager
import cybemex.project.fmroom.holder.FMActionMessageViewHolder
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.fmroom.ui.FMMultiActionView
import cybemex.project.fmroom.view.FMAddFriendView
import cybemex.project.hig.bounty.activity.BountyHallAvtivity
import cybemex.project.hig.championships.activity.ChampionshipsActivity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.notice.weight.ActivityNoticeView
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.setting.BackGroundFragment
import cybemex.thirdparty.qiniu.QiNiuManager
import cybemex.werewolf.achievement.view.AchievementMedalView
import cybemex.werewolf.model.WereWolfShortAchievement

class DispatchTask : Runnable {
    @JvmField
    val kind: Int
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val fourth: Any?

    constructor(kind: Int, error: Exception?, second: Any?, third: Any?, fourth: Any?) {
        this.kind = kind
        this.first = error
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    // Takes the target object before the value stored in first.
    constructor(kind: Int, second: Any?, first: Any?, third: Any?, fourth: Any?) {
        this.kind = kind
        this.second = second
        this.first = first
        this.third = third
        this.fourth = fourth
    }

    constructor(second: TextView?, fourth: Runnable?, first: String?, third: TextView?) {
        this.kind = 13
        this.second = second
        this.fourth = fourth
        this.first = first
        this.third = third
    }

    override fun run() {
        when (kind) {
            0 -> {
                val view = second as AchievementMedalView
                val error = first as Exception?
                val achievement = third as WereWolfShortAchievement?
                val runnable = fourth as Runnable?
                view.requested = false
                if (error == null) {
                    view.setAchievement(achievement, runnable);
                } else {
                    view.refreshEmptyState();
                }
                return
            }
            1 -> {
                val feedId = second as String?
                val error = first as Exception?
                val data = third as ActivityNoticeBean.DataBean.DocsBean?
                val view = fourth as ActivityNoticeView?
                ActivityNoticeView.onJoinToggled(feedId, error, data, view);
            return
            }
            2 -> {
                val isSuccess = first as Exception?
                val tokenInfo = second as UpLoadTokenResult
                val localPath = third as Ref.ObjectRef<*>
                val fragment = fourth as BackGroundFragment?
                if (isSuccess == null) {
                    val key: String? = if (!TextUtils.isEmpty(tokenInfo.saveKey)) tokenInfo.saveKey else null
                    QiNiuManager.UpLoadImage(localPath.element as String?, key, tokenInfo.token, BackGroundUploadCallback(fragment, 2),
                        UploadOptions(null, null, false, MultiTypeCallback2(kind = 23), BackGroundUploadCallback(fragment, 3)))
                } else {
                    ToastToolKit.showSafe(isSuccess.message)
                }
            return
            }
            3 -> {
                val webView = second as BannerWebViewActivity
                val type = first as String?
                val action = third as String?
                val data = fourth as String?
                val nowWebView = webView.webView
                if (nowWebView != null) {
                    nowWebView.evaluateJavascript("javascript:${type}(\'${action}\')", null)
                    LogStringUtils.logAppended(StringBuilder().append(type).append(":"), data, "BannerWebViewActivity")
                }
                return
            }
            4 -> {
                val billingManager = second as BillingManager
                val productIds = first as ArrayList<String>
                val productType = third as String
                val listener = fourth as ProductDetailsResponseListener
                val _productList = ArrayList<QueryProductDetailsParams.Product>()
                for (s: String in productIds) {
                    _productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(s)
                        .setProductType(productType)
                        .build())
                }
                val queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(_productList)
                        .build()
                billingManager.client.queryProductDetailsAsync(queryProductDetailsParams, listener)
                return
            }
            5 -> {
                val manager = second as BillingManager
                val productId = first as String
                val productType = third as String
                val listener = fourth as ActionCallbackHub
                val queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(productType)
                            .build()))
                        .build()
                manager.client.queryProductDetailsAsync(queryProductDetailsParams, listener)
                return
            }
            6 -> {
                val animation = second as BitmapFramesAnim<*>?
                val targetView = first as ImageView?
                val bitmap = third as Bitmap?
                BitmapFramesAnim.displayFrame(animation, targetView, bitmap, fourth)
                return
            }
            7 -> {
                val error = first as Exception?
                val userInfo = second as BlessCardInfo.UserInfo?
                val activity = third as BlessCardActivity
                val calendar = fourth as Calendar
                if (error == null) {
                    userInfo?.let {
                        val nameView = activity.sendNameView
                        val userId = it.user_id
                        val name = it.name
                        activity.sendUserId = userId
                        activity.sendUserName = name
                        AppLifecycleDataStore.setReName(nameView, userId, name)
                        PicassoUtils.loadSizedSafe(activity.sendHeadView?.context, it.image, activity.sendHeadView, ScreenUtils.dpToPx(55F), ScreenUtils.dpToPx(55F))
                        calendar.time = Date(it.birthday_time)
                        activity.birthYear = calendar.get(Calendar.YEAR)
                        activity.birthMonth = calendar.get(Calendar.MONTH)
                        activity.birthDay = calendar.get(Calendar.DAY_OF_MONTH)
                        activity.birthHour = calendar.get(Calendar.HOUR_OF_DAY)
                        activity.birthMinute = calendar.get(Calendar.MINUTE)
                        activity.updateSendTime()
                        activity.sendTextView?.setText(it.words)
                    }
                } else {
                    ToastToolKit.showSafe(error.message)
                }
                return
            }
            8 -> {
                val e = first as Exception?
                val serverActionAddFriend = second as ServerActionAddFriend
                val oldTips = third as String?
                val activity = fourth as BountyHallAvtivity
                if (e == null) UnifiedBridgeHelper.SendAddFriendAction(serverActionAddFriend.user_id)
                ToastToolKit.showSafe(oldTips)
                activity.bountyContext!!.sendRoomText(serverActionAddFriend.user_id)
                return
            }
            9 -> {
                val e = first as Exception?
                val serverActionAddFriend = second as ServerActionAddFriend
                val oldTips = third as String?
                val activity = fourth as ChampionshipsActivity
                if (e == null) UnifiedBridgeHelper.SendAddFriendAction(serverActionAddFriend.user_id)
                ToastToolKit.showSafe(oldTips)
                activity.sudContext!!.sendRoomText(serverActionAddFriend.user_id)
                return
            }
            12->{
                val manager = second as DeviceInfoManager?
                val context = first as Context?
                val userId = third as String?
                val mayResolveDot = fourth as AtomicBoolean?
                DeviceInfoManager.b(manager,context,userId,mayResolveDot)
                return
            }
            13-> {
                val dotView = second as TextView?
                val url = fourth as Runnable?
                val openId = first as String?
                val totalDotView = third as TextView?
                EffectsTaskFactory.updateRebateText(dotView, url, openId, totalDotView)
                return
            }
            14 ->{
                val manager = second as EmotionPackageManager
                val url = first as String
                val md5 = third as String
                val callback = fourth as Action<File>
                manager.fetchFileFromGifCache(url,md5,callback)
                return
            }
            15->{
                val manager = second as EventLibraryManager
                val repeatMode = first as String
                val s = third as Array<String>
                val listener = fourth as EventLibraryManager.EventLibraryDatabaseResultListener
                EventLibraryManager.e(manager, repeatMode, s,listener)
            return
            }

            16 ->{
                val error = first as Exception?
                val fragment = second as ExhibitionsFragment
                val apiResult = third as ApiResult<String>?
                val message  = fourth as String
                ExhibitionsFragment.onSwitchLockResult(apiResult, error, message, fragment)
                return
            }

            17 -> {
                val error = first as Exception?
                val holder = second as FMActionMessageViewHolder
                val targetId = third as String
                val roomContext = fourth as IFMRoomContext
                FMActionMessageViewHolder.handleFollowResult(error, holder, targetId, roomContext)
                return
            }
            18 -> {
                val error = first as Exception?
                val userItem = second as EnterRoomResult.EnterRoomUserItem
                val view = third as FMAddFriendView
                val successMessage = fourth as String?
                if (error == null) {
                    UnifiedBridgeHelper.SendAddFriendAction(userItem.id)
                }
                val dismissAction: Runnable? = view.dismissRunnable
                val context = view.roomContext
                dismissAction?.run()
                ToastToolKit.showSafe(successMessage)
                context?.sendRoomText(userItem.id)
                if (view.closeFriendRequest) {
                    ApiManager.disableRequireAtRoom()
                    context?.clearMemberCache()
                }
                return
            }
            19 -> {
                val error = first as Exception?
                val userItem = second as EnterRoomResult.EnterRoomUserItem
                val dialog = third as FMChairDialog
                val successMessage = fourth as String
                FMChairDialog.onAddBlackResult(error, userItem, dialog, successMessage)
                return
            }
            20 -> {
                val error = first as Exception?
                val userResult = second as UserInfoResult
                val view = third as FMChairRedPacketDialog?
                val successMessage = fourth as String
                FMChairRedPacketDialog.onBlackListAddResult(error, userResult, view, successMessage)
                return
            }
            21 -> {
                val error = first as Exception?
                val view = second as FMGuestView
                val targetId = third as String
                val roomContext = fourth as IFMRoomContext
                view.onFollowResult(error, targetId, roomContext)
                return
            }
            22-> {
                val type1 = first as String?
                val type2 = third as String?
                val url = fourth as String?
                val v = second as FMMultiActionView
                var chatItem: ServerActionRoomChat? = null
                for (chat in v.mFMRoomContext.getMessageList()) {
                    if (chat.isChatImage) {
                        val image = chat.image
                        if (TextUtils.equals(image.url, url)) {
                            chatItem = chat
                        }
                    }
                }
                if (chatItem != null) {
                    val image = chatItem.image
                    image.client_upload_progress = 100
                    image.client_is_uploading = false
                    image.err = false
                    v.mFMRoomContext.getMessageList().forceRefresh()
                }
                RoomSocketEngineHelper.sendImageChatMessage(type1, type2, 0L, CallbackDispatcher10(17), CallbackRouter(18))
                ReportEventUtils.reportFMRoomSendPictureSuccess()
                return
            }
            23->{
                val event = first as ServerEvent.AudioServerEvent
                val gmeSDKManager = second as FMRoomGmeSDKManager
                val info = third as MusicInfo
                val callback = fourth as GMECallback
                FMRoomGmeSDKManager.handleMusicEventAndPlay(callback,event,gmeSDKManager,info)
                return
            }
            24->{
                val presenter = second as FamilyApproveListPresenter
                val info = third as PageModel
                val e = first as Exception?
                val result = fourth as String?
                val list: ArrayList<FamilyApproveModel> = presenter.approveList as ArrayList<FamilyApproveModel>
                var canLoadMore = true
                if (e == null) {
                    canLoadMore = false
                    if (info.pageNum == 0) {
                        presenter.pendingCount = 0
                        list.clear()
                    }
                    val apiResult = GsonParser.getGson().fromJson(result, FamilyApplicantApiResult::class.java)
                    if (apiResult != null && apiResult.datas != null && apiResult.datas.size > 0) {
                        for (dataResult in apiResult.datas) {
                            val renderData = FamilyApproveModel()
                            renderData.userId = ""
                            renderData.headImage = ""
                            renderData.userName = ""
                            renderData.groupName = ""
                            renderData.joinReason = ""
                            renderData.operUserName = ""
                            renderData.remark = ""
                            renderData.statusText = ""
                            renderData.timeText = ""
                            renderData.userId = dataResult.id
                            renderData.headImage = dataResult.image
                            renderData.userName = dataResult.name
                            if (dataResult.avatar_box != null) {
                                renderData.avatarBox = dataResult.avatar_box
                            }
                            renderData.vipInfo = dataResult.vipInfo
                            renderData.nameEffect = dataResult.name_effect
                            renderData.groupName = apiResult.group_name
                            renderData.joinReason = if (!TextUtils.isEmpty(dataResult.join_reason)) dataResult.join_reason else MessageUtils.getString(
                                R.string.string_family_apply_in_reason_default
                            )
                            renderData.operUserName = dataResult.oper_user_name
                            renderData.updateStatus(dataResult.group_status)
                            if (renderData.isPassed()) {
                                presenter.pendingCount += 1
                            }
                            list.add(renderData)
                        }
                        canLoadMore = true
                    }
                } else {
                    if (info.pageNum > 0) {
                        info.pageNum = info.pageNum - 1
                    }
                    ToastToolKit.showSafe(e.message)
                }

                //更新UI
                val renderData = FamilyApproveListViewRenderData.LoadPageRenderData()
                renderData.datas = list
                renderData.canLoadMore = canLoadMore
                presenter.render(renderData)
                presenter.render(FamilyApproveListViewRenderData.BottomOptButtonStatusRenderData(
                    presenter.pendingCount))
            return
            }
            25->{
                val isSuccess = first as Exception?
                val tokenInfo = second as FamilyUploadTokenApiResult
                val localPath = third as Ref.ObjectRef<*>
                val fragment = fourth as FamilyBackgroundFragment?
                if (isSuccess == null) {
                    val key: String? = if (!TextUtils.isEmpty(tokenInfo.key)) tokenInfo.key else null
                    QiNiuManager.UpLoadImage(localPath.element as String?, key, tokenInfo.token,FamilyBackgroundCallback(fragment, 1),
                        UploadOptions(null, null, false, CallbackRouter(22), FamilyBackgroundCallback(fragment, 2)))
                } else {
                    ToastToolKit.showSafe(isSuccess.message)
                }
            return
            }
            26-> {
                val view = second as FamilyDecorView.FamilyDecorateImageView
                val decorData = first as HeadDecorAnimData
                val id = third as List<*>
                val url = fourth as List<*>
                view.applyDecorFrames(decorData, id, url)
                return
            }
            27 -> {
                val error = first as Exception?
                val useToolInfo = second as FireFoxUseToolInfo
                val energyInfo = third as FireFoxLobbyUserInfo.EnergyInfo?
                val dialog = fourth as FireFoxEnergyDialog?
                dialog!!.onToolUseResult(error, useToolInfo, energyInfo!!, dialog)
                return
            }
            28 -> {
                val error = first as Exception?
                val configInfo = second as FireFoxRankConfigInfo?
                val activity = third as FireFoxLobbyActivity
                val userInfo = fourth as FireFoxLobbyUserInfo?
                if (error == null) {
                    FireFoxRankConfigManager.INSTANCE.updateFireFoxRankConfigInfo(configInfo)
                    activity.lobbyView?.refreshData(userInfo)
                    activity.rankManager?.refreshData(userInfo)
                    userInfo?.matchInfo?.let {
                        if (it.nowSeasonKey > it.seasonKey || it.canSettlement) {
                            TransportHelper.putTransportable("FireFoxSeasonFinishActivity", it)
                            activity.startActivity(Intent(activity, FireFoxSeasonFinishActivity::class.java))
                            return
                        }
                    }
                    if (TextUtils.equals(userInfo?.pushInfo?.type, "cost_star") && userInfo != null && userInfo.pushInfo != null) {
                        val dialog = FireFoxRankDownDialog(activity, activity.rankManager, userInfo.pushInfo)
                        dialog.show()
                    }
                }
                return
            }
            else -> {
                val activity: BasicActivity = second as FireFoxLobbyActivity
                val error = first as Exception?
                val roomInfo = third as CreateRoomBean
                val gameChildType = fourth as String?
                activity.hideLoading()
                if (error == null) {
                    val payload = EnterRoomPayload()
                    payload.roomId = roomInfo.room_id
                    payload.gameType = "hig_rocket"
                    payload.active_count = 4L
                    payload.child_type = gameChildType
                    payload.userName = GlobalUserState.getGlobalState().userName
                    payload.userId = GlobalUserState.getGlobalState().userId
                    payload.userSex = GlobalUserState.getGlobalState().userSex
                    payload.avatar = GlobalUserState.getGlobalState().userIcon
                    payload.token = GlobalUserState.getGlobalState().token
                    payload.where = "single_create"
                    val inNoPlayTime = SystemController.isInNoPlayTime(GlobalUserState.getGlobalState().userId, System.currentTimeMillis())
                    if (inNoPlayTime != null) {
                        ToastToolKit.showNow(inNoPlayTime.content)
                    } else {
                        if (FloatWindowCommander.IsFloatWindowOpen() || UserMonitor.isInGame()) {
                            ToastToolKit.showNow(MessageUtils.getString(R.string.mini_game_enter_error))
                        } else {
                            RoomLaunchActivity.startWithIntentType(activity, "TYPE_ENTER_ROOM_FROM_RN", payload)
                        }
                    }
                } else {
                    ToastToolKit.showSafe(error.message)
                }
                return
            }
        }
    }
}
