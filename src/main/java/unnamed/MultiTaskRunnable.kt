@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import cybemex.project.music.daoentity.MusicDataEntity

import android.app.Dialog
import android.util.Log
import android.view.View
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.room.TransactionExecutor
import com.garteria.CrashBreadcrumb
import com.garteria.picture.ImageLoader
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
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
import cybemex.project.voice.fragment.VoiceHomeFragment
import cybemex.project.voice.fragment.VoiceHomeFragmentMusicHandler
import cybemex.project.voice.video.VideoFragmentBottomView
import cybemex.project.voice.video.dialog.VideoListDialog
import cybemex.unity.UnityActivity
import java.util.Timer
import java.util.TimerTask

/**
 * Runnable shared by several callers; [task] selects the work and [arg1], [arg2] carry its inputs.
 */
class MultiTaskRunnable(val task: Int, val arg1: Any?, val arg2: Any?) : Runnable {
    /**
     * The else branch at the end catches every task value not listed below, including negative
     * ones, so an unexpected code ends up in changeGameState rather than failing.
     */
    override fun run() {
        when (task) {
            0 -> {
                val runnable = arg1 as Runnable
                val executor = arg2 as TransactionExecutor
                // executor.a() sits in finally so it still runs when the runnable throws; the
                // exception then propagates after it.
                try {
                    runnable.run()
                } finally {
                    executor.a()
                }
            }

            1 -> {
                val instance = arg1 as UnifiedBridgeTask
                val paramsString = arg2 as String?
                instance.execute()
            }

            2 -> {
                val instance = arg1 as UnityActivity?
                val paramsString = arg2 as String?
                UnityActivity.enterRoom(instance, paramsString)
            }

            3 -> {
                val view = arg1 as UploadMusicView
                val list = arg2 as List<*>
                val adapter = view.adapter
                // Clearing before addAll replaces the list rather than appending. An empty list
                // leaves the adapter empty, and notifyDataSetChanged redraws every row.
                adapter.entities.clear()
                adapter.entities.addAll(list as List<MusicDataEntity>)
                adapter.notifyDataSetChanged()
            }

            4 -> {
                val bean = arg1 as UserProfileCBean
                val dialog = arg2 as Dialog
                // Speaking ends before the down-seat request for bean.position is sent, and the
                // dialog is dismissed only after both calls return.
                RoomSocketEngineHelper.endSpeak()
                RoomSocketEngineHelper.sendDownSeat(bean.position)
                dialog.dismiss()
            }

            5 -> {
                val info = arg1 as UserInfoResult?
                val dialog = arg2 as UserProfileShowDialog?
                UserProfileShowDialog.applyUserInfo(info, dialog!!)
            }

            6 -> {
                val view = arg1 as VapViewGroup
                val animView = arg2 as AnimView?
                if (animView != null) {
                    CrashBreadcrumb.recordBreadcrumb("VAP destroy done (staggered)")
                    if (animView.isRunning()) {
                        animView.stopPlay()
                    }
                    // Identity check: the field is cleared only if the group still holds this
                    // exact instance, so a newer animView set in the meantime is kept.
                    if (view.animView === animView) {
                        view.animView = null
                    }
                }
            }

            7 -> {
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

            13 -> {
                val pathJson = arg1 as String
                val viewIndexer = arg2 as ViewIndexer
                // The body runs only when CrashShieldHandler.b returns false for ViewIndexer, and
                // any Throwable from it goes to CrashShieldHandler.a instead of the caller.
                if (!CrashShieldHandler.isObjectCrashing(ViewIndexer::class.java)) {
                    try {
                        // Hashing explicit UTF-8 bytes gives the same digest for the same JSON
                        // whatever the platform default charset is.
                        val data = pathJson.toByteArray(kotlin.text.Charsets.UTF_8)
                        val pathMD5 = Utility.u("MD5", data)
                        val accessToken = AccessToken.b()
                        // Only index again when the view tree digest changed
                        if (pathMD5 == null || pathMD5 != viewIndexer.d) {
                            val indexingTask = ViewIndexer.a(pathJson, accessToken, FacebookSdk.b())
                            viewIndexer.b(indexingTask, pathMD5)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, ViewIndexer::class.java)
                    }
                }
            }

            14 -> {
                val viewIndexer = arg1 as ViewIndexer
                val task = arg2 as TimerTask
                if (!CrashShieldHandler.isObjectCrashing(ViewIndexer::class.java)) {
                    try {
                        try {
                            // Any earlier timer is cancelled before a new one replaces it.
                            if (viewIndexer.c != null) {
                                viewIndexer.c!!.cancel()
                            }
                            // Nulling d means the next comparison in task 13 cannot match a
                            // non-null digest, so indexing runs again.
                            viewIndexer.d = null
                            val timer = Timer()
                            // The first run is immediate, then one every 1000 ms. Fixed-rate
                            // scheduling runs delayed executions back to back to catch up. A
                            // TimerTask that was already scheduled makes this throw
                            // IllegalStateException, which the inner catch logs.
                            timer.scheduleAtFixedRate(task, 0L, 1000L)
                            viewIndexer.c = timer
                        } catch (e: Exception) {
                            Log.e(ViewIndexer.e, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, ViewIndexer::class.java)
                    }
                }
            }

            15 -> {
                val transition = arg1 as ViewTransition
                val array = arg2 as Array<View>?
                if (transition.p != -1) {
                    for (v in array!!) {
                        // All views get the tag, each with its own System.nanoTime() value read at
                        // that moment.
                        v.setTag(transition.p, System.nanoTime())
                    }
                }
                if (transition.q != -1) {
                    for (i in array!!.indices) {
                        array[i].setTag(transition.q, null)
                    }
                }
            }

            16 -> {
                val bean = arg1 as BirthdayBean
                val activity = arg2 as VoiceBirthdayActivity
                // A single cake is listed twice, so [A] becomes [A, A] and the adapter gets two
                // entries.
                if (bean.cakes.size == 1) {
                    val newList = ArrayList<BirthdayBean.Cake>()
                    newList.addAll(bean.cakes)
                    newList.addAll(bean.cakes)
                    activity.adapter?.setDatas(newList)
                } else {
                    activity.adapter?.setDatas(bean.cakes)
                }
                activity.banner?.setCurrentItem(1)
                val banner = activity.banner
                if (banner != null) {
                    // The indicator count comes from banner.realCount, not from bean.cakes.size.
                    val realCount = banner.realCount
                    activity.navigationView?.setItemCount(realCount)
                }
                activity.topText?.text = bean.tip.zh_Hans
                activity.bottomText?.text = bean.all_end_reward.tip.zh_Hans
                // rewards must hold at least one entry; an empty list throws
                // IndexOutOfBoundsException here and on the next line.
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
                val manager = arg1 as VoiceGiftBoardManager?
                val event = arg2 as GiftBoardEvent.GiftBoardDisplayEvent?
                manager!!.applyDisplayEvent(event)
            }

            22 -> {
                val fragment = arg1 as VoiceHomeFragment?
                val handler = arg2 as VoiceHomeFragmentMusicHandler?
                VoiceHomeFragmentMusicHandler.setSong(fragment, handler)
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
                val view = arg1 as VoiceInviteFriendWindowView?
                val event = arg2 as UnifiedBridgeEvent?
                view!!.parseFriendsResult(event)
            }

            26 -> {
                val view = arg1 as VoiceInviteFriendWindowView?
                val result = arg2 as FriendsResult?
                view!!.updateFriendsList(result)
            }

            27 -> {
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
                val view = arg1 as VoiceMainDiscoViewNew?
                val info = arg2 as ClientActionRoomGameState?
                VoiceMainDiscoViewNew.changeGameState(view, info)
            }
        }
    }
}
