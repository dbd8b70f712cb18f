package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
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
import com.quavonor.share.FMRoomShareActivity
import com.quavonor.share.ShareUtilsActivity
import com.qiniu.android.storage.UploadOptions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlin.jvm.internal.Ref
import cybemex.norlevik.activity.FlightShareActivity
import cybemex.project.ProjectConfig
import cybemex.project.chat.ConversationBackgroundActivity
import cybemex.project.chat.`ConversationBackgroundActivity$initImagePicker$1`
import cybemex.project.chat.fragment.SettingSubjectFragment
import cybemex.project.chat.fragment.`SettingSubjectFragment$initImagePicker$1`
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
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.share.PictureShareActivity
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.view.HeadDecorView
import cybemex.project.hig.battle.context.GmeOrRtcVoiceContext
import cybemex.project.minigame.dialog.MiniGameFinishDialog
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.roombg.`RoomBgSetActivity$initImagePicker$1`
import cybemex.project.roombg.RoomKtvBgSetActivity
import cybemex.project.roombg.`RoomKtvBgSetActivity$initImagePicker$1`
import cybemex.project.voice.model.VoiceDeedShareBean
import cybemex.project.voice.share.ShareToolKit
import cybemex.share.ShareCodeBean
import cybemex.thirdparty.qiniu.QiNiuManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference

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
                val clickHandler = first as ClickableTextListener?
                val textView = fourth as TextView?
                var builder: Any? = null
                // A failure while building the text is only printed; the view task below is still
                // posted, with a null builder.
                try {
                    builder = ClickableTextHelper.buildClickableText(text, pic, clickHandler)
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
                val picker = fifth as `ConversationBackgroundActivity$initImagePicker$1`
                // An upload starts only when the token request succeeded. On failure the loading
                // indicator is hidden and the exception text is shown.
                if (exception == null) {
                    var key: String? = null
                    // An empty saveKey is passed on as a null key, not as an empty string.
                    if (!TextUtils.isEmpty(uploadTokenResult.saveKey)) {
                        key = uploadTokenResult.saveKey
                    }
                    QiNiuManager.UpLoadImage(
                        imagePath.element, key, uploadTokenResult.token, ConversationBgUploadHandler(picker, activity),
                        UploadOptions(null, null, false, SimpleProgressHandler(3), ConversationBgUploadHandler(activity))
                    )
                } else {
                    activity.hideLoading()
                    ToastToolKit.showSafe(exception.message)
                }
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
                        val showEvent = GiftEvent.GiftShowEvent(iExhibition.getType(), iExhibition.getName())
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
                        exhibitionRNLaunch!!.callBackForResponce(response, iExhibition.getType(), exhibitionItemFragment.sourceType)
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
                    ExhibitionItemFragment.showApiError(exception.code, exception.message.toString(), iExhibition)
                    // The API failure code is passed through unchanged, and the error is shown
                    // before the callback runs.
                    exhibitionRNLaunch!!.callBack(iExhibition.getType(), exhibitionItemFragment.sourceType, exception.code)
                } else {
                    // Any failure that is not an ApiFailedException is reported with the fixed
                    // code -1000.
                    exhibitionRNLaunch!!.callBack(iExhibition.getType(), exhibitionItemFragment.sourceType, -1000)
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
                        finalShareUrl.set(ShareBridgeData.concatShareUrl(fmRoomShareActivity.shareBaseUrl, shareCodeBean.code))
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
                if (TextUtils.equals("pics", fmRoomShareActivity.shareMode)) {
                    PictureShareActivity.start(fmRoomShareActivity, ArrayList(fmRoomShareActivity.shareData.jump_pics))
                } else if (TextUtils.equals("screen", fmRoomShareActivity.shareMode) && fmRoomShareActivity.screenBitmap != null) {
                    val umImage = UMImage(fmRoomShareActivity.applicationContext, fmRoomShareActivity.screenBitmap)
                    umImage.setTitle(fmRoomShareActivity.shareData.getLocaleTitle())
                    umImage.setDescription(fmRoomShareActivity.shareData.getLocaleContent())
                    umImage.setThumb(UMImage(fmRoomShareActivity.applicationContext, fmRoomShareActivity.screenBitmap))
                    umImage.compressStyle = UMImage.CompressStyle.SCALE
                    ShareAction(fmRoomShareActivity).withMedia(umImage).setPlatform(finalSHAREMEDIA)
                        .setCallback(umShareListener).share()
                } else {
                    val web = UMWeb(finalShareUrl.get())
                    web.setTitle(fmRoomShareActivity.shareTitle)
                    web.setThumb(image)
                    web.setDescription(fmRoomShareActivity.shareContent)
                    ShareAction(fmRoomShareActivity).withMedia(web).setPlatform(finalSHAREMEDIA)
                        .setCallback(umShareListener).share()
                }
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
                        finalShareUrl.set(ShareBridgeData.concatShareUrl(flightShareActivity.shareBaseUrl, shareCodeBean.code))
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
                if (TextUtils.equals("pics", flightShareActivity.shareMode)) {
                    PictureShareActivity.start(flightShareActivity, ArrayList(flightShareActivity.shareData.jump_pics))
                } else if (TextUtils.equals("screen", flightShareActivity.shareMode) && flightShareActivity.screenBitmap != null) {
                    val screenImage = UMImage(flightShareActivity.applicationContext, flightShareActivity.screenBitmap)
                    screenImage.setTitle(flightShareActivity.shareData.getLocaleTitle())
                    screenImage.setDescription(flightShareActivity.shareData.getLocaleContent())
                    screenImage.compressStyle = UMImage.CompressStyle.SCALE
                    ShareAction(flightShareActivity).withMedia(screenImage).setPlatform(flightShareActivity.sharePlatform).setCallback(umShareListener).share()
                } else {
                    val web = UMWeb(finalShareUrl.get())
                    web.setTitle(flightShareActivity.shareTitle)
                    web.setThumb(umImage)
                    web.setDescription(flightShareActivity.shareContent)
                    ShareAction(flightShareActivity).withMedia(web).setPlatform(finalSHAREMEDIA)
                        .setCallback(umShareListener).share()
                }
            }
            12 -> {
                val gmeOrRtcVoiceContext = first as GmeOrRtcVoiceContext
                val roomId = second as String?
                val fallbackRoomId = third as String?
                val loginCallBack = fourth as GMEEnterCallback?
                val serverMessage = fifth as EnterRoomResult.RoomServerMessage?
                if (!gmeOrRtcVoiceContext.isEntered) {
                    // The engine is initialised only when the room has not been entered yet.
                    // isEntered is read again for the enterRoom call.
                    gmeOrRtcVoiceContext.initEngine(null)
                }
                // When roomId is null, fallbackRoomId is used.
                gmeOrRtcVoiceContext.enterRoom(roomId ?: fallbackRoomId, loginCallBack, serverMessage, gmeOrRtcVoiceContext.isEntered)
            }
            14 -> {
                val seatDecorateImageView = second as HeadDecorView.UpSeatDecorateImageView?
                val decorAnimData = third as HeadDecorAnimData?
                val urls = first as List<String>?
                val times = fourth as List<Long>?
                val avatarBox = fifth as AvatarBox?
                HeadDecorView.UpSeatDecorateImageView.playDecorAnim(seatDecorateImageView, decorAnimData, urls, times, avatarBox)
            }
            19 -> {
                val exception = second as Exception?
                val uploadTokenResult = third as UpLoadTokenResult
                val activity = first as RoomBgSetActivity
                val imagePath = fourth as Ref.ObjectRef<String?>
                val picker = fifth as `RoomBgSetActivity$initImagePicker$1`
                if (exception == null) {
                    var key: String? = null
                    if (!TextUtils.isEmpty(uploadTokenResult.saveKey)) {
                        key = uploadTokenResult.saveKey
                    }
                    // isUploading is set only once a token was obtained. A token failure just
                    // shows the exception text and leaves the flag as it was.
                    activity.isUploading = true
                    QiNiuManager.UpLoadImage(
                        imagePath.element, key, uploadTokenResult.token, RoomBgUploadHandler(picker, activity, 4),
                        UploadOptions(null, null, false, RoomBgUploadHandler(picker, activity, 5), RoomBgUploadHandler(activity, 6))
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
                val picker = fifth as `RoomKtvBgSetActivity$initImagePicker$1`
                if (exception == null) {
                    var key: String? = null
                    if (!TextUtils.isEmpty(uploadTokenResult.saveKey)) {
                        key = uploadTokenResult.saveKey
                    }
                    // Same flow as the room background branch, but with the KTV activity and its
                    // own handlers.
                    activity.isUploading = true
                    QiNiuManager.UpLoadImage(
                        imagePath.element, key, uploadTokenResult.token, KtvBgUploadHandler(picker, activity),
                        UploadOptions(null, null, false, KtvBgUploadHandler(picker, activity), KtvBgUploadHandler(activity))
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
                        EffectsUtils.removeViewFromGroup(memberEffectsView.pointsView, memberEffectsView)
                        memberEffectsView.pointsView = ImageView(memberEffectsView.context)
                        val lp = FrameLayout.LayoutParams(memberEffectsView.effectWidth, memberEffectsView.effectHeight)
                        memberEffectsView.pointsView!!.layoutParams = lp
                        memberEffectsView.addView(memberEffectsView.pointsView!!)
                        memberEffectsView.mEffectsContext.post(MemberEffectRunnable(memberEffectsView, memberEffect, 4))
                        memberEffectsView.mEffectsContext.post(EffectsViewRunnable(memberEffectsView, 3), memberEffect.lastFrameDuration + 500.toLong())
                        // The return skips the shared playTask below, since points does not use
                        // the animation task.
                        return
                    } else if (TextUtils.equals(memberEffect.type, "gift_egg_blue")) {
                        // Egg gifts play a new task at a fixed 1.5 scale, not frameScale. The
                        // follow-up step is posted 800 ms later.
                        memberEffectsView.playTask(RoomGifImageView.Task(bytes, memberEffect.repeatTime, memberEffect.duration, 1.5f))
                        memberEffectsView.mEffectsContext.post(MemberEffectRunnable(memberEffectsView, memberEffect, 2), 800L)
                        return
                    } else if (TextUtils.equals(memberEffect.type, "gift_egg_pink")) {
                        memberEffectsView.playTask(RoomGifImageView.Task(bytes, memberEffect.repeatTime, memberEffect.duration, 1.5f))
                        memberEffectsView.mEffectsContext.post(MemberEffectRunnable(memberEffectsView, memberEffect, 1), 800L)
                        return
                    }
                    memberEffectsView.playTask(task)
                } else if (TextUtils.equals(memberEffect.type, "dragon_ball")) {
                    // dragon_ball needs a non-null emotion in the fifth slot; its duration sets
                    // when the effect ends.
                    val duration = emotion!!.duration
                    // The dragon ball view is built once and cached on memberEffectsView. Its
                    // seven drawables are added in order, faces 1 to 7.
                    if (memberEffectsView.dragonBallView == null) {
                        val newBallView = RoomDragonBallView()
                        val drawables = ArrayList<Drawable?>()
                        newBallView.ballDrawables = drawables
                        newBallView.hostView = memberEffectsView
                        val container = LayoutInflater.from(memberEffectsView.context)
                            .inflate(R.layout.layout_dragon_ball_container, memberEffectsView, false)
                        newBallView.containerView = container
                        newBallView.topBall = container.findViewById<ImageView>(R.id.top_ball)
                        newBallView.leftBall = container.findViewById<ImageView>(R.id.left_ball)
                        newBallView.rightBall = container.findViewById<ImageView>(R.id.right_ball)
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
                        val container = ballView.containerView
                        // Animations start only when the container is not already attached, so an
                        // effect that is still running is not restarted.
                        if (container.parent == null) {
                            ballView.hostView.addView(container)
                            // each decimal digit of lastFrame selects the face of one ball
                            val top = lastFrame / 100 % 10
                            // Digits are taken from the last three places only. For lastFrame 352,
                            // top = 3, left = 5, right = 2, and 1352 gives the same result.
                            val left = lastFrame / 10 % 10
                            val right = lastFrame % 10
                            // A digit can be 0 to 9. Any 8 or 9 is logged as invalid, and no ball
                            // animates.
                            if (top <= 7 && left <= 7 && right <= 7) {
                                ballView.topAnimation = ballView.createBallAnimation(top)
                                ballView.leftAnimation = ballView.createBallAnimation(left)
                                ballView.rightAnimation = ballView.createBallAnimation(right)
                                ballView.topBall.setImageDrawable(ballView.topAnimation)
                                ballView.leftBall.setImageDrawable(ballView.leftAnimation)
                                ballView.rightBall.setImageDrawable(ballView.rightAnimation)
                                ballView.topAnimation.start()
                                ballView.leftAnimation.start()
                                ballView.rightAnimation.start()
                            } else {
                                LogStringUtils.logValue(lastFrame, "result", "RoomDragonBallView")
                            }
                        }
                    }
                    // The end step is posted after the emotion duration plus lastFrameDuration,
                    // whether or not the balls were started.
                    memberEffectsView.mEffectsContext.post(EffectsViewRunnable(memberEffectsView, 0), duration + memberEffect.lastFrameDuration)
                } else {
                    memberEffectsView.clearEffect()
                }
            }
            22 -> {
                val e = third as Exception?
                val uploadTokenResult = first as UpLoadTokenResult
                val fragment = fourth as SettingSubjectFragment
                val imagePath = second as String?
                val picker = fifth as `SettingSubjectFragment$initImagePicker$1`
                if (e == null) {
                    var key: String? = null
                    if (!TextUtils.isEmpty(uploadTokenResult.saveKey)) {
                        key = uploadTokenResult.saveKey
                    }
                    // Same upload flow as the other pickers, but the image path arrives as a plain
                    // String instead of a Ref.
                    QiNiuManager.UpLoadImage(
                        imagePath, key, uploadTokenResult.token, SubjectUploadHandler(picker, fragment), UploadOptions(null, null, false, SharedProgressHandler(18), SubjectUploadHandler(fragment))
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
                ShareToolKit.shareDeed(fourth as Activity?, bitmap, media, voiceDeedShareBean, toolKit)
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
                        finalShareUrl.set(ShareBridgeData.concatShareUrl(shareUtilsActivity.shareBaseUrl, shareCodeBean.code))
                        // The share code is stored both in ProjectConfig and on the activity.
                        ProjectConfig.shareCode = shareCodeBean.code
                        shareUtilsActivity.shareCode = shareCodeBean.code
                    }
                }
                // shareBitmap is reset to the bundled icon before the image at shareImageUrl is
                // loaded on a background thread. shareTask is passed along with that load.
                shareUtilsActivity.shareBitmap = BitmapFactory.decodeResource(shareUtilsActivity.resources, com.quavonor.R.mipmap.icon_app_share)
                val imageUrl = shareUtilsActivity.shareImageUrl
                val shareTask = ShareUrlRunnable(shareUtilsActivity, 9, finalShareUrl, finalSHAREMEDIA)
                ThreadToolKit.runOnWorker(ShareImageTask(shareUtilsActivity, imageUrl, shareTask))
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
                socketEngine.sendRequest("message", str, "response", "", host, listener, socketCallBack)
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
        ShareAction(activity).withMedia(umImage).setPlatform(activity.sharePlatform).setCallback(shareListener).share()
    }

    /**
     * Each listed kind picks a named branch. Any other value does nothing.
     */
    val kind: Int
    val second: Any?
    val third: Any?
    val first: Any?
    val fourth: Any?
    val fifth: Any?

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
}
