package unnamed;

import android.view.View;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.lobby.dialog.LobbyUserProfileDialog;

/**
 * Click listener that forwards to one of LobbyUserProfileDialog's handlers, chosen by kind.
 */
public final class ProfileActionListener implements View.OnClickListener {

    /**
     * 0 calls onAddBlackClick, 1 onReportClick; every other value calls onMoreButtonClick.
     */
    public final int kind;
    public final LobbyUserProfileDialog dialog;
    public final UserInfoResult result;

    public ProfileActionListener(LobbyUserProfileDialog dialog, UserInfoResult result, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // All handlers are static and get dialog, result and the clicked view in that order.
            case 0: LobbyUserProfileDialog.onAddBlackClick(dialog, result, view); break;
            case 1: LobbyUserProfileDialog.onReportClick(dialog, result, view); break;
            default: LobbyUserProfileDialog.onMoreButtonClick(dialog, result, view); break;
        }
    }
}
