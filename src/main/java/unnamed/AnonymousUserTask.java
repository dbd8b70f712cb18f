/*
 * Runnable that carries the outcome of an add-black request for an anonymous scene user dialog.
 * When run, it passes the error, the room user item, the dialog and the user id to one of two
 * static dialog handlers, chosen by mode.
 */
package unnamed;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.dialog.AnonymousSceneUserDialog;

public final class AnonymousUserTask implements Runnable {
    /**
     * Selects the handler: 0 runs the add-black click result path, and every other value runs the
     * plain add-black result path.
     */
    public final int mode;
    public final Exception error;
    public final EnterRoomResult.EnterRoomUserItem item;
    public final AnonymousSceneUserDialog dialog;
    public final String userId;

    public AnonymousUserTask(Exception error, EnterRoomResult.EnterRoomUserItem item, AnonymousSceneUserDialog dialog,
            String userId, int mode) {
        this.mode = mode;
        this.error = error;
        this.item = item;
        this.dialog = dialog;
        this.userId = userId;
    }

    @Override
    public final void run() {
        // Both handlers get the same four references captured at construction, in the same order,
        // so the mode is the only thing that differs between the two paths.
        switch (this.mode) {
            case 0: {
                AnonymousSceneUserDialog dialog = this.dialog;
                String userId = this.userId;
                AnonymousSceneUserDialog.applyAddBlackClickResult(error, item, dialog, userId);
                return;
            }
            default: {
                AnonymousSceneUserDialog dialog = this.dialog;
                String userId = this.userId;
                AnonymousSceneUserDialog.applyAddBlackResult(error, item, dialog, userId);
                return;
            }
        }
    }
}
