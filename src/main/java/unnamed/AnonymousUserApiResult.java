package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.dialog.AnonymousSceneUserDialog;

/**
 * Receives an API result for a user item in the anonymous scene dialog and passes the error, item,
 * dialog and response text to one of two static blacklist handlers, chosen by the kind code.
 */
public final class AnonymousUserApiResult implements ApiResult {
    public final int kind;
    public final AnonymousSceneUserDialog dialog;
    public final EnterRoomResult.EnterRoomUserItem item;

    public AnonymousUserApiResult(AnonymousSceneUserDialog dialog, EnterRoomResult.EnterRoomUserItem item, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onResult(Exception e, Object text) {
        // Kind 0 reaches the add-black result handler and any other kind reaches the add-black
        // click result handler; both get the same four arguments.
        switch (kind) {
            case 0:

                AnonymousSceneUserDialog it = dialog;
                EnterRoomResult.EnterRoomUserItem item = this.item;
                // The result object is cast to String, so a non-string response would throw
                // ClassCastException here before any handler runs.
                String text2 = (String) text;
                AnonymousSceneUserDialog.onAddBlackResult(e, item, it, text2);
                return;
            default:
                it = dialog;
                item = this.item;
                text2 = (String) text;
                AnonymousSceneUserDialog.onAddBlackClickResult(e, item, it, text2);
                return;
        }

    }
}
