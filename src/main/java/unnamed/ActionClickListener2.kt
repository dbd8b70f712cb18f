/*
 * Routes one View click to one of many unrelated handlers, chosen by an integer code fixed at
 * construction, so one listener class can serve as many separate click callbacks. The constructor
 * stores action, target and extra, and onClick casts target and extra to the types that code's
 * branch expects before calling into an upgrade screen, user-profile dialogs, voice-room adapters
 * and dialogs, werewolf game dialogs or a web view. Callers must pair each code with arguments of
 * exactly those types: a wrong type or a null makes the cast throw when the view is clicked, not
 * when the listener is built.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.sytarex.sdk.model.AppUpgradeInfo
import cn.sytarex.support.AppUtil
import com.R
import com.garteria.ToastToolKit
import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.activity.UpgradeActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.web.WebViewActivity
import cybemex.project.dialog.UserProfileBaseView
import cybemex.project.dialog.UserProfileBlackListCallback
import cybemex.project.dialog.UserProfileButton2
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.adapter.VoiceFansRankAdapter
import cybemex.project.voice.adapter.VoiceFansRankAdapterNew
import cybemex.project.voice.adapter.VoicePopularAdapter
import cybemex.project.voice.adapter.VoicePopularAdapterNew
import cybemex.project.voice.adapter.VoiceRoomBlackListAdapter
import cybemex.project.voice.adapter.VoiceRoomBlackListAdapterNew
import cybemex.project.voice.adapter.message.holder.VoiceImageViewHolder
import cybemex.project.voice.component.VoiceMainViewNew2
import cybemex.project.voice.dialog.VoiceClickMsgDialog
import cybemex.project.voice.dialog.VoiceGameScoreDialog
import cybemex.project.voice.dialog.VoiceLeaveDialog
import cybemex.project.voice.dialog.VoiceSeatDialog
import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog
import cybemex.project.voice.model.VoiceBlackListMode
import cybemex.project.voice.model.VoiceFansRankBean
import cybemex.project.voice.model.VoicePopularBean
import cybemex.project.voice.msg.TempUserInfo
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.dialog.WereWolfHintDialog
import cybemex.werewolf.dialog.WereWolfMasterManageDialog
import cybemex.werewolf.dialog.view.WereWolfDialogViewGameOver
import cybemex.werewolf.model.WereWolfGameMessage
import cybemex.werewolf.model.WereWolfSelectMember
import cybemex.werewolf.model.viewholder.WereWolfGraphicViewHolder

/**
 * Click listener that dispatches to one of several handlers chosen by [action], passing [target] and [extra].
 */
class ActionClickListener2 : View.OnClickListener {

    /**
     * Selects the handler in onClick; any value without its own case goes to the master-manage handler.
     */
    @JvmField
    val action: Int

    /**
     * Receiver or first argument of the chosen handler; its required type depends on action, for
     * example UpgradeActivity for code 0 and a String user id for code 3.
     */
    @JvmField
    val target: Any?

    @JvmField
    val extra: Any?

    constructor(action: Int, target: Any?, extra: Any?) {
        // All three values are set once and never change, so a given listener runs the same branch
        // on every click.
        this.action = action
        this.target = target
        this.extra = extra
    }

