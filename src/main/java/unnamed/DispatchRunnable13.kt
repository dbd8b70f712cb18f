/*
 * Runs one of many unrelated posted tasks. The constructor stores an integer selector and three
 * untyped arguments, and run() casts those arguments to the types that branch expects, then does
 * one action. The branches cover room temporary messages, welcome cards, RTC sub-channels,
 * red-packet covers, subject image upload, React Native bundle reload, socket sends, dialog
 * callbacks, member syncing and effect playback. Each caseId must come with arguments of the
 * matching types in the matching order, because a mismatch only fails with a ClassCastException
 * when the task runs. The instance keeps no state beyond its four constructor values.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.facebook.common.logging.FLog
import com.facebook.infer.annotation.Assertions
import com.facebook.react.ReactActivity
import com.facebook.react.ReactApplication
import com.facebook.react.ReactDelegate
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.Promise
import com.google.android.gms.tasks.TaskCompletionSource
import com.qiniu.android.http.ResponseInfo
import com.ralvero.R
import com.bravovia.ShiplyReactNativeUpgradeModuleImpl
import com.tencent.qgame.animplayer.AnimView
import com.mirezo.ToolKit

import io.agora.rtc2.RtcConnection

import kotlin.jvm.internal.Ref

import cybemex.project.MainApplication
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.fragment.SettingSubjectImagePickerObserver
import cybemex.project.chat.fragment.QrCodeResultCallback
import cybemex.project.chat.fragment.SettingSubjectFragment
import cybemex.project.common.activity.RoomWelcomeDecorActivity
import cybemex.project.common.dialog.EnterLoadingDialog
import cybemex.project.common.dialog.UserDetailDialog
import cybemex.project.common.dialog.UserProfileShowDialog
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.vap.VapViewGroup
import cybemex.project.common.engine.SocketEngine
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.gme.GmeEngineConfig
import cybemex.project.common.engine.ktvapi.RtcVoiceManager
import cybemex.project.common.event.ShareBitmapViewEvent
import cybemex.project.common.exhibition.gift.giftboard.VoiceGiftBoardManager
import cybemex.project.common.exhibition.gift.giftboard.VoiceGiftBoardView
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ClientActionSendPaperPlane
import cybemex.project.common.model.action.ClientActionSendTemporaryMsg
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ConstellationFrameAnimView
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.hig.sud.activity.SudPracticeActivity
import cybemex.project.hig.sud.context.SudPracticeContextImpl
import cybemex.project.spyroom.dialog.SpyRoomAddFriendDialog
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog
import cybemex.project.store.StoreUtils
import cybemex.project.voice.data.RoomWelcomeBean
import cybemex.project.voice.dialog.VoiceFriendDialog
import cybemex.project.voice.msg.RoomTempManager
import cybemex.redpacket.dialog.SendRedPacketDialogFragment
import cybemex.redpacket.model.RedPacketCoverSetBean
import cybemex.redpacket.model.RedPacketSpecialBean

import org.json.JSONObject

import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/**
 * The meaning of firstArg, secondArg and thirdArg changes with caseId. A null is accepted only
 * where that branch casts to a nullable type; otherwise the cast throws.
 */
