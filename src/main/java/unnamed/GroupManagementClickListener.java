/*
 * Click listener for the group management settings page that, by action code, opens a
 * dismiss-group dialog, switches to the member list in selection mode, or switches to the group
 * modifications page. Both page switches look up an existing fragment by tag in the activity's
 * support fragment manager, create one when none is found, and add it to the fl_setting container
 * with the management fragment hidden and a back-stack entry, so Back returns to the management
 * page. The member-list path also puts the hosting conversation settings activity into member
 * selection and relabels its button.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.R;

import cybemex.project.chat.ConversationSettingActivity;
import cybemex.project.chat.dialog.DismissGroupChatDialog;
import cybemex.project.chat.fragment.GroupModificationsFragment;
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment;
import cybemex.project.chat.fragment.SettingGroupManagementFragment;
import cybemex.project.common.utils.MessageUtils;

public final class GroupManagementClickListener implements View.OnClickListener {

    public final int action;
    public final SettingGroupManagementFragment fragment;

    public GroupManagementClickListener(SettingGroupManagementFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action){
            case 0: {
                FragmentActivity activity = fragment.getActivity();
                // A detached fragment has no activity, and then no dialog is shown.
                if (activity != null) {
                    new DismissGroupChatDialog(activity, fragment.groupId).show();
                }
                break;
            }
            case 1: {
                String groupId = fragment.groupId;
                FragmentActivity activity = fragment.getActivity();
                FragmentManager manager;
                Fragment membersFragment;
                // Reusing the tagged fragment avoids stacking a second member list; with no
                // activity the lookup is skipped and a new one may be created.
                if (activity != null && (manager = activity.getSupportFragmentManager()) != null) {
                    membersFragment = manager.findFragmentByTag("SUBJECT_GROUP_CHAT");
                } else {
                    membersFragment = null;
                }
                // A new fragment is built only for a non-empty group id; with a null or empty id
                // and no existing fragment nothing is added, but the selection state below is
                // still applied.
                if (membersFragment == null && groupId != null && groupId.length() > 0) {
                    SettingGroupChatMembersFragment newFragment = new SettingGroupChatMembersFragment(0, groupId, true);
                    membersFragment = newFragment;
                    // Mode 1 is set on a fresh instance only; a fragment found by tag keeps
                    // whatever mode it has.
                    newFragment.mode = 1;
                }
                // A fragment that is already added is not added a second time.
                if (membersFragment != null && !membersFragment.isAdded()) {
                    FragmentActivity hostActivity = fragment.getActivity();
                    if (hostActivity != null) {
                        FragmentManager hostManager = hostActivity.getSupportFragmentManager();
                        if (hostManager != null) {
                            // Hide the management page and show the member list on top of it
                            FragmentTransaction transaction = hostManager.beginTransaction();
                            transaction.hide(fragment);
                            transaction.add(R.id.fl_setting, membersFragment, "SUBJECT_GROUP_CHAT");
                            // The back-stack entry makes Back undo the hide and the add together.
                            transaction.addToBackStack("SUBJECT_GROUP_MANAGEMENT");
                            transaction.commit();
                        }
                    }
                }
                // This runs even when no fragment was added, as long as the host is a
                // ConversationSettingActivity; any other host is left unchanged.
                ConversationSettingActivity settingActivity = null;
                FragmentActivity currentActivity = fragment.getActivity();
                if (currentActivity instanceof ConversationSettingActivity) {
                    settingActivity = (ConversationSettingActivity) currentActivity;
                }
                if (settingActivity != null) {
                    settingActivity.isMemberSelecting = true;
                    // removeButton serves both as the text holder and as the view made visible, so
                    // the same button is relabelled with the complete string and shown.
                    TextView rightText = settingActivity.removeButton;
                    if (rightText != null) {
                        rightText.setText(MessageUtils.getString(R.string.complete));
                    }
                    View rightView = settingActivity.removeButton;
                    if (rightView != null) {
                        rightView.setVisibility(View.VISIBLE);
                    }
                    // Called after the text and visibility changes, whether or not removeButton
                    // was null.
                    settingActivity.applyRemoveButtonStyle();
                }
                break;
            }
            default: {
                Fragment modificationsFragment = null;
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    FragmentManager manager = activity.getSupportFragmentManager();
                    if (manager != null) {
                        modificationsFragment = manager.findFragmentByTag("SUBJECT_GROUP_MODIFICATIONS");
                    }
                }
                // Unlike the member path, a missing fragment is created here without checking
                // groupId.
                if (modificationsFragment == null) {
                    modificationsFragment = new GroupModificationsFragment(fragment.groupId);
                }
                if (!modificationsFragment.isAdded()) {
                    FragmentActivity hostActivity = fragment.getActivity();
                    if (hostActivity != null) {
                        FragmentManager hostManager = hostActivity.getSupportFragmentManager();
                        if (hostManager != null) {
                            FragmentTransaction transaction = hostManager.beginTransaction();
                            transaction.hide(fragment);
                            transaction.add(R.id.fl_setting, modificationsFragment, "SUBJECT_GROUP_MODIFICATIONS");
                            // This back-stack name differs from the one used by the member path.
                            transaction.addToBackStack("SETTING_SUBJECT_GROUP_MANAGEMENT");
                            transaction.commit();
                        }
                    }
                }
            }
        }
    }
}
