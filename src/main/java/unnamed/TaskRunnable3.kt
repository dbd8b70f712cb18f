package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import c0.Suddo_2
import com.R
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.nornedex.AvatarBox
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.security.OidcSecurityUtil
import com.quavonor.gdxkit.gdx.GdxStage
import com.quavonor.gdxkit.gdx.role.PetRole
import com.quavonor.gdxkit.util.OnPetClickListener
import com.quavonor.share.FMRoomShareActivity
import com.quavonor.share.ShareUtilsActivity
import com.cybemex.family.FamilySettingActivity
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UploadOptions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import i0.Sudif_2
import j0.`Suddo$Suddo`
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody
import cybemex.norlevik.activity.FlightShareActivity
import cybemex.project.ProjectConfig
import cybemex.project.chat.ConversationBackgroundActivity
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.bean.ConversationVipDecorModel
import cybemex.project.chat.fragment.SettingSubjectFragment
import cybemex.project.common.tool.WrapImagePicker.ImagePickerObserver as SettingSubjectFragmentInitImagePicker1
import cybemex.project.chat.utils.ClickableTextHelper
import cybemex.project.chat.view.ConversationViewManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.headdecor.HeadDecorAnimData
import cybemex.project.common.effect.smallgame.SmallGameManiFest
import cybemex.project.common.effect.view.RoomDragonBallView
import cybemex.project.common.effect.view.RoomGifImageView
import cybemex.project.common.effect.view.RoomMemberEffectsView
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.SocketEngine
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.ExhibitionRNLaunch
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.collect.ExhibitionCollectUpgrade
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.share.PictureShareActivity
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.RingDecorView
import cybemex.project.hig.battle.context.GmeOrRtcVoiceContext
import cybemex.project.minigame.dialog.MiniGameFinishDialog
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.common.tool.WrapImagePicker.ImagePickerObserver as RoomBgSetActivityInitImagePicker1
import cybemex.project.roombg.RoomKtvBgSetActivity
import cybemex.project.common.tool.WrapImagePicker.ImagePickerObserver as RoomKtvBgSetActivityInitImagePicker1
import cybemex.project.voice.activity.HalfScreenWebActivity
import cybemex.project.voice.activity.HalfScreenWebJsInterface
import cybemex.project.voice.model.VoiceDeedShareBean
import cybemex.project.voice.share.ShareToolKit
import cybemex.share.ShareCodeBean
import cybemex.thirdparty.qiniu.QiNiuManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import tech.sud.gip.base.ThreadUtils
import tech.sud.gip.logger.SudLogger
import tech.sud.logger.LogUtils
import x.`Sudfor$Suddo`
import x.Sudfor_2
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Serializable
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * Runnable that holds up to five arguments and runs the task selected by [kind].
 */
