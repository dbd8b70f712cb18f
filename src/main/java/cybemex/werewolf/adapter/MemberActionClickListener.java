/*
 * Sends a click on a row of the online-members list to one of two fragment handlers, chosen by the
 * type given at construction. Type 0 passes the row's adapter position to the member-click
 * handler. Any other type first checks whether that row's member is the room master: if so it
 * shows a toast, and otherwise it passes the position to the kick-out handler.
 */
package cybemex.werewolf.adapter;

import android.view.View;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.view.WereWolfOnlineMembersFragment;

import unnamed.WereWolfOnlineMembersListener;

public final class MemberActionClickListener implements android.view.View.OnClickListener {
  public final int type;
  public final WereWolfOnLineMembersAdapter.OnLineMembersViewHolder holder;

  public MemberActionClickListener(WereWolfOnLineMembersAdapter.OnLineMembersViewHolder onLineMembersViewHolder, int type) {
    this.type = type;
    holder = onLineMembersViewHolder;
  }

  @Override
  public void onClick(View view) {
    switch (type) {
      case 0: {
        WereWolfOnlineMembersListener listener = holder.getAdapter().clickListener;
        // The position is read when the click happens, so it matches the row's current place in
        // the adapter.
        int pos = holder.getAdapterPosition();
        WereWolfOnlineMembersFragment.handleMemberClick(listener.fragment, pos);
      }
      break;
      default: {
        try {
          // Any exception here is printed and swallowed, so the click just does nothing. For
          // example, a detached row returns -1 from getAdapterPosition, and members.get(-1) then
          // throws.
          if (holder.getAdapter().roomContext.isRoomMaster(
              ((WereWolfObserverMember) holder.getAdapter().members.get(holder.getAdapterPosition())).memberId)
          ) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner));
          } else {
            WereWolfOnlineMembersListener listener = holder.getAdapter().kickOutListener;
            int pos = holder.getAdapterPosition();
            WereWolfOnlineMembersFragment.handleKickOutClick(listener.fragment, pos);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      break;
    }
  }
}
