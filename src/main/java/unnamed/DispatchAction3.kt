/*
 * DispatchAction3 packs a numeric kind, a target object and an argument into a function that runs
 * one deferred UI or room action, such as clearing a dialog reference, showing a dialog, opening a
 * screen or forwarding to a static handler. On invoke, kind selects the branch, and that branch
 * casts target and argument to the types it expects. A target or argument of the wrong type throws
 * ClassCastException only when the action runs, not when it is built. Inline branches return Unit,
 * while delegating branches return whatever the called method returns.
 */
package unnamed

import android.content.Intent
import android.view.Gravity
import androidx.activity.ComponentDialog
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.dialog.FireFoxEnergyDialog
import com.android.firefox.fragment.PersonalMatchDialogFragment
import com.android.firefox.model.FireFoxGameCostConfig
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.quavonor.MainActivity
import com.quavonor.gdxkit.util.OnPetClickListener
import com.cybemex.room_robsing.RobSingRoomActivity
import com.cybemex.room_robsing.dialog.RobSingQuitDialog
import cybemex.project.common.bridge.modal.ReactModalHostView
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.exhibition.gift.wall.GiftWallActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallCardInfoActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallCollectRewardInfDialog
import cybemex.project.common.exhibition.gift.wall.adapter.GiftWallRankAdapter
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.exhibition.gift.wall.model.GiftWallRankList
import cybemex.project.common.exhibition.gift.wall.model.GiftWallUserData
import cybemex.project.common.model.DisConnectInfoResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.show.LiveVideoViewUI
import cybemex.project.common.union.UnifiedBridgeFilterImpl
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.view.PersonalInfoCoupleView
import cybemex.project.gdx.dialog.PetFeedDialog
import cybemex.project.gdx.dialog.PetInfoDialog
import cybemex.project.gdx.model.PetFeedEntity
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.hig.battle.activity.BattleLobbyActivity
import cybemex.project.hig.battle.dialog.BattleLobbyDifficultyDialog
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.concrete.MusicPlayerDisplayer
import cybemex.project.music.musiccompany.dialog.KTVOverDialog
import cybemex.project.music.musiccompany.model.MusicOrderSong
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.activity.VoiceSlideLobbyHandler
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.component.VoiceMainViewNew2
import cybemex.project.voice.model.MultiFuncData
import cybemex.project.voice.model.ServerVoiceSokcetUrlBean
import cybemex.project.voice.packet.PacketItemAdapter
import cybemex.project.voice.packet.model.Packets
import cybemex.project.voice.video.IptvSourceSummary
import cybemex.project.voice.video.adapter.IptvChannelAdapter
import cybemex.project.voice.video.adapter.IptvSourceAdapter
import cybemex.project.voice.video.bean.IptvChannelListBean
import cybemex.project.voice.view.MultiFuncSlideView
import cybemex.project.voice.wedding.ReweddingRoomInfo
import cybemex.relationship.IntimateSpaceActivity
import cybemex.relationship.bridge.RelationshipItemViewManager
import cybemex.relationship.view.RelationshipItemView
import cybemex.thirdparty.leancloud.chatkit.utils.UserData

/**
 * Because the class implements () -> Any?, an instance can be stored and called later like a
 * lambda. The three constructor values are read-only and stay fixed for every invocation.
 */