    /**
     * Every branch reads target and extra through a cast with as, so the listener carries no type
     * safety of its own; correctness rests on whoever built it.
     */
    override fun onClick(v: View) {
        // Codes from 0 to 28 with no case of their own are 1, 7, 8, 23 and 27; they reach the else
        // branch like any larger or negative value.
        when (action) {
            0 -> {
                val activity = target as UpgradeActivity
                val updateDetail = extra as AppUpgradeInfo.AppUpgradeDetail
                val packageName = activity.packageName
                // An empty package name skips the store entirely and just closes the dialog and
                // the activity.
                if (TextUtils.isEmpty(packageName)) {
                    activity.dialog.dialog.dismiss()
                    activity.finish()
                } else {
                    // When the Play Store app is installed the intent is pinned to that package;
                    // otherwise any app that handles market links may answer it. In both cases a
                    // failed launch is caught and shows the same failure toast.
                    if (AppUtil.isAppInstalled(activity, "com.android.vending")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW);
                            intent.data =
                                    Uri.parse("market://details?id=" + packageName);
                            // NEW_TASK lets the store open in its own task.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.`package` = "com.android.vending"
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace();
                            ToastToolKit.showRes(R.string.string_market_failed);
                        }

                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data =
                                    Uri.parse("market://details?id=" + packageName)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            ToastToolKit.showRes(R.string.string_market_failed);
                            e.printStackTrace()
                        }

                    }
                    // This check runs whether or not the launch succeeded. Only update_level 1
                    // closes the dialog and the activity afterwards; any other level leaves both
                    // open.
                    if (updateDetail.update_level == 1) {
                        activity.dialog.dialog.dismiss()
                        activity.finish()
                    }
                }
            }
            // Opens the temporary blacklist dialog for the profile's user. The callback is built
            // with the same view, id and name that the dialog receives.
            2 -> {
                val view = target as UserProfileBaseView
                val info = extra as UserInfoResult
                val id = info.id;
                val name = info.name;
                ApiManager.showTemporaryBlackDialog(view.context, id, false, UserProfileBlackListCallback(view, id, name));
            }
            // Sends the sing authorization for the given user id, then dismisses the profile
            // dialog.
            3 -> {
                val userId = target as String
                val dialog = extra as UserProfileDialog
                MusicSocketHelper.sendAuthorizeSing(userId)
                dialog.dismiss()
            }
            // Temporary-message button. The checks run in order, so a user whose privacy disables
            // temp messages gets that toast even if also blacklisted. A null privacy passes the
            // first check, and only when both checks pass does a temporary conversation open with
            // the user's name, id, image and sex.
            4 -> {
                val userInfo = target as UserInfoResult
                val button = extra as UserProfileButton2
                val privacy = userInfo.privacy
                if (privacy != null && privacy.disableTempMsg()) {
                    ToastToolKit.showRes(R.string.string_disable_temp_msg_send);
                } else if (AppLifecycleDataStore.blackListManager.isBlacklisted(userInfo.id)) {
                    ToastToolKit.showRes(R.string.user_info_block_hint)
                } else {
                    val userItem = TempUserInfo(userInfo.name, userInfo.id, userInfo.image, userInfo.sex)
                    TemporaryConversationActivity.start(userItem, button.getContext())
                }
            }
            // Same as code 3, but the id comes from a full UserInfoResult and any Dialog is
            // dismissed.
            5 -> {
                val userInfo = target as UserInfoResult
                val dialog = extra as Dialog
                MusicSocketHelper.sendAuthorizeSing(userInfo.id);
                dialog.dismiss()
            }
            // Runs the stored task first, then dismisses the leave dialog.
            6 -> {
                (target as MultiTaskRunnable).run()
                (extra as VoiceLeaveDialog).dismiss()
            }
            // Codes 9 through 22 add no logic of their own. Each forwards the clicked view, and in
            // most cases both arguments, to a handler on the named dialog, adapter or view holder.
            9 -> {
                (target as VoiceClickMsgDialog).handleTempMsgClick(extra as UserInfoResult, v)
            }
            10 -> {
                VoiceFansRankAdapter.openPersonalInfo(target as VoiceFansRankAdapter.VoiceFansRankViewHolder, extra as VoiceFansRankBean, v)
            }
            11 -> {
                VoiceFansRankAdapterNew.openPersonalInfo(target as VoiceFansRankAdapterNew.VoiceFansRankViewHolder, extra as VoiceFansRankBean, v)
            }
            12 -> {
                VoiceGameScoreDialog.dispatchScoreClick(target as VoiceGameScoreDialog, extra as TextView, v)
            }
            13 -> {
                VoiceImageViewHolder.onImageClick(target as VoiceImageViewHolder, extra as SystemMessageItem, v)
            }
            14 -> {
                VoiceMainViewNew2.showPetInfoClick(target as VoiceMainViewNew2, extra as PetInfoEntity, v)
            }
            15 -> {
                VoicePopularAdapter.openPersonalInfo(target as VoicePopularAdapter.VoicePopularViewHolder, extra as VoicePopularBean, v)
            }
            16 -> {
                VoicePopularAdapterNew.onContentClick(target as VoicePopularAdapterNew.VoicePopularViewHolder, extra as VoicePopularBean, v)
            }
            17 -> {
                VoiceRoomBlackListAdapter.dispatchItemClick(target as VoiceRoomBlackListAdapter, extra as VoiceBlackListMode, v)
            }
            18 -> {
                VoiceRoomBlackListAdapterNew.dispatchItemClick(target as VoiceRoomBlackListAdapterNew, extra as VoiceBlackListMode, v)
            }
            19 -> {
                (target as VoiceSeatDialog).onLeaveConfirmClick(extra as VoiceLeaveDialog, v)
            }
            20 -> {
                (target as VoiceSeatDialog).onFamilyContainerClick(extra as UserInfoResult, v)
            }
            21 -> {
                VoiceSeatRedPacketDialog.handleFamilyDetailClick(target as VoiceSeatRedPacketDialog, extra as UserInfoResult, v)
            }
            22 -> {
                VoiceSeatRedPacketDialog.onDownSeatConfirmed(target as VoiceSeatRedPacketDialog, extra as VoiceLeaveDialog, v)
            }
            // Dismisses the hint dialog before forwarding the click, so the listener runs after
            // the dialog has been dismissed.
            24 -> {
                val dialog = target as WereWolfHintDialog
                val listener = extra as DialogClickListener
                dialog.dismiss()
                listener.onClick(v)
            }
            // Like code 24, but an empty "continue" socket message is sent between the dismissal
            // and the forwarded click.
            25 -> {
                val dialog = target as WereWolfHintDialog
                val runnable = extra as ViewClickDispatcher3
                dialog.dismiss()
                RoomSocketEngineHelper.sendEmptyType("continue")
                runnable.onClick(v)
            }
            // Calls requestMvp on the game-over party adapter for the selected member. Unlike the
            // other delegating branches, this one does not pass the clicked view.
            26 -> {
                WereWolfDialogViewGameOver.WereWolfDialogViewGameOverPartyAdapter.requestMvp(target as WereWolfDialogViewGameOver.WereWolfDialogViewGameOverPartyAdapter, extra as WereWolfSelectMember)
            }
            28 -> {
                val holder = target as WereWolfGraphicViewHolder
                val gameMessage = extra as WereWolfGameMessage
                val replayUrl = gameMessage.replayUrl
                // A replay URL containing noTitleBar=true opens in a web view without a title bar.
                // Any other URL opens through startWithToken.
                if (replayUrl.contains("noTitleBar=true")) {
                    WebViewActivity.startWithoutTitle(holder.itemView.context, replayUrl, true)
                } else {
                    WebViewActivity.startWithToken(holder.itemView.context, replayUrl)
                }
            }
            else -> {
                (target as WereWolfMasterManageDialog).onChangeDeedClick(extra as WereWolfRoomContext, v)
            }
        }
    }
}
