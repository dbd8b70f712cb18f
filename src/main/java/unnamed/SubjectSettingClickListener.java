/*
 * Click listener for two options of SettingSubjectImagePickerDialog in
 * ConversationSettingActivity; both switch the settings screen to a member list shown by
 * SettingGroupChatMembersFragment. Type 0 first checks that the group is below its member limit
 * and then opens the list in mode 3; any other type skips the check and opens it in mode 0 with a
 * different remove-button label. Each path sets the activity's remove button, hides the user
 * setting view, reuses or builds the members fragment under tag SUBJECT_GROUP_CHAT, pushes it over
 * the subject fragment on the back stack, dismisses the dialog and sets the activity's flags.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.chat.ConversationSettingActivity;
import cybemex.project.chat.adapter.FriendAdapter;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.dialog.SettingSubjectImagePickerDialog;
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment;
import cybemex.project.chat.fragment.SettingSubjectFragment;
import cybemex.project.chat.viewmodel.ConversationGroupChatViewModel;
import cybemex.project.common.utils.MessageUtils;

public final class SubjectSettingClickListener implements View.OnClickListener {
    public final int type;
    public final ConversationSettingActivity activity;
    public final SettingSubjectImagePickerDialog dialog;

    public SubjectSettingClickListener(ConversationSettingActivity conversationSettingActivity, SettingSubjectImagePickerDialog settingSubjectImagePickerDialog, int i) {
        this.type = i;
        this.activity = conversationSettingActivity;
        this.dialog = settingSubjectImagePickerDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        // Fallback conversation id for when the subject fragment has none, so a new members
        // fragment is never built with a null id.
        String emptyId = "";
        // Stays null unless a fragment is found under the tag; null means a new members fragment
        // is built.
        Fragment fragment = null;
        AppCompatDialog pickerDialog = this.dialog;
        ConversationSettingActivity conversationSettingActivity = this.activity;
        switch (i) {
            case 0: {
                // The chat item is read from the LiveData twice, and a missing item counts as 0
                // for both member_count and max_member_count.
                ConversationCrowdChatListBean.ChatListItemBean itemBean = (ConversationCrowdChatListBean.ChatListItemBean) conversationSettingActivity.getGroupChatViewModel().chatItem.getValue();
                int memberCount = itemBean != null ? itemBean.member_count : 0;
                ConversationCrowdChatListBean.ChatListItemBean limitBean = (ConversationCrowdChatListBean.ChatListItemBean) conversationSettingActivity.getGroupChatViewModel().chatItem.getValue();
                // With no chat item both values are 0 and 0 < 0 is false, so the limit toast is
                // shown; 48 members with a max of 50 passes, while 50 of 50 does not.
                if (memberCount < (limitBean != null ? limitBean.max_member_count : 0)) {
                    TextView removeButton = conversationSettingActivity.removeButton;
                    if (removeButton != null) {
                        removeButton.setText(MessageUtils.getString(R.string.complete));
                    }
                    View removeButtonView = conversationSettingActivity.removeButton;
                    if (removeButtonView != null) {
                        removeButtonView.setVisibility(View.VISIBLE);
                    }
                    conversationSettingActivity.hideUserSettingView();
                    conversationSettingActivity.applyRemoveButtonStyle();
                    SettingSubjectFragment subjectFragment = conversationSettingActivity.subjectFragment;
                    if (subjectFragment != null) {
                        TextView titleView = subjectFragment.titleView;
                        if (titleView != null) {
                            titleView.setText(MessageUtils.getString(R.string.conversation_chat_select_member));
                        }
                        // Set before the fragment lookup because both a new fragment's constructor
                        // and a reused fragment's isFiltration take this value.
                        subjectFragment.isSelectingMembers = true;
                        // A null activity or fragment manager anywhere along this chain leaves
                        // fragment null, which leads to a new fragment being built.
                        FragmentActivity fragmentActivity = subjectFragment.getActivity();
                        if (fragmentActivity != null) {
                            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                            if (fragmentManager != null) {
                                fragment = fragmentManager.findFragmentByTag("SUBJECT_GROUP_CHAT");
                            }
                        }
                        if (fragment == null) {
                            String conversationId = subjectFragment.conversationId;
                            // A new fragment receives mode 3, the conversation id and the
                            // selecting flag through its constructor.
                            fragment = new SettingGroupChatMembersFragment(3, conversationId != null ? conversationId : emptyId, subjectFragment.isSelectingMembers);
                        } else if (fragment instanceof SettingGroupChatMembersFragment) {
                            SettingGroupChatMembersFragment membersFragment = (SettingGroupChatMembersFragment) fragment;
                            // isFiltration and the adapter's selectable state both take the
                            // subject fragment's flag, so the list matches it.
                            boolean filtration = membersFragment.isFiltration = subjectFragment.isSelectingMembers;
                            FriendAdapter friendAdapter = membersFragment.getAdapter();
                            if (friendAdapter != null) {
                                friendAdapter.setSelectable(filtration);
                            }
                            if (friendAdapter != null) {
                                // Redraws the rows so the new selectable state shows.
                                friendAdapter.notifyDataSetChanged();
                            }
                            // A reused fragment is switched to mode 3 and given a
                            // SubjectFragmentCallback of type 1 bound to this subject fragment.
                            membersFragment.setMode(3);
                            membersFragment.setCallback(new SubjectFragmentCallback(subjectFragment, 1));
                        }
                        // An already added fragment is left as it is; otherwise one transaction
                        // hides the subject fragment, adds the members fragment to fl_setting
                        // under the tag and records it as SETTING_SUBJECT_GROUP_MANAGEMENT, so
                        // popping the back stack removes it and shows the subject fragment again.
                        if (!fragment.isAdded()) {
                            FragmentActivity hostActivity = subjectFragment.getActivity();
                            if (hostActivity != null) {
                                FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
                                if (fragmentManager != null) {
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.hide(subjectFragment);
                                    transaction.add(R.id.fl_setting, fragment, "SUBJECT_GROUP_CHAT");
                                    transaction.addToBackStack("SETTING_SUBJECT_GROUP_MANAGEMENT");
                                    // commit() runs the transaction later, so findFragmentByTag
                                    // may not see this fragment until it has executed.
                                    transaction.commit();
                                }
                            }
                        }
                    }
                    // The dialog is dismissed and the flags set even when the subject fragment is
                    // null, as long as the limit check passed.
                    pickerDialog.dismiss();
                    // Type 0 marks the member list dirty and leaves group-chat mode; the other
                    // branch sets the opposite values, and both clear isSubmitting.
                    conversationSettingActivity.isMemberListDirty = true;
                    conversationSettingActivity.isGroupChatMode = false;
                    conversationSettingActivity.isSubmitting = false;
                } else {
                    // Over the limit nothing else happens: the dialog stays open and the flags
                    // keep their values.
                    ToastToolKit.showRes(R.string.conversation_chat_the_number_members_reached_limit);
                }
                return;
            }
            // Same fragment handling as type 0 but with mode 0 and no limit check, and a reused
            // fragment gets no callback set here.
            default: {
                TextView removeButton = conversationSettingActivity.removeButton;
                if (removeButton != null) {
                    removeButton.setText(MessageUtils.getString(R.string.str_online_refuse_seat));
                }
                View removeButtonView = conversationSettingActivity.removeButton;
                if (removeButtonView != null) {
                    removeButtonView.setVisibility(View.VISIBLE);
                }
                conversationSettingActivity.hideUserSettingView();
                conversationSettingActivity.applyRemoveButtonStyle();
                SettingSubjectFragment subjectFragment = conversationSettingActivity.subjectFragment;
                if (subjectFragment != null) {
                    TextView titleView = subjectFragment.titleView;
                    if (titleView != null) {
                        String title = MessageUtils.getString(R.string.conversation_chat_group_chat_members);
                        ConversationGroupChatViewModel chatViewModel = subjectFragment.chatViewModel;
                        LiveData chatItem;
                        ConversationCrowdChatListBean.ChatListItemBean itemBean;
                        Integer memberCount;
                        if (chatViewModel != null && (chatItem = chatViewModel.chatItem) != null
                                && (itemBean = (ConversationCrowdChatListBean.ChatListItemBean) chatItem.getValue()) != null) {
                            memberCount = itemBean.member_count;
                        } else {
                            memberCount = null;
                        }
                        // The count goes in parentheses, so 12 members give the title followed by
                        // (12); if the view model, its LiveData or the item is missing, string
                        // concatenation of the null Integer gives (null).
                        titleView.setText(title + "(" + memberCount + ")");
                    }
                    // Set before the lookup for the same reason as in type 0: the new or reused
                    // fragment takes this value.
                    subjectFragment.isSelectingMembers = true;
                    FragmentActivity fragmentActivity = subjectFragment.getActivity();
                    if (fragmentActivity != null) {
                        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            fragment = fragmentManager.findFragmentByTag("SUBJECT_GROUP_CHAT");
                        }
                    }
                    if (fragment == null) {
                        String conversationId = subjectFragment.conversationId;
                        fragment = new SettingGroupChatMembersFragment(0, conversationId != null ? conversationId : emptyId, subjectFragment.isSelectingMembers);
                    } else if (fragment instanceof SettingGroupChatMembersFragment) {
                        SettingGroupChatMembersFragment membersFragment = (SettingGroupChatMembersFragment) fragment;
                        boolean filtration = membersFragment.isFiltration = subjectFragment.isSelectingMembers;
                        FriendAdapter friendAdapter = membersFragment.getAdapter();
                        if (friendAdapter != null) {
                            friendAdapter.setSelectable(filtration);
                        }
                        if (friendAdapter != null) {
                            friendAdapter.notifyDataSetChanged();
                        }
                        membersFragment.setMode(0);
                    }
                    if (!fragment.isAdded()) {
                        FragmentActivity hostActivity = subjectFragment.getActivity();
                        if (hostActivity != null) {
                            FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
                            if (fragmentManager != null) {
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.hide(subjectFragment);
                                transaction.add(R.id.fl_setting, fragment, "SUBJECT_GROUP_CHAT");
                                transaction.addToBackStack("SETTING_SUBJECT_GROUP_MANAGEMENT");
                                transaction.commit();
                            }
                        }
                    }
                }
                // Unlike type 0, this leaves isMemberListDirty false and turns isGroupChatMode on,
                // and it also clears isSubmitting.
                pickerDialog.dismiss();
                conversationSettingActivity.isMemberListDirty = false;
                conversationSettingActivity.isSubmitting = false;
                conversationSettingActivity.isGroupChatMode = true;
                return;
            }
        }
    }
}
