package unnamed

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.garteria.PLog
import com.nornedex.GlobalUserState
import kotlin.jvm.internal.Ref
import cybemex.project.chat.bless.BlessCardActivity
import cybemex.project.chat.bless.BlessSendConfirmDialog
import cybemex.project.common.db.entity.BlackListLightEntity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.event.WebViewEvent
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.manager.BlackListManager
import cybemex.project.common.model.BlockListResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.common.union.UnifiedBridgeJSEvent
import cybemex.project.common.web.BannerWebViewActivity
import cybemex.project.hig.bounty.action.SignUpUserInfos
import cybemex.project.hig.bounty.activity.BountyHallAvtivity
import cybemex.project.hig.bounty.activity.BountyResultsDetailActivity
import cybemex.project.hig.bounty.adapter.FragmentViewPagerArrayAdapter
import cybemex.project.hig.bounty.manager.bean.RecordBean
import cybemex.project.hig.bounty.context.BountyContextImpl
import cybemex.project.voice.lobby.render.presenter.BaseLobbyUserDialogPresenter
import cybemex.project.voice.setting.BackGroundFragment

/**
 * Runnable for work that a callback or event hands to the UI thread, a handler or a safe runner.
 * kind picks the task; target and payload must have the types that task casts them to.
 */
class EventDispatchTask2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            8 -> {
                // A picked background image: its upload token is asked for, and the upload starts
                // from the token result with the local path without the "file://" scheme.
                val path = target as String?
                val fragment = payload as BackGroundFragment
                if (!TextUtils.isEmpty(path)) {
                    val filePath = Ref.ObjectRef<String>()
                    filePath.element = ""
                    if (path!!.startsWith("file://")) {
                        filePath.element = path.replace("file://", "")
                    }
                    ApiManager.getImageToken(SwitchedCallback(5, fragment, filePath), GlobalUserState.getGlobalState().curRoomId)
                }
            }
            9 -> {
                val activity = target as BannerWebViewActivity
                val event = payload as WebViewEvent.WebViewPayResultEvent
                activity.webView?.evaluateJavascript("javascript: payCallBack('" + event.code + "','" + event.message + "')", null)
            }
            // The page asked whether it is shown; the resumed activity answers with the request.
            10 -> (target as BannerWebViewActivity).sendNativeCommand((payload as UnifiedBridgeEvent).model.toJson())
            11 -> {
                val activity = target as BannerWebViewActivity
                val json = (payload as UnifiedBridgeJSEvent.SendJsCommend).json
                if (activity.webView != null) {
                    LogStringUtils.logJoined("sendNativeCommend: ", json, "BannerWebViewActivity")
                    MessageFormatUtil.evaluateScript("javascript:sendJSCommend(", org.json.JSONObject.quote(json), ")", activity.webView, null)
                }
            }
            12 -> (target as BannerWebViewActivity).sendNativeCommand((payload as UnifiedBridgeJSEvent).commend)
            13 -> {
                // The result may be null when the request failed; it is kept either way and shown
                // only when present.
                val presenter = target as BaseLobbyUserDialogPresenter
                val result = payload as UserInfoResult?
                presenter.userInfoResult = result
                if (result != null) {
                    presenter.showUserInfo(result)
                }
            }
            20 -> {
                // The server list replaces the local one: every listed user is stamped with one
                // time, and entries without that stamp are dropped.
                val manager = target as BlackListManager
                val result = payload as BlockListResult
                val helper = manager.daoHelper ?: return
                val myUserId = GlobalUserState.getGlobalState().userId
                val time = System.currentTimeMillis()
                result.users?.forEach {
                    val entity = BlackListLightEntity()
                    entity.setUserId(it.id)
                    entity.setCreateTime(time)
                    helper.refresh(myUserId, entity, time)
                }
                helper.refreshAll(myUserId, time)
            }
            21 -> {
                // The confirmed bless card goes to the server with the text and send time shown.
                val activity = target as BlessCardActivity
                val dialog = payload as BlessSendConfirmDialog
                ApiManager.commitBirthdayBless(
                    activity.conversationData?.params?.event_id,
                    activity.conversationData?.params?.theme_type,
                    activity.sendTextView?.text.toString(),
                    activity.sendTimeText,
                    SwitchedCallback(11, activity, dialog)
                )
            }
            24 -> {
                // The signed-up players are kept for the table rows, which are redrawn with them.
                val context = target as BountyContextImpl
                context.signUpList = (payload as SignUpUserInfos).userInfos
                context.tableInfoData.value?.let { context.tableInfoData.value = it }
            }
            25 -> {
                val event = target as SocketEvent.SocketSendSouvenirEvent
                val activity = payload as BountyHallAvtivity
                RoomSocketEngineHelper.SendSouvenirMessageEvent(event, BountySouvenirCallback(activity, event, 0), BountySouvenirCallback(activity, event, 1))
            }
            26 -> {
                val event = target as SocketEvent.SocketSendCardEvent
                val activity = payload as BountyHallAvtivity
                RoomSocketEngineHelper.SendCardMessageEvent(event, SendCardCallback(activity, event, 0), SendCardCallback(activity, event, 1))
            }
            27 -> {
                val event = target as SocketEvent.SocketSendGiftEvent
                val activity = payload as BountyHallAvtivity
                RoomSocketEngineHelper.SendGiftMessageEvent(event, BountyGiftSocketCallback(activity, event, 0), BountyGiftSocketCallback(activity, event, 1))
            }
            28 -> {
                // One ended tournament's record: the integral page, a page for each knockout round
                // the result holds (32 into 16, then 16 into 8), and the final bracket last, in the
                // order of the tabs that updateKnockoutLabels shows.
                val activity = target as BountyResultsDetailActivity
                val recordBean = payload as RecordBean
                val record = recordBean.record
                val result = record?.info?.result
                activity.integraFragment.adapter.userInfosList = recordBean.userInfos
                activity.integraFragment.adapter.docs = record
                activity.integraFragment.adapter.submitList(record?.info?.score_sort_user_ids)
                activity.eliminateFragment.recordBean = recordBean
                val pages = arrayListOf<Fragment?>(activity.integraFragment)
                val type = if (!result?.pk_result_32_16.isNullOrEmpty()) 2 else if (!result?.pk_result_16_8.isNullOrEmpty()) 1 else 0
                if (type == 2) {
                    activity.altBounty32Fragment.showResults(result?.pk_result_32_16, recordBean.userInfos)
                    pages.add(activity.altBounty32Fragment)
                }
                if (type >= 1) {
                    activity.bounty32Fragment.showResults(result?.pk_result_16_8, recordBean.userInfos)
                    pages.add(activity.bounty32Fragment)
                }
                pages.add(activity.eliminateFragment)
                activity.updateKnockoutLabels(type)
                activity.viewPager?.adapter = FragmentViewPagerArrayAdapter(activity, pages)
            }
            else -> PLog.logInfo("EventDispatchTask2", "no task for kind $kind")
        }
    }
}