class TaskRunnable3 : Runnable {
    /**
     * Dispatches on kind to one task. Each branch casts the five slots to its own types, so a
     * constructor call must put each argument in the slot that branch reads. A wrong type throws
     * ClassCastException, and a null in a slot cast to a non-null type also throws.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val text = second as String?
                val pic = third as String?
                val clickHandler = first as ((String, String) -> Unit)?
                val textView = fourth as TextView?
                var builder: Any? = null
                // A failure while building the text is only printed; the view task below is still
                // posted, with a null builder.
                try {
                    builder = ClickableTextHelper.buildSpannable(text!!, pic!!, clickHandler!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The built text is handed back through the helper's main handler, so the TextView
                // is touched on the thread that handler serves.
                ClickableTextHelper.mainHandler.post(BirthdayMsgTask(textView, 19, fifth, builder))
            }
            1 -> {
                val exception = second as Exception?
                val uploadTokenResult = third as UpLoadTokenResult
                val activity = first as ConversationBackgroundActivity
                val imagePath = fourth as Ref.ObjectRef<String?>
                val picker = fifth as WrapImagePicker.ImagePickerObserver
                // An upload starts only when the token request succeeded. On failure the loading
                // indicator is hidden and the exception text is shown.
                if (exception == null) {
                    var key: String? = null
                    // An empty saveKey is passed on as a null key, not as an empty string.
                    if (!TextUtils.isEmpty(uploadTokenResult.saveKey)) {
                        key = uploadTokenResult.saveKey
                    }
                    QiNiuManager.UpLoadImage(
                        imagePath.element, key, uploadTokenResult.token, ConversationImageUploadCallback(picker, activity),
                        UploadOptions(null, null, false, CallbackDispatcher3(3), ConversationImageUploadCallback(activity))
                    )
                } else {
                    activity.hideLoading()
                    ToastToolKit.showSafe(exception.message)
                }
            }
            2 -> {
                ConversationViewManager.onImageUploadResponse((third as ConversationViewManager?), (first as ResponseInfo?), (fourth as JSONObject?), (fifth as ConversationMsgWrapper?), (second as String?))
            }
            3 -> {
                ConversationViewManager.applyTexts(
                    (first as ConversationViewManager?),
                    (second as String?),
                    (third as String?),
                    (fourth as String?),
                    (fifth as String?)
                )
            }
            4 -> {
                ConversationViewManager.onUserInfoLoaded(
                    (first as Exception?),
                    (second as String?),
                    (fifth as ConversationVipDecorModel?),
                    (third as ConversationViewManager?),
                    (fourth as UserInfoResult?)
                )
            }
            5 -> {
                ConversationViewManager.onUploadTokenLoaded(
                    (first as Exception?),
                    (second as String?),
                    (fifth as ConversationMsgWrapper?),
                    (third as ConversationViewManager?),
                    (fourth as UpLoadTokenResult?)
                )
            }
            6 -> {
                val exception = third as Exception?
                val exhibitionItemFragment = first as ExhibitionItemFragment
                val iExhibition = fourth as IExhibition
                val response = second as String?
                val exhibitionRNLaunch = fifth as ExhibitionRNLaunch?
                if (exception == null) {
                    ToastToolKit.showRes(R.string.present_success)
                    // LiteVideo senders get a show event on the EventBus. Every other source
                    // reports back through exhibitionRNLaunch, which must then be non-null because
                    // of the !! below.
                    if (TextUtils.equals(exhibitionItemFragment.sourceType, "LiteVideo")) {
                        val showEvent = GiftEvent.GiftShowEvent(iExhibition.getRealType(), iExhibition.getName())
                        // The count and popularity are copied only when the response parses and
                        // carries a gifts object. Otherwise the event goes out with the defaults
                        // of GiftShowEvent.
                        val giftInfo = GsonTurnToolKit.fromJsonOrFastjson(GiftEvent.GiftInfo::class.java, response) as GiftEvent.GiftInfo?
                        if (giftInfo != null) {
                            val gifts = giftInfo.gifts
                            if (gifts != null) {
                                showEvent.count = gifts.count
                                showEvent.popular = gifts.popular
                            }
                        }
                        EventBus.getDefault().post(showEvent)
                    } else {
                        exhibitionRNLaunch!!.callBackForResponce(response, iExhibition.getRealType(), exhibitionItemFragment.sourceType)
                    }
                    // The upgrade data is parsed from the same response for every sourceType, not
                    // only for LiteVideo.
                    val exhibitionCollectionResultData = GsonTurnToolKit.fromJsonOrFastjson(
                        ExhibitionCollectUpgrade.ExhibitionCollectionResultData::class.java, response
                    ) as ExhibitionCollectUpgrade.ExhibitionCollectionResultData?
                    if (exhibitionCollectionResultData != null) {
                        val exhibitionCollectInfo = exhibitionCollectionResultData.gift_upgrade
                        if (exhibitionCollectInfo != null) {
                            // The toast and the level-up event need a non-empty upgrade_text, but
                            // the stored collect info is updated whenever gift_upgrade is present.
                            if (!TextUtils.isEmpty(exhibitionCollectInfo.upgrade_text)) {
                                ToastToolKit.showSafe(exhibitionCollectInfo.upgrade_text)
                                EventBus.getDefault().post(GiftEvent.GiftLevelUpEvent())
                            }
                            // 更新等级信息
                            GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(exhibitionCollectInfo)
                        }
                    }
                } else if (exception is ApiFailedException) {
                    ExhibitionItemFragment.showSendError(exception.code, exception.message.toString(), iExhibition)
                    // The API failure code is passed through unchanged, and the error is shown
                    // before the callback runs.
                    exhibitionRNLaunch!!.callBack(iExhibition.getRealType(), exhibitionItemFragment.sourceType, exception.code)
                } else {
                    // Any failure that is not an ApiFailedException is reported with the fixed
                    // code -1000.
                    exhibitionRNLaunch!!.callBack(iExhibition.getRealType(), exhibitionItemFragment.sourceType, -1000)
                    ToastToolKit.showRes(R.string.network_is_unavailable)
                }
            }
            7 -> {
                val fmRoomShareActivity = second as FMRoomShareActivity
                val shareCodeBean = first as ShareCodeBean?
                val finalShareUrl = fourth as AtomicReference<String?>
                val e = third as Exception?
                val finalSHAREMEDIA = fifth as SHARE_MEDIA?
                val umShareListener = fmRoomShareActivity.shareListener
                // A ready-made url wins over a code. When the bean has neither, or the request
                // failed, finalShareUrl keeps whatever it already held.
                if (e == null && shareCodeBean != null) {
                    if (!TextUtils.isEmpty(shareCodeBean.url)) {
                        finalShareUrl.set(shareCodeBean.url)
                    } else if (!TextUtils.isEmpty(shareCodeBean.code)) {
                        //拼接好友分享
                        finalShareUrl.set(ShareBridgeData.concatShareUrl(fmRoomShareActivity.shareUrl, shareCodeBean.code))
                        fmRoomShareActivity.shareCode = shareCodeBean.code
                    }
                }
                val context = ContextHelper.getRoomContext()
                var avatar: String? = ""
                if (context != null) {
                    if (context.getSelfUserData().value != null) {
                        val value = context.getSelfUserData().value as EnterRoomResult.EnterRoomUserItem
                        avatar = value.avatar
                    }
                }
                // The bundled share icon is used only when avatar is still "", that is when there
                // is no room context or no self user data.
                val image: UMImage = if (avatar == "") {
                    var bitmap =
                        BitmapFactory.decodeResource(fmRoomShareActivity.resources, com.quavonor.R.mipmap.icon_fm_share)
                    try {
                        // A saved share image replaces the icon. If reading or decoding it throws,
                        // the exception is printed and the icon stays.
                        if (!TextUtils.isEmpty(fmRoomShareActivity.shareImagePath)) {
                            val bytes = FileToolKit.readFileBytes(fmRoomShareActivity.shareImagePath)
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size)
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                    UMImage(fmRoomShareActivity.applicationContext, bitmap)
                } else {
                    UMImage(fmRoomShareActivity.applicationContext, avatar)
                }
                if (TextUtils.equals("pics", fmRoomShareActivity.jumpType)) {
                    PictureShareActivity.start(fmRoomShareActivity, ArrayList(fmRoomShareActivity.shareContent.jump_pics))
                } else if (TextUtils.equals("screen", fmRoomShareActivity.jumpType) && fmRoomShareActivity.contentBitmap != null) {
                    val umImage = UMImage(fmRoomShareActivity.applicationContext, fmRoomShareActivity.contentBitmap)
                    umImage.setTitle(fmRoomShareActivity.shareContent.getLocaleTitle())
                    umImage.setDescription(fmRoomShareActivity.shareContent.getLocaleContent())
                    umImage.setThumb(UMImage(fmRoomShareActivity.applicationContext, fmRoomShareActivity.contentBitmap))
                    umImage.compressStyle = UMImage.CompressStyle.SCALE
                    ShareAction(fmRoomShareActivity).withMedia(umImage).setPlatform(finalSHAREMEDIA)
                        .setCallback(umShareListener).share()
                } else {
                    val web = UMWeb(finalShareUrl.get())
                    web.setTitle(fmRoomShareActivity.shareTitle)
                    web.setThumb(image)
                    web.setDescription(fmRoomShareActivity.shareMessage)
                    ShareAction(fmRoomShareActivity).withMedia(web).setPlatform(finalSHAREMEDIA)
                        .setCallback(umShareListener).share()
                }
            }
            8 -> {
                val familySettingActivity = second as FamilySettingActivity
                val info = third as ResponseInfo
                val `object` = first as JSONObject
                val successAction = fourth as Runnable
                val failureAction = fifth as Runnable
                // A successful upload still needs both url and key. If either is empty, the method
                // returns before either action runs and before the response is logged.
                if (info.isOK) {
                    val url = `object`.optString("url")
                    val key = `object`.optString("key")
                    if (TextUtils.isEmpty(url)) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.string_family_image_upload_error))
                        return
                    }
                    if (TextUtils.isEmpty(key)) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.string_family_image_upload_error))
                        return
                    }
                    familySettingActivity.familyImage = url
                    familySettingActivity.imageKey = key
                    successAction.run()
                } else {
                    // A failure in reporting is only printed, so the toast and failureAction still
                    // run.
                    try {
                        ReportEventUtils.reportException(`object`.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.string_family_image_upload_error))
                    failureAction.run()
                }
                PLog.info("FamilySettingActivity", "response=" + `object`)
            }
            9 -> {
                val flightShareActivity = second as FlightShareActivity
                val shareCodeBean = first as ShareCodeBean?
                val finalShareUrl = fourth as AtomicReference<String?>
                val e = third as Exception?
                val finalSHAREMEDIA = fifth as SHARE_MEDIA?
                val umShareListener = flightShareActivity.umShareListener
                if (e == null && shareCodeBean != null) {
                    if (!TextUtils.isEmpty(shareCodeBean.url)) {
                        finalShareUrl.set(shareCodeBean.url)
                    } else if (!TextUtils.isEmpty(shareCodeBean.code)) {
                        //拼接好友分享
                        finalShareUrl.set(ShareBridgeData.concatShareUrl(flightShareActivity.shareUrl, shareCodeBean.code))
                        flightShareActivity.shareCode = shareCodeBean.code
                    }
                }
                // The flight-chess share starts from its own bundled drawable. A saved image, when
                // present and readable, replaces it.
                var bitmap =
                    BitmapFactory.decodeResource(flightShareActivity.resources, com.norlevik.R.drawable.ico_flight_share)
                try {
                    if (!TextUtils.isEmpty(flightShareActivity.shareImagePath)) {
                        val bytes = FileToolKit.readFileBytes(flightShareActivity.shareImagePath)
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size)
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                val umImage = UMImage(flightShareActivity.applicationContext, bitmap)
                if (TextUtils.equals("pics", flightShareActivity.shareBean?.jump_type)) {
                    PictureShareActivity.start(flightShareActivity, ArrayList(flightShareActivity.shareBean.jump_pics))
                } else if (TextUtils.equals("screen", flightShareActivity.shareBean?.jump_type) && flightShareActivity.shareBitmap != null) {
                    val screenImage = UMImage(flightShareActivity.applicationContext, flightShareActivity.shareBitmap)
                    screenImage.setTitle(flightShareActivity.shareBean.getLocaleTitle())
                    screenImage.setDescription(flightShareActivity.shareBean.getLocaleContent())
                    screenImage.compressStyle = UMImage.CompressStyle.SCALE
                    ShareAction(flightShareActivity).withMedia(screenImage).setPlatform(flightShareActivity.shareMedia).setCallback(umShareListener).share()
                } else {
                    val web = UMWeb(finalShareUrl.get())
                    web.setTitle(flightShareActivity.shareTitle)
                    web.setThumb(umImage)
                    web.setDescription(flightShareActivity.shareContent)
                    ShareAction(flightShareActivity).withMedia(web).setPlatform(finalSHAREMEDIA)
                        .setCallback(umShareListener).share()
                }
            }
            10 -> {
                val stage = first as GdxStage
                val petRole = fourth as PetRole
                val uid2 = second as String?
                val effect = third as String?
                val lineCallback = fifth as OnPetClickListener<PetRole>?
                val context = stage.context
                // Without a stage context no new role is built. The old role is still removed, and
                // a null entry is stored for uid2.
                var role: PetRole? = null
                if (context != null) {
                    role = PetRole(uid2!!, petRole.type, effect!!, petRole.scale, context)
                }
                if (role != null) {
                    // The position is read from the old role before it is removed, so the new
                    // actor takes its place on screen.
                    val nex: Float = petRole.position.x
                    val ney: Float = petRole.position.y
                    stage.root.addActor(role.skeletonActor)
                    role.setPosition(
                        nex, ney
                    )
                }
                petRole.removeFromStage(stage)
                (stage.roles as MutableMap<String?, PetRole?>).put(uid2, role)
                // The click listener is only told about a role that was actually created.
                if (role != null && lineCallback != null) {
                    lineCallback.onPetClick(role)
                }
            }
            11 -> {
                (third as GlobalSocketEngine?)?.sendMessageWithCallbacks(
                    second as String?,
                    first as JSONObject?,
                    fourth as SocketCallBack?,
                    fifth as SocketCallBack?
                )
            }
            12 -> {
                val gmeOrRtcVoiceContext = first as GmeOrRtcVoiceContext
                val roomId = second as String?
                val fallbackRoomId = third as String?
                val loginCallBack = fourth as GMEEnterCallback?
                val serverMessage = fifth as EnterRoomResult.RoomServerMessage?
                if (!gmeOrRtcVoiceContext.isInAudioRoom()) {
                    // The engine is initialised only when the room has not been entered yet.
                    // isEntered is read again for the enterRoom call.
                    gmeOrRtcVoiceContext.initEngine(null)
                }
                // When roomId is null, fallbackRoomId is used.
                gmeOrRtcVoiceContext.enterAudioRoom(roomId ?: fallbackRoomId, loginCallBack, serverMessage, gmeOrRtcVoiceContext.isInAudioRoom())
            }
            13 -> {
                HalfScreenWebJsInterface.handleCallback(
                    second as String?, third as String?, first as String?, fourth as String?, fifth as HalfScreenWebActivity?
                )
            }
            14 -> {
                val seatDecorateImageView = second as HeadDecorView.UpSeatDecorateImageView?
                val decorAnimData = third as HeadDecorAnimData?
                val urls = first as List<Bitmap>?
                val times = fourth as List<Bitmap>?
                val avatarBox = fifth as AvatarBox?
                HeadDecorView.UpSeatDecorateImageView.invokeApplyUpSeatFrames(seatDecorateImageView, decorAnimData, urls, times, avatarBox)
            }
            15 -> {
                val context = second as InAppPurchaseBillingClientWrapperV8Plus
                val skuType = third as InAppPurchaseUtils.IAPProductType?
                val skuDetailsParams = first as List<String>
                val onComplete = fourth as ProductDetailsListener
                val skuDetailsMap = fifth
                // All work is guarded by CrashShieldHandler, and any Throwable is handed to
                // CrashShieldHandler.a instead of escaping run().
                if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseBillingClientWrapperV8Plus::class.java)) {
                    try {
                        val productDetailsClass = context.m
                        val queryProductDetailsParams = context.g(
                            skuType, skuDetailsParams
                        )
                        // When the query parameters cannot be built, onComplete gets false and no
                        // query is sent.
                        if (queryProductDetailsParams == null) {
                            Log.w(
                                "com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus", "Failed to build GPBL 8 query product details parameters"
                            )
                            onComplete.onComplete(false)
                        } else {
                            // A dynamic proxy implements the listener interface held in context.m.
                            // Its calls go to ListenerWrapper, which carries the requested ids,
                            // the result map and onComplete.
                            val listenerProxy = Proxy.newProxyInstance(
                                productDetailsClass.classLoader, arrayOf(productDetailsClass), context.ListenerWrapper(
                                    arrayOf<Any?>(skuDetailsParams, skuDetailsMap, onComplete)
                                )
                            )
                            val billingClientClass = context.b
                            val queryMethod = context.t
                            var billingClient: Any? = null
                            // The billing client is read under its own guard. If that read fails,
                            // a null client is passed to the query call.
                            if (!CrashShieldHandler.isObjectCrashing(context)) {
                                try {
                                    billingClient = context.a
                                } catch (e: Throwable) {
                                    CrashShieldHandler.handleThrowable(e, context)
                                }
                            }
                            InAppPurchaseUtils.d(
                                billingClientClass, billingClient, queryMethod, queryProductDetailsParams, listenerProxy
                            )
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, InAppPurchaseBillingClientWrapperV8Plus::class.java)
                    }
                }
            }
            16 -> {
                MiniGameFinishDialog.handleFinishAction(
                    second as String?, first as MiniGameFinishDialog?, third as String?, fourth as String?, fifth as String?
                )
            }
            17 -> {
                val url = third as URL
                val result = first as Ref.ObjectRef<String?>
                val kid = second as String
                val lock = fourth as ReentrantLock
                val condition = fifth as Condition
                // This runs off the thread that waits on condition. That thread is woken in the
                // finally block whether or not the fetch succeeds.
                val connection = url.openConnection() as HttpURLConnection
                try {
                    val `in` = connection.inputStream
                    val reader = BufferedReader(
                        InputStreamReader(
                            `in`, Charsets.UTF_8
                        ), 8 * 1024
                    )
                    val jsonString = reader.readText()
                    connection.inputStream.close()

                    // optString returns "" when the JSON has no entry for kid. A failed fetch
                    // leaves result.element unchanged.
                    result.element = JSONObject(jsonString).optString(kid)
                } catch (e: Exception) {
                    Log.d(
                        OidcSecurityUtil::class.java.name, e.message ?: "Error getting public key"
                    )
                } finally {
                    connection.disconnect()
                    // Condition.signal must be called while holding its lock, so the lock is taken
                    // here and always released.
                    lock.lock()
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }
            18 -> {
                val ringDecorateImageView = second as RingDecorView.RingDecorateImageView?
                val decorAnimData = third as HeadDecorAnimData?
                val urls = first as List<Bitmap>?
                val times = fourth as List<Bitmap>?
                val giftItem = fifth as GiftManifestItem?
                ringDecorateImageView?.playDecorFrames(decorAnimData, urls, times, giftItem)
            }
            19 -> {
                val exception = second as Exception?
                val uploadTokenResult = third as UpLoadTokenResult
                val activity = first as RoomBgSetActivity
                val imagePath = fourth as Ref.ObjectRef<String?>
                val picker = fifth as WrapImagePicker.ImagePickerObserver
                if (exception == null) {
                    var key: String? = null
                    if (!TextUtils.isEmpty(uploadTokenResult.saveKey)) {
                        key = uploadTokenResult.saveKey
                    }
                    // isUploading is set only once a token was obtained. A token failure just
                    // shows the exception text and leaves the flag as it was.
                    activity.isUploading = true
                    QiNiuManager.UpLoadImage(
                        imagePath.element, key, uploadTokenResult.token, RoomBgListCallback(picker, activity, 4),
                        UploadOptions(null, null, false, RoomBgListCallback(picker, activity, 5), RoomBgListCallback(activity, 6))
                    )
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
            }
            20 -> {
                val exception = second as Exception?
                val uploadTokenResult = third as UpLoadTokenResult
                val activity = first as RoomKtvBgSetActivity
                val imagePath = fourth as Ref.ObjectRef<String?>
                val picker = fifth as WrapImagePicker.ImagePickerObserver
                if (exception == null) {
                    var key: String? = null
                    if (!TextUtils.isEmpty(uploadTokenResult.saveKey)) {
                        key = uploadTokenResult.saveKey
                    }
                    // Same flow as the room background branch, but with the KTV activity and its
                    // own handlers.
                    activity.isUploading = true
                    QiNiuManager.UpLoadImage(
                        imagePath.element, key, uploadTokenResult.token, RoomBgSetListener(activity),
                        UploadOptions(null, null, false, RoomBgSetListener(activity), RoomBgSetListener(activity))
                    )
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
            }
            21 -> {
                val bytesRef = second as Ref.ObjectRef<ByteArray?>
                val memberEffect = third as RoomEffectEvent.RoomMemberEffect
                val frameScale = first as Ref.FloatRef
                val memberEffectsView = fourth as RoomMemberEffectsView
                val emotion: EmotionManiFest.Emotion? = fifth as SmallGameManiFest.SmallGame?
                val bytes = bytesRef.element
                if (bytes != null) {
                    // The default task scales frames by frameScale. The type checks below may
                    // attach a frame creator that supplies the final frames.
                    val task = RoomGifImageView.Task(bytes, memberEffect.repeatTime, memberEffect.duration, frameScale.element)
                    if (TextUtils.equals(memberEffect.type, "dice")) {
                        task.mFrameCreator = EffectsUtils.DiceGameFrameCreator(memberEffectsView.context, memberEffect.lastFrame, memberEffect.lastFrameDuration)
                    } else if (TextUtils.equals(memberEffect.type, "finger_guessing")) {
                        task.mFrameCreator = EffectsUtils.GuessGameFrameCreator(memberEffectsView.context, memberEffect.lastFrame, memberEffect.lastFrameDuration)
                    } else if (TextUtils.equals(memberEffect.type, "octopus")) {
                        task.mFrameCreator = EffectsUtils.OctopusMachineGameFrameCreator(
                            memberEffectsView.context, memberEffect.lastFrame, memberEffect.lastFrameDuration, memberEffect.width, memberEffect.height
                        )
                    } else if (TextUtils.equals(memberEffect.type, "mic")) {
                        task.mFrameCreator = EffectsUtils.LotteryGameFrameCreator(
                            memberEffectsView.context, memberEffect.lastFrame, memberEffect.lastFrameDuration, memberEffect.width, memberEffect.height
                        )
                    } else if (TextUtils.equals(memberEffect.type, "coins")) {
                        task.mFrameCreator = EffectsUtils.CoinGameFrameCreator(memberEffectsView.context, memberEffect.lastFrame, memberEffect.lastFrameDuration)
                    } else if (TextUtils.equals(memberEffect.type, "points")) {
                        // Points replaces any previous points view with a fresh ImageView sized to
                        // the effect area. Its content is posted, and cleanup runs
                        // lastFrameDuration + 500 ms later (2000 ms gives 2500 ms).
                        EffectsUtils.removeViewFromGroup(memberEffectsView.emojiView, memberEffectsView)
                        memberEffectsView.emojiView = ImageView(memberEffectsView.context)
                        val lp = FrameLayout.LayoutParams(memberEffectsView.gifWidth, memberEffectsView.gifHeight)
                        memberEffectsView.emojiView!!.layoutParams = lp
                        memberEffectsView.addView(memberEffectsView.emojiView!!)
                        memberEffectsView.mEffectsContext.post(RoomMemberEffectTask(memberEffectsView, memberEffect, 4))
                        memberEffectsView.mEffectsContext.post(RoomEffectsRunnable(memberEffectsView, 3), memberEffect.lastFrameDuration + 500.toLong())
                        // The return skips the shared showGif below, since points does not use
                        // the animation task.
                        return
                    } else if (TextUtils.equals(memberEffect.type, "gift_egg_blue")) {
                        // Egg gifts play a new task at a fixed 1.5 scale, not frameScale. The
                        // follow-up step is posted 800 ms later.
                        memberEffectsView.showGif(RoomGifImageView.Task(bytes, memberEffect.repeatTime, memberEffect.duration, 1.5f))
                        memberEffectsView.mEffectsContext.post(RoomMemberEffectTask(memberEffectsView, memberEffect, 2), 800L)
                        return
                    } else if (TextUtils.equals(memberEffect.type, "gift_egg_pink")) {
                        memberEffectsView.showGif(RoomGifImageView.Task(bytes, memberEffect.repeatTime, memberEffect.duration, 1.5f))
                        memberEffectsView.mEffectsContext.post(RoomMemberEffectTask(memberEffectsView, memberEffect, 1), 800L)
                        return
                    }
                    memberEffectsView.showGif(task)
                } else if (TextUtils.equals(memberEffect.type, "dragon_ball")) {
                    // dragon_ball needs a non-null emotion in the fifth slot; its duration sets
                    // when the effect ends.
                    val duration = emotion!!.duration
                    // The dragon ball view is built once and cached on memberEffectsView. Its
                    // seven drawables are added in order, faces 1 to 7.
                    if (memberEffectsView.dragonBallView == null) {
                        val newBallView = RoomDragonBallView()
                        val drawables = ArrayList<Drawable?>()
                        newBallView.frames = drawables
                        newBallView.container = memberEffectsView
                        val container = LayoutInflater.from(memberEffectsView.context)
                            .inflate(R.layout.layout_dragon_ball_container, memberEffectsView, false)
                        newBallView.rootView = container
                        newBallView.ballImage1 = container.findViewById<ImageView>(R.id.top_ball)
                        newBallView.ballImage2 = container.findViewById<ImageView>(R.id.left_ball)
                        newBallView.ballImage3 = container.findViewById<ImageView>(R.id.right_ball)
                        drawables.add(ResourcesCompat.getDrawable(memberEffectsView.resources, R.drawable.ico_dragon_ball_1, null))
                        drawables.add(ResourcesCompat.getDrawable(memberEffectsView.resources, R.drawable.ico_dragon_ball_2, null))
                        drawables.add(ResourcesCompat.getDrawable(memberEffectsView.resources, R.drawable.ico_dragon_ball_3, null))
                        drawables.add(ResourcesCompat.getDrawable(memberEffectsView.resources, R.drawable.ico_dragon_ball_4, null))
                        drawables.add(ResourcesCompat.getDrawable(memberEffectsView.resources, R.drawable.ico_dragon_ball_5, null))
                        drawables.add(ResourcesCompat.getDrawable(memberEffectsView.resources, R.drawable.ico_dragon_ball_6, null))
                        drawables.add(ResourcesCompat.getDrawable(memberEffectsView.resources, R.drawable.ico_dragon_ball_7, null))
                        memberEffectsView.dragonBallView = newBallView
                    }
                    val ballView = memberEffectsView.dragonBallView
                    if (ballView != null) {
                        val lastFrame = memberEffect.lastFrame
                        val container = ballView.rootView
                        // Animations start only when the container is not already attached, so an
                        // effect that is still running is not restarted.
                        if (container.parent == null) {
                            ballView.container.addView(container)
                            // each decimal digit of lastFrame selects the face of one ball
                            val top = lastFrame / 100 % 10
                            // Digits are taken from the last three places only. For lastFrame 352,
                            // top = 3, left = 5, right = 2, and 1352 gives the same result.
                            val left = lastFrame / 10 % 10
                            val right = lastFrame % 10
                            // A digit can be 0 to 9. Any 8 or 9 is logged as invalid, and no ball
                            // animates.
                            if (top <= 7 && left <= 7 && right <= 7) {
                                ballView.animation1 = ballView.createAnimation(top)
                                ballView.animation2 = ballView.createAnimation(left)
                                ballView.animation3 = ballView.createAnimation(right)
                                ballView.ballImage1.setImageDrawable(ballView.animation1)
                                ballView.ballImage2.setImageDrawable(ballView.animation2)
                                ballView.ballImage3.setImageDrawable(ballView.animation3)
                                ballView.animation1.start()
                                ballView.animation2.start()
                                ballView.animation3.start()
                            } else {
                                LogStringUtils.logValue(lastFrame, "result", "RoomDragonBallView")
                            }
                        }
                    }
                    // The end step is posted after the emotion duration plus lastFrameDuration,
                    // whether or not the balls were started.
                    memberEffectsView.mEffectsContext.post(RoomEffectsRunnable(memberEffectsView, 0), duration + memberEffect.lastFrameDuration)
                } else {
                    memberEffectsView.postFallback()
                }
            }
            22 -> {
                val e = third as Exception?
                val uploadTokenResult = first as UpLoadTokenResult
                val fragment = fourth as SettingSubjectFragment
                val imagePath = second as String?
                val picker = fifth as WrapImagePicker.ImagePickerObserver
                if (e == null) {
                    var key: String? = null
                    if (!TextUtils.isEmpty(uploadTokenResult.saveKey)) {
                        key = uploadTokenResult.saveKey
                    }
                    // Same upload flow as the other pickers, but the image path arrives as a plain
                    // String instead of a Ref.
                    QiNiuManager.UpLoadImage(
                        imagePath, key, uploadTokenResult.token, SubjectImageUploadCallback(picker, fragment), UploadOptions(null, null, false, MultiCallbackRouter(18), SubjectImageUploadCallback(fragment))
                    )
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }
            23 -> {
                val toolKit = second as ShareToolKit?
                val voiceDeedShareBean = third as VoiceDeedShareBean?
                val bitmap = first as Bitmap?
                val media = fifth as SHARE_MEDIA?
                ShareToolKit.runShareVoiceDeedImage(fourth as Activity?, bitmap, media, voiceDeedShareBean, toolKit)
            }
            24 -> {
                val shareUtilsActivity = second as ShareUtilsActivity
                val shareCodeBean = first as ShareCodeBean?
                val finalShareUrl = fourth as AtomicReference<String?>
                val e = third as Exception?
                val finalSHAREMEDIA = fifth as SHARE_MEDIA?
                if (e == null && shareCodeBean != null) {
                    if (!TextUtils.isEmpty(shareCodeBean.url)) {
                        finalShareUrl.set(shareCodeBean.url)
                    } else if (!TextUtils.isEmpty(shareCodeBean.code)) {
                        //拼接好友分享
                        finalShareUrl.set(ShareBridgeData.concatShareUrl(shareUtilsActivity.shareUrl, shareCodeBean.code))
                        // The share code is stored both in ProjectConfig and on the activity.
                        ProjectConfig.shareCode = shareCodeBean.code
                        shareUtilsActivity.shareCode = shareCodeBean.code
                    }
                }
                // shareBitmap is reset to the bundled icon before the image at shareImageUrl is
                // loaded on a background thread. shareTask is passed along with that load.
                shareUtilsActivity.shareBitmap = BitmapFactory.decodeResource(shareUtilsActivity.resources, com.quavonor.R.mipmap.icon_app_share)
                val imageUrl = shareUtilsActivity.shareImage
                val shareTask = DispatchAction2(shareUtilsActivity, 9, finalShareUrl, finalSHAREMEDIA)
                ThreadToolKit.runOnWorker(ImageLoadTask(shareUtilsActivity, imageUrl, shareTask))
            }
            25 -> {
                sharePicture()
            }
            26 -> {
                val socketEngine = third as SocketEngine
                val str = second as String?
                val host = first as JSONObject?
                val listener = fourth as SocketCallBack?
                val socketCallBack = fifth as SocketCallBack?
                socketEngine.sendEvent("message", str, "response", "", host, listener, socketCallBack)
            }
            27 -> {
                val category = third as q.`Suddo$Suddo`
                val text = second as String?
                val request = first as a0.Sudfor_2?
                val callback = fourth as o.Suddo_2.Suddo_3?
                category.c.g(text, fifth, request, callback)
            }

            28 -> {
                requestAccessToken()
            }

            else -> {
                val plugin = third as Sudfor_2
                val url = second as String?
                val response = first as i0.Suddo_2
                val request = fourth as a0.Sudfor_2?
                val callback = fifth as `Sudfor$Suddo`?

                val uploadResult = g0.Suddo_2()
                // body starts as "" and fileUrl and checkerUrl stay "" unless the response
                // provides them.
                var body: String? = ""
                var fileUrl = ""
                var checkerUrl = ""
                try {
                    // The result starts as success (0). An empty url turns it into -1 without
                    // throwing.
                    uploadResult.a = 0
                    uploadResult.b = "success"
                    body = Sudfor_2.c(
                        url, response.c, request, plugin.l, null
                    )
                    val json = JSONObject(body)
                    fileUrl = json.getString("url")
                    if (TextUtils.isEmpty(fileUrl)) {
                        uploadResult.a = -1
                        uploadResult.b = "url is null or empty"
                    }
                    val jsonChecker = json.optJSONObject("checker")
                    if (jsonChecker != null) {
                        checkerUrl = jsonChecker.optString("url")
                    }
                } catch (e: Exception) {
                    val errStr = "fqs error :" + LogUtils.getErrorInfo(e)
                    SudLogger.e(Sudfor_2.p, errStr)
                    LogUtils.file("HttpService", errStr)
                    // An exception replaces the code only while it is still 0, so an earlier -1 is
                    // kept.
                    if (uploadResult.a == 0) {
                        uploadResult.a = g0.Sudfor_2.a(e)
                        uploadResult.b = e.toString()
                    }
                    // The response body, code and message are copied onto response only on the
                    // exception path.
                    if (body != null) {
                        response.d = body
                    }
                    response.e = uploadResult.a
                    if (uploadResult.b != null) {
                        response.f = uploadResult.b
                    }
                }
                // The response record is passed on whether or not the upload succeeded. The
                // outcome is then delivered on the UI thread.
                Sudif_2.a(response)
                ThreadUtils.postUITask(UploadUrlResultTask(plugin, uploadResult, fileUrl, callback, checkerUrl))
            }
        }
    }

    /**
     * 分享图片
     */
    private fun sharePicture() {
        val activity = second as ShareUtilsActivity
        val bitmap = third as Bitmap?
        val tempShareUrl = first as AtomicReference<String?>
        val image = fourth as UMImage?
        val platform = fifth as SHARE_MEDIA?
        val shareListener = activity.shareListener
        // Without a bitmap the share falls back to a web link built from tempShareUrl, which must
        // then hold a non-null String.
        if (bitmap == null) {
            PLog.d("ShareUtilsActivity", "shareFromPicture error")
            val web = UMWeb(tempShareUrl.get() as String)
            web.setTitle(activity.shareTitle)
            web.setThumb(image)
            web.setDescription(activity.shareContent)
            ShareAction(activity).withMedia(web).setPlatform(platform).setCallback(shareListener).share()
            return
        }
        // The same bitmap serves as both the shared image and its thumbnail, scaled rather than
        // quality-compressed.
        val umImage = UMImage(activity.applicationContext, bitmap)
        umImage.setTitle(activity.shareTitle)
        umImage.setDescription(activity.shareContent)
        umImage.compressStyle = UMImage.CompressStyle.SCALE
        umImage.setThumb(UMImage(activity.applicationContext, bitmap))
        ShareAction(activity).withMedia(umImage).setPlatform(activity.shareMedia).setCallback(shareListener).share()
    }

