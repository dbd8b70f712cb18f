/*
 * Routes a view click to an action chosen by type, with target cast to the screen, dialog or data
 * object that the action works on. Most branches close a screen or dialog, or forward to a static
 * handler on the target's class. The longer branches send chat text while filtering out debug
 * commands, open a group-member picker for adding deputies, and either start a guard-list chat or
 * offer a friend request. Types 5, 13, 14, 16, 24 and 25 have no branch of their own and fall to
 * the else, which casts target to HigSudUserListDialogFragment. A target that does not match its
 * type throws a ClassCastException.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment

import cn.sytarex.orbit.OrbitError

import com.R
import com.android.firefox.activity.FireFoxRankGameActivity
import com.android.firefox.activity.FireFoxSeasonFinishActivity
import com.android.firefox.dialog.FireFoxRankIntroduceDialog
import com.android.firefox.dialog.FireFoxUserDialog
import com.android.firefox.view.FireFoxGameView
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState

import cybemex.norlevik.activity.FlightShareActivity
import cybemex.norlevik.fragment.FlightRoomChatMsgFragment
import cybemex.norlevik.popupwindow.NorleVikOperatePopupWindow
import cybemex.project.chat.ConversationSettingActivity
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.fragment.GroupModificationsFragment
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment
import cybemex.project.common.dialog.LoginRegisterDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.DebugEvent
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallCardInfoActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallRankActivity
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingSortFragment
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallWarningDialog
import cybemex.project.common.floatwindow.view.FloatWindowGuideView
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.fmroom.FmRoomDecorationActivity
import cybemex.project.gdx.dialog.FriendListForPetDialog
import cybemex.project.guard.GuardFragment
import cybemex.project.guard.GuardListActivity
import cybemex.project.guard.GuardLoginRegisterListener
import cybemex.project.hig.sud.dialog.HigSudPrepareDialog
import cybemex.project.hig.sud.dialog.HigSudScoreConfigDialog
import cybemex.project.hig.sud.fragment.HigSudUserListDialogFragment
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.setting.FunctionFragment
import cybemex.project.voice.wedding.dialog.GoldenWeddingDateSelectionDialog

/**
 * 按 type 分发的点击监听器，target 为对应的页面、弹窗或数据对象
 */
