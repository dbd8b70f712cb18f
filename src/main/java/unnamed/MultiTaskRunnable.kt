/*
 * Runs a numbered set of deferred UI and callback jobs from one Runnable class, so callers can
 * post work without a dedicated runnable for each job. Each branch casts arg1 and arg2 to the
 * types its task number expects, then either updates views directly or hands both to a helper on
 * the owning class. The casts are not checked against the caller, so a wrong pairing of task
 * number and arguments throws ClassCastException, and branches using !! throw on null. Suppressing
 * INVISIBLE_REFERENCE for the file lets this class call members that are not normally visible from
 * this package.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import cybemex.project.music.daoentity.MusicDataEntity

import android.app.Dialog
import com.garteria.CrashBreadcrumb
import com.garteria.picture.ImageLoader
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.tencent.qgame.animplayer.AnimView
import cybemex.project.common.dialog.UserProfileShowDialog
import cybemex.project.common.effect.vap.VapViewGroup
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.exhibition.gift.giftboard.VoiceGiftBoardManager
import cybemex.project.common.floatwindow.VoiceInviteFriendDPopupWindow
import cybemex.project.common.floatwindow.view.VoiceInviteFriendWindowView
import cybemex.project.common.model.FriendsResult
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.common.union.UnifiedBridgeTask
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.music.musiccompany.view.UploadMusicView
import cybemex.project.voice.activity.VoiceCardDecorActivity
import cybemex.project.voice.birthday.BirthdayBean
import cybemex.project.voice.birthday.VoiceBirthdayActivity
import cybemex.project.voice.data.RoomCardBean
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.dialog.VoiceBlackDialog
import cybemex.project.voice.dialog.VoiceClickMsgDialog
import cybemex.project.voice.dialog.VoiceFriendDialog
import cybemex.project.voice.dj.VoiceMainDiscoViewNew
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.video.VideoFragmentBottomView
import cybemex.project.voice.video.dialog.VideoListDialog

/**
 * Runnable shared by several callers; [task] selects the work and [arg1], [arg2] carry its inputs.
 */
