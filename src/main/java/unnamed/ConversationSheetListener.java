package unnamed;

import cybemex.project.common.view.ActionSheetDialog;
import cybemex.project.voice.adapter.TemporaryConversationListAdapter;
import cybemex.project.voice.msg.RoomTempManager;

/**
 * Action sheet item handler. Cases 2 and 3 ignore the clicked index i.
 */
public final class ConversationSheetListener implements ActionSheetDialog.OnSheetItemClickListener {
    public final int type;
    public final ActionSheetDialog dialog;

    public ConversationSheetListener(ActionSheetDialog actionSheetDialog, int i) {
        this.type = i;
        this.dialog = actionSheetDialog;
    }

    @Override
    public final void onClick(int i) {
        int i2 = this.type;
        ActionSheetDialog actionSheetDialog = this.dialog;
        switch (i2) {
            case 0:
                TemporaryConversationListAdapter.handleMenuClick(actionSheetDialog, i);
                return;
            case 1:
                TemporaryConversationListAdapter.handleMenuItemClick(actionSheetDialog, i);
                return;
            case 2:
                // The sheet is dismissed first, so it is already closed when the flag changes. Case
                // 2 (offered while flag 128 is set) clears flag 128 and case 3 sets it.
                actionSheetDialog.dismiss();
                RoomTempManager.clearFlags(128);
                return;
            default:
                actionSheetDialog.dismiss();
                RoomTempManager.addFlags(128);
                return;
        }
    }
}