class DispatchRunnable13(
    val firstArg: Any?,
    val caseId: Int,
    val secondArg: Any?,
    val thirdArg: Any?
) : Runnable {

    override fun run() {
        when (caseId) {
            0 -> {
                // Both user arguments are Ref.ObjectRef holders, so their element values are read
                // when the task runs, not when it was built. Each element must be an
                // EnterRoomUserItem.
                val userA = firstArg as Ref.ObjectRef<*>
                val userB = secondArg as Ref.ObjectRef<*>
                val actionChat = thirdArg as ServerActionChat
                // Every registered observer gets the same two users and chat action, and one log
                // line is written per observer, so three observers produce three log entries.
                for (observer in RoomTempManager.observers) {
                    observer.onReceiveTempMsgForDialog(
                        userA.element as EnterRoomResult.EnterRoomUserItem,
                        userB.element as EnterRoomResult.EnterRoomUserItem,
                        actionChat
                    )
                    PLog.logInfo("RoomTempMsg", "it.onReceiveTempMsgForDialog(" + userA.element + ", " + userB.element + ", " + actionChat + ")")
                }
            }
            1 -> {
                val userId = firstArg as String
                val roomId = secondArg as String
                val targetUserId = thirdArg as String
                // When no DAO helper is available, the blacklist write is dropped without any
                // error.
                var helper = RoomTempManager.getDaoHelper()
                if (helper != null) {
                    helper.addIntoBlackList(userId, roomId, targetUserId)
                }
            }
            2 -> {
                val welcomeActivity = firstArg as RoomWelcomeDecorActivity
                // This branch handles a finished welcome-list load. A non-null exception, a null
                // bean or an empty list all end the same way, with only the empty view shown.
                val exception = secondArg as Exception?
                val welcomeBean = thirdArg as RoomWelcomeBean?
                val welcomeList = welcomeActivity.welcomeList
                if (exception == null) {
                    // The card list and edit button become visible only when there is a non-empty
                    // list. Entries are appended to the existing welcomeList rather than replacing
                    // it, so running this twice doubles the entries.
                    if (welcomeBean != null && !ToolKit.isCollectionEmpty(welcomeBean.list)) {
                        welcomeActivity.cardList.setVisibility(View.VISIBLE)
                        welcomeActivity.currentWelcome = welcomeBean
                        welcomeList.addAll(welcomeBean.list)
                        // The adapter receives the same accumulated list instance that was just
                        // appended to.
                        welcomeActivity.adapter.setData(welcomeList as List<RoomWelcomeBean.WelcomeType>)
                        welcomeActivity.editButton.setVisibility(View.VISIBLE)
                        welcomeActivity.editButton.setOnClickListener(RoomWelcomeClickListener(welcomeActivity, 1))
                    } else {
                        welcomeActivity.noWelcomeView.setVisibility(View.VISIBLE)
                    }
                } else {
                    welcomeActivity.noWelcomeView.setVisibility(View.VISIBLE)
                }
            }
            3 -> {
                val rtcVoiceManager = firstArg as RtcVoiceManager
                val rtcConnection = secondArg as RtcConnection
                val subChannel = thirdArg as String?
                if (rtcVoiceManager.subConnection === rtcConnection && subChannel != null && subChannel.length != 0) {
                    rtcVoiceManager.releaseSubChannel()
                    rtcVoiceManager.joinSubChannel(subChannel, null)
                }
            }
            4 -> {
                val exception = firstArg as Exception?
                val specialBean = secondArg as RedPacketSpecialBean?
                val sendRedPacketDialogFragment = thirdArg as SendRedPacketDialogFragment
                // An error or a missing bean falls back to the default cover image. sendBgIv may
                // be null, in which case nothing changes.
                if (exception != null || specialBean == null) {
                    val sendBgIv = sendRedPacketDialogFragment.sendBgIv
                    sendBgIv?.setImageResource(R.mipmap.send_bg_image_cover_default)
                } else {
                    // coverSpecials is replaced only by a non-empty list, so an empty response
                    // keeps the previous value.
                    if (!specialBean.list.isEmpty()) {
                        sendRedPacketDialogFragment.coverSpecials = specialBean.list
                    }
                    val redPacketCoverManifest = EffectsMainFestManager.aManager.getRedPacketCoverManiFest()
                    if (redPacketCoverManifest != null) {
                        val data = redPacketCoverManifest.data
                        if (data != null) {
                            // default_type is kept only when the manifest has an entry with an
                            // equal cover_type. For example, "gold" against manifest types
                            // "cover_default" and "red" stores "cover_default". If the manifest or
                            // its data is null, the global default is left untouched.
                            val matchedData = data.find { TextUtils.equals(specialBean.default_type, it.cover_type) }
                            var defaultType = specialBean.default_type
                            if (matchedData == null) {
                                defaultType = "cover_default"
                            }
                            GlobalUserState.INSTANCE.setDefault_type(defaultType)
                        }
                    }
                }
            }
            5 -> {
                val exception = firstArg as Exception?
                val coverSetBean = secondArg as RedPacketCoverSetBean?
                val sendRedPacketDialogFragment = thirdArg as SendRedPacketDialogFragment
                if (exception == null && coverSetBean != null) {
                    // The new type is stored globally first. refreshCoverConditions and loadCover
                    // then run against that just-stored value, because loadCover reads it back
                    // from the global state.
                    GlobalUserState.INSTANCE.setDefault_type(coverSetBean.type)
                    sendRedPacketDialogFragment.refreshCoverConditions()
                    sendRedPacketDialogFragment.loadCover(GlobalUserState.INSTANCE.getDefault_type())
                    val context = sendRedPacketDialogFragment.mContext
                    if (context != null) {
                        ToastToolKit.showNow(context.getString(com.R.string.str_set_success))
                    }
                } else {
                    val context = sendRedPacketDialogFragment.mContext
                    if (context != null) {
                        ToastToolKit.showNow(context.getString(R.string.str_set_red_packet_cover_fail))
                    }
                }
            }
            6 -> {
                var filePath = firstArg as String
                val settingSubjectFragment = secondArg as SettingSubjectFragment
                val imagePickerListener = thirdArg as SettingSubjectImagePickerObserver
                PicassoUtils.loadRounded(settingSubjectFragment.headImage, filePath)
                if (filePath.startsWith("file://")) {
                    // replace removes every occurrence of the scheme string, not just the leading
                    // one.
                    filePath = filePath.replace("file://", "")
                }
                val context = settingSubjectFragment.getContext()
                // The dialog is stored on the fragment so later steps can dismiss it. Without a
                // context no dialog is shown, and the field is set to null.
                val loadingDialog = if (context != null) EnterLoadingDialog(context) else null
                settingSubjectFragment.loadingDialog = loadingDialog
                loadingDialog?.show()

                // The upload continues in CallbackDispatcher5 with selector 0, which carries the
                // stripped path and the picker listener. The image token is requested for the
                // current room id.
                ApiManager.getImageToken(CallbackDispatcher5(settingSubjectFragment, 0, filePath, imagePickerListener), GlobalUserState.INSTANCE.getCurRoomId())
            }
            7 -> {
                val responseInfo = firstArg as ResponseInfo
                val jsonObject = secondArg as JSONObject
                val settingSubjectFragment = thirdArg as SettingSubjectFragment
                // On success, the returned url is saved as the conversation's "image" setting, and
                // this branch does not dismiss the loading dialog. Only the failure path dismisses
                // it and shows the upload-error toast.
                if (responseInfo.isOK) {
                    jsonObject.optString("key")
                    val url = jsonObject.optString("url")
                    ConversationApiManager.setCrowdSetting(settingSubjectFragment.conversationId, "image", url, QrCodeResultCallback(settingSubjectFragment, settingSubjectFragment.getViewLifecycleOwner(), url))
                } else {
                    SettingSubjectFragment.dismissLoading(settingSubjectFragment)
                    ToastToolKit.showRes(com.R.string.string_family_image_upload_error)
                }
            }
            8 -> {
                val thisObj = firstArg as ShiplyReactNativeUpgradeModuleImpl
                val bundleName = secondArg as String
                val promise = thirdArg as Promise
                // This branch swaps the running React Native JS bundle for the downloaded file. It
                // builds a file loader for the bundle path, then tries three strategies in order,
                // each one only after the previous one throws.
                val applicationContext = thisObj.reactContext.getApplicationContext()
                val downloadedFile = ShiplyReactNativeUpgradeModuleImpl.getJSBundleFilePath(applicationContext, bundleName)
                val createFileLoader = JSBundleLoader.createFileLoader(downloadedFile)
                try {
                    val reactNativeHost = (applicationContext as ReactApplication).reactNativeHost
                    val instanceManager = reactNativeHost.getReactInstanceManager()
                    // Point the running instance manager at the new bundle before recreating the context
                    try {
                        // The first strategy injects the loader into the private mBundleLoader
                        // field. If that throws, it writes the file path into mJSBundleFile
                        // instead. A failure of that second write falls through to the outer
                        // catch.
                        val field = instanceManager.javaClass.getDeclaredField("mBundleLoader")
                        field.setAccessible(true)
                        field.set(instanceManager, createFileLoader)
                    } catch (th: Throwable) {
                        FLog.e("ShiplyReactNativeUpgradeModuleImpl", "restartApp err1 = $th")
                        val field2 = instanceManager.javaClass.getDeclaredField("mJSBundleFile")
                        field2.setAccessible(true)
                        field2.set(instanceManager, downloadedFile)
                    }
                    // Asserts that the initial context was created, then recreates it with the new
                    // loader.
                    instanceManager.recreateReactContextInBackground()
                    // The promise resolves true as soon as recreation is requested, not when the
                    // new bundle has finished loading.
                    promise.resolve(true)
                } catch (e2: Throwable) {
                    FLog.e("ShiplyReactNativeUpgradeModuleImpl", "restartApp err2 = $e2")
                    // false is resolved before the fallbacks run, so the JS caller sees false even
                    // if a later reload succeeds.
                    promise.resolve(false)
                    val currentActivity = thisObj.reactContext.getCurrentActivity()
                    // Fall back to swapping the loader on the activity's host delegate and reloading
                    try {
                        // The fallback walks by reflection from ReactActivity's getReactDelegate
                        // through field g and mReactHostDelegate to jsBundleLoader. It sets the
                        // new loader there and calls reload with a reason string. A missing
                        // member, or a current activity that is not a ReactActivity, lands in the
                        // last catch.
                        val getReactDelegateMethod = ReactActivity::class.java.getMethod("getReactDelegate", *arrayOfNulls<Class<*>>(0))
                        val reactDelegate = getReactDelegateMethod.invoke(currentActivity, *arrayOfNulls<Any>(0)) as ReactDelegate
                        val declaredField = ReactDelegate::class.java.getDeclaredField("g")
                        declaredField.setAccessible(true)
                        val delegate = declaredField.get(reactDelegate)!!
                        val declaredField2 = delegate.javaClass.getDeclaredField("mReactHostDelegate")
                        declaredField2.setAccessible(true)
                        val delegate2 = declaredField2.get(delegate)!!
                        val declaredField3 = delegate2.javaClass.getDeclaredField("jsBundleLoader")
                        declaredField3.setAccessible(true)
                        declaredField3.set(delegate2, createFileLoader)
                        val reloadMethod = delegate.javaClass.getMethod("reload", *arrayOf<Class<*>>(String::class.java))
                        reloadMethod.invoke(delegate, "shiply-react-native-upgrade")
                    } catch (th2: Throwable) {
                        FLog.e("ShiplyReactNativeUpgradeModuleImpl", "restartApp err3 = $th2")
                        // As a last resort, the current activity is recreated on the UI thread
                        // through ActivityRecreateTask with selector 1.
                        currentActivity!!.runOnUiThread(ActivityRecreateTask(currentActivity, 1))
                    }
                }
            }
            9 -> {
                val socketEngine = firstArg as SocketEngine
                val eventName = secondArg as String
                val payload = thirdArg as JSONObject
                // The event is sent on the "message" channel with an empty string as the third
                // argument.
                socketEngine.sendMessage("message", eventName, "", payload)
            }
            10 -> {
                val dialog = firstArg as SpyRoomAddFriendDialog
                // Branches 10, 11, 12, 21 and 28 only forward to dialog handlers, but their
                // argument order differs from branch to branch.
                SpyRoomAddFriendDialog.accessHandleAcceptDone(secondArg as Exception?, thirdArg as String?, dialog)
            }
            // In this branch the dialog comes second and the exception first, the reverse of
            // branch 10.
            11 -> {
                (secondArg as SpyRoomPlayerDialog).blockResult(thirdArg as String?, firstArg as Exception?)
            }
            12 -> {
                SpyRoomPlayerDialog.loadCardEffectFromDialog(firstArg as SpyRoomPlayerDialog, secondArg as String?, thirdArg as UserInfoResult?)
            }
            13 -> {
                val message = firstArg as String
                val activity = secondArg as SudPracticeActivity
                val action = thirdArg as ServerActionAddFriend
                ToastToolKit.showSafe(message)
                // The room title is set from the add-friend action's user_id. practiceContext must
                // be non-null here.
                activity.practiceContext!!.setRoomTitle(action.user_id)
            }
            14 -> {
                val list = firstArg as SudPracticeContextImpl
                val userList = secondArg as List<EnterRoomResult.EnterRoomUserItem>
                val actionRoomUserList = thirdArg as ServerActionRoomUserList
                val listB = actionRoomUserList.userList
                // Fields are copied only when both lists have the same length, and they are
                // matched by index, so both lists must be in the same order. A size mismatch skips
                // the whole update.
                if (userList.size == listB.size) {
                    for (i in 0 until userList.size) {
                        userList.get(i).uid = listB.get(i).uid
                        userList.get(i).id = listB.get(i).id
                        userList.get(i).name = listB.get(i).name
                        userList.get(i).avatar = listB.get(i).avatar
                        userList.get(i).signature = listB.get(i).signature
                        userList.get(i).sex = listB.get(i).sex
                        val enterRoomUserItem = userList.get(i)
                        val battlePlayerIds = list.battlePlayerIds
                        // A user is marked as an observer only when battlePlayerIds exists and
                        // lacks that user's id. For example, with ids 5 and 7, user 9 becomes an
                        // observer. A null id set marks nobody.
                        enterRoomUserItem.is_battle_observer = battlePlayerIds != null && !battlePlayerIds.contains(userList.get(i).id)
                        val position = userList.get(i).position
                        // Each member is placed at its own position value, not at its index in the
                        // list.
                        list.onlineMembers.addMember(position, userList.get(i))
                    }
                }
            }
            15 -> {
                val str = firstArg as String
                val sudPracticeContextImpl = secondArg as SudPracticeContextImpl
                val gMECallback = thirdArg as GMEEnterCallback
                val gmeEngineConfig = GmeEngineConfig()
                gmeEngineConfig.roomId = str
                var roomType = sudPracticeContextImpl.mediaServer
                // The room type is 3 when there is no media server.
                gmeEngineConfig.roomType = if (roomType != null) roomType.quality else 3
                gmeEngineConfig.maxMixCount = 10

                var isAudioTypeTwo = true
                // A non-zero stored audio type decides on its own. When the stored type is 0,
                // media mode is on only if the server's sound_type equals 1; a missing server
                // means off.
                if (StoreUtils.getAudioType() != 0) {
                    isAudioTypeTwo = StoreUtils.isAudioTypeTwo()
                } else {
                    val message2 = sudPracticeContextImpl.mediaServer
                    if (message2 == null || message2.sound_type != 1) {
                        isAudioTypeTwo = false
                    }
                }
                gmeEngineConfig.forMedia = isAudioTypeTwo
                sudPracticeContextImpl.joinRtcChannel(gmeEngineConfig.roomId, gMECallback)
            }
            20 -> {
                val imageId = firstArg as String
                val imagePath = secondArg as String
                val temporaryConversationFragment = thirdArg as TemporaryConversationFragment
                // Both the image id and the path must be non-empty; otherwise nothing is sent.
                if (!TextUtils.isEmpty(imageId) && !TextUtils.isEmpty(imagePath)) {
                    // userId stays an empty string when there is no temp user or its id is null.
                    // The message is still sent, with that empty recipient.
                    var userId = ""
                    val tempUserInfo = temporaryConversationFragment.tempUser
                    if (tempUserInfo != null) {
                        val targetUser = tempUserInfo.userId
                        if (targetUser != null) {
                            userId = targetUser
                        }
                    }
                    try {
                        // Builds a one-recipient target list and an image payload, then serialises
                        // the whole message with Gson into a JSONObject. Exceptions thrown inside
                        // this block are caught and printed.
                        val newId = ClientActionSendPaperPlane.ClientActionSendPaperPlaneTo()
                        newId.users = ArrayList()
                        val item = ClientActionSendPaperPlane.ClientActionSendPaperItem()
                        item.id = userId
                        newId.users.add(item)
                        val serverActionChatImage = ServerActionChat.ServerActionChatImage()
                        serverActionChatImage.image_id = imageId
                        serverActionChatImage.url = imagePath
                        val clientActionSendTemporaryMsg = ClientActionSendTemporaryMsg()
                        clientActionSendTemporaryMsg.image = serverActionChatImage
                        clientActionSendTemporaryMsg.to = newId
                        val roomSocketEngine = MainApplication.instance.getRoomSocketEngine()
                        // Without a room socket engine, the send is skipped silently.
                        roomSocketEngine?.sendEnterRequest("chat", JSONObject(GsonParser.getGson().toJson(clientActionSendTemporaryMsg)), null, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            21 -> {
                val userDetailDialog = firstArg as UserDetailDialog
                UserDetailDialog.onUserInfoLoaded(secondArg as Exception?, userDetailDialog, thirdArg as UserInfoResult?)
            }
            22 -> {
                val dialog = firstArg as UserProfileDialog
                UserProfileDialog.positionAnimViews(dialog, secondArg as ConstellationFrameAnimView, thirdArg as ConstellationFrameAnimView)
            }
            23 -> {
                UserProfileShowDialog.positionAnimViews(firstArg as UserProfileShowDialog, secondArg as ConstellationFrameAnimView, thirdArg as ConstellationFrameAnimView)
            }
            24 -> {
                Utils.saveBitmapFromUrl(firstArg as Context, secondArg as String, thirdArg as ShareBitmapViewEvent)
            }
            25 -> {
                // The callable, executor and completion source are passed through unchanged to the
                // Crashlytics helper.
                com.google.firebase.crashlytics.internal.common.Utils.e(firstArg as Callable<Any?>, secondArg as Executor, thirdArg as TaskCompletionSource<Any?>)
            }
            26 -> {
                val str = firstArg as String
                val animView = secondArg as AnimView
                val imageView = thirdArg as ImageView
                val mScreenWidth = VapViewGroup.screenWidth
                val file = File(str)
                // The animation plays only from an existing, readable regular file. Otherwise the
                // static ImageView is shown, and the AnimView is not hidden.
                if (file.exists() && file.isFile() && file.canRead()) {
                    animView.startPlay(file)
                } else {
                    imageView.setVisibility(View.VISIBLE)
                }
            }
            28 -> {
                val voiceFriendDialog = firstArg as VoiceFriendDialog
                VoiceFriendDialog.dispatchAcceptResult(secondArg as Exception?, thirdArg as String?, voiceFriendDialog)
            }
            else -> {
                // This default branch catches every selector without its own branch, including 16
                // to 19 and 27. A wrong caseId therefore usually fails here with a
                // ClassCastException instead of being ignored.
                val manager = firstArg as VoiceGiftBoardManager
                val view = secondArg as VoiceGiftBoardView
                // thirdArg is handed over as the callback for the gift board removal.
                manager.removeGiftBoardViewWithCallback(view, thirdArg as Runnable)
            }
        }
    }
}