class MultiTaskRunnable(val task: Int, val arg1: Any?, val arg2: Any?) : Runnable {
    override fun run() {
        // Task numbers 2, 13 to 15, 22, anything below 1 and anything above 28 are not matched and
        // fall to else.
        when (task) {
            1 -> {
                val instance = arg1 as UnifiedBridgeTask
                val paramsString = arg2 as String?
                instance.execute()
            }

            3 -> {
                val view = arg1 as UploadMusicView
                val list = arg2 as List<*>
                val adapter = view.adapter
                // Replaces the adapter's entities in full: it clears them, adds every element of
                // arg2 and then sends one full notify. An empty list leaves the adapter empty.
                adapter.entities.clear()
                adapter.entities.addAll(list as List<MusicDataEntity>)
                adapter.notifyDataSetChanged()
            }

            4 -> {
                val bean = arg1 as UserProfileCBean
                val dialog = arg2 as Dialog
                // Speaking is ended before the down-seat request for bean.position, and the dialog
                // is dismissed last.
                RoomSocketEngineHelper.endSpeak()
                RoomSocketEngineHelper.sendDownSeat(bean.position)
                dialog.dismiss()
            }

            5 -> {
                // A null info is passed through, but a null dialog makes the !! below throw.
                val info = arg1 as UserInfoResult?
                val dialog = arg2 as UserProfileShowDialog?
                UserProfileShowDialog.applyUserInfo(info, dialog!!)
            }

            6 -> {
                val view = arg1 as VapViewGroup
                val animView = arg2 as AnimView?
                if (animView != null) {
                    // The breadcrumb is recorded before stopPlay, so it is already logged if
                    // stopping fails.
                    CrashBreadcrumb.recordBreadcrumb("VAP destroy done (staggered)")
                    if (animView.isRunning()) {
                        animView.stopPlay()
                    }
                    // The group's reference is cleared only while it still points at this
                    // AnimView, so a newer view assigned after posting stays in place.
                    if (view.animView === animView) {
                        view.animView = null
                    }
                }
            }

            7 -> {
                // Both arguments may be null; confirmSilenceTip receives them unchanged.
                val f = arg1 as Runnable?
                val dialog = arg2 as TipsDialog?
                VideoFragmentBottomView.confirmSilenceTip(f, dialog)
            }

            8 -> {
                val view = arg1 as VideoFragmentBottomView?
                val event = arg2 as VoiceEvent.SendAitPerson?
                VideoFragmentBottomView.insertAitPerson(view, event)
            }

            9 -> {
                val dialog = arg1 as TipsDialog?
                val listDialog = arg2 as VideoListDialog?
                VideoListDialog.onTipsConfirm(dialog, listDialog)
            }

            10 -> {
                val dispatcher = arg1 as VideoRendererEventListener.EventDispatcher
                // Tasks 10 to 12 need a non-null second argument; a null size, name or error
                // throws at !!.
                val size = arg2 as VideoSize?
                // The served dispatcher keeps its listener private; its public step posts the same
                // call.
                dispatcher.videoSizeChanged(size!!)
            }

            11 -> {
                val dispatcher = arg1 as VideoRendererEventListener.EventDispatcher
                val name = arg2 as String?
                dispatcher.decoderReleased(name!!)
            }

            12 -> {
                val dispatcher = arg1 as VideoRendererEventListener.EventDispatcher
                val error = arg2 as Exception?
                dispatcher.videoCodecError(error!!)
            }

            16 -> {
                val bean = arg1 as BirthdayBean
                val activity = arg2 as VoiceBirthdayActivity
                // A single cake is duplicated into a two-item list, so cakes [A] become [A, A];
                // two or more cakes are shown as they are.
                if (bean.cakes.size == 1) {
                    val newList = ArrayList<BirthdayBean.Cake>()
                    newList.addAll(bean.cakes)
                    newList.addAll(bean.cakes)
                    activity.adapter?.setDatas(newList)
                } else {
                    activity.adapter?.setDatas(bean.cakes)
                }
                // Item 1 is selected right after the data is set, before the navigation count is
                // updated.
                activity.banner?.setCurrentItem(1)
                val banner = activity.banner
                if (banner != null) {
                    // The navigation item count comes from the banner's realCount, not from the
                    // list size set above.
                    val realCount = banner.realCount
                    activity.navigationView?.setItemCount(realCount)
                }
                // Each label uses only the zh_Hans text.
                activity.topText?.text = bean.tip.zh_Hans
                activity.bottomText?.text = bean.all_end_reward.tip.zh_Hans
                // rewards[0] throws if all_end_reward has no rewards; only the first reward's text
                // and image are shown.
                activity.bottomName?.text = bean.all_end_reward.rewards[0].text.zh_Hans
                ImageLoader.loadImage(activity, bean.all_end_reward.rewards[0].img, activity.bottomIcon)
            }

            17 -> {
                val dialog = arg1 as VoiceBlackDialog?
                val item = arg2 as UserInfoResult?
                VoiceBlackDialog.onUserInfoLoaded(dialog, item)
            }

            18 -> {
                val activity = arg1 as VoiceCardDecorActivity?
                val data = arg2 as RoomCardBean?
                VoiceCardDecorActivity.onCardsLoaded(activity, data)
            }

            19 -> {
                val dialog = arg1 as VoiceClickMsgDialog?
                val info = arg2 as UserInfoResult?
                VoiceClickMsgDialog.onUserInfoLoaded(dialog, info)
            }

            20 -> {
                val dialog = arg1 as VoiceFriendDialog?
                val info = arg2 as UserInfoResult?
                VoiceFriendDialog.dispatchUpdateUserInfo(dialog, info)
            }

            21 -> {
                // A null manager throws at !!, while a null event is passed on.
                val manager = arg1 as VoiceGiftBoardManager?
                val event = arg2 as GiftBoardEvent.GiftBoardDisplayEvent?
                manager!!.applyDisplayEvent(event)
            }

            23 -> {
                val popupWindow = arg1 as VoiceInviteFriendDPopupWindow?
                val response = arg2 as UnifiedBridgeEvent?
                VoiceInviteFriendDPopupWindow.dispatchFriendsEvent(popupWindow, response)
            }

            24 -> {
                val popupWindow = arg1 as VoiceInviteFriendDPopupWindow?
                val result = arg2 as FriendsResult?
                VoiceInviteFriendDPopupWindow.dispatchFriendsResult(popupWindow, result)
            }

            25 -> {
                // The view must be non-null, but the event is handed over even if it is null.
                val view = arg1 as VoiceInviteFriendWindowView?
                val event = arg2 as UnifiedBridgeEvent?
                view!!.parseFriendsResult(event)
            }

            26 -> {
                // The view must be non-null, but a null result is passed on unchanged.
                val view = arg1 as VoiceInviteFriendWindowView?
                val result = arg2 as FriendsResult?
                view!!.updateFriendsList(result)
            }

            27 -> {
                // The order is reversed here: the event is arg1 and the view is arg2, unlike task
                // 28 and the default branch.
                val action = arg1 as ServerEvent.AudioServerEvent?
                val view = arg2 as VoiceMainDiscoViewNew?
                VoiceMainDiscoViewNew.onAudioServerEvent(action, view)
            }

            28 -> {
                val view = arg1 as VoiceMainDiscoViewNew?
                val item = arg2 as SystemMessageItem?
                VoiceMainDiscoViewNew.addSystemMsg(view, item)
            }

            else -> {
                // Every unmatched task number lands here, so arg1 must be a VoiceMainDiscoViewNew
                // or null and arg2 a ClientActionRoomGameState or null; anything else throws
                // ClassCastException.
                val view = arg1 as VoiceMainDiscoViewNew?
                val info = arg2 as ClientActionRoomGameState?
                VoiceMainDiscoViewNew.changeGameState(view, info)
            }
        }
    }
}
