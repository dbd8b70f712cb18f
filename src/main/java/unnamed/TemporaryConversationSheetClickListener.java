/*
 * Receives the index picked in an action sheet for a temporary conversation. It passes that index,
 * with the adapter, the user info and the sheet, to one of two static adapter methods.
 */
package unnamed;

import cybemex.project.common.view.ActionSheetDialog;
import cybemex.project.voice.adapter.TemporaryConversationListAdapter;
import cybemex.project.voice.msg.TempUserInfo;

public final class TemporaryConversationSheetClickListener implements ActionSheetDialog.OnSheetItemClickListener {

    public final int mode;
    public final TemporaryConversationListAdapter adapter;
    public final TempUserInfo info;
    public final ActionSheetDialog dialog;

    @Override
    public void onClick(int which) {
        // Mode 0 calls showBlockConfirmDialog and any other value calls checkBlockUser. The index
        // is forwarded unchanged, so the called method decides what it means.
        switch (mode) {
            case 0:
                TemporaryConversationListAdapter.showBlockConfirmDialog(adapter, info, dialog, which);
                return;
            default:
                TemporaryConversationListAdapter.checkBlockUser(adapter, info, dialog, which);
                return;
        }
    }

    public TemporaryConversationSheetClickListener(TemporaryConversationListAdapter adapter, TempUserInfo info, ActionSheetDialog dialog, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.info = info;
        this.dialog = dialog;
    }
}