class ViewClickHandler(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val view = target as FireFoxGameView
                val gameContext = view.gameContext
                // The room is exited only when both the game context and its manager exist, with a
                // FireFoxGameViewTask of type 2 as the callback, and the OrbitError event is
                // posted either way.
                if (gameContext != null) {
                    val gmeManager = gameContext.getGmeManager()
                    if (gmeManager != null) {
                        gmeManager.exitRoom(FireFoxGameViewTask(view, 2))
                    }
                }
                RxToolKit.post(OrbitError())
            }
            1 -> {
                val activity = target as FireFoxRankGameActivity
                // Going through the dispatcher lets any registered back callbacks run before the
                // default back handling.
                activity.onBackPressedDispatcher.onBackPressed()
            }
            2 -> {
                FireFoxRankIntroduceDialog.onCloseClick(target as FireFoxRankIntroduceDialog, v)
            }
            3 -> {
                val activity = target as FireFoxSeasonFinishActivity
                activity.finish()
            }
            4 -> {
                FireFoxUserDialog.onViewClick(target as FireFoxUserDialog, v)
            }
            6 -> {
                val popup = target as NorleVikOperatePopupWindow
                popup.dismiss()
            }
            7 -> {
                val fragment = target as FlightRoomChatMsgFragment
                // An uninitialised messageInput throws rather than ignoring the tap.
                val editText = fragment.messageInput
                // The text is trimmed, so input made only of whitespace becomes empty and nothing
                // is sent.
                val text = editText.text.toString().trim()

                // 调试指令不作为聊天消息发送
                if (!TextUtils.isEmpty(text)) {
                    // The exact-match commands are checked first, and matching text triggers its
                    // debug action without being sent or cleared from the input.
                    if (TextUtils.equals(text, "/1727")) {
                        RxToolKit.post(DebugEvent.DeveloperShowDebugEvent())
                    } else if (TextUtils.equals(text, "/I want see log 741/")) {
                        PLog.runCleanup()
                    } else if (TextUtils.equals(text, "/I want read log 250/")) {
                        PLog.flushPending()
                    } else if (!TextUtils.isEmpty(text)) {
                        // The toggle commands set PLog.enabled before posting the same event that
                        // "/1727" posts.
                        if (TextUtils.equals("/openDebug1727", text)) {
                            PLog.enabled = true
                            RxToolKit.post(DebugEvent.DeveloperShowDebugEvent())
                        } else if (TextUtils.equals("/closeDebug1727", text)) {
                            PLog.enabled = false
                            RxToolKit.post(DebugEvent.DeveloperShowDebugEvent())
                        } else {
                            // Any other text is sent as a normal chat message with a
                            // CallbackRouter2 of type 8, and the input is cleared right after this
                            // call returns.
                            RoomSocketEngineHelper.sendChatMessage(text, false, null, CallbackRouter2(8))
                            val editText2 = fragment.messageInput
                            editText2.setText("")
                        }
                    }
                }
            }
            8 -> {
                val activity = target as FlightShareActivity
                activity.dismissShareDialog()
                activity.finish()
            }
            9 -> {
                (target as FloatWindowGuideView).onOkClicked(v!!)
            }
            10 -> {
                val activity = target as FmRoomDecorationActivity
                activity.onBackPressed()
            }
            11 -> {
                (target as FriendListForPetDialog).dismiss()
            }
            12 -> {
                val fragment = target as FunctionFragment
                // fragmentManager is null when the fragment is not attached, and then the tap does
                // nothing.
                val fm = fragment.fragmentManager
                if (fm != null) {
                    val ft = fm.beginTransaction()
                    ft.remove(fragment)
                    // commit schedules the removal to run later instead of applying it at once.
                    ft.commit()
                }
            }
            15 -> {
                val item = target as GiftWallConfig.GiftCollectRewardInfo
                // Claims the reward for this item's collect_type and stage_id, and the result goes
                // to a CallbackRouter2 of type 16.
                ApiManager.claimCollectGiftAward(item.collect_type, item.stage_id, CallbackRouter2(16))
            }
            17 -> {
                val activity = target as GiftWallCardInfoActivity
                activity.finish()
            }
            18 -> {
                val activity = target as GiftWallRankActivity
                activity.finish()
            }
            19 -> {
                val fragment = target as GiftWallSettingSortFragment
                // The count is set to -1 before the buttons and lists are refreshed, so both run
                // against the changed status.
                fragment.sortStatus.settingCount = -1
                fragment.updateCountButtons()
                fragment.rebuildLists()
            }
            20 -> {
                GiftWallWarningDialog.handleCancelClick(target as GiftWallWarningDialog, v!!)
            }
            21 -> {
                (target as GoldenWeddingDateSelectionDialog).dismiss()
            }
            22 -> {
                val fragment = target as GroupModificationsFragment
                val viewModel = fragment.viewModel
                // The chat item is read from the view model, and when there is no item the deputy
                // limit defaults to 5.
                var chatListItemBean = viewModel?.chatItem?.value as ConversationCrowdChatListBean.ChatListItemBean?
                val maxCount = if (chatListItemBean != null) chatListItemBean.deputy_max_count else 5
                // The item is read again for the deputy list, and with no item or no list the
                // current count is 0, so with no item up to 5 deputies can be added.
                chatListItemBean = viewModel?.chatItem?.value as ConversationCrowdChatListBean.ChatListItemBean?
                val deputyList = chatListItemBean?.deputy
                val currentCount = deputyList?.size ?: 0
                if (currentCount < maxCount) {
                    // For example, a deputy_max_count of 5 with 3 current deputies gives an
                    // availableCount of 2, which is set as mCountForSelected and shown as "(0/2)"
                    // in the title.
                    val availableCount = maxCount - currentCount
                    val groupId = fragment.groupId
                    var memberFragment: Fragment? = null
                    val fmActivity = fragment.activity
                    if (fmActivity != null) {
                        val supportFragmentManager = fmActivity.supportFragmentManager
                        // An existing picker found by this tag is reused, so no new one is built
                        // or set up.
                        memberFragment = supportFragmentManager.findFragmentByTag("SUBJECT_GROUP_CHAT") as Fragment?
                    }
                    // A new picker is built only when no tagged one was found and groupId is
                    // non-null and non-empty; if neither holds, memberFragment stays null and no
                    // fragment is shown.
                    if (memberFragment == null && groupId != null) {
                        val length = groupId.length
                        val isValid = length > 0
                        if (isValid) {
                            val setting = SettingGroupChatMembersFragment(4, groupId, true)
                            memberFragment = setting
                            setting.mCountForSelected = availableCount

                            val settingActivity = fragment.activity
                            if (settingActivity is ConversationSettingActivity) {
                                val stringBuilder = StringBuilder()
                                // The title reads the add-administrator string followed by
                                // "(0/N)", where N is the number of free deputy slots.
                                val selectAdd = stringBuilder.append(MessageUtils.getString(R.string.conversation_chat_add_an_administrator)).append("(0/")
                                val availableStr = selectAdd.append(availableCount)
                                val s = availableStr.append(")").toString()
                                settingActivity.subjectTextView?.let { it.text = s }
                            }
                            setting.callback = NoticeJoinAdminCallback(fragment, availableCount, 1)
                        }
                    }

                    if (memberFragment != null) {
                        val isAdded = memberFragment.isAdded
                        // This is skipped when the picker is already added, so a second tap does
                        // not add it twice.
                        if (!isAdded) {
                            val mainActivity = fragment.activity
                            if (mainActivity != null) {
                                val sfm = mainActivity.supportFragmentManager
                                val ft = sfm.beginTransaction()
                                // Hides this fragment and adds the picker into fl_setting under
                                // the same tag the lookup above uses, and the back stack entry
                                // lets Back pop the picker and show this fragment again.
                                ft.hide(fragment)
                                val replaceId = R.id.fl_setting
                                val flags = 1
                                ft.add(replaceId, memberFragment as Fragment, "SUBJECT_GROUP_CHAT")
                                ft.addToBackStack("SUBJECT_GROUP_MANAGEMENT")
                                ft.commit()
                            }
                        }
                    }

                    // The selection-mode flag and the Complete button are set even when no picker
                    // was shown, as long as the host is a ConversationSettingActivity.
                    val settingBtnActivity = fragment.activity as? ConversationSettingActivity
                    if (settingBtnActivity != null) {
                        settingBtnActivity.isMemberSelecting = true
                        settingBtnActivity.removeButton?.let { btn ->
                            btn.setText(MessageUtils.getString(R.string.complete))
                            btn.setVisibility(android.view.View.VISIBLE)
                        }
                        settingBtnActivity.applyRemoveButtonStyle()
                    }
                } else {
                    // This toast is shown when the current deputies already reach the limit.
                    ToastToolKit.showRes(R.string.conversation_administrator_description_4)
                }
            }
            23 -> {
                val fragment = target as GuardFragment
                // The cast to GuardListActivity runs before the null check on rankData, so a
                // different host throws even when there is no rank data.
                val listActivity = fragment.activity as GuardListActivity
                // When there is no rank data, the tap does nothing.
                val rankData = fragment.rankData ?: return
                if (rankData.is_friend) {
                    // ignoreResume is set before the chat is started with the guard's id, name and
                    // image taken from the list activity.
                    listActivity.ignoreResume = true
                    ExhibitionsActivity.startWithUser(
                        listActivity,
                        listActivity.guardId,
                        listActivity.guardName,
                        listActivity.guardImage,
                        "GUARD_CHAT",
                        0,
                        null
                    )
                } else {
                    // For a non-friend, a tourist gets a login dialog and any other user gets a
                    // prompt to confirm a friend request.
                    val isTourist = GlobalUserState.getGlobalState().isTourist
                    if (isTourist) {
                        val context = fragment.context
                        var dialog: LoginRegisterDialog? = null
                        // The dialog is created only when the fragment has a context; without one,
                        // the visitor report is still sent but nothing is shown.
                        if (context != null && context is Context) {
                            dialog = LoginRegisterDialog(context)
                        }
                        val nonNullDialog = dialog
                        if (nonNullDialog != null) {
                            nonNullDialog.setLoginRegisterListener(GuardLoginRegisterListener(nonNullDialog, fragment))
                        }
                        ReportUtils.visitorsTo("加好友", "守护榜列表", null, null)
                        dialog?.show()
                    } else {
                        // The tips dialog is created once and reused on later taps, and it stays
                        // null when the fragment has no activity, in which case nothing is shown.
                        if (fragment.tipsDialog == null) {
                            val tipsActivity = fragment.activity
                            fragment.tipsDialog = if (tipsActivity != null) TipsDialog(tipsActivity) else null
                        }
                        fragment.tipsDialog?.let { tips ->
                            tips.setTips(R.string.str_guard_add_friends)
                            // Confirm and cancel both run a GuardFriendRequestRunnable on this
                            // fragment, with types 0 and 1.
                            tips.setConfirm(R.string.str_fm_add, GuardFriendRequestRunnable(fragment, 0))
                            tips.setCancel(R.string.str_cancel, GuardFriendRequestRunnable(fragment, 1))
                            tips.show()
                        }
                    }
                }
            }
            26 -> {
                HigSudPrepareDialog.onViewClick(target as HigSudPrepareDialog, v)
            }
            27 -> {
                HigSudScoreConfigDialog.onViewClick(target as HigSudScoreConfigDialog, v)
            }
            else -> {
                (target as HigSudUserListDialogFragment).dismiss()
            }
        }
    }
}
