/*
 * Opens one of three popup windows of the werewolf role-setting view beneath its text anchor. Each
 * popup is first sized to the anchor's width so the two line up. Kind 0 shows the gods popup under
 * the people text, kind 1 the extra popup under the extra text, and any other kind the peer popup
 * under the werewolf text.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.render.view.WereWolfRoomSettingItemChangeRoleView;

public final class PopupAnchorClickListener implements View.OnClickListener {
    public final int kind;
    public final WereWolfRoomSettingItemChangeRoleView roleView;

    public PopupAnchorClickListener(WereWolfRoomSettingItemChangeRoleView wereWolfRoomSettingItemChangeRoleView, int i) {
        this.kind = i;
        this.roleView = wereWolfRoomSettingItemChangeRoleView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The width is read at click time, so it follows layout changes made after
                // construction. Zero offsets place the popup flush under the anchor's bottom-left
                // corner.
                this.roleView.godsPopWindow.setWidth(this.roleView.peopleText.getWidth());
                this.roleView.godsPopWindow.showAsDropDown(this.roleView.peopleText, 0, 0);
                return;
            case 1:
                this.roleView.extraPopWindow.setWidth(this.roleView.extraText.getWidth());
                this.roleView.extraPopWindow.showAsDropDown(this.roleView.extraText, 0, 0);
                return;
            default:
                this.roleView.peerPopWindow.setWidth(this.roleView.werewolfText.getWidth());
                this.roleView.peerPopWindow.showAsDropDown(this.roleView.werewolfText, 0, 0);
                return;
        }
    }
}
