/*
 * Turns one click into one of many actions, picked by the type code, using three untyped arguments
 * captured at construction plus the clicked view. Each branch casts the arguments to the types it
 * needs, then either hands them to a handler on another class or does the work inline: toggling
 * friend selection, opening profile or report dialogs, blocking or kicking out a user, sending a
 * friend request or ordering a song. The listener keeps no state of its own beyond its four
 * constructor fields; every change lands on the objects passed in. The same instance can be
 * clicked many times, and each click repeats the branch.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton

import com.R
import com.garteria.ToastToolKit
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nornedex.GlobalUserState
import com.cybemex.family.adapter.FamilyMembersAdapter
import com.mirezo.action.Action


import cybemex.project.chat.adapter.FriendAdapter
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.dialog.ReportDialog
import cybemex.project.common.effect.constant.WereWolfBackGround
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.family.model.FamilyMemberInfo
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.FriendItem
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.dialog.IUserProfileContext
import cybemex.project.dialog.UserProfileBaseView
import cybemex.project.dialog.UserProfileButton2
import cybemex.project.dialog.UserProfileButtonAction
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.dialog.media.AudioTypeChangeDialog
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.hig.battle.adapter.BattleLobbyInviteFriendAdapter
import cybemex.project.hig.bounty.adapter.BountyEventsCurrenAdapter
import cybemex.project.hig.bounty.adapter.TournamentCheckCallback
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.bounty.manager.BountyApiManager
import cybemex.project.hig.bounty.manager.bean.TournamentBean
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.hig.sud.view.PeopleWarView
import cybemex.project.music.activity.MusicListAddActivity
import cybemex.project.music.adapter.MusicListAdapter
import cybemex.project.music.adapter.MusicLocalAdapter
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.MusicOptBottomDialog
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.basic.BasicViewHolder
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.dialog.VoiceInviteFriendDialog
import cybemex.project.voice.dialog.VoiceLeaveDialog
import cybemex.project.voice.lobby.LobbyMessageAdapterNew
import cybemex.project.voice.lobby.component.LobbyRoomUIController
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.voice.wedding.dialog.GoldenWeddingDateSelectionDialog
import cybemex.relationship.adapter.RelationDurationAdapter
import cybemex.werewolf.dialog.WereWolfBuySceneDialog

/**
 * Click listener that runs one of several handlers, chosen by [type], on its three captured arguments.
 */
