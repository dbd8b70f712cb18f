/*
 * Acts as a two-argument callback whose behaviour is picked by opcode. It can toggle friends in a
 * mention-selection dialog, open a profile from a group message, show a relationship background
 * dialog, toggle group chats in a selection list, or send a room password change. Target is the
 * dialog, view holder or activity the branch works on, and a1 and a2 carry the values given at
 * invoke time, cast per branch. Every branch touches views or selection state held on target, so
 * calls belong on the Android main thread.
 */
package unnamed

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.R
import cybemex.project.chat.ConversationSettingActivity
import cybemex.project.chat.SelectGroupChatActivity
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.viewholder.ConversationGroupMessageViewHolder
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.model.FriendItem
import cybemex.project.common.utils.MessageUtils
import cybemex.project.dialog.AitRnSelectingPeopleDialog
import cybemex.project.voice.video.VideoViewUI
import cybemex.relationship.IntimateBgActivity
import cybemex.relationship.bean.RelationshipBgBean
import cybemex.relationship.dailogfragment.DynamicDailog

/**
 * Target and opcode are fixed at construction, and together they decide which branch invoke runs
 * and what type target is cast to.
 */
class LambdaActionHandler(
    val target: Any,
    val opcode: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Returns Unit from every branch except opcode 1, which returns null.
     */
    override fun invoke(a1: Any?, a2: Any?): Any? {
        when (opcode) {
            0 -> {
                val it = target as AitRnSelectingPeopleDialog
                val selectedPeople = it.selectedPeople
                val filteredFriends = it.filteredFriends
                val pendingList = it.pendingList
                val p0 = a1 as FriendItem
                val isCheck = a2 as Boolean
                // Checking adds the friend's id to selectedPeople and the item to pendingList
                // together, keeping both collections in step.
                if (isCheck && !selectedPeople.contains(p0.getUsetId())) {
                    selectedPeople.add(p0.getUsetId())
                    pendingList.add(p0)
                    if (!filteredFriends.isEmpty()) {
                        // Matching uses user ids through TextUtils.equals, so every filtered entry
                        // with that id gets hasCheck set, not only the FriendItem instance passed
                        // in.
                        filteredFriends.forEach {
                            if (TextUtils.equals(it.getUsetId(), p0.getUsetId()))
                                it.hasCheck = true
                        }
                    }
                    filteredFriends.forEach {
                        if (TextUtils.equals(it.getUsetId(), p0.getUsetId()))
                            it.hasCheck = true
                    }

                    // Only when the hosting activity is a ConversationSettingActivity is the
                    // remove button recoloured and given a new background once a friend is
                    // checked. Other hosts get no styling.
                    val activity = it.getActivity()
                    val conversationSettingActivity = activity as? ConversationSettingActivity
                    if (conversationSettingActivity != null) {
                        conversationSettingActivity.removeButton?.setTextColor(ContextCompat.getColor(conversationSettingActivity, R.color.color_9D84FF))
                        conversationSettingActivity.removeButton?.setBackgroundResource(R.drawable.drawable_common_ffffff_25dp)
                    }
                } else {
                    selectedPeople.remove(p0.getUsetId())
                    pendingList.remove(p0)
                    if (filteredFriends.isNotEmpty()) {
                        filteredFriends.forEach {
                            if (TextUtils.equals(it.getUsetId(), p0.getUsetId()))
                                it.hasCheck = false
                        }
                    }
                    filteredFriends.forEach {
                        if (TextUtils.equals(it.getUsetId(), p0.getUsetId()))
                            it.hasCheck = false
                    }

                    // The remove button gets applyRemoveButtonStyle only when the last selected id
                    // has been removed.
                    if (selectedPeople.isEmpty()) {
                        val activity = it.getActivity()
                        val conversationSettingActivity = activity as? ConversationSettingActivity
                        if (conversationSettingActivity != null) {
                            conversationSettingActivity.applyRemoveButtonStyle()
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val it = target as ConversationGroupMessageViewHolder
                val p0 = a1 as String
                val p1 = a2 as String
                // Only the first string is used, as the user id for the profile screen. The
                // message view supplies the Context.
                PersonalInfoActivity.Launch(it.messageView.getContext(), p0)
                return null
            }
            2 -> {
                val it = target as IntimateBgActivity
                val dynamicBg = a1 as RelationshipBgBean.RelationshipBgBeanItem
                val temporarily = a2 as Boolean

                val bgType: String = dynamicBg.type
                val bgName: String = dynamicBg.name.getName()
                // Any nonzero diy_leave_count makes zip true; for example, a count of 2 gives
                // true, and only 0 gives false.
                val zip = dynamicBg.diy_leave_count != 0

                // The temporarily flag is inverted before reaching DynamicDailog, so a temporary
                // choice passes false.
                val dynamicDailog = DynamicDailog(it, bgType, bgName, false, !temporarily, false)
                // The result callback captures the zip flag, the activity, the dialog and the
                // background type. It is installed before show so the dialog's first result is
                // delivered to it.
                val resultCallback = IntimacyBgResultCallback(zip, it, dynamicDailog, false, bgType)
                dynamicDailog.setOnWeddingListener(resultCallback as (Boolean) -> Unit)
                dynamicDailog.show()
                return Unit
            }
            3 -> {
                val it = target as SelectGroupChatActivity
                val p0 = a1 as Int
                val p1 = a2 as Boolean
                // Here a1 is the index into allGroups and a2 the new selection state. An index
                // outside the list throws.
                val chatList = it.allGroups
                (chatList[p0] as ConversationCrowdChatListBean.ChatListItemBean).isSelect = p1

                // Every item selected (or none present): offer "cancel all", otherwise "select all".
                if (chatList.all { (it as ConversationCrowdChatListBean.ChatListItemBean).isSelect }) {
                    it.initialized = true
                    it.leftText?.setText(R.string.str_cancel_all_select)
                } else {
                    it.initialized = false
                    it.leftText?.setText(R.string.str_all_select)
                }

                // Counts the selected groups; for example, 3 of 5 selected gives r0 = 3, which is
                // formatted into the label. A count of 0 uses the string without a number.
                var r0 = 0
                chatList.forEach {
                    if ((it as ConversationCrowdChatListBean.ChatListItemBean).isSelect)
                        r0++
                }
                if (r0 == 0) {
                    it.settingText?.setText(MessageUtils.getString(R.string.conversation_selection_chat_group_chats_c))
                } else {
                    it.settingText?.setText(MessageUtils.getString(R.string.conversation_selection_chat_group_chats, r0.toString()))
                }
                return Unit
            }
            else -> {
                // Any opcode other than 0 to 3 is treated as the password setting result from
                // VideoViewUI.
                val it = target as VideoViewUI
                val isOpen = a1 as Boolean?
                val password = a2 as String
                // The isOpen value may be null. Only true sends the given password, while false or
                // null sends an empty string.
                if (isOpen == true) {
                    RoomSocketEngineHelper.sendChangePassword(password)
                } else {
                    RoomSocketEngineHelper.sendChangePassword("")
                }
                // Dismissal happens after the change is sent, whatever isOpen was. If no password
                // dialog is held, nothing is dismissed.
                it.passwordSettingDialog?.dismiss()
                return Unit
            }
        }
    }
}
