/*
 * Holds an integer kind and five untyped values, and when run casts those values back to the types
 * the chosen branch needs to perform one deferred step. The steps include continuing an image
 * upload after a token request, reacting to a gift send result, building a social share, swapping
 * a pet actor on a stage, reading one key from a JSON document over HTTP, and starting a room
 * member effect. Each constructor writes its parameters into the fields first to fifth in its own
 * order, so the meaning of a slot depends on both the constructor and the kind; run() must cast
 * with that same mapping or a ClassCastException follows. Several branches hand work on to a
 * handler, a worker or an upload callback instead of finishing it here, and branch 17 signals a
 * Condition that another thread may be waiting on. All fields are vals, so the object carries no
 * state that changes after construction.
 */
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
import com.R
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.nornedex.AvatarBox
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
import kotlin.jvm.internal.Ref
import cybemex.norlevik.activity.FlightShareActivity
import cybemex.project.ProjectConfig
import cybemex.project.chat.ConversationBackgroundActivity
import cybemex.project.common.tool.WrapImagePicker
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
import cybemex.project.common.share.PictureShareActivity
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.RingDecorView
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
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * Runnable that holds up to five arguments and runs the task selected by [kind].
 */
class TaskRunnable3 : Runnable {
    /**
     * Each branch first casts the slots it needs; a cast without a question mark throws if that
     * slot is null, even on an error path that never uses the value.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 builds a clickable spannable from text and pic, calling clickHandler on a
                // click, and passes the result on to the main handler.
                val text = second as String?
                val pic = third as String?
                val clickHandler = first as ((String, String) -> Unit)?
                val textView = fourth as TextView?
                var builder: Any? = null
                try {
                    // Any failure, including a null argument reaching a !!, is printed and leaves
                    // builder null, so the posted task still runs and receives null.
                    builder = ClickableTextHelper.buildSpannable(text!!, pic!!, clickHandler!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Posting through mainHandler moves the work with the text view onto that
                // handler's thread; fifth is passed through unchanged.
                ClickableTextHelper.mainHandler.post(BirthdayMsgTask(textView, 19, fifth, builder))
            }
            1 -> {
                // Kind 1 continues a conversation background upload: second holds the error from
                // the token request and third its result, which is cast as non-null on both paths.
                val exception = second as Exception?
                val uploadTokenResult = third as UpLoadTokenResult
                val activity = first as ConversationBackgroundActivity
                val imagePath = fourth as Ref.ObjectRef<String?>
                val picker = fifth as WrapImagePicker.ImagePickerObserver
                if (exception == null) {
                    var key: String? = null
                    // An empty or null saveKey leaves key null, so the upload call receives no
                    // explicit key.
                    if (!TextUtils.isEmpty(uploadTokenResult.saveKey)) {
                        key = uploadTokenResult.saveKey
                    }
                    // The path is read from the ObjectRef when this runs, so a value stored in it
                    // after construction is the one uploaded. The completion callback gets both
                    // picker and activity, and the options carry a CallbackDispatcher3 built with
                    // 3 and a callback that holds only the activity.
                    QiNiuManager.UpLoadImage(
                        imagePath.element, key, uploadTokenResult.token, ConversationImageUploadCallback(picker, activity),
                        UploadOptions(null, null, false, CallbackDispatcher3(3), ConversationImageUploadCallback(activity))
                    )
                } else {
                    // On a token error the loading indicator is hidden before the toast, so the
                    // screen does not stay in its loading state.
                    activity.hideLoading()
                    ToastToolKit.showSafe(exception.message)
                }
            }
            // Kind 6 handles the result of sending a gift: third is the error or null, second the
            // raw response, fourth the item sent and fifth the launcher used for reporting.
            6 -> {
                val exception = third as Exception?
                val exhibitionItemFragment = first as ExhibitionItemFragment
                val iExhibition = fourth as IExhibition
                val response = second as String?
                val exhibitionRNLaunch = fifth as ExhibitionRNLaunch?
                if (exception == null) {
                    ToastToolKit.showRes(R.string.present_success)
                    // For the LiteVideo source the result goes out as a GiftShowEvent on EventBus;
                    // any other source reports through exhibitionRNLaunch, which must then be
                    // non-null or the !! throws.
                    if (TextUtils.equals(exhibitionItemFragment.sourceType, "LiteVideo")) {
                        val showEvent = GiftEvent.GiftShowEvent(iExhibition.getRealType(), iExhibition.getName())
                        // Count and popularity are copied only when the response parses and
                        // contains a gifts object; otherwise the event is posted with whatever
                        // defaults GiftShowEvent holds.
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
                    // The same response is parsed a second time as collection data, whichever
                    // source type sent the gift.
                    val exhibitionCollectionResultData = GsonTurnToolKit.fromJsonOrFastjson(
                        ExhibitionCollectUpgrade.ExhibitionCollectionResultData::class.java, response
                    ) as ExhibitionCollectUpgrade.ExhibitionCollectionResultData?
                    if (exhibitionCollectionResultData != null) {
                        val exhibitionCollectInfo = exhibitionCollectionResultData.gift_upgrade
                        if (exhibitionCollectInfo != null) {
                            // The upgrade toast and GiftLevelUpEvent fire only when upgrade_text
                            // is non-empty, while the stored collect info below is updated
                            // whenever gift_upgrade is present.
                            if (!TextUtils.isEmpty(exhibitionCollectInfo.upgrade_text)) {
                                ToastToolKit.showSafe(exhibitionCollectInfo.upgrade_text)
                                EventBus.getDefault().post(GiftEvent.GiftLevelUpEvent())
                            }
                            // 更新等级信息
                            GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(exhibitionCollectInfo)
                        }
                    }
                } else if (exception is ApiFailedException) {
                    // An API failure shows the server code and message, then reports that same
                    // code to the launcher.
                    ExhibitionItemFragment.showSendError(exception.code, exception.message.toString(), iExhibition)
                    exhibitionRNLaunch!!.callBack(iExhibition.getRealType(), exhibitionItemFragment.sourceType, exception.code)
                } else {
                    // Any other exception is reported with code -1000 and followed by a network
                    // error toast.
                    exhibitionRNLaunch!!.callBack(iExhibition.getRealType(), exhibitionItemFragment.sourceType, -1000)
                    ToastToolKit.showRes(R.string.network_is_unavailable)
                }
            }
            // Kind 7 builds the FM room share once the share code request has returned: first is
            // the code result, second the activity, third the error, fourth the URL holder and
            // fifth the platform.
            7 -> {
                val fmRoomShareActivity = second as FMRoomShareActivity
                val shareCodeBean = first as ShareCodeBean?
                val finalShareUrl = fourth as AtomicReference<String?>
                val e = third as Exception?
                val finalSHAREMEDIA = fifth as SHARE_MEDIA?
                val umShareListener = fmRoomShareActivity.shareListener
                // The URL is replaced only on success. A non-empty url wins; otherwise a non-empty
                // code is appended to the activity's shareUrl and remembered. When the request
                // failed or both are empty, finalShareUrl keeps the value it already held.
                if (e == null && shareCodeBean != null) {
                    if (!TextUtils.isEmpty(shareCodeBean.url)) {
                        finalShareUrl.set(shareCodeBean.url)
                    } else if (!TextUtils.isEmpty(shareCodeBean.code)) {
                        //拼接好友分享
                        finalShareUrl.set(ShareBridgeData.concatShareUrl(fmRoomShareActivity.shareUrl, shareCodeBean.code))
                        fmRoomShareActivity.shareCode = shareCodeBean.code
                    }
                }
                // The link thumbnail uses the current user's avatar from the room context when one
                // is available.
                val context = ContextHelper.getRoomContext()
                // The empty string marks that no avatar was found, and the branch below tests for
                // it.
                var avatar: String? = ""
                if (context != null) {
                    if (context.getSelfUserData().value != null) {
                        val value = context.getSelfUserData().value as EnterRoomResult.EnterRoomUserItem
                        avatar = value.avatar
                    }
                }
                // avatar stays "" when there is no room context or no user data, and then the
                // bundled icon is used, replaced by the file at shareImagePath when that path is
                // set. A null avatar from the user data is not equal to "", so it takes the URL
                // path instead.
                val image: UMImage = if (avatar == "") {
                    var bitmap =
                        BitmapFactory.decodeResource(fmRoomShareActivity.resources, com.quavonor.R.mipmap.icon_fm_share)
                    try {
                        if (!TextUtils.isEmpty(fmRoomShareActivity.shareImagePath)) {
                            // A read or decode exception is printed and the bundled icon is kept.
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
                // pics opens the picture share screen with jump_pics. screen shares contentBitmap
                // as an image when it exists. Anything else, including screen without a bitmap,
                // shares a web link built from finalShareUrl.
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
                    // The link uses the URL settled above, so it is the code URL on success and
                    // the earlier value otherwise.
                    val web = UMWeb(finalShareUrl.get())
                    web.setTitle(fmRoomShareActivity.shareTitle)
                    web.setThumb(image)
                    web.setDescription(fmRoomShareActivity.shareMessage)
                    ShareAction(fmRoomShareActivity).withMedia(web).setPlatform(finalSHAREMEDIA)
                        .setCallback(umShareListener).share()
                }
            }
            // Kind 8 handles the upload response for a family image: third is the response status,
            // first the JSON body, and fourth and fifth are the actions for success and failure.
            8 -> {
                val familySettingActivity = second as FamilySettingActivity
                val info = third as ResponseInfo
                val `object` = first as JSONObject
                val successAction = fourth as Runnable
                val failureAction = fifth as Runnable
                if (info.isOK) {
                    val url = `object`.optString("url")
                    val key = `object`.optString("key")
                    // A response marked OK but missing url or key shows the error toast and
                    // returns before either Runnable runs and before the log line, so the caller
                    // receives neither callback.
                    if (TextUtils.isEmpty(url)) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.string_family_image_upload_error))
                        return
                    }
                    if (TextUtils.isEmpty(key)) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.string_family_image_upload_error))
                        return
                    }
                    // Both fields are set before successAction runs, so that action can already
                    // read the new image and key.
                    familySettingActivity.familyImage = url
                    familySettingActivity.imageKey = key
                    successAction.run()
                } else {
                    try {
                        // Reporting the body is wrapped in its own try so that a reporting failure
                        // cannot skip the toast and failureAction.
                        ReportEventUtils.reportException(`object`.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.string_family_image_upload_error))
                    failureAction.run()
                }
                // The body is logged only on the paths that do not return early.
                PLog.info("FamilySettingActivity", "response=" + `object`)
            }
            // Kind 9 builds the flight share with the same slot layout and URL rules as kind 7.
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
                // Unlike kind 7, no avatar is used: the thumbnail is the bundled icon, or the
                // decoded file at shareImagePath when that path is set and reading succeeds.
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
                // The screen case shares on flightShareActivity.shareMedia, while the link case
                // shares on the passed finalSHAREMEDIA.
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
            // Kind 10 swaps the actor of a pet role on a stage for a new one with a different
            // effect, keeping its type, scale and position.
            10 -> {
                val stage = first as GdxStage
                val petRole = fourth as PetRole
                val uid2 = second as String?
                val effect = third as String?
                val lineCallback = fifth as OnPetClickListener<PetRole>?
                val context = stage.context
                // A new role is created only when the stage has a context; uid and effect must
                // then be non-null or the !! throws.
                var role: PetRole? = null
                if (context != null) {
                    role = PetRole(uid2!!, petRole.type, effect!!, petRole.scale, context)
                }
                // The new actor is added to the stage root and moved to the old role's position so
                // it appears in the same place.
                if (role != null) {
                    val nex: Float = petRole.position.x
                    val ney: Float = petRole.position.y
                    stage.root.addActor(role.skeletonActor)
                    role.setPosition(
                        nex, ney
                    )
                }
                // The old role is removed and the map entry for uid is overwritten even when no
                // new role was made, in which case null is stored under uid.
                petRole.removeFromStage(stage)
                (stage.roles as MutableMap<String?, PetRole?>).put(uid2, role)
                // The listener is called with the new role only when both exist.
                if (role != null && lineCallback != null) {
                    lineCallback.onPetClick(role)
                }
            }
            // Kind 11 forwards the event name, the JSON payload and both callbacks to the global
            // socket engine; with a null engine nothing is sent.
            11 -> {
                (third as GlobalSocketEngine?)?.sendMessageWithCallbacks(
                    second as String?,
                    first as JSONObject?,
                    fourth as SocketCallBack?,
                    fifth as SocketCallBack?
                )
            }
            // Kind 13 passes the slots in the order second, third, first, fourth, fifth, which is
            // the order the helper takes them.
            13 -> {
                HalfScreenWebJsInterface.handleCallback(
                    second as String?, third as String?, first as String?, fourth as String?, fifth as HalfScreenWebActivity?
                )
            }
            // Kind 14 forwards the decoration frame lists, the animation data and the avatar box
            // to the static helper without checking any of them here.
            14 -> {
                val seatDecorateImageView = second as HeadDecorView.UpSeatDecorateImageView?
                val decorAnimData = third as HeadDecorAnimData?
                val urls = first as List<Bitmap>?
                val times = fourth as List<Bitmap>?
                val avatarBox = fifth as AvatarBox?
                HeadDecorView.UpSeatDecorateImageView.invokeApplyUpSeatFrames(seatDecorateImageView, decorAnimData, urls, times, avatarBox)
            }
            // Kind 17 reads a JSON document from url on the thread that runs this, stores the
            // string under key kid into result, then signals condition so a thread waiting on it
            // can read result.
            17 -> {
                val url = third as URL
                val result = first as Ref.ObjectRef<String?>
                val kid = second as String
                val lock = fourth as ReentrantLock
                val condition = fifth as Condition
                val connection = url.openConnection() as HttpURLConnection
                try {
                    val `in` = connection.inputStream
                    // The reader uses UTF-8 with an 8 * 1024 = 8192 character buffer and reads the
                    // whole body as one string.
                    val reader = BufferedReader(
                        InputStreamReader(
                            `in`, Charsets.UTF_8
                        ), 8 * 1024
                    )
                    val jsonString = reader.readText()
                    connection.inputStream.close()

                    // optString returns its default of an empty string when kid is absent, so
                    // result.element is set rather than left unchanged; a network or parse
                    // exception leaves it as it was.
                    result.element = JSONObject(jsonString).optString(kid)
                } catch (e: Exception) {
                    // A failure is only logged, under the name of OidcSecurityUtil, with a fixed
                    // text when the exception has no message.
                    Log.d(
                        OidcSecurityUtil::class.java.name, e.message ?: "Error getting public key"
                    )
                } finally {
                    // The lock is held around signal because a Condition must be signalled by the
                    // thread owning its lock; this runs after both success and a caught exception.
                    connection.disconnect()
                    lock.lock()
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }
            // Kind 18 plays the ring decoration frames; with a null view nothing happens and the
            // other values are passed on as given.
            18 -> {
                val ringDecorateImageView = second as RingDecorView.RingDecorateImageView?
                val decorAnimData = third as HeadDecorAnimData?
                val urls = first as List<Bitmap>?
                val times = fourth as List<Bitmap>?
                val giftItem = fifth as GiftManifestItem?
                ringDecorateImageView?.playDecorFrames(decorAnimData, urls, times, giftItem)
            }
            // Kind 19 continues a room background upload with the same slot layout as kind 1.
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
                    // isUploading is set just before the upload starts; on a token error it is
                    // left as it was.
                    activity.isUploading = true
                    // The three callbacks share picker and activity and are told apart by 4, 5 and
                    // 6.
                    QiNiuManager.UpLoadImage(
                        imagePath.element, key, uploadTokenResult.token, RoomBgListCallback(picker, activity, 4),
                        UploadOptions(null, null, false, RoomBgListCallback(picker, activity, 5), RoomBgListCallback(activity, 6))
                    )
                } else {
                    // Unlike kind 1, the error path shows only a toast.
                    ToastToolKit.showSafe(exception.message)
                }
            }
            // Kind 20 does the same for the KTV room background, with RoomBgSetListener instances
            // for the same activity in all three callback places.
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
                    activity.isUploading = true
                    QiNiuManager.UpLoadImage(
                        imagePath.element, key, uploadTokenResult.token, RoomBgSetListener(activity),
                        UploadOptions(null, null, false, RoomBgSetListener(activity), RoomBgSetListener(activity))
                    )
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
            }
            // Kind 21 starts a member effect in a room: second holds the GIF bytes, third the
            // effect, first the frame scale, fourth the effects view and fifth the game data.
            21 -> {
                val bytesRef = second as Ref.ObjectRef<ByteArray?>
                val memberEffect = third as RoomEffectEvent.RoomMemberEffect
                val frameScale = first as Ref.FloatRef
                val memberEffectsView = fourth as RoomMemberEffectsView
                // fifth is cast as a SmallGame and kept as an Emotion; only the dragon_ball path
                // reads it.
                val emotion: EmotionManiFest.Emotion? = fifth as SmallGameManiFest.SmallGame?
                val bytes = bytesRef.element
                // With bytes present, the type picks a frame creator for the final frame. Without
                // bytes only dragon_ball is handled and every other type falls back.
                if (bytes != null) {
                    // The task is built with frameScale before the type checks, so the typed
                    // branches only attach a creator and an unknown type plays it without one.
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
                        // points replaces the emoji view with a new ImageView of gifWidth by
                        // gifHeight, posts the effect task, and schedules the cleanup
                        // lastFrameDuration plus 500 ms later; for a lastFrameDuration of 1000
                        // that is 1500 ms.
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
                        // The eggs play at a fixed scale of 1.5 instead of frameScale and queue a
                        // follow-up task 800 ms later, built with 2 for blue and 1 for pink, then
                        // return before the shared showGif.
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
                    // emotion must be non-null on this path or the !! throws.
                    val duration = emotion!!.duration
                    // The dragon ball view is built once per effects view and then reused: seven
                    // face drawables go into frames in order, and the inflated container is not
                    // attached yet.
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
                        // The container is attached and animated only while it has no parent, so a
                        // second dragon_ball while one is still shown leaves the balls as they
                        // are, though another cleanup is still posted.
                        if (container.parent == null) {
                            ballView.container.addView(container)
                            // each decimal digit of lastFrame selects the face of one ball
                            val top = lastFrame / 100 % 10
                            val left = lastFrame / 10 % 10
                            val right = lastFrame % 10
                            // Each value is 0 to 9 after % 10, so this test only rejects 8 and 9.
                            // For example 351 gives 3, 5 and 1 and animates, while 381 only logs
                            // and leaves the container attached without animations.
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
                    // Cleanup is scheduled after the emotion duration plus lastFrameDuration, for
                    // example 2000 + 1000 = 3000 ms, whether or not the animations started.
                    memberEffectsView.mEffectsContext.post(RoomEffectsRunnable(memberEffectsView, 0), duration + memberEffect.lastFrameDuration)
                } else {
                    memberEffectsView.postFallback()
                }
            }
            // Kind 22 continues a subject image upload; here first holds the token result and
            // second the path as a plain String, unlike kinds 1, 19 and 20.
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
                    // An empty or null saveKey again leaves key null, and the fragment is handed
                    // to both callbacks that carry it.
                    QiNiuManager.UpLoadImage(
                        imagePath, key, uploadTokenResult.token, SubjectImageUploadCallback(picker, fragment), UploadOptions(null, null, false, MultiCallbackRouter(18), SubjectImageUploadCallback(fragment))
                    )
                } else {
                    // A token error only shows its message.
                    ToastToolKit.showSafe(e.message)
                }
            }
            // Kind 23 passes the activity in fourth together with the bitmap, platform, bean and
            // tool kit to the static voice share helper.
            23 -> {
                val toolKit = second as ShareToolKit?
                val voiceDeedShareBean = third as VoiceDeedShareBean?
                val bitmap = first as Bitmap?
                val media = fifth as SHARE_MEDIA?
                ShareToolKit.runShareVoiceDeedImage(fourth as Activity?, bitmap, media, voiceDeedShareBean, toolKit)
            }
            // Kind 24 settles the URL for the general share screen by the same rules as kinds 7
            // and 9.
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
                        // The code is also stored in ProjectConfig.shareCode, which kinds 7 and 9
                        // do not do.
                        ProjectConfig.shareCode = shareCodeBean.code
                        shareUtilsActivity.shareCode = shareCodeBean.code
                    }
                }
                // The bundled app icon is set first as a default bitmap, before the image task
                // below runs.
                shareUtilsActivity.shareBitmap = BitmapFactory.decodeResource(shareUtilsActivity.resources, com.quavonor.R.mipmap.icon_app_share)
                val imageUrl = shareUtilsActivity.shareImage
                // DispatchAction2 with 9 receives the settled URL holder and platform, and is
                // handed to the image task for later.
                val shareTask = DispatchAction2(shareUtilsActivity, 9, finalShareUrl, finalSHAREMEDIA)
                // The image load runs through ThreadToolKit.runOnWorker, so this branch returns
                // before the share is made.
                ThreadToolKit.runOnWorker(ImageLoadTask(shareUtilsActivity, imageUrl, shareTask))
            }
            // Kind 25 has its own method, which reads the slots with the layout described there.
            25 -> {
                sharePicture()
            }
            // Kind 26 sends the text under the event name "message", with "response" and an empty
            // string as the next two arguments, followed by the JSON object and both callbacks.
            26 -> {
                val socketEngine = third as SocketEngine
                val str = second as String?
                val host = first as JSONObject?
                val listener = fourth as SocketCallBack?
                val socketCallBack = fifth as SocketCallBack?
                socketEngine.sendEvent("message", str, "response", "", host, listener, socketCallBack)
            }
        }
    }

    /**
     * 分享图片
     */
    private fun sharePicture() {
        // For kind 25 first holds the URL, second the activity, third the image to share, fourth
        // the link thumbnail and fifth the platform for the link.
        val activity = second as ShareUtilsActivity
        val bitmap = third as Bitmap?
        val tempShareUrl = first as AtomicReference<String?>
        val image = fourth as UMImage?
        val platform = fifth as SHARE_MEDIA?
        val shareListener = activity.shareListener
        // A null bitmap falls back to a link share, which needs tempShareUrl to hold a non-null
        // value because it is cast to String.
        if (bitmap == null) {
            PLog.d("ShareUtilsActivity", "shareFromPicture error")
            val web = UMWeb(tempShareUrl.get() as String)
            web.setTitle(activity.shareTitle)
            web.setThumb(image)
            web.setDescription(activity.shareContent)
            ShareAction(activity).withMedia(web).setPlatform(platform).setCallback(shareListener).share()
            return
        }
        // With a bitmap the picture itself is shared, with the title and text from the activity
        // and the same bitmap as its thumbnail.
        val umImage = UMImage(activity.applicationContext, bitmap)
        umImage.setTitle(activity.shareTitle)
        umImage.setDescription(activity.shareContent)
        umImage.compressStyle = UMImage.CompressStyle.SCALE
        umImage.setThumb(UMImage(activity.applicationContext, bitmap))
        // The picture share uses activity.shareMedia, while the link fallback uses the platform
        // passed in fifth.
        ShareAction(activity).withMedia(umImage).setPlatform(activity.shareMedia).setCallback(shareListener).share()
    }

