/*
 * Dispatches clicks for several unrelated werewolf room views through one listener. The kind picks
 * both the action and how owner and payload are cast. The casts are unchecked, so each kind must
 * be built with the matching owner and payload types, or onClick throws ClassCastException.
 */
package unnamed;

import android.view.View;

import com.mirezo.action.Action;


import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.model.VoiceBlackListMode;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.adapter.WerewolfBlacklistAdapter;
import cybemex.werewolf.dialog.WereWolfHintDialog;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialog;
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.model.viewholder.WereWolfMemberMsgViewHolder;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomTypeView;

public final class SwitchOnClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public SwitchOnClickListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // A kind without a case here is ignored.
        switch (this.kind) {
            case 0:
                // Kind 0 opens the user detail dialog for the observer's member id and seat
                // position and registers it with the dialog manager under a fixed key.
                WereWolfMemberMsgViewHolder wereWolfMemberMsgViewHolder = (WereWolfMemberMsgViewHolder) this.owner;
                WereWolfObserverMember wereWolfObserverMember = (WereWolfObserverMember) this.payload;
                WereWolfRoomContext wereWolfRoomContext = wereWolfMemberMsgViewHolder.roomContext;
                wereWolfRoomContext.getDialogManager().putAndShow("WereWolfUserDetailDialog", new WereWolfUserDetailRedPacketDialog(wereWolfRoomContext, wereWolfObserverMember.memberId, wereWolfObserverMember.memberPosition));
                return;
            case 1:
                // Kind 1 hands the hint dialog and clicked view to a static handler on the room
                // context.
                WereWolfRoomContext.onHintDialogClick((WereWolfRoomContext) this.owner, (WereWolfHintDialog) this.payload, view);
                return;
            case 2:
                ((WereWolfRoomPasswordDialog) this.owner).onConfirmClick((Action) this.payload, view);
                return;
            case 3:
                ((WereWolfRoomSettingItemRoomTypeView) this.owner).confirmIntent.k(((WereWolfRoomSettingRender.RenderConfirmRoomType) ((WereWolfRoomSettingRender) this.payload)).getRoomType());
                return;
            case 6:
                // Kind 6 passes the payload user info to the detail dialog's family-click handler.
                WereWolfUserDetailRedPacketDialog.onFamilyClick((WereWolfUserDetailRedPacketDialog) this.owner, (UserInfoResult) this.payload, view);
                return;
            case 7:
                WerewolfBlacklistAdapter werewolfBlacklistAdapter = (WerewolfBlacklistAdapter) this.owner;
                // Kind 7 launches the personal info page for the blacklisted user's id from the
                // adapter's activity.
                PersonalInfoActivity.Launch(werewolfBlacklistAdapter.activity, ((VoiceBlackListMode) this.payload).id);
                return;
        }
    }
}
