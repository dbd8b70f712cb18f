/*
 * Forwards the result of one of four asynchronous video actions back to a dialog. The constructor
 * fixes which action this callback stands for, and onResult picks the matching result handler from
 * that. Each handler gets the dialog and the exception, and it runs inside a lambda posted through
 * the dialog's dispatcher rather than directly inside onResult.
 */
package cybemex.liteVideo.diaog;

import com.mirezo.action.ApiResult;

import kotlin.Unit;

public final class VideoActionCallback implements ApiResult {
    public final int kind;
    public final VideoActionDialog dialog;

    public VideoActionCallback(VideoActionDialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception e, Object obj) {
        // Kinds 0, 1 and 2 each have their own handler; any other value, negative ones included,
        // falls to the set-top handler.
        switch (this.kind) {
            case 0:
                VideoActionDialog dialog = this.dialog;
                // Capturing the dialog in a local keeps the lambda bound to this callback's
                // dialog. The lambda returns Unit.INSTANCE because the dispatcher's block is typed
                // to return a value.
                dialog.dispatcher.postSafely(continuation -> {
                    ToggleGoodResultKt.toggleGoodResult(dialog, e);
                    return Unit.INSTANCE;
                });
                return;
            case 1:
                VideoActionDialog dialog2 = this.dialog;
                dialog2.dispatcher.postSafely(continuation -> {
                    SyncAndToggleGoodResultKt.syncAndToggleGoodResult(dialog2, e);
                    return Unit.INSTANCE;
                });
                return;
            case 2:
                VideoActionDialog dialog3 = this.dialog;
                dialog3.dispatcher.postSafely(continuation -> {
                    SyncAndToggleGoodResultAgainKt.syncAndToggleGoodResultAgain(dialog3, e);
                    return Unit.INSTANCE;
                });
                return;
            default:
                VideoActionDialog dialog4 = this.dialog;
                dialog4.dispatcher.postSafely(continuation -> {
                    SetTopResultKt.setTopResult(dialog4, e);
                    return Unit.INSTANCE;
                });
                return;
        }
    }
}
