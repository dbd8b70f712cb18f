/*
 * Callback shared by two requests of the spy room player dialog: mode 0 casts the result to
 * UserInfoResult for onUserInfoLoaded, and any other mode casts it to String for onBlockResult.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog;

public final class SpyRoomApiResult implements ApiResult {

    public final int mode;

    public final SpyRoomPlayerDialog dialog;

    public SpyRoomApiResult(SpyRoomPlayerDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception exception, Object result) {
        switch (mode) {
            case 0:
                SpyRoomPlayerDialog.onUserInfoLoaded(dialog, (UserInfoResult) result, exception);
                break;
            default:
                // The handlers take their arguments in different orders: the exception comes first
                // here, but the dialog comes first for onUserInfoLoaded.
                SpyRoomPlayerDialog.onBlockResult(exception, dialog, (String) result);
                break;
        }
    }
}
