/*
 * Wraps one of many small UI actions in a no-argument function chosen by `functionId`, so a single
 * class can serve as the callback for many screens. Each call casts `thisRef` to the type that its
 * branch expects and runs that branch, and the branch's last expression becomes the return value.
 * Some branches return a value the caller uses, such as a new adapter, a ViewModel or the receiver
 * itself. Others only act and return `Unit`, null or whatever their delegated call gives back.
 * Every id outside 0 to 25 falls to the last branch.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.cybemex.room_robsing.ui.RobSingActionView
import cybemex.project.common.activity.RoomWelcomeDecorActivity
import cybemex.project.common.dialog.RoomDecrateDialog
import cybemex.project.common.engine.context.RoomSettingContext
import cybemex.project.common.functionbox.VoiceFunctionBoxView
import cybemex.project.common.functionbox.VoiceFunctionBottomDialog
import cybemex.project.common.manager.ApiManager
import cybemex.project.fmroom.VipDecorationFragment
import cybemex.project.hig.sud.adapter.TrainingInviteUsersAdapter
import cybemex.project.hig.sud.fragment.TrainingSudRoomFragment
import cybemex.project.hig.sud.view.SudRoomView
import cybemex.project.music.adapter.SelectPlayerPersonAdapter
import cybemex.project.notice.dialog.SignUpRecruitDialogFragment
import cybemex.project.notice.viewmodel.ActivityNoticeViewModel
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.adapter.RoomBlackListAdapter
import cybemex.project.voice.adapter.VoiceYTBOnLineUsersAdapter
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.birthday.BirthdayBean
import cybemex.project.voice.birthday.VoiceBirthdayActivity
import cybemex.project.voice.dialog.TemporaryMsgDialog
import cybemex.project.voice.dj.VoiceMainDiscoViewNew
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceHomeFragment
import cybemex.project.voice.model.RoomDecorationModel
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.dialog.YouTuBeWebDialog
import cybemex.project.voice.wedding.RoomWeddingView
import cybemex.project.voice.wedding.dialog.ReweddingGrabDialog
import cybemex.project.voice.wedding.dialog.WeddingPromptDialog
import cybemex.redpacket.adapter.RedPacketInfoAdapter
import cybemex.redpacket.dialog.RedPacketInfoDialogFragment
import cybemex.relationship.adapter.RelationPersonAdapter
import cybemex.relationship.dailogfragment.RelationshipShareDailog
import cybemex.unity.UnityActivity
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.ViewModelProvider

/**
 * `thisRef` must match the type that `functionId`'s branch casts to; a mismatch throws
 * ClassCastException when invoked.
 */