    /**
     * kind values 0 to 28 pick a named branch. Any other value runs the upload branch in the else
     * case. Kinds 2-5, 12, 15, 16, 27, 28 and the else case, which no caller constructs, stand in
     * TaskRunnable3Aside.
     */
    val kind: Int
    /**
     * The five slots hold the arguments in the places each constructor chooses; run() reads them
     * back by kind, so a new kind must agree with the constructor used to create it.
     */
    val second: Any?
    val third: Any?
    val first: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(stage: GdxStage?, oldRole: PetRole?, uid: String?, effect: String?, listener: OnPetClickListener<*>?) {
        // Kind 10 is fixed here: stage in first, old role in fourth, uid in second, effect in
        // third and the listener in fifth.
        kind = 10
        first = stage
        fourth = oldRole
        second = uid
        third = effect
        fifth = listener
    }

    /**
     * The exception goes to third and the text to second, which is the layout kind 6 reads.
     */
    constructor(exception: Exception?, target: Any?, extra: Any?, text: String?, callback: Any?, kind: Int) {
        this.kind = kind
        third = exception
        first = target
        fourth = extra
        second = text
        fifth = callback
    }

    /**
     * owner goes to third, the Serializable payload to first and the text to second.
     */
    constructor(owner: Any?, payload: Serializable?, text: String?, extra: Any?, callback: Any?, kind: Int) {
        this.kind = kind
        third = owner
        first = payload
        second = text
        fourth = extra
        fifth = callback
    }

