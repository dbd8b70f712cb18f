/*
 * Runs one of many small UI, playback and cache tasks as a Runnable, chosen by the integer action
 * fixed at construction, and casts target to the type that branch expects. Most branches call a
 * private extension below that reads and updates the target's own fields, so the target must still
 * be the matching object when run() executes. The countdown branch schedules countdownTask again
 * by itself, and the download branch can block the running thread while it sleeps between tries.
 */
package unnamed

import android.animation.ObjectAnimator
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.logger.LogUtil
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.cache.DiskLruCacheManager
import com.facebook.react.devsupport.DefaultDevLoadingViewImplementation
import com.cybemex.family.FamilyInfoActivity
import com.cybemex.family.FamilyTagSettingActivity
import com.cybemex.family.dialog.FamilyOwnerTransConfirmDialog
import com.cybemex.family.event.FamilyEvent
import com.cybemex.family.view.FamilyMemberActionPopUpWindow
import com.reyun.solar.engine.utils.DatabaseRestore

import cybemex.couple.fragment.CoupleChallengerFragment
import cybemex.couple.fragment.CoupleCommentListFragment
import cybemex.couple.fragment.CoupleRelieveFragment
import cybemex.project.common.download.DeleteFileTask
import cybemex.project.common.download.DownloadFileTask
import cybemex.project.common.effect.entereffect.EnterEffectView
import cybemex.project.common.floatwindow.util.DeviceUtil
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.DrawerView
import cybemex.project.fmroom.dialog.FMBottomSettingDialog
import cybemex.project.fmroom.ui.FMTitleView
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.dj.fragment.DiscoMusicFragment
import cybemex.project.voice.dj.fragmentDialog.DiscoMusicBottomFragmentDialog
import cybemex.project.voice.video.normalvideo.ExoPlayerVideoView

