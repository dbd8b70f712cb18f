/*
 * Runs one deferred action chosen by an integer type on a single target object. run casts target
 * to the class that type expects and calls into it. Most branches dismiss or finish a screen, stop
 * a refresh spinner, reset pagers or drive countdown rows that post their task again after a
 * second. Two branches hide some views, start a screenshot activity from a layout and then restore
 * the visibility. The target and type are set in the constructor and never change, so each
 * instance always runs the same branch.
 */
package unnamed

import android.os.HandlerThread
import android.text.TextUtils
import android.view.View

import androidx.activity.ComponentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.UIActuator
import com.koushikdutta.async.callback.WritableCallback
import com.koushikdutta.async.http.server.AsyncHttpServerResponseImpl
import com.norvenex.transport.RequestTask
import com.swmansion.worklets.AndroidUIScheduler

import cybemex.couple.dialog.CoupleChallengeResultDialog
import cybemex.project.chat.ConversationActivity
import cybemex.project.chat.bean.ConversationLaunch
import cybemex.project.chat.bless.BlessCardActivity
import cybemex.project.chat.bless.BlessSendConfirmDialog
import cybemex.project.chat.view.ConversationRecordButton
import cybemex.project.chat.view.ConversationViewManager
import cybemex.project.chat.viewholder.ConversationMiniGameViewHolder
import cybemex.project.chat.viewholder.ConversationPrivateRoomViewHolder
import cybemex.project.common.activity.BaseRoomActivity
import cybemex.project.common.activity.BlackListActivity
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.context.BaseServerContext
import cybemex.project.common.dialog.AdmissionEffectsDialog
import cybemex.project.common.floatwindow.util.BatteryMonitor
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.activity.BountyAllGameOverActivity
import cybemex.project.hig.bounty.activity.BountyHallAvtivity
import cybemex.project.hig.bounty.activity.BountySquareActivity
import cybemex.project.hig.bounty.activity.BountyTicketActivity
import cybemex.project.hig.bounty.fragment.BountyEventsCurrenFragment
import cybemex.project.hig.championships.activity.ChampionshipsActivity
import cybemex.project.voice.component.AnonymousMemberImpl
import cybemex.project.voice.popwindow.AnonymousRolesPopWindow
import cybemex.werewolf.achievement.view.AchievementMedalView

/**
 * target is only cast when run executes, so a type paired with the wrong target class fails with
 * ClassCastException at that moment.
 */
