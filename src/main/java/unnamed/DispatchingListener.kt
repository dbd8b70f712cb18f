/*
 * Adapts a single class to many callback interfaces (banner clicks, API results, swipe refresh,
 * deferred providers, list item clicks, socket callbacks, player listener events and countdown
 * end) and forwards each call to the object in target. In methods that serve several screens, kind
 * picks the branch. That branch casts target, and often the incoming data, to the type it expects,
 * so a kind paired with the wrong target fails with a ClassCastException. onCallBack, handle,
 * onFinish and onRefresh have one branch each and ignore kind. Most onResult branches hand the
 * error and result to the target's own handler or post a runnable to its thread.
 */
package unnamed

import cybemex.project.emotion.model.EmotionPackage
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garteria.ToastToolKit
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.mirezo.ToolKit
import com.mirezo.action.ApiResult
import com.youth.banner.listener.OnBannerListener

import cybemex.EnterRoomManger
import cybemex.couple.activity.CoupleBlessListActivity
import cybemex.couple.activity.CouplePhotoStudioActivity
import cybemex.couple.activity.PhotoStudioDataCallback
import cybemex.couple.dialog.CoupleAchievementDialog
import cybemex.couple.dialog.CoupleChallengeResultDialog
import cybemex.couple.dialog.CoupleMotoEditDialog
import cybemex.couple.dialog.CoupleSetGiftDialog
import cybemex.couple.fragment.CoupleBlessRankFragment
import cybemex.couple.fragment.CoupleCollectTaskFragment
import cybemex.couple.fragment.CoupleRecordFragment
import cybemex.couple.model.CoupleAchievement
import cybemex.couple.model.CoupleBlessRankModel
import cybemex.couple.model.CoupleKeepsakeItem
import cybemex.couple.ring.model.RingCollectTask
import cybemex.project.chat.dialog.DismissGroupChatDialog
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.ExhibitionsRecordActivity
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.exhibition.gift.collect.ExhibitionCollectItemFragment
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.GiftHistoryResult
import cybemex.project.common.model.ServerGet
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.couple.CoupleInfoResult
import cybemex.project.common.utils.CountDownView
import cybemex.project.common.view.DrawerView
import cybemex.project.emotion.EmotionPackageManager
import cybemex.project.emotion.EmotionSettingFragment
import cybemex.project.emotion.adapter.EmotionTabIconAdapter
import cybemex.project.fmroom.FMBlackActivity
import cybemex.project.fmroom.dialog.FMAcceptDialog
import cybemex.project.fmroom.dialog.FMChairDialog
import cybemex.project.fmroom.dialog.FMChairRedPacketDialog
import cybemex.project.fmroom.dialog.FMChangeSongStateDialog
import cybemex.project.voice.dj.fragment.DiscoInteractionFragment
import cybemex.project.voice.model.VoiceBlackListMode
import cybemex.relationship.DragChangeOrderActivity
import cybemex.relationship.R
import cybemex.relationship.event.IntimateEvent

import org.greenrobot.eventbus.EventBus

