/*
 * Handles clicks on one seat's user item, with the integer action choosing the effect: opening the
 * seat dialog, kicking the user, opening the profile, gift screen or a temporary chat, authorizing
 * singing, adding a friend, or handing over room ownership. Every branch runs inside
 * costCenter.apply, so bare names such as checkSocketConnected, seated, seatDialog and
 * leftHeadDecor resolve on that DatingHeadName. The branches that act from the seat dialog first
 * need a connected socket and end by dismissing seatDialog, which must be non-null when they run.
 */
package unnamed

import android.text.TextUtils
import android.view.View

import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState

import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dating.DatingHeadName
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.voice.utils.PositionHelper

class SeatActionClickListener(val costCenter: DatingHeadName, val item: EnterRoomResult.EnterRoomUserItem, val action: Int) : View.OnClickListener {
    /**
     * Builds the add-friend listener: the arguments come in the opposite order to the primary
     * constructor, and action is fixed at 4.
     */
    constructor(item: EnterRoomResult.EnterRoomUserItem, costCenter: DatingHeadName) : this(costCenter, item, 4)

    override fun onClick(view: View?) {
        when (action) {
            // Actions 0 and 5 make the same call, opening the seat dialog with the item's id,
            // mic-ban and free-style flags.
            0 -> {
                costCenter.apply {
                    showSeatDialog(item.id, item.isBanMic, item.isFreeStyle, item)
                }
            }
            1 -> {
                costCenter.apply {
                    // Kicking needs a live socket, an occupied seat and a passing checkNotPlaying.
                    // If any check fails, no request is sent, but the dialog is still dismissed.
                    if (checkSocketConnected()) {
                        // 只有有人坐的时候才能踢人
                        if (seated) {
                            if (checkNotPlaying()) {
                                // The refusal needs both conditions: the item is the room owner
                                // and the room is purchased. Either one alone lets kickOut run.
                                if (TextUtils.equals(item.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner))
                                } else {
                                    // Passes null as the second argument and a ProxyCallbackHub
                                    // built with code 9 as the callback.
                                    RoomSocketEngineHelper.kickOut(item.id, null, ProxyCallbackHub(9))
                                }
                            }
                        } else {
                            DatingHeadName.showNoUserToast()
                        }

                    }
                    seatDialog!!.dismiss()
                }
            }
            2 -> {
                costCenter.apply {
                    if (checkSocketConnected()) {
                        // For a tourist id, the login toast is shown and return leaves onClick at
                        // once, skipping the dismiss at the end of this branch.
                        if (Utils.checkUserIdIsTourist(item.id)) {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_info))
                            return
                        }
                        // The launch context is taken from the leftHeadDecor view.
                        PersonalInfoActivity.Launch(leftHeadDecor.context, item.id)
                    }
                    seatDialog!!.dismiss()
                }

            }
            3 -> {
                costCenter.apply {
                    if (checkSocketConnected()) {
                        // There are two separate tourist checks, first the current user and then
                        // the seat's user, each with its own toast. Both return before the gift
                        // screen opens and before the dismiss.
                        if (GlobalUserState.getGlobalState().isTourist) {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_send_gift))
                            return
                        }
                        if (Utils.checkUserIdIsTourist(item.id)) {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_send_gift_2))
                            return
                        }
                        // Opens the gift screen with the "audio" source and the recipient's id,
                        // name, sex, avatar and seat position, then records a report event.
                        ExhibitionsActivity.startFromGame(
                            "audio", leftHeadDecor.context, item.id, item.name,
                            item.sex, item.avatar, item.position
                        )
                        ApplicationReporter.report("cda6va")
                    }
                    seatDialog!!.dismiss()
                }
            }
            4 -> {
                costCenter.apply {
                    // Passes three DatingHeadNameAction callbacks on the same DatingHeadName with
                    // codes 0, 1 and 2, then the target id and true. No seat dialog is dismissed
                    // in this branch.
                    ApiManager.addFriend(
                        DatingHeadNameAction(this, 0),
                        DatingHeadNameAction(this, 1),
                        DatingHeadNameAction(this, 2), item.id, true
                    )
                }
            }
            5 -> {
                costCenter.apply {
                    showSeatDialog(item.id, item.isBanMic, item.isFreeStyle, item)
                }
            }
            6 -> {
                costCenter.apply {
                    if (checkSocketConnected()) {
                        if (seated) {
                            if (checkNotPlaying()) {
                                // Authorizing singing uses the same gating as the kick branch: a
                                // live socket, an occupied seat and checkNotPlaying.
                                MusicSocketHelper.sendAuthorizeSing(item.id)
                            }
                        } else {
                            DatingHeadName.showNoUserToast()
                        }
                    }
                    seatDialog!!.dismiss()
                }
            }
            7 -> {
                costCenter.apply {
                    if (checkSocketConnected()) {
                       // A blacklisted user gets the block hint and no conversation, and the
                       // return skips the dismiss.
                       if (AppLifecycleDataStore.blackListManager.isBlacklisted(item.id)) {
                           ToastToolKit.showRes(R.string.user_info_block_hint)
                           return
                       }
                        // Copies the seat user's name, id, avatar and sex into the TempUserInfo
                        // that opens the temporary conversation.
                        val info = TempUserInfo(item.name, item.id, item.avatar, item.sex)
                        TemporaryConversationActivity.start(info, leftHeadDecor.context)
                    }
                    seatDialog!!.dismiss()
                }
            }
            else -> {
                costCenter.apply {
                    if (checkSocketConnected()) {
                       // Trust is looked up by the uid as a string, while the deed-owner check
                       // uses id. Hand-over is refused only when the room allows only trusted
                       // masters, the user is untrusted and is not the deed owner. For example, an
                       // untrusted deed owner still passes.
                       val isTrustedUser =  VoiceRoomDataSourceManager.getInstance().isTrustUser(item.uid.toString())
                        if (VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster &&  !isTrustedUser &&!PositionHelper.isDeedOwner(item.id)) {
                            ToastToolKit.showRes(R.string.str_msg_cannot_be_master)
                        } else {
                            RoomSocketEngineHelper.sendHandOverRoomOwner(
                                item.position,
                                item.id,
                                false,
                                leftHeadDecor.context
                            )
                        }
                    }
                    seatDialog!!.dismiss()
                }
            }
        }
    }
}
