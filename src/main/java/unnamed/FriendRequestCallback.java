/*
 * ApiResult callback for AgreeFriendRequestDialog: kind 0 hands the exception and result to the
 * reject handler, and any other kind hands them to the accept handler.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.dialog.AgreeFriendRequestDialog;

public final class FriendRequestCallback implements ApiResult {

    public final int kind;
    public final AgreeFriendRequestDialog dialog;

    public FriendRequestCallback(AgreeFriendRequestDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception e, Object data) {
        switch (kind) {
            case 0: {
                // data is cast to String in both branches, so a non-string result throws
                // ClassCastException, while null passes through.
                AgreeFriendRequestDialog.dispatchRejectResponse(e, (String) data, dialog);
                break;
            }
            default: {
                AgreeFriendRequestDialog.dispatchAcceptResponse(e, (String) data, dialog);
                break;
            }
        }
    }
}
