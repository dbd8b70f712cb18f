/*
 * Routes one callback argument to one of many unrelated handlers, chosen by the integer action
 * fixed at construction. Each call casts the stored target and the incoming argument to the types
 * that action expects. It then runs that handler's UI update, navigation, event post or delegated
 * static call. Branches that compute a value return it directly; the rest fall through and return
 * Unit. If the target or argument type does not match the chosen action, the call ends in a
 * ClassCastException, so whoever builds an instance must pair the action with a matching target.
 */
package unnamed

import cybemex.project.music.musiccompany.model.MusicTopicBean
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.facebook.react.bridge.Callback
import com.cybemex.room_robsing.RobSingHomeActivity
import com.cybemex.room_robsing.RobSingOnlineActivity
import com.cybemex.room_robsing.RobSingRoomListActivity
import com.cybemex.room_robsing.dialog.RobSingSettingDialog

import kotlin.jvm.internal.Ref

import cybemex.liteVideo.comments.VideoCommentsFragment
import cybemex.project.GlobalConversationHelper
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.fragment.QrCodeResultCallback
import cybemex.project.chat.fragment.SettingGroupQrCodeFragment
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.common.bridge.channel.NativeJSModule
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.union.model.ReactNativeResultShareSquare
import cybemex.project.gdx.dialog.PetInfoDialog
import cybemex.project.gdx.dialog.PetInfoUpdateTask
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.hig.adapter.TrainingRoomMessageAdapter
import cybemex.project.hig.sud.fragment.TrainingSudRoomFragment
import cybemex.project.hig.sud.view.SudView
import cybemex.project.music.dialog.SelectPlayerDialogFragment
import cybemex.project.music.fragment.MusicStockFragment
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.view.MusicTopicView
import cybemex.project.notice.dialog.SignUpRecruitDialogFragment
import cybemex.project.notice.entity.ActivitySingUpBean
import cybemex.project.voice.component.VoiceMainViewNew2
import cybemex.project.voice.dj.fragment.VoiceDJFragment
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.model.FeedShareConfigBean
import cybemex.project.voice.wedding.RoomWeddingView
import cybemex.project.voice.wedding.dialog.RoomWeddingRingDialog
import cybemex.relationship.dailogfragment.NexusRelationDailog
import cybemex.relationship.dailogfragment.RelationshipDurationDailog
import cybemex.relationship.dailogfragment.RelationshipStartNexusDailogFragment
import cybemex.relationship.dailogfragment.RoomRelationshipDailogFragment

import org.greenrobot.eventbus.EventBus

/**
 * One-argument callback that runs the handler selected by [action] against [target].
 */
class DispatchFunction(val target: Any?, val action: Int) : Function1<Any?, Any?> {