class SwitchFunction02(private val thisRef: Any?, private val functionId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // The return type is Any? because branches yield unrelated results. For example, 0 returns
        // an adapter, 10 returns `thisRef` itself, 8 and 14 return null, and 4, 15 and 20 return
        // `Unit` explicitly.
        return when (functionId) {
            0 -> {
                val mContext = (thisRef as RedPacketInfoDialogFragment).mContext
                // Builds a new adapter on every call, using the dialog's `mContext`.
                RedPacketInfoAdapter(mContext)
            }
            1 -> {
                (thisRef as RelationPersonAdapter).notifyDataSetChanged()
                Unit
            }
            2 -> {
                // Delegates to a companion-level function that takes the dialog as its argument;
                // the same pattern is used for ids 3, 7, 21, 23 and 25.
                RelationshipShareDailog.shareToSquareAndDismiss(thisRef as RelationshipShareDailog)
            }
            3 -> {
                ReweddingGrabDialog.onGrabClick(thisRef as ReweddingGrabDialog)
            }
            4 -> {
                (thisRef as RobSingActionView).apply {
                    binding.rootLayout.visibility = View.VISIBLE
                }
                Unit
            }
            5 -> {
                (thisRef as RoomBlackListAdapter).notifyDataSetChanged()
            }
            6 -> {
                val context = (thisRef as RoomDecrateDialog)
                context.setConFirm()
            }
            7 -> {
                val context = (thisRef as RoomWeddingView)
                RoomWeddingView.callShareViewShot(context)
            }
            8 -> {
                val context = (thisRef as RoomWelcomeDecorActivity)
                // Asks the API to unload the effect for the current room id, and hands the result
                // to a listener bound to this activity.
                ApiManager.changeRoomEffect(
                    RoomSettingContext.getRoomId2(),
                    null,
                    "unload",
                    RoomWelcomeListener(context, 2)
                )
                // Returns null at once; the request's outcome reaches only the listener.
                null
            }
            9 -> {
                val context = thisRef as SelectPlayerPersonAdapter
                context.notifyDataSetChanged()
            }
            10 -> {
                // Identity case: the caller gets the receiver back unchanged.
                thisRef
            }
            11 -> {
                val context = thisRef as SignUpRecruitDialogFragment
                // The ViewModel is scoped to the dialog fragment itself, so repeated calls return
                // the same instance while that fragment's store lives.
                ViewModelProvider(context).get(ActivityNoticeViewModel::class.java)
            }
            12 -> {
                val context = thisRef as SudRoomView
                // Resets the view to its main page and then posts a release event on the default
                // EventBus, so that any subscribers can tear the game down.
                context.resetToMainPage()
                EventBus.getDefault().post(VoiceEvent.releaseSudGame())
            }
            13 -> {
                val context = thisRef as TemporaryMsgDialog
                context.exitRoomAndAccept()
            }
            14 -> {
                val context = thisRef as TrainingInviteUsersAdapter
                context.notifyDataSetChanged()
                null
            }
            15 -> {
                // The first test wins. While game state is 2 and this room code is a player, the
                // AI and substance controls stay hidden even for the captain. Otherwise they show
                // only when the room code equals `captainUserId`.
                val context = thisRef as TrainingSudRoomFragment
                //对局进行中且自己在局内时隐藏，否则仅队长可见
                if (context.sudView?.gameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.gameState == 2 &&
                    context.sudView?.gameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.playerIsIn(context.roomContext?.getRoomCode()) == true
                ) {
                    context.substanceView?.visibility = View.GONE
                    context.addAiSimpleView?.visibility = View.GONE
                    context.addAiModerateView?.visibility = View.GONE
                    context.addAiDifficultyView?.visibility = View.GONE
                } else if (context.sudView != null && TextUtils.equals(
                        context.sudView?.roomContext?.getRoomCode(),
                        context.sudView?.gameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.captainUserId
                    )
                ) {
                    // Only reached when the game is not both in state 2 and including this player,
                    // and the captain id matches.
                    context.substanceView?.visibility = View.VISIBLE
                    context.addAiSimpleView?.visibility = View.VISIBLE
                    context.addAiModerateView?.visibility = View.VISIBLE
                    context.addAiDifficultyView?.visibility = View.VISIBLE
                } else {
                    // Also reached when `sudView` is null, so a missing game view hides every
                    // control.
                    context.substanceView?.visibility = View.GONE
                    context.addAiSimpleView?.visibility = View.GONE
                    context.addAiModerateView?.visibility = View.GONE
                    context.addAiDifficultyView?.visibility = View.GONE
                }
                // The speak container follows only player membership and ignores the game state.
                // Example: a player still in a finished game keeps it visible.
                if (context.sudView?.gameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.playerIsIn(context.roomContext?.getRoomCode()) == true) {
                    context.speakContainerView?.visibility = View.VISIBLE
                } else {
                    context.speakContainerView?.visibility = View.GONE
                }
                Unit
            }
            16 -> {
                val context = thisRef as UnityActivity
                context.showLeaveDialog()
            }
            17 -> {
                val context = thisRef as VipDecorationFragment
                ViewModelProvider(context.requireActivity()).get(RoomDecorationModel::class.java)
            }
            18 -> {
                val context = thisRef as VoiceBirthdayActivity
                context.apply {
                    // Because `apply` is inline, this `return` leaves `invoke` itself. An empty
                    // banner therefore skips opening a cake and leaves the activity open.
                    if (banner?.adapter?.realCount == 0) return Unit
                    // The current page's data is cast to `BirthdayBean.Cake`, and its type is sent
                    // to the socket helper.
                    val type: String = (banner?.adapter?.getData(currentPage) as BirthdayBean.Cake).type
                    VoiceSocketHelper.openCake(type)
                    // Finishes the activity only after the open request has been sent.
                    finish()
                }
                Unit
            }
            19 -> {
                val context = thisRef as VoiceFunctionBoxView
                // A new bottom dialog is created and shown each time, using the view's own
                // context.
                VoiceFunctionBottomDialog(context.context).show()
            }
            20 -> {
                val context = thisRef as VoiceHomeFragment
                // Finishes the hosting activity if the fragment is attached; a null activity makes
                // this do nothing.
                context.activity?.finish()
                Unit
            }
            21 -> {
                val context = thisRef as VoiceMainDiscoViewNew
                VoiceMainDiscoViewNew.showDiscoMusicDialog(context)
            }
            22 -> {
                val context = thisRef as VoiceRoomVideoFragment
                context.apply {
                    // Switches orientation first, then asks the video UI, if present, to show its
                    // list dialog.
                    toggleLandscapeMode()
                    videoViewUI?.showVideoListDialog()
                }
                Unit
            }
            23 -> {
                val context = thisRef as VoiceSlideActivity
                // Returns whatever the companion handler returns.
                VoiceSlideActivity.handleSlideCallback(context)
            }
            24 -> {
                val context = thisRef as VoiceYTBOnLineUsersAdapter
                context.notifyDataSetChanged()
            }
            25 -> {
                val context = thisRef as WeddingPromptDialog
                // Delegates booking submission to the dialog's companion function.
                WeddingPromptDialog.submitBooking(context)
            }
            else -> {
                (thisRef as YouTuBeWebDialog).onAddVideoClick()
            }
        }
    }
}