    /**
     * request access token
     */
    private fun requestAccessToken() {
        val plugin = second as Sudfor_2
        val param = third as Suddo_2
        val response = first as i0.Suddo_2
        val request = fourth as a0.Sudfor_2?
        val callback = fifth as `Suddo$Suddo`?
        val tag = Sudfor_2.p
        // tokenResult keeps its defaults unless the response has a data object.
        val tokenResult = d0.Suddo_2()
        var message: String? = "success"
        var code = 0
        var body: String? = ""
        try {
            //构建请求
            val jsonObject = JSONObject()
            jsonObject.put("app_id", param.a)
            jsonObject.put("uid", param.a)
            val parameters = jsonObject.toString()
            val accessTokenUrl = plugin.f
            val requestId = response.c
            // The JSON body is sent with an explicit UTF-8 content type.
            val payload = RequestBody.create(MediaType.get("application/json; charset=utf-8"), parameters)
            val requestBuilder = Sudfor_2.e(requestId, request, null)
                .url(accessTokenUrl).post(payload)
            // x.Suddo_2.a is applied to the builder before build(), so anything it adds is part of
            // the sent request.
            x.Suddo_2.a(requestBuilder)
            val httpRequest = requestBuilder.build()
            val responseBody = x.Suddo_2.b.newCall(httpRequest).execute().body()
            // A missing body throws here and is handled in the catch, like any other failure.
            Objects.requireNonNull(responseBody)
            body = responseBody!!.string()
            val log = "url=$accessTokenUrl request-id=$requestId"
            LogUtils.file("HttpService", log)
            SudLogger.d(tag, log)
            val json = JSONObject(body)
            // getInt throws when ret_code is absent, and that is treated as a failure. ret_msg
            // falls back to "" through optString.
            code = json.getInt("ret_code")
            message = json.optString("ret_msg")
            val dataJo = json.optJSONObject("data")
            if (dataJo != null) {
                tokenResult.a = dataJo.optString("access_token")
                dataJo.optInt("expires_in")
            }
        } catch (e: Exception) {
            val errStr = "fqs error :" + LogUtils.getErrorInfo(e)
            SudLogger.e(tag, errStr)
            LogUtils.file("HttpService", errStr)
            // A non-zero ret_code already parsed is kept. Only a still-zero code is replaced by
            // one derived from the exception.
            if (code == 0) {
                code = g0.Sudfor_2.a(e)
                message = e.toString()
            }
            if (body != null) {
                response.d = body
            }
            response.e = code
            if (message != null) {
                response.f = message
            }
        }
        // The result is always delivered on the UI thread, on success or on failure.
        ThreadUtils.postUITask(AccessTokenResultTask(code, callback, tokenResult, message))
    }