class SwitchClickListener(
    @JvmField val firstArg: Any?,
    @JvmField val type: Int,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?
) : View.OnClickListener {

    /**
     * The type code picks which handler runs and how the three arguments are cast. A code paired
     * with the wrong argument types throws ClassCastException only at click time, not at
     * construction. Codes without a branch do nothing.
     */
    override fun onClick(v: View) {
        // Any code without its own branch, such as 4, 8, 15, 16, 18, 22, a negative code or one
        // above 28, reaches the else branch, which casts firstArg to WereWolfBuySceneDialog and
        // sends a purchase request.
        when (type) {
            // Code 0 forwards the radio button and action to the dialog's own confirm handler.
            0 -> {
                (firstArg as AudioTypeChangeDialog).onSureClick(
                    secondArg as RadioButton,
                    thirdArg as Action<Boolean>
                )
            }
            // Code 1 passes the captured child view and also the clicked view v, so the handler
            // receives both.
            1 -> {
                BasicViewHolder.dispatchChildClick(
                    firstArg as BasicViewHolder,
                    secondArg as BasicViewHolder.OnItemClickListener,
                    thirdArg as View,
                    v
                )
            }
            // Code 2 toggles one friend's selection in the invite list, keeping the hasCheck flag,
            // the check mark and the adapter's selected collection in step.
            2 -> {
                val friendItem = firstArg as FriendItem
                val holder = secondArg as BattleLobbyInviteFriendAdapter.ViewHolder
                val adapter = thirdArg as BattleLobbyInviteFriendAdapter
                // Changes below go to whatever collection adapter.selectedItems returns.
                val selectedItems = adapter.selectedItems
                if (friendItem.hasCheck) {
                    friendItem.hasCheck = false
                    holder.intviufriendCheckConfirm.visibility = View.GONE
                    // Removing an item that is not present changes nothing.
                    selectedItems.remove(friendItem)
                } else {
                    friendItem.hasCheck = true
                    holder.intviufriendCheckConfirm.visibility = View.VISIBLE
                    // This guard stops duplicates: if an item is already in the collection while
                    // hasCheck is false, checking it again does not add a second entry.
                    if (!selectedItems.contains(friendItem)) {
                        selectedItems.add(friendItem)
                    }
                }
            }
            // Code 3: item may be null, and then a null id is passed on; the callback gets the
            // holder, adapter, item and clicked view so it can act on the result.
            3 -> {
                val item = firstArg as TournamentBean.TournamentItem?
                val holder = secondArg as QuickViewHolder
                val adapter = thirdArg as BountyEventsCurrenAdapter
                BountyApiManager.checkTournamentStatus(
                    item?.id,
                    TournamentCheckCallback(
                        holder,
                        adapter,
                        item,
                        v
                    )
                )
            }
            // Code 5 forwards the member click, with the clicked view, to the adapter's handler.
            5 -> {
                FamilyMembersAdapter.onMemberClick(
                    firstArg as FamilyMembersAdapter,
                    secondArg as FamilyMembersAdapter.FamilyMembersItemViewHolder,
                    thirdArg as FamilyMemberInfo,
                    v
                )
            }
            // Code 6 toggles a friend in the chat selection list, with a limit on checking.
            6 -> {
                val friendItem = firstArg as FriendItem
                val adapter = secondArg as FriendAdapter
                val holder = thirdArg as FriendAdapter.ViewHolder
                // Checking is allowed only while adapter.isExpanded is true; otherwise, for
                // example with rowState 5, a toast showing "5" appears, and with rowState -1 the
                // click is ignored.
                if (!friendItem.hasCheck) {
                    if (adapter.isExpanded) {
                        friendItem.hasCheck = true
                        // The listener is nullable; when it is null, the flag and the icon still
                        // change.
                        adapter.itemClickListener?.invoke(friendItem, true)
                        holder.selectSwitch.setImageResource(R.drawable.ic_voice_select_all_selected)
                    } else {
                        val rowState = adapter.rowState
                        if (rowState != -1) {
                            ToastToolKit.showSafe(
                                MessageUtils.getString(
                                    R.string.conversation_chat_upper_limit_has_been_selected,
                                    rowState.toString()
                                )
                            )
                        }
                    }
                } else {
                    // Unchecking is always allowed, whatever isExpanded says.
                    friendItem.hasCheck = false
                    adapter.itemClickListener?.invoke(friendItem, false)
                    holder.selectSwitch.setImageResource(R.drawable.ic_voice_select_all_unselect)
                }
            }
            // Code 7 forwards the two date strings and the clicked view to the dialog's handler.
            7 -> {
                GoldenWeddingDateSelectionDialog.onDateClick(
                    firstArg as GoldenWeddingDateSelectionDialog,
                    secondArg as String,
                    thirdArg as String,
                    v
                )
            }
            // Code 9 accepts a game invite from a system message, but only if the inviting user is
            // still in the room.
            9 -> {
                val adapter = firstArg as LobbyMessageAdapterNew
                val userId = secondArg as String
                val messageItem = thirdArg as SystemMessageItem
                // The lookup happens at click time, so a user who left after the message was shown
                // is caught here.
                val user = VoiceRoomDataSourceManager.getInstance().findUserById(userId)
                if (user != null) {
                    // With no accept listener set, a user who is found causes nothing to happen.
                    adapter.acceptClickListener?.let {
                        LobbyRoomUIController.acceptGame(
                            it.controller,
                            messageItem,
                            userId
                        )
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_voice_already_leave)
                }
            }
            // Code 10 opens the add-to-list screen for one song, using the row's context, then
            // closes the options dialog.
            10 -> {
                val holder = firstArg as MusicListAdapter.MusicListViewHolderNew
                val musicInfo = secondArg as MusicInfo
                val dialog = thirdArg as MusicOptBottomDialog
                val context: Context = holder.contentView.context
                MusicListAddActivity.start(context, musicInfo)
                dialog.dismiss()
            }
            // Code 11 forwards the local-music add click to the adapter's handler.
            11 -> {
                MusicLocalAdapter.onAddButtonClick(
                    firstArg as MusicInfo,
                    secondArg as MusicLocalAdapter,
                    thirdArg as MusicLocalAdapter.LocalMusicHolder,
                    v
                )
            }
            // Code 12 orders a song from the row the holder is bound to.
            12 -> {
                val ivAddMusic = firstArg as ImageView
                val data = secondArg as MusicDataEntity
                val holder = thirdArg as QuickViewHolder
                // The icon is made unclickable before the order, so further taps on it do nothing;
                // no code in this branch makes it clickable again.
                ivAddMusic.isClickable = false
                // The position is read when the click happens, not when the row was bound.
                MusicManager.instance.orderSong(data, holder.getBindingAdapterPosition())
            }
            // Code 13: a member id that is not found in the room context does nothing; if found, a
            // profile dialog opens with the member's position and every other config flag false.
            13 -> {
                val viewModel = firstArg as SudRoomContext
                val memberId = secondArg as String
                val peopleWarView = thirdArg as PeopleWarView
                val enterUser = viewModel.findEnterUserById(memberId)
                if (enterUser != null) {
                    val userPosition = enterUser.position
                    val profileConfig = UserProfileCBean(
                        userPosition,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false
                    )
                    // The dialog uses the PeopleWarView's context, so it is shown in the window
                    // that holds that view.
                    UserProfileDialog(
                        peopleWarView.getContext(),
                        enterUser.id,
                        profileConfig,
                        enterUser
                    ).show()
                }
            }
            // Code 14 works like code 13 but looks up the member in a BountyRoomContext.
            14 -> {
                val viewModel = firstArg as BountyRoomContext
                val memberId = secondArg as String
                val peopleWarView = thirdArg as PeopleWarView
                val enterUser = viewModel.findEnterUserById(memberId)
                if (enterUser != null) {
                    val userPosition = enterUser.position
                    val profileConfig = UserProfileCBean(
                        userPosition,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false
                    )
                    UserProfileDialog(
                        peopleWarView.getContext(),
                        enterUser.id,
                        profileConfig,
                        enterUser
                    ).show()
                }
            }
            // Code 17 asks the adapter to confirm a purchase, passing the config's dim and day and
            // the row's buy-now text view.
            17 -> {
                val adapter = firstArg as RelationDurationAdapter
                val holder = secondArg as RelationDurationAdapter.ViewHolder
                val config = thirdArg as UserIdsListBean.AddTimeConfig
                val durationText = holder.ltvBuyItNow
                adapter.showPurchaseConfirm(config.dim, durationText, config.day)
            }
            // Code 19 blocks the temporary-chat user in the current room on behalf of the current
            // user.
            19 -> {
                val fragment = firstArg as TemporaryConversationFragment
                val dialog = secondArg as Dialog
                val actionSheetDialog = thirdArg as ActionSheetDialog
                val curRoomId = GlobalUserState.getGlobalState().getCurRoomId()
                val userId = GlobalUserState.getGlobalState().getUserId()
                val tempUser = fragment.tempUser
                // When tempUser or its id is null, an empty string is passed rather than skipping
                // the call.
                val blockUserId = tempUser?.getUserId() ?: ""
                RoomTempManager.blockUser(
                    curRoomId,
                    userId,
                    blockUserId
                )
                // Both dialogs close right after the call, without waiting for any result.
                dialog.dismiss()
                actionSheetDialog.dismiss()
            }
            // Code 20 forwards the block confirmation to the list adapter's handler.
            20 -> {
                TemporaryConversationListAdapter.onBlockConfirmClick(
                    firstArg as TempUserInfo,
                    secondArg as Dialog,
                    thirdArg as ActionSheetDialog,
                    v
                )
            }
            // Code 21 forwards both runnables, either of which may be null, to the tips dialog's
            // confirm handler.
            21 -> {
                TipsDialog.onConfirmClick(
                    firstArg as TipsDialog,
                    secondArg as Runnable?,
                    thirdArg as Runnable?,
                    v
                )
            }
            // Code 23: tourist ids get a login toast instead of the personal info screen; the
            // dialog is dismissed in both cases.
            23 -> {
                val userInfo = firstArg as UserInfoResult
                val view = secondArg as UserProfileBaseView
                val dialog = thirdArg as Dialog
                if (Utils.checkUserIdIsTourist(userInfo.id)) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_info))
                } else {
                    PersonalInfoActivity.LaunchWithUserInfo(view.getContext(), userInfo)
                }
                dialog.dismiss()
            }
            // Code 24: when a profile context is given, only dismiss2 is called; with none, a
            // report dialog opens for the user's id and name.
            24 -> {
                val listener = firstArg as IUserProfileContext?
                val view = secondArg as UserProfileBaseView
                val userInfo = thirdArg as UserInfoResult
                if (listener != null) {
                    listener.dismiss2()
                } else {
                    ReportDialog(view.getContext(), userInfo.id, userInfo.name).show()
                }
            }
            // Code 25: a deed owner cannot be kicked and gets a toast instead; the profile dialog
            // is dismissed either way.
            25 -> {
                val profileConfig = firstArg as UserProfileCBean
                val userId = secondArg as String
                val profileDialog = thirdArg as UserProfileDialog
                if (profileConfig.isDeedOwner) {
                    ToastToolKit.showSafe(
                        MessageUtils.getString(
                            R.string.str_voice_can_not_kick_deed_owner
                        )
                    )
                } else {
                    RoomSocketEngineHelper.kickOut(
                        userId,
                        null,
                        CompositeCallback(15)
                    )
                }
                profileDialog.dismiss()
            }
            // Code 26 sends a friend request with three actions built on the same button and
            // dialog, codes 0, 1 and 2; which outcome each one serves is decided inside addFriend.
            26 -> {
                val userInfo = firstArg as UserInfoResult
                val dialog = secondArg as Dialog
                val buttonView = thirdArg as UserProfileButton2
                ApiManager.addFriend(
                    UserProfileButtonAction(
                        buttonView,
                        dialog,
                        0
                    ),
                    UserProfileButtonAction(
                        buttonView,
                        dialog,
                        1
                    ),
                    UserProfileButtonAction(
                        buttonView,
                        dialog,
                        2
                    ),
                    userInfo.id,
                    true
                )
                // The dialog is dismissed as soon as the request is sent, before any of the three
                // actions can run.
                dialog.dismiss()
            }
            // Code 27 builds its task first, so the confirm path and the direct path run the same
            // task.
            27 -> {
                val profileConfig = firstArg as UserProfileCBean
                val view = secondArg as UserProfileButton2
                val dialog = thirdArg as Dialog
                val task = MultiTaskRunnable(4, profileConfig, dialog)
                // A dating game blocks the action with only a toast; a KTV singer must confirm
                // first; everyone else runs the task at once.
                if (VoiceRoomConfig.getDatingGame()) {
                    ToastToolKit.showRes(R.string.voice_dating_no_inoperable)
                } else if (profileConfig.isKtv && profileConfig.selfIsSinger) {
                    val dialog2 = VoiceLeaveDialog(
                        view.getContext(),
                        MessageUtils.getString(R.string.dialog_hint),
                        MessageUtils.getString(R.string.str_music_singer_warn_down_seat)
                    )
                    // The confirm listener gets both the task and the leave dialog.
                    dialog2.setConfirmClickListener(
                        ActionClickListener2(6, task, dialog2)
                    )
                    dialog2.negative(true)
                    dialog2.show()
                } else {
                    task.run()
                }
            }
            28 -> {
                VoiceInviteFriendDialog.Adapter.onFriendItemClick(
                    firstArg as VoiceInviteFriendDialog.Adapter,
                    secondArg as FriendItem,
                    thirdArg as VoiceInviteFriendDialog.ViewHolder,
                    v
                )
            }
            else -> {
                (firstArg as WereWolfBuySceneDialog).sendPurchaseRequest(
                    secondArg as WereWolfBackGround.WereWolfBackGroundDisplayItem,
                    thirdArg as Action<WereWolfBackGround.WereWolfBackGroundDisplayItem>,
                    v
                )
            }
        }
    }
}