    /**
     * owner goes to second, value to third and target to first, the layout that kinds 1, 7, 9, 19,
     * 20, 21 and 24 read.
     */
    constructor(owner: Any?, value: Any?, target: Any?, extra: Any?, callback: Any?, kind: Int) {
        this.kind = kind
        second = owner
        third = value
        first = target
        fourth = extra
        fifth = callback
    }

    /**
     * Fills the same slots as the overload taking a Serializable, but takes the text as its second
     * parameter.
     */
    constructor(owner: Any?, text: String?, target: Any?, extra: Any?, callback: Any?, kind: Int) {
        this.kind = kind
        third = owner
        second = text
        first = target
        fourth = extra
        fifth = callback
    }

    /**
     * Parameter order matches slot order, first to fifth.
     */
    constructor(target: Any?, text: String?, otherText: String?, extra: Any?, payload: Serializable?, kind: Int) {
        this.kind = kind
        first = target
        second = text
        third = otherText
        fourth = extra
        fifth = payload
    }

    constructor(text: String?, dialog: MiniGameFinishDialog?, otherText: String?, extraText: String?, lastText: String?) {
        // Fixes kind 16, with the dialog in first and the four strings in the other slots.
        kind = 16
        second = text
        first = dialog
        third = otherText
        fourth = extraText
        fifth = lastText
    }

    /**
     * manager goes to third, and the text, given last, goes to second.
     */
    constructor(manager: ConversationViewManager?, target: Any?, extra: Any?, callback: Any?, text: String?, kind: Int) {
        this.kind = kind
        third = manager
        first = target
        fourth = extra
        fifth = callback
        second = text
    }
}