    /**
     * kind values 0 to 28 pick a named branch. Any other value runs the upload branch in the else
     * case.
     */
    val kind: Int
    val second: Any?
    val third: Any?
    val first: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(stage: GdxStage?, oldRole: PetRole?, uid: String?, effect: String?, listener: OnPetClickListener<*>?) {
        // The pet-role constructor fixes kind at 10. Its argument order differs from the slot
        // order that branch reads.
        kind = 10
        first = stage
        fourth = oldRole
        second = uid
        third = effect
        fifth = listener
    }

    /**
     * Each generic constructor places its arguments in a different slot order. Pick the one whose
     * order matches the casts in the branch for the kind given.
     */
    constructor(exception: Exception?, target: Any?, extra: Any?, text: String?, callback: Any?, kind: Int) {
        this.kind = kind
        third = exception
        first = target
        fourth = extra
        second = text
        fifth = callback
    }

    constructor(owner: Any?, payload: Serializable?, text: String?, extra: Any?, callback: Any?, kind: Int) {
        this.kind = kind
        third = owner
        first = payload
        second = text
        fourth = extra
        fifth = callback
    }

    constructor(owner: Any?, value: Any?, target: Any?, extra: Any?, callback: Any?, kind: Int) {
        this.kind = kind
        second = owner
        third = value
        first = target
        fourth = extra
        fifth = callback
    }

