/*
 * Runs one deferred action chosen by an integer task id, with its arguments carried in four
 * untyped payload slots. run() switches on the id, casts each slot back to the type that branch
 * expects, and then does one thing. Examples are passing billing product details to a web page,
 * finishing a share through ShareAction, updating red packet or room background screens, relaying
 * temporary room chat to RoomTempManager observers, and starting audio playback. The secondary
 * constructor takes an exception second and stores it in the second slot, which is where the
 * error-handling branches read it. Each branch depends on the caller having filled the slots with
 * the right types: a wrong type throws ClassCastException, and the many !! casts throw
 * NullPointerException on a missing value. Ids not matched by any numbered branch go to the else
 * branch.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.R
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsResult
import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.facebook.react.uimanager.ViewGroupManager
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.share.ShareUtilsActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.cybemex.room_robsing.RobSingRoomActivity
import com.cybemex.room_robsing.context.RobSingContextImpl
import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.core.SolarEngine
import com.swmansion.reanimated.layoutReanimation.ReanimatedNativeHierarchyManager
import com.mirezo.action.Action
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.media.UMusic
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import cybemex.project.ProjectConfig
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.bridge.pet.PetAnimViewManager
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.view.RoomGifImageView
import cybemex.project.common.effect.view.RoomMemberEffectsView
import cybemex.project.common.engine.SocketEngine
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.GiftRecordDecorResult
import cybemex.project.common.model.GiftRecordMedalResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.share.PictureShareActivity
import cybemex.project.common.share.RNShareHelper
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.utils.ShareMedia
import cybemex.project.common.utils.Utils
import cybemex.project.common.web.ServerNotifyWebViewActivity
import cybemex.project.common.web.ServerNotifyWebViewSingleInstanceActivity
import cybemex.project.common.web.ShowWebViewActivity
import cybemex.project.gdx.PetRoomPositionController
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetOperation
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.roombg.RoomKtvBgSetActivity
import cybemex.project.roombg.bean.RoomBgBean
import cybemex.project.view.ShowYourselfView
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.RoomUsersManager
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.render.presenter.RoomMicPermissionPresenter
import cybemex.redpacket.dialog.RedPacketHistoryDialog
import cybemex.redpacket.dialog.SendRedPacketDialogFragment
import cybemex.redpacket.model.RedPacketInfoBean
import cybemex.redpacket.model.RedPacketListBean
import cybemex.relationship.view.ItemUpdateCallback
import cybemex.relationship.view.RelationshipItemView
import cybemex.share.ShareCodeBean
import org.json.JSONObject

/**
 * taskId picks the branch in run(). The four slots are typed Any? so that one class can carry the
 * arguments of every branch, and a slot's meaning depends entirely on taskId.
 */
