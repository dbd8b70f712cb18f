/*
 * Callback for the notice dialog's API requests: the result is cast to String and passed with the
 * exception and dialog to onSaveResult for mode 0, or to onLoadResult for any other mode.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.fmroom.dialog.FMNoticeDialog;

public final class FMNoticeApiResult implements ApiResult {

    public final int mode;

    public final FMNoticeDialog dialog;

    public FMNoticeApiResult(FMNoticeDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception e, Object obj) {
        switch (mode) {
            case 0:
                // A null result passes the cast; a non-String value would throw
                // ClassCastException.
                FMNoticeDialog.onSaveResult(e, (String) obj, dialog);
                break;
            default:
                FMNoticeDialog.onLoadResult(e, (String) obj, dialog);
                break;
        }
    }
}