class DispatchRunnable18(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        // Types 10, 19, 21 and 23 have no branch of their own, so they, negatives and values above
        // 28 all reach the else branch and cast target to CoupleChallengeResultDialog.
        when (type) {
            0 -> {
                // re-measure and re-layout the view at its current size
                val view = target as AchievementMedalView
                // EXACTLY specs built from the current width and height keep the view at its
                // present size while its children are measured again.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        view.getWidth(),
                        View.MeasureSpec.EXACTLY
                    ), View.MeasureSpec.makeMeasureSpec(
                        view.getHeight(),
                        View.MeasureSpec.EXACTLY)
                )
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom())
            }

            1 -> AdmissionEffectsDialog.clearTypeState(target as AdmissionEffectsDialog)
            2 -> {
                val scheduler = target as AndroidUIScheduler
                // The get check and triggerUI both run while holding the lock on scheduler.b, so
                // no other block synchronized on that same object can run between them.
                synchronized(scheduler.b) {
                    if (scheduler.b.get()) {
                        scheduler.triggerUI()
                    }
                }
            }

            3 -> (target as AnonymousMemberImpl).clearVoteView()
            4 -> (target as AnonymousRolesPopWindow).runRolesReady()
            5 -> {
                // The writable callback may be unset, and then nothing is notified.
                val callback: WritableCallback? =
                    (target as AsyncHttpServerResponseImpl).getWriteableCallback()
                callback?.onWriteable()
            }

            6 -> (target as BaseDialogFragment).dismiss()
            7 -> (target as BaseRoomActivity).finish()
            8 -> BaseServerContext.reportReconnectFailed(target as BaseServerContext)
            9 -> BatteryMonitor.runScheduledUpdate(target as BatteryMonitor)
            11 -> {
                val activity = target as BlackListActivity
                // Acts only while a refresh is in progress: it first cancels the request task if
                // one exists and is still running, then clears the refreshing flag and stops the
                // spinner.
                if (activity.refreshing) {
                    val task: RequestTask? = activity.requestTask
                    if (task != null && task.isRunning()) {
                        activity.requestTask.cancel()
                    }
                    if (activity.refreshing) {
                        activity.refreshing = false
                        activity.refreshLayout.setRefreshing(false)
                    }
                }
            }

            12 -> {
                val dialog = target as BlessSendConfirmDialog
                dialog.dismiss()
            }

            13 -> {
                val activity = target as BlessCardActivity
                // The back and share views are hidden before the screenshot launch with rootLayout
                // and shown again right after it returns; either view may be null and is then
                // skipped.
                if (activity.backView != null) activity.backView!!.visibility = View.INVISIBLE
                if (activity.shareView != null) activity.shareView!!.visibility = View.INVISIBLE
                ShareViewShotActivity.launchWithSquareFlag(
                    activity,
                    activity.rootLayout,
                    false
                )
                if (activity.backView != null) activity.backView!!.visibility = View.VISIBLE
                if (activity.shareView != null) activity.shareView!!.visibility = View.VISIBLE
            }

            14 -> {
                val activity = target as BountyAllGameOverActivity
                // The order is reversed here: the main layout is hidden and the share layout shown
                // while shareLayout is passed to the launcher with the from_bounty tag, then the
                // share layout is hidden and the main layout shown again.
                if (activity.rootLayout != null) activity.rootLayout!!.visibility = View.INVISIBLE
                if (activity.shareLayout != null) activity.shareLayout!!.visibility = View.VISIBLE
                ShareViewShotActivity.launchWithShareType(
                    activity,
                    activity.shareLayout,
                    "from_bounty"
                )
                if (activity.shareLayout != null) activity.shareLayout!!.visibility = View.INVISIBLE
                if (activity.rootLayout != null) activity.rootLayout!!.visibility = View.VISIBLE
            }

            15 -> {
                val fragment = target as BountyEventsCurrenFragment
                // The loading flag is cleared even when refreshLayout is null; only the spinner
                // update depends on it.
                fragment.loading = false
                val refreshLayout: SwipeRefreshLayout? = fragment.refreshLayout
                if (refreshLayout != null) refreshLayout.isRefreshing = false
            }

            16 -> {
                val activity = target as BountyHallAvtivity
                activity.exitRoom()
            }

            17 -> {
                val activity = target as BountySquareActivity
                // Both the outer pager and the events fragment's pager return to page 0, and a
                // null pager is skipped.
                val viewPager: ViewPager2? = activity.viewPager
                if (viewPager != null) viewPager.currentItem = 0
                val tabPager: ViewPager2? = activity.eventsFragment.viewPager
                if (tabPager != null) tabPager.currentItem = 0
            }

            18 -> {
                val activity = target as BountyTicketActivity
                activity.finish()
            }

            20 -> {
                val activity = target as ChampionshipsActivity
                activity.leaveRoom()
            }

            22 -> {
                val activity = target as ComponentActivity
                // invalidateMenu makes the activity rebuild its menu items from its menu
                // providers.
                activity.invalidateMenu()
            }

            24 -> {
                val activity = target as ConversationActivity
                // The launch text is sent only when it is non-empty and flags is exactly 1; any
                // other flags value or a null view manager sends nothing.
                if (!TextUtils.isEmpty(activity.conversationLaunch.extraText)) {
                    val launch: ConversationLaunch = activity.conversationLaunch
                    if (launch.flags == 1) {
                        val viewManager: ConversationViewManager? = activity.viewManager
                        viewManager?.sendMsg(launch.extraText)
                    }
                }
            }

            25 -> {
                val holder = target as ConversationMiniGameViewHolder
                // Example: remainingSeconds 5 shows the invite text plus the counting text with 5
                // in colour 408E68 and posts countdownTask again after 1000 ms; 0 or less shows
                // the failure text in colour 222222 and posts nothing, which ends the chain.
                val rem = holder.remainingSeconds
                holder.updateCountdown(rem)
                if (rem > 0) {
                    // Both text colours are read through the countdown text's resources, so the
                    // name text always matches the countdown text.
                    holder.countdownText.text = MessageUtils.getString(
                        R.string.conversation_invite_game
                    ) + " " + MessageUtils.getString(
                        R.string.mini_game_matching_counting,
                        Integer.toString(rem)
                    )
                    holder.countdownText.setTextColor(
                        holder.countdownText.resources.getColor(R.color.color_408E68)
                    )
                    holder.nameText.setTextColor(
                        holder.countdownText.resources.getColor(R.color.color_408E68)
                    )
                } else {
                    holder.countdownText.text = MessageUtils.getString(
                        R.string.conversation_invite_game
                    ) + " " + MessageUtils.getString(R.string.mini_game_sytarex_failure)
                    holder.countdownText.setTextColor(
                        holder.countdownText.resources.getColor(R.color.color_222222)
                    )
                    holder.nameText.setTextColor(
                        holder.countdownText.resources.getColor(R.color.color_222222)
                    )
                }
                if (rem > 0) {
                    UIActuator.postDelayed(holder.countdownTask, 1000L)
                }
            }

            26 -> {
                val holder = target as ConversationPrivateRoomViewHolder
                // Same pattern as the mini game row: the chain posts countdownTask again after
                // 1000 ms until a run reads 0 or less seconds.
                val rem2 = holder.remainingSeconds
                holder.updateCountdownState(rem2)
                holder.updateMatchingText(rem2)
                if (rem2 > 0) {
                    UIActuator.postDelayed(holder.countdownTask, 1000L)
                }
            }

            27 -> {
                val button = target as ConversationRecordButton
                // The recorder is released first; the thread and handler fields are cleared before
                // the thread is told to quit, so other code reading them then sees null.
                button.releaseRecorder()
                val handlerThread: HandlerThread? = button.recordThread
                button.recordThread = null
                button.recordHandler = null
                // quitSafely still handles messages that are already due, drops ones scheduled for
                // later, and then stops the thread's looper.
                handlerThread?.quitSafely()
            }

            // Hands the clear step to the count down manager, which decides what clearing the
            // target display means.
            28 -> (target as CountDownTaskManager).clearTargetShow()
            else -> (target as CoupleChallengeResultDialog).onAwardSuccess()
        }
    }
}