class CallbackRunnable3(
    @JvmField val taskId: Int,
    @JvmField val firstPayload: Any?,
    @JvmField val secondPayload: Any?,
    @JvmField val thirdPayload: Any?,
    @JvmField val fourthPayload: Any?
) : Runnable {

    // The error always lands in the second payload slot.
    constructor(
        taskId: Int,
        error: Exception?,
        firstPayload: Any?,
        thirdPayload: Any?,
        fourthPayload: Any?
    ) : this(taskId, firstPayload, error, thirdPayload, fourthPayload)

    /**
     * Handles task 26. A result is produced only when the billing response code is 0, which is the
     * billing library's OK code, and the details list is non-empty. Each product becomes an id and
     * price pair, and the pairs are then reordered to follow the requested productIds. For
     * example, requested ids [b, a, c] with details for a and b give [b, a]; c is dropped because
     * no detail matches it. In every other case getProsCallBack is never called on the page.
     */
    private fun onShowWebViewProductDetails() {
        val activity = firstPayload as ShowWebViewActivity?
        val result = secondPayload as BillingResult?
        val queryResult = thirdPayload as QueryProductDetailsResult?
        val productIds = fourthPayload as ArrayList<*>?
        if (result!!.responseCode == 0) {
            val productDetailsList = queryResult!!.productDetailsList
            // The list is stored through KtUtils before the empty check, so a null or empty list
            // is stored as well.
            KtUtils.setSkuDetails(productDetailsList)
            val billDataList = ArrayList<UnifiedBridgeModel.JSBillData>()
            if (productDetailsList != null && !productDetailsList.isEmpty()) {
                for (details in productDetailsList) {
                    PLog.log("ShowWebViewActivity", "onSkuDetailsResponse: $details")
                    val data = UnifiedBridgeModel.JSBillData()
                    data.id = details.productId
                    // Thousands separators are removed so the page gets a plain number string. For
                    // example, a price of "1,299.00" is sent as "1299.00".
                    data.price = KtUtils.getPrice(details).replace(",", "")
                    billDataList.add(data)
                }
                // Matching follows the order of productIds, not the order of the details.
                // Requested ids with no matching product are skipped. A requested id that appears
                // twice produces two entries.
                val matchedList = ArrayList<UnifiedBridgeModel.JSBillData>()
                for (productId in productIds!!) {
                    for (data in billDataList) {
                        if (TextUtils.equals(productId as String?, data.id)) {
                            matchedList.add(data)
                            // break keeps only the first pair whose id matches, so each requested
                            // id adds at most one entry.
                            break
                        }
                    }
                }
                // The matched list is serialized to JSON and sent as a single argument instead of
                // one call per product.
                val json = GsonParser.toJson(matchedList)
                LogStringUtils.log("getProsCallBack: ", json, "ShowWebViewActivity")
                val webView = activity!!.webView
                // If the activity's web view is already gone, the result is dropped and nothing is
                // retried.
                if (webView != null) {
                    // The JSON is placed between a getProsCallBack call prefix and a suffix ending
                    // in 'android', and the whole is handed to TextBuildUtils to run in this web
                    // view.
                    TextBuildUtils.evaluateScript("javascript:getProsCallBack('", json, "','android')", webView, null)
                }
            }
        }
    }

    /**
     * The slots are copied into locals here, but only task 28, task 29 and the else branch use
     * these locals. The other branches read the fields directly.
     */
    override fun run() {
        val firstParam = firstPayload
        val secondParam = secondPayload
        val thirdParam = thirdPayload
        val fourthParam = fourthPayload
        when (taskId) {
            // Task 29 ignores all four slots. It reads the current room id and user id from the
            // global user state at the moment it runs, not when the task was created.
            29 -> RoomTempManager.dispatchRoomUpdate(GlobalUserState.getGlobalState().curRoomId, GlobalUserState.getGlobalState().userId)

            28 -> {
                // Task 28: the engine, room id and user id come from the first three slots, and a
                // JSONObject body comes from the fourth. The two middle arguments are fixed empty
                // strings and the last two are null.
                val engine = firstParam as SocketEngine?
                val roomId = secondParam as String?
                val uid = thirdParam as String?
                engine!!.sendEvent(roomId, uid, "", "", fourthParam as JSONObject?, null, null)
            }

            27 -> {
                // 媒体分享
                val data = firstParam as ShareCodeBean?
                val status = secondParam as Exception?
                val activity = thirdParam as ShowYourselfView?
                val platform = fourthParam as SHARE_MEDIA?
                val obj = activity!!
                // The share code replaces the view's shareContent only when there was no error and
                // the code is non-empty. Otherwise the existing shareContent is kept.
                if (status == null && data != null && !TextUtils.isEmpty(data.code)) {
                    obj.shareContent = data.code
                }
                // The shared ShareMedia state is set to type "share" before the share starts, so
                // code that reads it during the share sees that type.
                ShareMedia.getShareMedia()
                    .setType("share")
                // The view's current bitmap is shared as an image.
                val image = UMImage(obj.activity, obj.bitmap)
                // The view itself is passed as the callback, so it must implement the share
                // listener interface or this cast-free call would not compile.
                ShareAction(obj.activity)
                    .setPlatform(platform)
                    .withMedia(image)
                    .setCallback(obj)
                    .share()
            }

            26 -> onShowWebViewProductDetails()

            25 -> {
                // Task 25 finishes a share from ShareUtilsActivity. The third slot is an
                // AtomicReference holding the target URL string, and the fourth slot is the
                // platform.
                val activity = firstPayload as ShareUtilsActivity?
                val bitmap = secondPayload as Bitmap?
                val reference = thirdPayload as AtomicReference<*>?
                val media = fourthPayload as SHARE_MEDIA?
                val shareListener: UMShareListener = activity!!.shareListener
                // A new bitmap replaces the stored one. A null bitmap leaves the earlier
                // imageBitmap in place, so the thumbnail below falls back to that.
                if (bitmap != null) {
                    activity.imageBitmap = bitmap
                }
                // This single image is reused as the thumbnail for the audio, video and link
                // shares below.
                val image = UMImage(activity.applicationContext, activity.imageBitmap)
                // Shares started from script are chosen by rnShareDataType. All other shares are
                // chosen by jumpType in the else-if chain further down.
                if (activity.isFromJs) {
                    if (TextUtils.equals("picture", activity.rnShareDataType)) {
                        // Picture shares first load shareImage on a worker thread. The platform,
                        // activity, URL reference and thumbnail go to a GiftWallActionDispatcher
                        // with id 3, so this branch itself never calls share().
                        ThreadToolKit.runOnWorker(
                            ImageLoadTask(
                                activity,
                                activity.shareImage,
                                GiftWallActionDispatcher(3, media, activity, reference, image)
                            )
                        )
                    } else if (TextUtils.equals("audio", activity.rnShareDataType)) {
                        // Facebook and LINE get a link share to the target URL instead of a music
                        // share. Every other platform gets a UMusic built from musicUrl.
                        if (SHARE_MEDIA.FACEBOOK !== media && SHARE_MEDIA.LINE !== media) {
                            val music = UMusic(activity.musicUrl)
                            music.setTitle(activity.shareTitle)
                            music.setThumb(image)
                            music.setDescription(activity.shareContent)
                            // reference!! throws if the third slot is null. The stored value must
                            // be a String or null, or the cast fails.
                            music.setmTargetUrl(reference!!.get() as String?)
                            ShareAction(activity)
                                .withMedia(music)
                                .setPlatform(media)
                                .setCallback(shareListener)
                                .share()
                        } else {
                            val web = UMWeb(reference!!.get() as String?)
                            web.setTitle(activity.shareTitle)
                            web.setThumb(image)
                            web.setDescription(activity.shareContent)
                            ShareAction(activity)
                                .withMedia(web)
                                .setPlatform(media)
                                .setCallback(shareListener)
                                .share()
                        }
                    } else if (TextUtils.equals("video", activity.rnShareDataType)) {
                        val video = UMVideo(activity.videoUrl)
                        video.setTitle(activity.shareTitle)
                        video.setThumb(image)
                        video.setDescription(activity.shareContent)
                        ShareAction(activity)
                            .withMedia(video)
                            .setPlatform(media)
                            .setCallback(shareListener)
                            .share()
                    } else if (TextUtils.equals("screen", activity.rnShareDataType)) {
                        // The screen mode captures whatever WebView is registered with
                        // TransportHelper under "web_view". If none is registered, shareBitmap
                        // keeps its earlier value.
                        val transport = TransportHelper.getTransport("web_view") as WebView?
                        activity.webView = transport
                        if (transport != null) {
                            var screenBitmap: Bitmap?
                            try {
                                // A measure spec of size 0 with mode 0 means UNSPECIFIED. The view
                                // can therefore measure to its full content size, so the capture
                                // is not cut to the visible area.
                                transport.measure(
                                    View.MeasureSpec.makeMeasureSpec(0, 0),
                                    View.MeasureSpec.makeMeasureSpec(0, 0)
                                )
                                // A layout pass at the measured size is needed before draw, or the
                                // view could draw with stale bounds.
                                transport.layout(0, 0, transport.measuredWidth, transport.measuredHeight)
                                transport.setDrawingCacheEnabled(true)
                                transport.buildDrawingCache()
                                PLog.info(
                                    "captureWebView",
                                    "width=" + transport.measuredWidth + ", height=" + transport.measuredHeight
                                )
                                // RGB_565 uses two bytes per pixel and has no alpha channel. For
                                // example, a 1080 by 5000 page needs about 10.8 MB instead of 21.6
                                // MB with ARGB_8888.
                                screenBitmap = Bitmap.createBitmap(
                                    transport.measuredWidth,
                                    transport.measuredHeight,
                                    Bitmap.Config.RGB_565
                                )
                                transport.draw(Canvas(screenBitmap))
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                LogStringUtils.logJoined("captureWebView error, error is ", e.message, "CommonShareUtils")
                                screenBitmap = null
                            }
                            // This line overwrites any earlier shareBitmap, including with null
                            // after a failed capture.
                            activity.shareBitmap = screenBitmap
                        }
                        // A usable capture is shared as a scaled image. When there is none, the
                        // share falls back to a link to the target URL.
                        if (activity.shareBitmap != null) {
                            val screenImage = UMImage(activity.applicationContext, activity.shareBitmap)
                            screenImage.setTitle(activity.shareTitle)
                            screenImage.setDescription(activity.shareContent)
                            screenImage.compressStyle = UMImage.CompressStyle.SCALE
                            screenImage.setThumb(UMImage(activity.applicationContext, activity.shareBitmap))
                            ShareAction(activity)
                                .withMedia(screenImage)
                                .setPlatform(activity.shareMedia)
                                .setCallback(shareListener)
                                .share()
                        } else {
                            PLog.d("ShareUtilsActivity", "shareFromWeb error, screenCap is null")
                            val web = UMWeb(reference!!.get() as String?)
                            web.setTitle(activity.shareTitle)
                            web.setThumb(image)
                            web.setDescription(activity.shareContent)
                            ShareAction(activity)
                                .withMedia(web)
                                .setPlatform(media)
                                .setCallback(shareListener)
                                .share()
                        }
                    } else {
                        val web = UMWeb(reference!!.get() as String?)
                        web.setTitle(activity.shareTitle)
                        web.setThumb(image)
                        web.setDescription(activity.shareContent)
                        ShareAction(activity)
                            .withMedia(web)
                            .setPlatform(media)
                            .setCallback(shareListener)
                            .share()
                    }
                } else if (TextUtils.equals("pics", activity.jumpType)) {
                    // Opens the picture share screen with a copy of jump_pics. Nothing is shared
                    // here.
                    PictureShareActivity.start(activity, ArrayList(activity.shareBean.jump_pics))
                } else if (TextUtils.equals("screen", activity.jumpType) && activity.shareBitmap != null) {
                    val screenImage = UMImage(activity.applicationContext, activity.shareBitmap)
                    screenImage.setTitle(activity.shareBean.localeTitle)
                    screenImage.setDescription(activity.shareBean.localeContent)
                    screenImage.setThumb(UMImage(activity.applicationContext, activity.shareBitmap))
                    screenImage.compressStyle = UMImage.CompressStyle.SCALE
                    ShareAction(activity)
                        .withMedia(screenImage)
                        .setPlatform(activity.shareMedia)
                        .setCallback(shareListener)
                        .share()
                } else {
                    // This is the default for every other jumpType: a link to the target URL, with
                    // the title, content and thumbnail from the activity.
                    val web = UMWeb(reference!!.get() as String?)
                    web.setTitle(activity.shareTitle)
                    web.setThumb(image)
                    web.setDescription(activity.shareContent)
                    ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(media)
                        .setCallback(shareListener)
                        .share()
                }
            }

            24 -> {
                // Task 24 does the same product-details delivery as task 26, but for
                // ServerNotifyWebViewSingleInstanceActivity, and logs through PLog.info.
                val activity = firstPayload as ServerNotifyWebViewSingleInstanceActivity?
                val result = secondPayload as BillingResult?
                val queryResult = thirdPayload as QueryProductDetailsResult?
                val productIds = fourthPayload as ArrayList<*>?
                if (result!!.responseCode == 0) {
                    val productDetailsList = queryResult!!.productDetailsList
                    KtUtils.setSkuDetails(productDetailsList)
                    val billDataList = ArrayList<UnifiedBridgeModel.JSBillData>()
                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
                        for (details in productDetailsList) {
                            PLog.info("ServerNotifyWebViewActivity", "onSkuDetailsResponse: $details")
                            val data = UnifiedBridgeModel.JSBillData()
                            data.id = details.productId
                            data.price = KtUtils.getPrice(details).replace(",", "")
                            billDataList.add(data)
                        }
                        val matchedList = ArrayList<UnifiedBridgeModel.JSBillData>()
                        // The output follows the requested order and keeps at most one entry per
                        // requested id, as in task 26.
                        for (productId in productIds!!) {
                            for (data in billDataList) {
                                if (TextUtils.equals(productId as String?, data.id)) {
                                    matchedList.add(data)
                                    break
                                }
                            }
                        }
                        val json = GsonParser.toJson(matchedList)
                        LogStringUtils.log("getProsCallBack: ", json, "ServerNotifyWebViewActivity")
                        val webView = activity!!.webView
                        if (webView != null) {
                            // The result is sent only while the activity still has a web view.
                            TextBuildUtils.evaluateScript("javascript:getProsCallBack('", json, "','android')", webView, null)
                        }
                    }
                }
            }

            23 -> {
                // Task 23 calls a page function named by the second slot, with the third slot as
                // its one quoted argument. For example, method onPayResult and packageName x give
                // javascript:onPayResult('x').
                val method = secondPayload as String?
                val packageName = thirdPayload as String?
                val errorCode = fourthPayload as String?
                val roomId = firstPayload as ServerNotifyWebViewSingleInstanceActivity?
                if (roomId!!.webView != null) {
                    val url = "javascript:$method('$packageName')"
                    roomId.webView!!.evaluateJavascript(url, null)
                    // The log line is the method name, a colon, and the error code from the fourth
                    // slot.
                    LogStringUtils.appendAndLog(
                        StringBuilder().append(method).append(":"),
                        errorCode,
                        "ServerNotifyWebViewActivity"
                    )
                }
            }

            22 -> {
                // Task 22 does the same product-details delivery for ServerNotifyWebViewActivity,
                // which is not single-instance.
                val activity = firstPayload as ServerNotifyWebViewActivity?
                val result = secondPayload as BillingResult?
                val queryResult = thirdPayload as QueryProductDetailsResult?
                val productIds = fourthPayload as ArrayList<*>?
                if (result!!.responseCode == 0) {
                    val productDetailsList = queryResult!!.productDetailsList
                    KtUtils.setSkuDetails(productDetailsList)
                    val billDataList = ArrayList<UnifiedBridgeModel.JSBillData>()
                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
                        for (details in productDetailsList) {
                            PLog.info("ServerNotifyWebViewActivity", "onSkuDetailsResponse: $details")
                            val data = UnifiedBridgeModel.JSBillData()
                            data.id = details.productId
                            data.price = KtUtils.getPrice(details).replace(",", "")
                            billDataList.add(data)
                        }
                        val matchedList = ArrayList<UnifiedBridgeModel.JSBillData>()
                        // productIds!! throws only when the details list is non-empty and the
                        // fourth slot is null.
                        for (productId in productIds!!) {
                            for (data in billDataList) {
                                if (TextUtils.equals(productId as String?, data.id)) {
                                    matchedList.add(data)
                                    break
                                }
                            }
                        }
                        val json = GsonParser.toJson(matchedList)
                        LogStringUtils.log("getProsCallBack: ", json, "ServerNotifyWebViewActivity")
                        val webView = activity!!.webView
                        if (webView != null) {
                            TextBuildUtils.evaluateScript("javascript:getProsCallBack('", json, "','android')", webView, null)
                        }
                    }
                }
            }

            21 -> {
                // Task 21 is the same as task 23, but the first slot is a
                // ServerNotifyWebViewActivity.
                val method = secondPayload as String?
                val packageName = thirdPayload as String?
                val errorCode = fourthPayload as String?
                val port = firstPayload as ServerNotifyWebViewActivity?
                if (port!!.webView != null) {
                    val url = "javascript:$method('$packageName')"
                    // The script is run directly with evaluateJavascript and no result callback.
                    port.webView!!.evaluateJavascript(url, null)
                    LogStringUtils.appendAndLog(
                        StringBuilder().append(method).append(":"),
                        errorCode,
                        "ServerNotifyWebViewActivity"
                    )
                }
            }

            20 -> {
                // Task 20 shows the details of one red packet in the send dialog. The error is in
                // the second slot, the info in the first, the fragment in the third and a cover
                // string in the fourth.
                val data = secondPayload as Exception?
                val status = firstPayload as RedPacketInfoBean?
                val listener = thirdPayload as SendRedPacketDialogFragment?
                val dataFlag = fourthPayload as String?
                val roomId = listener!!
                val info = status
                val bundle = data
                // An error, or missing info, leaves the dialog untouched.
                if (bundle != null || info == null) {
                    return
                }
                val command = dataFlag
                // The fourth slot must be non-null here, or !! throws before any view changes.
                roomId.loadCover(command!!)
                // The send and history controls are hidden and the details group is shown,
                // switching the dialog to its details view.
                roomId.ordinaryTv?.visibility = View.GONE
                roomId.passwordTv?.visibility = View.GONE
                roomId.historyTv?.visibility = View.GONE
                roomId.historyGroup?.visibility = View.GONE
                roomId.historyInfoGroup?.visibility = View.VISIBLE
                // The sender name is shortened by Utils.getLengthStr with limit 5, and then the
                // red packet string resource is appended.
                roomId.historyInfoTitleTv?.text = Utils.getLengthStr(
                    info.sender.name,
                    5
                ) + roomId.getString(com.ralvero.R.string.str_red_packet)
                val historyInfoTv = roomId.historyInfoTv
                if (historyInfoTv != null) {
                    var filter = roomId.mContext!!.resources
                        .getString(com.ralvero.R.string.str_red_packet_number_receive)
                    // The claimed count is count minus left. For example, count 10 with 3 left
                    // formats 7 and 10, in that order, into the resource's two placeholders.
                    filter = String.format(filter, info.count - info.left, info.count)
                    historyInfoTv.text = filter
                }
                // The same adapter.value instance is set on the list and then bound, so the list
                // shows what bindGetters loads.
                roomId.historyInfoLv?.adapter = roomId.adapter.value
                val redPacketInfoAdapter = roomId.adapter.value
                val bridgeContext = roomId.redPacketContext
                val config = if (bridgeContext != null) bridgeContext.getRoomConfig() else null
                // The flag stays false when there is no red packet context or no room config.
                // Otherwise it copies config.enabled.
                var flag = false
                if (config != null) {
                    flag = config.enabled
                }
                redPacketInfoAdapter.bindGetters(info, flag)
                // Item clicks are routed to RedPacketCallback with id 5 and this fragment.
                roomId.adapter.value.clickListener = RedPacketCallback(roomId, 5)
            }

            19 -> {
                val result = secondPayload as Exception?
                val item = thirdPayload as ServerActionRoomUserList?
                val listener = firstPayload as RoomUsersManager?
                val event = fourthPayload as List<Any?>?
                RoomUsersManager.handleUserInfoResult(result, event, item, listener)
            }

            18 -> {
                // Task 18 relays a temporary message whose sender item is in the first slot and
                // whose other party is in a Ref in the second slot. The text is in the third slot
                // and an extra string in the fourth.
                val method = firstPayload as EnterRoomResult.EnterRoomUserItem?
                val owner = secondPayload as Ref.ObjectRef<*>
                val port = fourthPayload as String?
                val packageName = thirdPayload as String?
                val receiver = RoomTempManager.observers
                // The two checks below are exact opposites, so exactly one runs. If the open
                // conversation, lastUserId, is with the sender, the message goes into that
                // conversation. Otherwise only the conversation list is updated.
                if (TextUtils.equals(RoomTempManager.lastUserId, method!!.id)) {
                    // A null observer list throws here, in whichever branch runs.
                    for (ob in receiver!!) {
                        ob.onReceiveTempMsgForConversion(
                            method.id,
                            (owner.element as EnterRoomResult.EnterRoomUserItem).id,
                            packageName,
                            port
                        )
                        PLog.info(
                            "RoomTempMsg",
                            "it.onReceiveTempMsgForConversion(${method.id},${
                                (owner.element as EnterRoomResult
                                .EnterRoomUserItem).id
                            },${packageName}, $port)"
                        )
                    }
                }
                if (!TextUtils.equals(RoomTempManager.lastUserId, method.id)) {
                    for (ob in receiver!!) {
                        val owner2 = owner.element as EnterRoomResult.EnterRoomUserItem
                        // The message text is used as the list summary and the current time as the
                        // timestamp. The fifth argument is true unless the other party is the open
                        // conversation.
                        ob.onReceiveTempMsgForConversionList(
                            method,
                            owner2,
                            packageName!!,
                            Date(),
                            !TextUtils.equals(
                                (owner.element as EnterRoomResult.EnterRoomUserItem).id,
                                RoomTempManager.lastUserId
                            ),
                            false
                        )
                        // This only writes a log line. It has no effect on the observers.
                        PLog.info(
                            "RoomTempMsg",
                            "it.onReceiveTempMsgForConversionList(${(owner.element as EnterRoomResult
                            .EnterRoomUserItem).id}, ${(owner
                                .element as EnterRoomResult.EnterRoomUserItem).avatar}, , ${Date()}, ${
                                TextUtils.equals(
                                    (owner.element as EnterRoomResult.EnterRoomUserItem).id,
                                    RoomTempManager.lastUserId
                                )
                            })"
                        )
                    }
                }
            }

            17 -> {
                // Task 17 works like task 18, but all three user items arrive inside Refs and the
                // message is a ServerActionChat. The comparisons use the item in the first slot.
                val idx = fourthPayload as ServerActionChat?
                val it = firstPayload as Ref.ObjectRef<*>
                val owner = secondPayload as Ref.ObjectRef<*>
                val receiver = thirdPayload as Ref.ObjectRef<*>
                val ob = RoomTempManager.observers
                if (TextUtils.equals(
                        RoomTempManager.lastUserId,
                        (it.element as EnterRoomResult.EnterRoomUserItem).id
                    )
                ) {
                    for (element in ob!!) {
                        // The image URL is passed only when the chat carries an image. Otherwise
                        // null is passed, and a null chat throws at idx!!.
                        element.onReceiveTempMsgForConversion(
                            (owner.element as EnterRoomResult.EnterRoomUserItem).id,
                            (receiver.element as EnterRoomResult.EnterRoomUserItem).id,
                            idx!!.message,
                            if (idx.image != null) idx.image.url else null
                        )
                        PLog.info(
                            "RoomTempMsg",
                            "it.onReceiveTempMsgForConversion(${(owner.element as EnterRoomResult
                            .EnterRoomUserItem).id},${
                                (receiver.element as EnterRoomResult.EnterRoomUserItem).id
                            },${idx.message}, ${if (idx.image != null) idx.image.url else null})"
                        )
                    }
                }
                if (!TextUtils.equals(
                        RoomTempManager.lastUserId,
                        (it.element as EnterRoomResult.EnterRoomUserItem).id
                    )
                ) {
                    for (element in ob!!) {
                        val owner2 = owner.element as EnterRoomResult.EnterRoomUserItem
                        val owner3 = receiver.element as EnterRoomResult.EnterRoomUserItem
                        // In the list view a summary built by RoomTempManager.getChatSummary is
                        // used instead of the raw message text.
                        val summary = RoomTempManager.getChatSummary(idx)
                        element.onReceiveTempMsgForConversionList(
                            owner2,
                            owner3,
                            summary,
                            Date(),
                            !TextUtils.equals(
                                (it.element as EnterRoomResult.EnterRoomUserItem).id,
                                RoomTempManager.lastUserId
                            ),
                            false
                        )
                        PLog.info(
                            "RoomTempMsg",
                            "it.onReceiveTempMsgForConversionList(${(it.element as EnterRoomResult
                            .EnterRoomUserItem).id}, ${(it
                                .element as EnterRoomResult.EnterRoomUserItem).avatar}, ${
                                RoomTempManager.getChatSummary(idx)
                            }, ${Date()}, ${
                                TextUtils.equals(
                                    (it.element as EnterRoomResult.EnterRoomUserItem).id,
                                    RoomTempManager.lastUserId
                                )
                            })"
                        )
                    }
                }
            }

            16 -> {
                // Task 16 loads stored temporary message records and hands them to the action. The
                // DAO is queried with the second slot, then the third, then the fourth.
                val helper = firstPayload as Action<Any?>?
                val fromId = secondPayload as String?
                val toId = fourthPayload as String?
                val targetId = thirdPayload as String?
                val daoHelper = RoomTempManager.getDaoHelper()
                // When no DAO helper exists, the action still runs but receives null, so it must
                // accept null.
                helper!!
                    .func(if (daoHelper != null) daoHelper.getRoomTempMsgRecords(fromId, targetId, toId) else null)
            }

            15 -> {
                // Task 15 stores one temporary chat message. The sender string is in the first
                // slot, two user items are in Refs in the second and third slots, and the chat is
                // in the fourth.
                val msg = fourthPayload as ServerActionChat?
                val from = firstPayload as String?
                val to = secondPayload as Ref.ObjectRef<*>
                val title = thirdPayload as Ref.ObjectRef<*>
                val count = RoomTempManager.getDaoHelper()
                // Without a DAO helper the message is not stored and nothing reports the failure.
                if (count != null) {
                    val to2 = to.element as EnterRoomResult.EnterRoomUserItem
                    val title2 = title.element as EnterRoomResult.EnterRoomUserItem
                    val message = msg!!.message
                    val imgUrl = if (msg.image != null) msg.image.url else null
                    // The image URL is null when the chat has no image. The current time is stored
                    // together with fixed true and false flags.
                    count.insertRoomTempMsg(from, to2, title2, true, message, imgUrl, Date(), false)
                }
            }

            14 -> {
                // Task 14 adds a looked-up user to the mic permission list.
                val status = thirdPayload as UserInfoResult?
                val presenter = firstPayload as RoomMicPermissionPresenter?
                val list = fourthPayload as ArrayList<Any?>?
                val e = secondPayload as Exception?
                presenter!!.loaded = false
                if (e == null) {
                    val id = status!!.id
                    // The current user cannot be added. A hint toast is shown and the list is left
                    // unchanged.
                    if (GlobalUserState.getGlobalState().isSelf(id)) {
                        ToastToolKit.showRes(R.string.string_room_mic_permission_set_self_hint)
                    } else {
                        // The lookup result is copied into a new room user item field by field:
                        // id, avatar, name, sex and uid.
                        val userItem = EnterRoomResult.EnterRoomUserItem()
                        userItem.id = status.id
                        userItem.avatar = status.image
                        userItem.name = status.name
                        userItem.sex = status.sex
                        userItem.uid = status.uid
                        list!!.add(userItem)
                        // The whole list, with the new user at the end, is passed back to the
                        // presenter.
                        presenter.updateUserList(list)
                    }
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }

            13 -> {
                // Task 13 plays a member effect GIF. The raw bytes come from the Ref in the second
                // slot and the scale from the emotion in the Ref in the fourth slot.
                val it = fourthPayload as Ref.ObjectRef<*>
                val data = firstPayload as RoomMemberEffectsView?
                val value = secondPayload as Ref.ObjectRef<*>
                val status = thirdPayload as RoomEffectEvent.RoomMemberEffect?
                data!!.showGif(RoomGifImageView.Task(value.element as ByteArray?, status!!.repeatTime, status.duration, (it.element as EmotionManiFest.Emotion).scaleAndroid))
            }

            12 -> {
                // Task 12 handles the result of a KTV background upload. The third slot becomes
                // the new item id and the fourth its URL.
                val roomId = firstPayload as RoomKtvBgSetActivity?
                val param = secondPayload as Exception?
                val token = thirdPayload as String?
                val ext = fourthPayload as String?
                if (param == null) {
                    // isUploading is cleared only on this success path.
                    roomId!!.isUploading = false
                    ToastToolKit.showRes(R.string.room_upload_success)
                    val bgSetController = roomId.upLoadTimeController
                    // The upload is counted through recordUpload. Task 11 uses incrementTimes for
                    // the same step.
                    bgSetController?.recordUpload()
                    // The first adapter item is the upload being tracked. Its id, url and progress
                    // are filled in, and only position 0 is refreshed.
                    val bgBean = roomId.adapter.items.firstOrNull() as RoomBgBean?
                    bgBean?.id = token!!
                    val bgBean2 = roomId.adapter.items.firstOrNull() as RoomBgBean?
                    bgBean2?.url = ext!!
                    val bgBean3 = roomId.adapter.items.firstOrNull() as RoomBgBean?
                    bgBean3?.progress = 100
                    roomId.adapter.notifyItemChanged(0)
                } else {
                    ToastToolKit.showSafe(param.message)
                    // On failure the first item is removed only if it has no bundled resource id
                    // (imgResId 0) and has a non-empty url. An empty adapter is left alone.
                    if (roomId!!.adapter.items
                            .size > 0 && (roomId.adapter.items.firstOrNull() as RoomBgBean?) != null &&
                        (roomId.adapter.items.firstOrNull() as RoomBgBean?)!!
                            .imgResId == 0 &&
                        (roomId.adapter.items.firstOrNull() as RoomBgBean?) != null &&
                        ((roomId.adapter.items.firstOrNull() as RoomBgBean?)!!
                            .url?.length ?: 0) > 0
                    ) {
                        roomId.adapter.removeAt(0)
                    }
                }
            }

            11 -> {
                // Task 11 is the same upload-result handling for RoomBgSetActivity. It uses
                // incrementTimes instead of recordUpload.
                val roomId = firstPayload as RoomBgSetActivity?
                val data = secondPayload as Exception?
                val ext = thirdPayload as String?
                val token = fourthPayload as String?
                if (data == null) {
                    roomId!!.isUploading = false
                    ToastToolKit.showRes(R.string.room_upload_success)
                    val bgController = roomId.upLoadTimeController
                    bgController?.incrementTimes()
                    val bgBean = roomId.adapter.items.firstOrNull() as RoomBgBean?
                    bgBean?.id = ext!!
                    val bgBean2 = roomId.adapter.items.firstOrNull() as RoomBgBean?
                    bgBean2?.url = token!!
                    val bgBean3 = roomId.adapter.items.firstOrNull() as RoomBgBean?
                    bgBean3?.progress = 100
                    roomId.adapter.notifyItemChanged(0)
                } else {
                    ToastToolKit.showSafe(data.message)
                    // The failed first item is removed under the same conditions as task 12:
                    // imgResId 0 and a non-empty url.
                    if (roomId!!.adapter.items
                            .size > 0 && (roomId.adapter.items.firstOrNull() as RoomBgBean?) != null &&
                        (roomId.adapter.items.firstOrNull() as RoomBgBean?)!!
                            .imgResId == 0 &&
                        (roomId.adapter.items.firstOrNull() as RoomBgBean?) != null &&
                        ((roomId.adapter.items.firstOrNull() as RoomBgBean?)!!
                            .url?.length ?: 0) > 0
                    ) {
                        roomId.adapter.removeAt(0)
                    }
                }
            }

            10 -> {
                // Task 10 handles an add-friend result in the sing room. The bridge add-friend
                // action is sent only when there was no error.
                val roomId = firstPayload as ServerActionAddFriend?
                val target = secondPayload as Exception?
                val title = thirdPayload as String?
                val activity = fourthPayload as RobSingRoomActivity?
                if (target == null) {
                    UnifiedBridgeHelper.SendAddFriendAction(roomId!!.user_id)
                }
                // The third slot's message is shown whether or not the request failed.
                ToastToolKit.showSafe(title)
                // The room title is set to the friend's user_id in both cases. A missing activity,
                // room context or action throws here.
                activity!!.roomContext!!.setRoomTitle(roomId!!.user_id)
            }

            9 -> {
                // Task 9 plays audio in the sing room context. A local file in the third slot
                // takes priority over the URL string in the fourth.
                val file = thirdPayload as File?
                val text = fourthPayload as String?
                val packageName = secondPayload as Context?
                val roomId = firstPayload as RobSingContextImpl?
                if (roomId!!.run { runCatching { exoPlayer }.isFailure }) {
                    roomId.exoPlayer = ExoPlayer.Builder(packageName!!).build()
                    // Play-when-ready is set only when the player is created. Once prepare
                    // completes, playback starts without a separate play call.
                    roomId.exoPlayer.setPlayWhenReady(true)
                    roomId.exoPlayer.addListener(roomId.mediaListener)
                }
                val message = roomId.TAG
                // One DefaultDataSource factory serves both paths, whether the source is a file
                // path or a network URL.
                val dataSourceFactory = DefaultDataSource.Factory(packageName!!)
                val mediaSource: ProgressiveMediaSource
                if (file != null) {
                    PLog.log(message, "start play,mediaSource :  loadFMFile2Mp3")
                    mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(file.path))
                } else {
                    PLog.log(message, "start play, mediaSource:  url")
                    // When there is no file, the URL string must be non-null, or !! throws.
                    mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(text!!))
                }
                // Setting a new source replaces whatever was playing, and prepare then loads it.
                roomId.exoPlayer.setMediaSource(mediaSource)
                roomId.exoPlayer.prepare()
            }

            8 -> {
                // Task 8 closes the tips dialog and then asks the API to add special time. It uses
                // the config's dim and day and the item's id.
                val dialog: SafeDialog? = firstPayload as TipsDialog?
                val config = secondPayload as UserIdsListBean.AddTimeConfig?
                val item = thirdPayload as UserIdsListBean.UserIdsListBeanListItem?
                val view = fourthPayload as RelationshipItemView?
                dialog!!.dismiss()
                // ItemUpdateCallback gets the view, item and config so it can update that row when
                // the call returns.
                ApiManager.addNexusSpecialTime(config!!.dim, config.day, item!!.id, ItemUpdateCallback(view, item, config))
            }

            7 -> {
                val count = firstPayload as RedPacketHistoryDialog?
                val data = thirdPayload as RedPacketListBean?
                val exception = secondPayload as Exception?
                val view = fourthPayload as TextView?
                RedPacketHistoryDialog.applyHistoryResult(view, exception, count, data)
            }

            6 -> {
                val data = thirdPayload as ViewGroupManager<*>?
                val last = secondPayload as View?
                val pos = fourthPayload as ViewGroup?
                val rnnhm = firstPayload as ArrayList<*>?
                ReanimatedNativeHierarchyManager.e(rnnhm, last, data, pos)
            }

            5 -> {
                // Task 5 completes a picture share for RNShareHelper after its bitmap has loaded.
                val method = thirdPayload as SHARE_MEDIA?
                val listener = firstPayload as RNShareHelper?
                val p = fourthPayload as UMImage?
                val captureBitmap = secondPayload as Bitmap?
                val obj = listener
                val bitmap = captureBitmap
                val listenerInfo = method
                val pCopy = p
                val shareListener: UMShareListener = obj!!.shareListener
                val activity = obj.activity
                // A loaded bitmap is shared as a scaled image. A null bitmap falls back to a link
                // to shareUrl, using the UMImage from the fourth slot as the thumbnail.
                if (bitmap != null) {
                    val imagePic = UMImage(activity!!.applicationContext, bitmap)
                    imagePic.setTitle(obj.shareTitle)
                    imagePic.setDescription(obj.shareText)
                    imagePic.compressStyle = UMImage.CompressStyle.SCALE
                    ShareAction(activity)
                        .withMedia(imagePic)
                        .setPlatform(listenerInfo)
                        .setCallback(shareListener)
                        .share()
                } else {
                    PLog.d("RNShareHelper", "shareFromPicture error")
                    val web = UMWeb(obj.shareUrl)
                    web.setTitle(obj.shareTitle)
                    web.setThumb(pCopy)
                    web.setDescription(obj.shareText)
                    ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(listenerInfo)
                        .setCallback(shareListener)
                        .share()
                }
            }

            4 -> {
                // Task 4 handles the result of a share-code request and then starts the share.
                // These locals shadow the ones declared at the top of run().
                val secondParam = secondPayload as Exception?
                val thirdParam = thirdPayload as ShareCodeBean?
                val fourthParam = fourthPayload as SHARE_MEDIA?
                val obj = firstPayload as RNShareHelper?
                val shareListener: UMShareListener = obj!!.shareListener
                val activity = obj.activity
                // A returned url replaces shareUrl outright. Only when there is no url is the code
                // appended to the existing shareUrl and saved in both the helper and
                // ProjectConfig.shareCode. An error or a null result keeps the old shareUrl.
                if (secondParam == null && thirdParam != null) {
                    if (!TextUtils.isEmpty(thirdParam.url)) {
                        obj.shareUrl = thirdParam.url
                    } else if (!TextUtils.isEmpty(thirdParam.code)) {
                        obj.shareUrl = ShareBridgeData.concatShareUrl(obj.shareUrl, thirdParam.code)
                        obj.shareCode = thirdParam.code
                        ProjectConfig.shareCode = obj.shareCode
                    }
                }
                // A screenshot share happens only when shareType is empty, shareMode is "screen"
                // and a bitmap exists. Otherwise the typed share logic below runs.
                if (TextUtils.isEmpty(obj.shareType) && TextUtils.equals(
                        "screen",
                        obj.shareMode
                    ) && obj.shareBitmap != null
                ) {
                    val umImage = UMImage(activity!!.applicationContext, obj.shareBitmap)
                    umImage.setTitle(obj.shareData.localeTitle)
                    umImage.setDescription(obj.shareData.localeContent)
                    umImage.compressStyle = UMImage.CompressStyle.SCALE
                    ShareAction(activity)
                        .withMedia(umImage)
                        .setPlatform(fourthParam)
                        .setCallback(shareListener)
                        .share()
                } else {
                    val imghead = UMImage(activity!!.applicationContext, obj.shareImage)
                    // Audio is shared as music on every platform except Facebook and LINE, which
                    // fall through to the link share.
                    if (TextUtils.equals("audio", obj.shareType) && SHARE_MEDIA.FACEBOOK !== fourthParam &&
                        SHARE_MEDIA.LINE !== fourthParam
                    ) {
                        val cmusic = UMusic(obj.musicUrl)
                        cmusic.setTitle(obj.shareTitle)
                        cmusic.setThumb(imghead)
                        cmusic.setDescription(obj.shareText)
                        cmusic.setmTargetUrl(obj.shareUrl)
                        ShareAction(activity)
                            .withMedia(cmusic)
                            .setPlatform(fourthParam)
                            .setCallback(shareListener)
                            .share()
                    } else if (TextUtils.equals(obj.shareType, "picture") && !TextUtils.isEmpty(obj.pictureUrl)) {
                        // Android 10之fb特殊处理
                        if (fourthParam === SHARE_MEDIA.FACEBOOK && Build.VERSION.SDK_INT > 28) {
                            PLog.d("RNShareHelper", "shareFromPicture in Android 10 to fb")
                            val web = UMWeb(obj.shareUrl)
                            web.setTitle(obj.shareTitle)
                            web.setThumb(imghead)
                            web.setDescription(obj.shareText)

                            ShareAction(activity)
                                .withMedia(web)
                                .setPlatform(fourthParam)
                                .setCallback(shareListener)
                                .share()
                        } else {
                            // The picture is loaded from pictureUrl on a worker thread, and
                            // DispatchAction2 with id 6 receives the helper, platform and
                            // thumbnail, so no share starts here.
                            ThreadToolKit.runOnWorker(ImageLoadTask(activity, obj.pictureUrl, DispatchAction2(obj, 6, fourthParam, imghead)))
                        }
                    } else {
                        // This covers every other type, including audio on Facebook or LINE and a
                        // picture with an empty pictureUrl. The link is shareUrl.
                        val web = UMWeb(obj.shareUrl)
                        web.setTitle(obj.shareTitle)
                        web.setThumb(imghead)
                        web.setDescription(obj.shareText)
                        ShareAction(activity)
                            .withMedia(web)
                            .setPlatform(fourthParam)
                            .setCallback(shareListener)
                            .share()
                    }
                }
            }

            // Task 3 uses a safe cast, so a missing controller skips the call. The pet info and
            // operation casts are non-null and throw on null.
            3 -> (firstPayload as PetRoomPositionController?)?.onPetChange(secondPayload as GdxViewController?, thirdPayload as PetInfoEntity, fourthPayload as PetOperation)

            2 -> {
                // Task 2 casts the map to HashMap<String, String> without a check. Because generic
                // types are erased, the value types are not verified at this cast.
                val res2 = fourthPayload as HashMap<String, Any?>?
                val me = firstPayload as PetAnimViewManager?
                val status = thirdPayload as String?
                val resolver = secondPayload as String?
                me!!.checkPetRole(resolver!!, status!!, res2 as HashMap<String, String>)
            }

            1 -> {
                // Task 1 passes a decor record result to PersonalInfoActivity. The error is in the
                // second slot, and the activity and category meta must be non-null.
                val activity = secondPayload as Exception?
                val result = firstPayload as PersonalInfoActivity?
                val uuid = thirdPayload as GiftRecordDecorResult?
                val listener = fourthPayload as UserInfoResult.GiftCatMeta?
                PersonalInfoActivity.onDecorRecordResult(activity, result!!, uuid, listener!!)
            }

            0 -> {
                // Task 0 is the same as task 1, but for a medal record result, which goes to
                // onMedalRecordResult.
                val activity = secondPayload as Exception?
                val result = firstPayload as PersonalInfoActivity?
                val uuid = thirdPayload as GiftRecordMedalResult?
                val listener = fourthPayload as UserInfoResult.GiftCatMeta?
                PersonalInfoActivity.onMedalRecordResult(activity, result!!, uuid, listener!!)
            }

            else -> SolarEngine.c(
                firstParam as SolarEngine?,
                secondParam as SolarEngineConfig?,
                thirdParam as Context?,
                fourthParam as String?
            )
        }
    }
}
