/*
 * Serves three controls of ConversationSettingActivity through one listener class, with action
 * choosing the control: 0 is back, 1 confirms a member selection, and any other value opens the
 * subject image picker. Confirmation reads the selection from the fragment tagged
 * "SUBJECT_GROUP_CHAT" and tests the activity's mode flags in a fixed order. Only the first true
 * flag decides whether the selected members create a crowd chat, receive ownership, become
 * deputies, are invited or are removed. Server replies return through the callback objects handed
 * to ConversationApiManager.
 */
package unnamed

import android.view.View
import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import cybemex.project.GroupCrowdInviteTask
import cybemex.project.chat.ConversationSettingActivity
import cybemex.project.chat.ConversationSettingCallback
import cybemex.project.chat.RemoveMemberCallback
import cybemex.project.chat.RemoveMemberCallbackWithBean
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.dialog.SettingSubjectImagePickerDialog
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment
import cybemex.project.common.engine.GlobalSocketEngine

class ConversationSettingClickListener(val activity: ConversationSettingActivity, val action: Int) : View.OnClickListener {


    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val fragment = activity.subjectFragment
                // When the subject fragment exists but is hidden, an ongoing member selection is
                // cancelled first, and otherwise the back stack is popped. With no fragment, or a
                // visible one, the activity closes.
                if (fragment != null && fragment.isHidden) {
                    if (activity.subjectFragment != null && activity.subjectFragment!!.isSelectingMembers) {
                        activity.resetSelectionState()
                    } else {
                        activity.supportFragmentManager.popBackStack()
                    }
                } else {
                    activity.finish()
                }
            }
            1 -> {
                val manager = activity.supportFragmentManager
                val originFragment = manager.findFragmentByTag("SUBJECT_GROUP_CHAT")
                // Nothing happens unless the tagged fragment is a SettingGroupChatMembersFragment;
                // the is check also smart-casts originFragment for the branches below, and every
                // branch does nothing on an empty selection.
                if (originFragment != null && originFragment is SettingGroupChatMembersFragment) {
                    // Comparing with true makes isLaunch win over every other flag whenever it
                    // holds true.
                    if (activity.isLaunch == true) {
                        val selectedList = originFragment.selectedList
                        if (!selectedList.isEmpty()) {
                            val callback = ConversationSettingCallback(activity, 1)
                            // The new crowd is created from the usetId of every selected member.
                            ConversationApiManager.createCrowdChat(ArrayList(selectedList.map { it.usetId }), callback)
                        }
                    } else if (activity.isGroupChatMode) {
                        val selectedList = originFragment.selectedList
                        if (!selectedList.isEmpty()) {
                            val callback = ConversationSettingCallback(activity, 2)
                            // Only the first selected member receives ownership, and any further
                            // selections are ignored.
                            ConversationApiManager.transferCrowdOwner(activity.conversationTid, selectedList[0].user_id, callback)
                        }
                    } else if (activity.isMemberSelecting) {
                        val selectedList = originFragment.selectedList
                        if(!selectedList.isEmpty()){
                            ConversationApiManager.setCrowdDeputy(activity.conversationTid,ArrayList(selectedList.map { it.usetId }),RemoveMemberCallbackWithBean(activity,originFragment))
                        }
                    } else if (activity.isSubmitting) {
                        // Invitations go to each friend in tempList, while selectedList must still
                        // be non-empty for anything to happen; one GroupCrowdInviteTask is posted
                        // per friend, reading the chat item again each time.
                        val selectedList = originFragment.selectedList
                        val tempList = originFragment.tempList
                        if (!selectedList.isEmpty()) {
                            for (friend in tempList) {
                                val chatItemBean = activity.groupChatViewModel.chatItem.value
                                GlobalSocketEngine.INSTANCE.post(GroupCrowdInviteTask(friend, chatItemBean))
                            }
                            // After posting, the remove button is hidden, both lists are cleared
                            // and the member view is restored, and the sent toast appears right
                            // after the tasks are posted.
                            activity.hideRemoveButton()
                            activity.userSettingView?.visibility = View.VISIBLE
                            selectedList.clear()
                            tempList.clear()
                            activity.subjectFragment?.showGroupMembers()
                            ToastToolKit.showRes(R.string.sytarex_friend_send)
                        }
                    } else if (activity.isMemberListDirty) {
                        val selectedList = originFragment.selectedList
                        if (!selectedList.isEmpty()) {
                            val size = selectedList.size
                            // RemoveMemberCallback is given the number of members being removed
                            // together with the fragment.
                            val callback = RemoveMemberCallback(activity, size, originFragment)
                            ConversationApiManager.removeCrowdMembers(activity.conversationTid, ArrayList(selectedList.map { it.usetId }), callback)
                        }
                    }
                }
            }
            else -> {
                // The album option is always wired. The picture option is shown only when the
                // current user is the crowd manager or in the deputy list, and a null deputy list
                // counts as not being a deputy.
                val settingSubjectImagePickerDialog = SettingSubjectImagePickerDialog(activity, false)
                val albumListener = SubjectSettingClickListener(activity, settingSubjectImagePickerDialog, 0)
                settingSubjectImagePickerDialog.albumSelectionView?.setOnClickListener(albumListener)
                if  (GlobalUserState.getGlobalState().isSelf(activity.groupChatViewModel.chatItem.value?.manager)
                        || (activity.groupChatViewModel.chatItem.value?.deputy?.contains(GlobalUserState.getGlobalState().userId) == true)) {
                        //is crowd manager or deputy
                    settingSubjectImagePickerDialog.pictureView?.visibility = View.VISIBLE
                    val listener = SubjectSettingClickListener(activity, settingSubjectImagePickerDialog, 1)
                    settingSubjectImagePickerDialog.pictureView?.setOnClickListener(listener)
                }else{
                    settingSubjectImagePickerDialog.pictureView?.visibility = View.GONE
                }
                settingSubjectImagePickerDialog.show()
            }
        }
    }


}