    constructor(owner: Any?, text: String?, target: Any?, extra: Any?, callback: Any?, kind: Int) {
        this.kind = kind
        third = owner
        second = text
        first = target
        fourth = extra
        fifth = callback
    }

    constructor(target: Any?, text: String?, otherText: String?, extra: Any?, payload: Serializable?, kind: Int) {
        this.kind = kind
        first = target
        second = text
        third = otherText
        fourth = extra
        fifth = payload
    }

    /**
     * This constructor fixes kind at 16, for the finish dialog action.
     */
    constructor(text: String?, dialog: MiniGameFinishDialog?, otherText: String?, extraText: String?, lastText: String?) {
        kind = 16
        second = text
        first = dialog
        third = otherText
        fourth = extraText
        fifth = lastText
    }

    constructor(manager: ConversationViewManager?, target: Any?, extra: Any?, callback: Any?, text: String?, kind: Int) {
        this.kind = kind
        third = manager
        first = target
        fourth = extra
        fifth = callback
        second = text
    }

    constructor(
        channel: q.`Suddo$Suddo`?,
        text: String?,
        time: Long,
        payload: Any?,
        request: a0.Sudfor_2?,
        listener: o.Suddo_2.Suddo_3?
    ) {
        // This constructor fixes kind at 27. The time argument is not stored in any slot.
        kind = 27
        third = channel
        second = text
        fifth = payload
        first = request
        fourth = listener
    }
}