// kind selects which callback of which target this instance forwards to
class DispatchingListener(val target: Any, val kind: Int) :
        OnBannerListener<Any?>,
        ApiResult<Any?>,
        SwipeRefreshLayout.OnRefreshListener,
        Deferred.DeferredHandler<Any>,
        BaseQuickAdapter.OnItemClickListener<Any>,
        EmotionTabIconAdapter.OnClickItemListener,
        SocketCallBack,
        ListenerSet.Event<Any>,
        CountDownView.CountDownFinish {

    /**
     * Kind 0 scrolls the achievement dialog to the clicked level. Any other kind moves the
     * exhibition collect fragment's banner to the clicked position.
     */
    override fun OnBannerClick(data: Any?, position: Int) {
        when(kind) {
            0 -> {
                CoupleAchievementDialog.scrollToLevel(
                        target as CoupleAchievementDialog,
                        data as CoupleAchievement.AchievementLevel,
                        position
                )
            }
            else -> {
                // If the fragment has no banner yet, the safe call skips it and the click does
                // nothing.
                val banner = (target as ExhibitionCollectItemFragment).banner
                banner?.setCurrentItem(position, true)
            }
        }
    }
    /**
     * Ignores kind. The message must be non-null: message!! throws a NullPointerException before
     * showSendError runs if the socket reports no text.
     */
    override fun onCallBack(code: Int, message: String?) {
        ExhibitionItemFragment.showSendError(
                code, message!!, target as IExhibition
        )
    }
    /**
     * Kinds 11 and 14 pass the full click to the disco fragment or the drawer. Every other kind
     * treats the target as the FM black-list screen and opens the clicked user's profile.
     */
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when(kind) {
            11 -> {
                DiscoInteractionFragment.onItemClick(
                        target as DiscoInteractionFragment, adapter, view, position
                )
            }
            14 -> {
                DrawerView.dispatchItemClick(
                        target as DrawerView, adapter, view, position
                )
            }
            else -> {
                val activity = target as FMBlackActivity
                // The item is read from the activity's own mAdapter, not the adapter passed in, so
                // position must index into mAdapter.items and that item must be a
                // VoiceBlackListMode.
                val adapter1 = activity.mAdapter
                PersonalInfoActivity.Launch(
                    activity,
                    (adapter1.items[position] as VoiceBlackListMode).id
                )
            }
        }
    }
    /**
     * Ignores kind and passes the provider to the static b on the Crashlytics proxy held in
     * target.
     */
    override fun handle(provider: Provider<Any>) {
        CrashlyticsNativeComponentDeferredProxy.b(
                target as CrashlyticsNativeComponentDeferredProxy, provider
        )
    }
    /**
     * In this role, target is the event payload and listener is each registered Player.Listener.
     * Kind 22 delivers cues, kind 23 metadata, and any other kind a video size change.
     */
    override fun invoke(listener: Any) {
        when(kind) {
            22 -> {
                (listener as Player.Listener).onCues(target as CueGroup)
            }
            23 -> {
                (listener as Player.Listener).onMetadata(target as Metadata)
            }
            else -> {
                (listener as Player.Listener).onVideoSizeChanged(target as VideoSize)
            }
        }
    }
    /**
     * Each kind casts result to the type its screen loads. The nullable casts let a null result
     * through to the handler, and the branches differ on whether they look at e at all.
     */
    override fun onResult(e: Exception?, result: Any?) {
        when(kind) {
            1 -> {
                // Kind 1 passes only the result to runnable code 19 on the UI thread. The error e
                // is not forwarded.
                target as CoupleBlessListActivity
                target.runOnUiThreadSafely(DispatchRunnable5(19, target, result as CoupleInfoResult?))
            }
            2 -> {
                // Kind 2 posts both the error and the result, so the runnable has to tell success
                // from failure itself.
                target as CoupleBlessRankFragment
                target.post(CallbackRunnable2(target, 6, e, result as CoupleBlessRankModel?))
            }
            3 -> {
                (target as CoupleChallengeResultDialog).onSubmitResult(result as String?, e)
            }
            4 -> {
                target as CoupleCollectTaskFragment
                // Kind 4 posts the task only when there is no error. On an error it toasts the
                // message and posts nothing.
                when {
                    e == null -> {
                        target.post(DispatchRunnable5(23, target, result as RingCollectTask?))
                    }
                    else -> {
                        ToastToolKit.showSafe(e.message)
                    }
                }
            }
            5 -> {
                CoupleMotoEditDialog.onMotoEditResult(
                        e, result as String?, target as CoupleMotoEditDialog
                )
            }
            7 -> {
                target as CoupleRecordFragment
                // Kind 7 posts the keepsake list only when it is non-null and has items. The toast
                // below runs in every case, with a null message when there was no error.
                val list = (result as CoupleKeepsakeItem?)?.list
                when {
                    list != null && !ToolKit.isCollectionEmpty(list) -> {
                        target.post(DispatchRunnable5(27, target, list))
                    }
                }
                ToastToolKit.showSafe(e?.message)
            }
            8 -> {
                CoupleSetGiftDialog.onDataLoaded(
                        target as CoupleSetGiftDialog, result as List<String>?, e
                )
            }
            12 -> {
                DismissGroupChatDialog.onDisbandResult(
                        target as DismissGroupChatDialog, result as String?, e
                )
            }
            13 -> {
                target as DragChangeOrderActivity
                // Kind 13 acts only on success: it toasts, posts FlushedFinishEvent, then closes
                // the activity. On an error nothing happens and the screen stays open.
                when {
                    e == null -> {
                        ToastToolKit.showRes(R.string.str_relationship_sorting_complete)
                        EventBus.getDefault().post(IntimateEvent.FlushedFinishEvent())
                        target.finish()
                    }
                }
            }
            16 -> {
                (target as EmotionPackageManager).handleInitEmojiResult(
                        result as List<EmotionPackage>?, e
                )
            }
            17 -> {
                target as EmotionSettingFragment
                // Kind 17 goes through the fragment's handler with runnable code 18.
                target.handler.postSafely(CallbackRunnable2(e, result as List<*>?, target, 18))
            }
            18 -> {
                // Kind 18 casts result to a non-null ServerGet, so a null result throws here,
                // unlike the nullable casts of the other kinds. The runnable is posted with a 0
                // delay.
                target as EnterRoomManger
                target.handler.postDelaySafely(
                        CallbackRunnable2(e, target, result as ServerGet, 20),
                        0L
                )
            }
            21 -> {
                // Kind 21 forwards both the error and the gift history to the UI thread with
                // runnable code 26.
                target as ExhibitionsRecordActivity
                target.runOnUiThreadSafely(
                        CallbackRunnable2(target, 26, e, result as GiftHistoryResult?)
                )
            }
            27 -> {
                FMChairDialog.onUserInfoError(
                        target as FMChairDialog, result as UserInfoResult?, e
                )
            }
            28 -> {
                FMChairRedPacketDialog.onUserInfoLoaded(
                        target as FMChairRedPacketDialog, result as UserInfoResult?, e
                )
            }
            else -> {
                // Every kind not listed above lands here and must pair with an
                // FMChangeSongStateDialog target and a Boolean? result.
                FMChangeSongStateDialog.onShareStatusUpdated(
                        target as FMChangeSongStateDialog, result as Boolean?, e
                )
            }
        }
    }
    /**
     * Ignores kind. When the countdown ends, the accept dialog is dismissed.
     */
    override fun onFinish() {
        (target as FMAcceptDialog).dismiss()
    }
    override fun onRefresh() {
        // Pulling to refresh reloads the couple avatars for the activity's targetId. The result is
        // delivered to a new PhotoStudioDataCallback bound to the same activity.
        val activity = target as CouplePhotoStudioActivity
        ApiManager.getCpAvatars(activity.targetId, PhotoStudioDataCallback(activity))
    }

    /**
     * Makes the exhibition the target with kind 20, which onCallBack casts to IExhibition when a
     * send fails.
     */
    constructor(fragment: ExhibitionItemFragment, exhibition: IExhibition)
            : this(exhibition, 20)
}
