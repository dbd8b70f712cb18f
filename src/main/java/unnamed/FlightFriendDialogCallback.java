/*
 * Adapts an ApiResult reply to one of three static FlightFriendDialog handlers, chosen by a kind
 * code at construction. Kinds 0 and 1 cast the result to String for the accept and refuse
 * handlers; any other kind casts it to UserInfoResult.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.norlevik.dialog.FlightFriendDialog;
import cybemex.project.common.model.UserInfoResult;

public final class FlightFriendDialogCallback implements ApiResult {
    public final int $kind;
    public final FlightFriendDialog dialog;

    public FlightFriendDialogCallback(FlightFriendDialog dialog, int kind) {
        this.$kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception e, Object result) {
        switch (this.$kind) {
            case 0: {
                FlightFriendDialog.handleAcceptError(e, (String)result, this.dialog);
                return;
            }
            case 1: {
                FlightFriendDialog.handleRefuseError(e, (String)result, this.dialog);
                return;
            }
            default: {
            }
        }

        // Reached only when the kind is neither 0 nor 1.
        FlightFriendDialog.onUserInfoResult(this.dialog, ((UserInfoResult)result), e);
    }
}
