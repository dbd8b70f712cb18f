/*
 * AdapterView item-click listener shared by several lists and dialogs; mode decides what target is
 * cast to and where the click goes. Modes 0 and 2 handle the click inline: mode 0 picks a type
 * from a pop window and mode 2 opens a family member's profile. The remaining modes forward the
 * click to a method on the target. There is no case 1, so mode 1 and every unlisted value reach
 * the WerewolfSummonedDialog default.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.cybemex.family.adapter.FamilyInfoMemberListAdapter;
import com.cybemex.family.fragment.FamilySynopsisFragment;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.SytarexFriendDialog;
import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.floatwindow.VoiceInviteFriendDPopupWindow;
import cybemex.project.common.floatwindow.view.VoiceInviteFriendWindowView;
import cybemex.werewolf.adapter.ChooseTypeAdapter;
import cybemex.werewolf.dialog.InviteFriendDialog;
import cybemex.werewolf.dialog.WereWolfBaseSelectDialog;
import cybemex.werewolf.dialog.WereWolfSytarexFriendDialog;
import cybemex.werewolf.dialog.WerewolfSummonedDialog;
import cybemex.werewolf.model.viewholder.WereWolfJudgerVoteMsgViewHolder;
import cybemex.werewolf.popwindow.ChooseTypePopWindow;
import cybemex.werewolf.view.ChooseTypeButton;

/**
 * Item click listener shared by several lists; {@code mode} selects the owner.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {

    public final int mode;

    /**
     * Cast to a different type in each branch; if target does not match the mode, a
     * ClassCastException is thrown when an item is clicked.
     */
    public final Object target;

    public ItemClickDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (mode) {
            case 0:
                ChooseTypePopWindow window = (ChooseTypePopWindow) this.target;
                // The clicked position indexes the window's items list directly, so that list must
                // hold an item at position i.
                ChooseTypeButton.PopItem item = (ChooseTypeButton.PopItem) window.items.get(i);
                ChooseTypeAdapter.OnChooseTypeListener listener = window.listener;
                if (listener != null) {
                    listener.onChooseType(item.id);
                }
                // The listener is optional, but the window is dismissed after every pick if it is
                // still showing.
                if (window.isShowing()) {
                    window.dismiss();
                }
                break;
            case 2:
                FamilySynopsisFragment fragment3 = (FamilySynopsisFragment) this.target;
                FamilyInfoMemberListAdapter adapter3 = fragment3.memberAdapter;
                // Stays null when the adapter or the member at that position is missing, and the
                // profile launch still happens with a null user id.
                String str3 = null;
                if (adapter3 != null) {
                    FamilyInfoApiResult.FamilyInfoMember member3 = (FamilyInfoApiResult.FamilyInfoMember) adapter3.members.get(i);
                    if (member3 != null) {
                        str3 = member3.user_id;
                    }
                }
                PersonalInfoActivity.Launch(fragment3.getActivity(), str3, false, false);
                break;
            case 3:
                SytarexFriendDialog fragment4 = (SytarexFriendDialog) this.target;
                fragment4.handleFriendItemClick(adapterView, view, i, j);
                break;
            case 4:
                InviteFriendDialog fragment17 = (InviteFriendDialog) this.target;
                InviteFriendDialog.onFriendItemClick(fragment17, adapterView, view, i, j);
                break;
            case 5:
                VoiceInviteFriendDPopupWindow window2 = (VoiceInviteFriendDPopupWindow) this.target;
                VoiceInviteFriendDPopupWindow.dispatchItemClick(window2, adapterView, view, i, j);
                break;
            case 6:
                VoiceInviteFriendWindowView view2 = (VoiceInviteFriendWindowView) this.target;
                view2.toggleSelection(adapterView, view, i, j);
                break;
            case 7:
                WereWolfBaseSelectDialog dialog = (WereWolfBaseSelectDialog) this.target;
                dialog.onItemClick(adapterView, view, i, j);
                break;
            case 8:
                WereWolfSytarexFriendDialog fragment16 = (WereWolfSytarexFriendDialog) this.target;
                fragment16.onItemClick(adapterView, view, i, j);
                break;
            case 9:
                WereWolfJudgerVoteMsgViewHolder holder = (WereWolfJudgerVoteMsgViewHolder) this.target;
                // The vote message holder gets none of the click arguments and runs its own click
                // handler with a null view.
                holder.onClick(null);
                break;
            default:
                WerewolfSummonedDialog dialog2 = (WerewolfSummonedDialog) this.target;
                dialog2.selectGameType(adapterView, view, i, j);
                break;
        }
    }
}