    /**
     * Any action value without its own branch reaches the else branch, which treats the target as
     * VoiceMainViewNew2 and the argument as PetInfoEntity.
     */
    override fun invoke(p1: Any?): Any? {
        when (action) {
            0 -> (target as MusicStockFragment).searchMusic(p1 as String)
            // Action 1 reads the argument as an index into the view's items, finishes the hosting
            // activity and posts the chosen topic on the default EventBus; finish only schedules
            // teardown, so the post still runs afterwards.
            1 -> (target as MusicTopicView).let {
                it.activity.finish()
                // An index outside items throws, and an item that is not a MusicTopic fails the
                // cast before anything is posted.
                EventBus.getDefault().post(MusicEvent.ChooseTopicEvent(it.items[p1 as Int] as MusicTopicBean.MusicTopic))
            }
            2 -> return NativeJSModule.replyMentionsInput(target as Callback, p1 as String)
            3 -> return (target as NexusRelationDailog).onFeedShareConfigLoaded(p1 as FeedShareConfigBean)
            4 -> {
                // Action 4 is a predicate on two medal effects; TextUtils.equals also treats two
                // null types as equal, so null and null yields true.
                target as UserInfoResult.MedalEffect;p1 as UserInfoResult.MedalEffect
                return TextUtils.equals(p1.type, target.type)
            }
            // Action 5 stores the new pet info before posting, so the task queued on the head view
            // is built from the updated value; if petHeadView is null, nothing is posted.
            5 -> (target as PetInfoDialog).let {
                it.petInfo = p1 as PetInfoEntity
                it.petHeadView?.post(PetInfoUpdateTask(it.petInfo, it))
            }
            6 -> return (target as RelationshipDurationDailog).onDurationChanged(p1 as Long)
            // Action 7 records the tapped position, and notifyDataSetChanged rebinds every row, so
            // both the old and the new selection are redrawn.
            7 -> (target as RelationshipStartNexusDailogFragment).let {
                it.relationAdapter?.selectedPosition = p1 as Int
                it.relationAdapter?.notifyDataSetChanged()
            }
            8 -> (target as RobSingHomeActivity).let {
                it.enterRoom(p1 as String)
            }
            9 -> (target as RobSingOnlineActivity)?.let {
                // Action 9 passes the chosen user to the room context as robber, then finishes; a
                // null roomContext skips the assignment, but the activity still closes.
                it.roomContext?.setRobber(p1 as EnterRoomResult.EnterRoomUserItem)
                it.finish()
            }
            10 -> (target as RobSingRoomListActivity)?.let {
                // Action 10 builds a solo_sing enter-room payload from the room id argument and
                // the current user's name, id, sex, avatar and token read from global state, then
                // launches the room screen with it.
                val payload = EnterRoomPayload()
                payload.gameType = "solo_sing"
                payload.roomId = p1 as String
                payload.userName = GlobalUserState.getGlobalState().userName
                payload.userId = GlobalUserState.getGlobalState().userId
                payload.userSex = GlobalUserState.getGlobalState().userSex
                payload.avatar = GlobalUserState.getGlobalState().userIcon
                payload.token = GlobalUserState.getGlobalState().token
                RoomLaunchActivity.startWithIntentType(it, "TYPE_ENTER_ROOM_FROM_RN", payload)
            }
            11 -> return RobSingSettingDialog.applyRoomType(target as RobSingSettingDialog, p1 as String)
            13 -> {
                target as RoomDatabase
                p1 as DatabaseConfiguration
                throw NotImplementedError()
            }
            // Action 14 repeats the selection refresh of action 7 and also sets the confirm button
            // to full opacity once a row is chosen.
            14 -> (target as RoomRelationshipDailogFragment).let {
                it.relationAdapter?.selectedPosition = p1 as Int
                it.relationAdapter?.notifyDataSetChanged()
                it.confirmButton?.alpha = 1f
            }
            15 -> return RoomWeddingRingDialog.onSelectionChanged(target as RoomWeddingRingDialog, p1 as Int)
            16 -> return RoomWeddingView.callShareView(target as RoomWeddingView, p1 as FeedShareConfigBean)
            17 -> (target as SelectPlayerDialogFragment).keyword = p1 as String
            // Action 18 ignores the argument and returns whatever the stored zero-argument
            // function returns.
            18 -> return (target as Function0<*>).invoke()
            // Action 19 unpacks an IndexedValue for a two-argument predicate: IndexedValue(2, x)
            // becomes invoke(2, x), and its Boolean is returned.
            19 -> return (target as Function2<Int, Any?, Boolean>).invoke(
                (p1 as IndexedValue<*>).index,
                p1.value
            )
            // Trace: while element is false, a null argument sets element to true and returns
            // false; a second null then returns true, as does every non-null value.
            20 -> return (target as Ref.BooleanRef).let {
                // lets the first null through once, every other value passes
                if (it.element == false && p1 == null) {
                    it.element = true; false
                } else {
                    true
                }
            }
            21 -> (target as SettingGroupQrCodeFragment).let { fragment ->
                (p1 as ConversationCrowdChatListBean.ChatListItemBean?)?.apply {
                    PicassoUtils.loadWithLoader(fragment.headImage, image)
                    fragment.groupNameView?.text = fragment.getString(
                        R.string.conversation_chat_group_qr_name_format,
                        name
                    )
                    val groupId = crowd_id
                    // The QR code request is only made for a non-empty crowd id, and its callback
                    // is constructed with the fragment's view lifecycle owner.
                    if (groupId?.isNotEmpty() == true) {
                        ConversationApiManager.getCrowdQrcodeInfo(
                            QrCodeResultCallback(fragment.viewLifecycleOwner, fragment, groupId),
                            groupId
                        )
                    }
                }
            }
            22 -> {
                (target as ShareViewShotActivity).let { act ->
                    (p1 as FeedShareConfigBean?)?.apply {
                        // Action 22 shows the square button only when the config carries a subject
                        // map; names under couple_create are wrapped and appended to the
                        // activity's list, and each call appends again without clearing.
                        if (share_subject_id != null) {
                            act.squareButton.visibility = View.VISIBLE
                            val subjectsNameList = share_subject_id["couple_create"]
                            subjectsNameList?.apply {
                                for (i in indices) {
                                    ReactNativeResultShareSquare.SubjectsName(this[i])
                                        .apply { act.subjectsNames.add(this) }
                                }
                            }
                        }
                    }
                }
                // Unlike the other branches that produce no value, this one returns null rather
                // than Unit.
                return null
            }
            23 -> (target as SignUpRecruitDialogFragment)?.let { fragment ->
                (p1 as ActivitySingUpBean?)?.apply {
                    // Action 23 treats code 1000 as success; any other code, including null, shows
                    // the failure toast instead.
                    if (code != null && code == 1000) {
                        val onSignUpSuccessListener = fragment.listener
                        val recruit = fragment.fromUserInfo
                        // The success listener fires before the dialog is dismissed and the
                        // success toast is shown.
                        onSignUpSuccessListener?.onSuccess()
                        fragment.dismiss()
                        ToastToolKit.showNow(fragment.getString(R.string.sign_up_recruit_success))
                        data?.apply {
                            // A chat with the recruiter is opened only when the response sets
                            // jump_chat to 1, passing the returned chat message along with the
                            // current user's details.
                            if (this.jump_chat == 1) {
                                GlobalConversationHelper.openConversation(fragment.activity,
                                    "",
                                    recruit?.user_id,
                                    recruit?.name,
                                    1,
                                    recruit?.image,
                                    GlobalUserState.getGlobalState().userId,
                                    GlobalUserState.getGlobalState().userName,
                                    GlobalUserState.getGlobalState().userSex,
                                    GlobalUserState.getGlobalState().userIcon,
                                    data.chat_msg)
                            }
                        }
                    } else {
                        ToastToolKit.showNow(fragment.getString(R.string.sign_up_recruit_fail))
                    }
                }
            }
            24 -> target.let { sudView ->
                val gameView = p1 as View?
                sudView as SudView
                // Action 24 swaps the embedded game view: any existing view is removed and cleared
                // first, then a non-null argument is attached to fill the container, so passing
                // null simply detaches the current game.
                if (sudView.gameView != null) {
                    sudView.gameContainer?.removeAllViews()
                    sudView.gameView = null
                }
                if (gameView != null) {
                    sudView.gameView = gameView
                    sudView.gameContainer?.addView(gameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
            25 -> return TrainingRoomMessageAdapter.onPositionChanged(target as TrainingRoomMessageAdapter, p1 as Int)
            26 -> (target as TrainingSudRoomFragment).let {
                val name = p1 as String
                // Action 26 ignores null or empty names and leaves the room name unchanged.
                if (!TextUtils.isEmpty(name)) {
                    it.roomContext?.setRoomName(name)
                }
            }
            27 -> (target as VideoCommentsFragment).let {
                // Action 27 scrolls by the negative of lastTop; for example, lastTop 120
                // smooth-scrolls up by 120 pixels. Exceptions from the scroll are printed and
                // swallowed.
                val dy = -it.lastTop
                try {
                    it.recyclerView?.apply { smoothScrollBy(0, dy) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            28 -> {
                val fragment = target as VoiceDJFragment
                val gameView = p1 as View?
                val discoLocal = DiscoMusicLocal.getInstance()
                // Action 28 follows the same remove-then-attach swap as action 24, but stores the
                // game view on the shared DiscoMusicLocal instance instead of on the fragment.
                if (discoLocal?.mSudGameView != null) {
                    fragment.gameContainer?.removeAllViews()
                    DiscoMusicLocal.getInstance()?.mSudGameView = null
                }
                if (gameView != null) {
                    DiscoMusicLocal.getInstance()?.mSudGameView = gameView
                    fragment.gameContainer?.addView(DiscoMusicLocal.getInstance()?.mSudGameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
            else ->   return VoiceMainViewNew2.handlePetDataSkin(target as VoiceMainViewNew2, p1 as PetInfoEntity)
        }
        // Branches without their own return end here, so callers receive Unit.
        return Unit
    }

}