class DispatchAction3(val kind: Int, val target: Any?, val argument: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (target as BattleLobbyActivity).run {
                    val dialog = argument as BattleLobbyDifficultyDialog
                    // The identity check clears the field only if it still holds this exact
                    // dialog, so a newer difficulty dialog assigned in the meantime is kept.
                    if (difficultyDialog === dialog) {
                        difficultyDialog = null
                    }
                }
                Unit
            }
            1 -> {
                (target as ExhibitionItemFragment).run {
                    // The gift is sent with 0 as the second argument before the report call, and
                    // both calls use the same exhibition item.
                    sendGift(argument as IExhibition, 0)
                    reportGiftSend(argument as IExhibition)
                }
                Unit
            }
            // The value returned by onEnergyIconClick becomes the result of invoke.
            2 -> (target as FireFoxEnergyDialog).run { onEnergyIconClick(this, argument as FireFoxLobbyUserInfo.EnergyInfo) }
            3 -> {
                (target as FireFoxLobbyActivity).run {
                    val config = argument as FireFoxGameCostConfig
                    val rankMannager = rankManager
                    // A null rankManager counts as not ranking. While ranking is in progress, only
                    // the toast is shown and no match dialog opens.
                    if (rankMannager?.isRanking() == true) {
                        FireFoxLobbyActivity.showToast2(MessageUtils.getString(com.android.firefox.R.string.fox_rank_interrupt))
                    } else {
                        val theme: Int = com.R.style.Dialog_ImmersiveFullScreen
                        // The "PersonalMatchDialogFragment" key acts as a guard. If a value is
                        // already stored under it, no fragment is built, fragment stays null and
                        // show is skipped. Otherwise the config is stored under that key before
                        // the fragment is created and shown.
                        val fragment = if (TransportHelper.hasTransportable("PersonalMatchDialogFragment")) {
                            null
                        } else {
                            TransportHelper.putTransportable("PersonalMatchDialogFragment", config)
                            PersonalMatchDialogFragment(theme, Gravity.BOTTOM)
                        }
                        fragment?.show(supportFragmentManager, "personal_match")
                    }
                }
                Unit
            }
            4 -> {
                (target as GiftWallCardInfoActivity).run {
                    // Nothing happens once the status view has no context. The dialog is built
                    // once and reused, with a missing count taken
                    // as 0.
                    if (rewardStatusView?.context != null) {
                        if (rewardInfoDialog == null) {
                            // The argument list and current count are only read when the dialog is
                            // first built, so later invocations with a different list reuse the
                            // existing dialog unchanged.
                            @Suppress("UNCHECKED_CAST")
                            rewardInfoDialog = GiftWallCollectRewardInfDialog(this, argument as List<GiftWallConfig.GiftCollectRewardInfo>, rewardStages?.current_count
                                    ?: 0)
                        }
                        // Calling show only when the dialog is not already showing avoids
                        // re-showing a visible dialog on repeated clicks.
                        if (rewardInfoDialog != null && !rewardInfoDialog!!.isShowing) {
                            rewardInfoDialog?.show()
                        }
                    }
                }
                Unit
            }
            5 -> {
                (target as GiftWallRankAdapter.ViewHolder).run {
                    val userInfo = argument as GiftWallRankList.GiftWallRankInfo
                    // levelBg's context is passed as is, even when null, together with the ranked
                    // user's id, name and image.
                    GiftWallActivity.start(levelBg?.context, GiftWallUserData(userInfo.user_id, userInfo.name, userInfo.image))
                    ReportUtils.giftCatalogClicked("排行榜")
                }
                Unit
            }
            6 -> {
                (target as RelationshipItemView).run {
                    val userInfo = argument as UserIdsListBean.UserIdsListBeanListItem
                    val itemContext = context
                    val intimateId = userInfo.id
                    val intimateType = userInfo.relation.type
                    val intent = Intent(itemContext, IntimateSpaceActivity::class.java)
                    // The intimate id and type travel through TransportHelper rather than as
                    // intent extras. They are stored before startActivity, and they stay stored
                    // even when itemContext is null and no activity starts.
                    TransportHelper.putTransportable("intimate_id", intimateId)
                    TransportHelper.putTransportable("intimate_type", intimateType)
                    itemContext?.startActivity(intent)
                }
                Unit
            }
            8 -> {
               (target as IptvChannelAdapter).run {
                   // With no listener set, the channel click is silently ignored.
                   listener?.invoke(argument as IptvChannelListBean.Channel)
               }
                Unit
            }
            9 -> {
                (target as IptvSourceAdapter).run {
                    // The source click is likewise dropped when listener is null.
                    listener?.invoke(argument as IptvSourceSummary)
                }
                Unit
            }
            10 -> {
                (target as SafeHandler).run {
                    val liveUi = argument as LiveVideoViewUI
                    // Passing null removes every pending callback and message on this handler, so
                    // queued work cannot run after the live view is torn down.
                    this.removeCallbacksAndMessages(null)
                    liveUi.listenerRef?.clear()
                    liveUi.listenerRef = null
                    // The invite is answered with false only when RTC never became ready. rtcReady
                    // is then reset to false in either case, so a later run starts from the
                    // not-ready state.
                    if (!liveUi.rtcReady) {
                        VoiceSocketHelper.liveHandleInvite(false)
                    }
                    liveUi.rtcReady = false
                }
                Unit
            }
            // This and the following one-line branches forward to static handlers, and their
            // return values are passed back as the result of invoke.
            11 -> MainActivity.disConnectResult(target as MainActivity, argument as DisConnectInfoResult)
            12 -> MultiFuncSlideView.ViewPagerAdapter.onFuncItemClick(target as MultiFuncSlideView.ViewPagerAdapter, argument as MultiFuncData)
            13 -> MusicPlayerDisplayer.onEndSingConfirm(target as KTVOverDialog, argument as MusicPlayerDisplayer)
            14 -> {
                (target as KTVOverDialog).run {
                    val data = argument as MusicOrderSong
                    // The dialog is dismissed before the authorization for the song's orderId is
                    // sent over the music socket.
                    dismiss()
                    MusicSocketHelper.sendAuthorizeSing(data.orderId)
                }
                Unit
            }
            15 -> PacketItemAdapter.onPacketItemClick(target as PacketItemAdapter, argument as Packets.PacketInfo)
            16 -> PersonalInfoCoupleView.onCoupleInfoClick(target as PersonalInfoCoupleView, argument as UserInfoResult.UserInfoResultCouple)
            17 -> PersonalInfoCoupleView.onUserCoupleClick(target as PersonalInfoCoupleView, argument as UserInfoResult)
            18 -> PetFeedDialog.onFeedConfirm(target as PetFeedDialog, argument as OnPetClickListener<PetFeedEntity>)
            19 -> {
                (target as PetInfoDialog).run {
                    val roomType = argument as String
                    // Tourists only get a toast and no screen opens. The dialog is still dismissed
                    // after the if and else.
                    if (GlobalUserState.getGlobalState().isTourist()) {
                        ToastToolKit.showRes(com.R.string.gifts_preset_from_tourist)
                    } else {
                        val pet = petInfo
                        // When petInfo is null, nothing is opened. When a profile is present but
                        // lacks a name or gender, the name falls back to an empty string and the
                        // gender to 0.
                        if (pet != null) {
                            val petName = pet.profile?.name ?: ""
                            val gender = pet.profile?.gender ?: 0
                            val intent = Intent(mContext, ExhibitionsActivity::class.java)
                            // The receiver data is built from the pet rather than a person, using
                            // the pet's gender, id, name and image.
                            val data = UserData.create(gender, petId, petName, pet.image)
                            data.userType = 1
                            intent.putExtra("TO_USER_DATA", data)
                            intent.putExtra("USER_POSITION", 100001)
                            intent.putExtra("FROM_TYPE", fromType)
                            // The room type comes from the argument, while fromType, roomId and
                            // containerId are read from the dialog itself.
                            intent.putExtra("ROOM_TYPE", roomType)
                            intent.putExtra("ROOM_ID", roomId)
                            intent.putExtra("PET_CONTAINER_ID", containerId)
                            mContext?.startActivity(intent)
                        }
                    }
                    // Dismiss runs on every path: tourist, missing pet, and after the exhibition
                    // screen is started.
                    dismiss()
                }
                Unit
            }
            20 -> ReactModalHostView.onDialogCreated(target as ReactModalHostView, argument as ComponentDialog)
            // Unlike the other branches, the target here is a String and the view is the argument.
            21 -> RelationshipItemViewManager.applyUserId(target as String, argument as RelationshipItemView)
            22 -> {
                (target as RobSingQuitDialog).run {
                    val activity = argument as RobSingRoomActivity
                    // The quit dialog is dismissed before the activity leaves the room.
                    dismiss()
                    activity.leaveRoom()
                }
                Unit
            }
            23 -> (target as UnifiedBridgeFilterImpl).exitRoomAndAcceptConfig(argument as DisConnectInfoResult.GameConfig)
            24 -> VoiceMainViewNew2.showWeddingBlessingPage(target as VoiceMainViewNew2, argument as ReweddingRoomInfo)
            // This branch and the final one both cast the target to VoiceSlideActivity. The final
            // branch runs for every kind without its own case, including 7, negative numbers and
            // values above 25.
            25 -> VoiceSlideActivity.switchOtherRoom(target as VoiceSlideActivity, argument as String)
            else -> VoiceSlideLobbyHandler.checkServerVoiceSokcetUrlData(target as VoiceSlideActivity, argument as ServerVoiceSokcetUrlBean)
        }
    }
}