class DispatchRunnable10(val target: Any?, val action: Int) : Runnable {
    override fun run() {
        // Codes without a branch of their own, such as 4, 6 or 29, fall to the final branch and
        // are cast to FamilyTagSettingActivity; a target of any other type makes that cast throw
        // ClassCastException.
        when (action) {
            0 -> (target as CoupleChallengerFragment).dispatchTaskSuccess()
            1 -> (target as CoupleCommentListFragment).dispatchLoadMore()
            2 -> (target as CoupleRelieveFragment).dispatchCountdownTick()
            3 -> DatabaseRestore.a(target as DatabaseRestore)
            5 -> (target as DefaultDevLoadingViewImplementation).dispatchUnsupported()
            7 -> (target as DeleteFileTask).dispatchDelete()
            12 -> DeviceUtil.setTextViewEnable(target as TextView)
            13 -> (target as DiscoMusicBottomFragmentDialog).dispatchLoopCheck()
            14 -> DiscoMusicFragment.refreshViewState(target as DiscoMusicFragment)
            16 -> (target as DownloadFileTask).dispatchStart()
            17 -> (target as DrawerView).tickCountdown()
            18 -> (target as ObjectAnimator).start()
            20 -> (target as EnterEffectView).dispatchStart()
            21 -> (target as ExoPlayerVideoView).scheduleProgressUpdate()
            22 -> (target as FMBottomSettingDialog).dispatchRecover()
            // The cast is to a nullable type, so a null target is not rejected here and reaches
            // dispatchSend as null.
            23 -> (target as EnterRoomResult.EnterRoomUserItem?).dispatchSend()
            25 -> (target as FMTitleView).openHalfScreenPendant()
            26 -> (target as FamilyInfoActivity).fetchFamilyInfo()
            27 -> (target as FamilyMemberActionPopUpWindow).dispatchSuccess()
            28 -> (target as FamilyOwnerTransConfirmDialog).handleTransferConfirmed()
            else -> (target as FamilyTagSettingActivity).dispatchSetTags()
        }
    }
    /**
     * label is not stored anywhere; this constructor always fixes action at 5, so running the
     * instance reaches dispatchUnsupported.
     */
    constructor(target: DefaultDevLoadingViewImplementation, label: String) : this(target, 5)
    private fun FamilyTagSettingActivity.dispatchSetTags() {
        // Re-applies the activity's own tags field through setTags.
        setTags(tags)
    }
    private fun FamilyMemberActionPopUpWindow.dispatchSuccess() {
        // The popup is closed before success is shown, then a KickOutEvent for config.targetUserId
        // is posted ahead of a RefreshFamilyInfoEvent, so listeners receive the removal before the
        // reload request.
        dismiss()
        ToastToolKit.showSafe(MessageUtils.getString(com.cybemex.family.R.string.string_kick_out_family_member_success))
        RxToolKit.post(FamilyEvent.KickOutEvent(config.targetUserId))
        RxToolKit.post(FamilyEvent.RefreshFamilyInfoEvent())
    }
    private fun EnterRoomResult.EnterRoomUserItem?.dispatchSend() {
        // Sends a PK vote with the item's id and its uid converted to Long.
        VoiceSocketHelper.sendPkVote(this?.id, this?.uid!!.toLong())
    }
    private fun FMBottomSettingDialog.dispatchRecover() {
        // The flag is cleared first so setPrivateIcon runs after privateMode is already false; the
        // label is then reset to the private-mode string.
        privateMode = false
        setPrivateIcon()
        itPrivateMode.text = MessageUtils.getString(R.string.str_private_mode)
    }
    private fun EnterEffectView.dispatchStart() {
        // Starts the alpha animator and the layer's fade-out animation in the same call.
        alphaAnimator.start()
        effectLayer.startAnimation(fadeOutAnimation)
    }
    private fun DownloadFileTask.dispatchStart() {
        // url, cache type and force are read once from bean, and the same values serve every try
        // and the final cache check.
        val url = bean.url
        val type = bean.cacheType
        val force = bean.force
        PLog.debug("DownloadManager", "start: $url $force ")
        // Downloads when force is set or the cache reports a length of 0 or less for this url;
        // otherwise it only logs that the file is already there.
        if (force || DiskLruCacheManager.aCache.getLengthFromCacheByUrl(type, url) <= 0L) {
            var attempt = 1
            // At most three tries, returning as soon as one succeeds. Try 1 runs at once, try 2
            // first sleeps retryDelays[0] and try 3 sleeps retryDelays[1], so retryDelays needs at
            // least two entries.
            while (attempt <= 3) {
                if (attempt > 1) {
                    try {
                        Thread.sleep(DownloadFileTask.retryDelays[attempt - 2])
                    } catch (e: InterruptedException) {
                        // Catching InterruptedException clears the thread's interrupt flag, so it
                        // is set again for callers further up; the remaining tries are abandoned.
                        Thread.currentThread().interrupt()
                        PLog.logWarn("DownloadManager", "interrupted, give up retry: $url")
                        return
                    }
                }
                if (DiskLruCacheManager.aCache.downloadUrlResourceToCache(type, url, force)) {
                    PLog.debug("DownloadManager", "end: $url $force attempt:$attempt")
                    return
                }
                PLog.logWarn("DownloadManager", "attempt $attempt/3 failed: $url")
                attempt++
            }
            // After three failed tries the cache is checked again: a positive length means another
            // task stored the file meanwhile, so only a real miss reaches the warning.
            if (DiskLruCacheManager.aCache.getLengthFromCacheByUrl(type, url) > 0L) {
                LogUtil.logConcat("cached by concurrent task: ", url, "DownloadManager")
            } else {
                PLog.logWarning("DownloadManager", "download failed after 3 attempts: $url $type")
            }
        } else {
            PLog.debug("DownloadManager", "has: $url ")
        }
    }
    private fun DiscoMusicBottomFragmentDialog.dispatchLoopCheck() {
        val gmeEngine = gmeEngine
        // While isSeeking is true the engine position is not read, and the seek bar and time text
        // stay unchanged.
        if (isSeeking) {
            PLog.logWarning("DiscoMusicBottomFragmentDialog", "looping, but is seeking, so ignore")
        } else {
            // A missing engine reads as position 0. The Long is narrowed with toInt for the seek
            // bar, while formatTime receives the full value.
            val current = gmeEngine?.getCurrentPosition() ?: 0L
            PLog.logWarning("DiscoMusicBottomFragmentDialog", "looping, current progress = $current")
            progressSeekBar?.progress = current.toInt()
            currentProgressText?.text = DiscoMusicBottomFragmentDialog.formatTime(current)
        }
    }
    private fun DeleteFileTask.dispatchDelete() {
        // Removes the cache entry keyed by the bean's cache type and url.
        DiskLruCacheManager.aCache.deleteCacheByUrl(this.bean.cacheType, this.bean.url)
    }
    // Always throws.
    private fun DefaultDevLoadingViewImplementation.dispatchUnsupported(): Nothing {
        throw NullPointerException()
    }
    private fun CoupleRelieveFragment.dispatchCountdownTick() {
        // Counts down by one per run and schedules countdownTask again after a delay of 1000 while
        // the value is 0 or more. Example: at 1 it becomes 0, the display updates and the task is
        // posted again; the next run makes it -1, so the toast shows and the activity is finished,
        // which ends the chain.
        divorceRemainSeconds = divorceRemainSeconds - 1
        if (divorceRemainSeconds < 0) {
            ToastToolKit.showRes(cybemex.couple.R.string.couple_string_has_relieve)
            // activity is null once the fragment is detached, and in that case only the toast is
            // shown.
            if (activity != null) {
                activity!!.finish()
            }
        } else {
            updateCountdown()
            post(countdownTask, 1000)
        }
    }
    private fun CoupleCommentListFragment.dispatchLoadMore() {
        // Does nothing while a load is in progress, so page is not advanced twice for one pending
        // request.
        if (isLoading) return
        // page is incremented before the call, so loadPage receives the next page number.
        page++
        loadPage(page)
    }
    private fun CoupleChallengerFragment.dispatchTaskSuccess() {
        // Shows the award toast, then reloads the task list.
        ToastToolKit.enqueueResToast(R.string.award_success)
        loadTasks()
    }
}
