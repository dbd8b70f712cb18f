/*
 * Routes one Action callback to one of five behaviors chosen by kind, and reinterprets the context
 * and the three untyped constructor arguments for each branch. Kind 1 fills the gift wall reward
 * stages from a GiftWallConfig. Kinds 2 and 3 forward a Bitmap into sharing. Kind 4 checks a
 * background against a requested type, and any other kind collects werewolf magician members. The
 * arguments given at construction must match the types that the chosen branch casts to, or func
 * fails with ClassCastException.
 */
package unnamed

import android.graphics.Bitmap
import android.app.Activity
import android.text.TextUtils
import android.view.View

import com.R
import com.quavonor.share.ShareUtilsActivity
import com.mirezo.action.Action
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.effect.constant.WereWolfBackGround
import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder
import cybemex.project.common.exhibition.gift.wall.GiftWallCardInfoActivity
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.model.VoiceDeedShareBean
import cybemex.project.voice.share.ShareToolKit
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.model.WereWolfGameMember

class GiftWallActionDispatcher(private val kind: Int, private val args3: Serializable?, private val mContext: Any?, private val args1: Any?, private val args2: Any?) : Action<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun func(value: Any?) {
        when (kind) {
            1 -> {
                // In kind 1, args1 is the stage whose status view is updated, args2 says whether
                // its reward was taken, and args3 is that stage's status string.
                val activity = mContext as GiftWallCardInfoActivity
                val stageId = args1 as Int
                val isReward = args2 as Boolean
                val status = args3 as String?
                (value as GiftWallConfig?)?.let { giftWallConfig ->
                    giftWallConfig.collect_gift_award_cfg?.get(activity.rewardStages?.collect_type)
                        ?.let { awardList ->
                            awardList.forEach {
                                it.apply {
                                    // Copies the matching stage's status from the activity's
                                    // rewardStages onto each award entry, or null when no stage_id
                                    // matches, so the dialog below gets current states.
                                    this.status = activity.rewardStages?.stages?.firstOrNull { item -> item.stage_id == this.stage_id }?.status
                                    collect_type = activity.rewardStages?.collect_type
                                    if (this.stage_id == stageId) {
                                        activity.rewardStatusView?.visibility = View.VISIBLE
                                        if (isReward) {
                                            activity.rewardCountText?.text = MessageUtils.getString(R.string.str_red_packet_received)
                                            activity.rewardStatusView?.setBackgroundResource(R.drawable.bg_gift_wall_collect_reward_light)
                                        } else {
                                            // Passes min(collected, need_count) and need_count.
                                            // For example, 12 collected with 10 needed passes 10
                                            // and 10, and a null collectInfo counts as 0.
                                            activity.rewardCountText?.text = MessageUtils.getString(R.string.str_lobby_scores, (activity.collectInfo?.collectedCount
                                                ?: 0).coerceAtMost(this.need_count), need_count)
                                        }
                                        // This runs after the text branch, so when status is
                                        // neither claimable nor claimed, the dark background
                                        // replaces the light one set for isReward.
                                        if (TextUtils.equals(status, "claimable") || TextUtils.equals(status, "claimed")) {
                                            activity.rewardStatusView?.setBackgroundResource(R.drawable.bg_gift_wall_collect_reward_light)
                                        } else {
                                            activity.rewardStatusView?.setBackgroundResource(R.drawable.bg_gift_wall_collect_reward_dark)
                                        }
                                    }
                                    // The listener is reassigned for every entry. Each assignment
                                    // is identical and runs DispatchAction3 kind 4 with the whole
                                    // awardList.
                                    activity.rewardStatusView?.setOnClickListenerWithProtector { DispatchAction3(4, activity, awardList)() }
                                }
                            }
                            // An open reward dialog is refreshed in place, and a closed one is
                            // left alone.
                            activity.rewardInfoDialog?.let { d ->
                                if (d.isShowing) {
                                    d.updateData(awardList)
                                }
                            }
                        }
                }
            }
            2 -> {
                // In kind 2, value is the image to share, and the other arguments are spread into
                // postShareVoiceDeedImage's parameter order.
                ShareToolKit.postShareVoiceDeedImage(args2 as Activity?, value as Bitmap?, args3 as SHARE_MEDIA?, args1 as VoiceDeedShareBean?, mContext as ShareToolKit?)
            }

            3 -> {
                val activity: SafeActivity = mContext as ShareUtilsActivity
                // Kind 3 moves to the UI thread through runOnUiThreadSafely, and TaskRunnable3
                // there gets the bitmap, the reference, the image and the platform; 25 is passed
                // through unchanged.
                activity.runOnUiThreadSafely(TaskRunnable3(activity, value as Bitmap?, args1 as AtomicReference<*>?, args2 as UMImage?, args3 as SHARE_MEDIA?, 25))
            }
            4 -> {
                (mContext as WereWolfBackGroundManifestHolder).apply {
                    // Kind 4 acts only when the background's type equals args1, and then sets the
                    // first element of args3 to true to record the match. Other types are ignored
                    // and leave the flag untouched.
                    if (TextUtils.equals(args1 as String?, (value as WereWolfBackGround).type)) {
                        // The callback in args2 gets the background when isBackgroundReady accepts
                        // it and null otherwise, so it is called once per match.
                        if (isBackgroundReady(value)) {
                            (args2 as Action<Any?>).func(value)
                        } else {
                            (args2 as Action<Any?>).func(null)
                        }
                        (args3 as BooleanArray)[0] = true
                    }
                }
            }
            else -> {
                // Any other kind passes both member lists, the result list and the member in value
                // to collectSelectMagicianMembers.
                WereWolfRoomContext.collectSelectMagicianMembers(
                    mContext as WereWolfRoomContext, args1 as List<*>?, args2 as List<*>?, args3 as ArrayList<*>?, value as WereWolfGameMember?
                )
            }
        }
    }
}
