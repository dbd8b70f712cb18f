/*
 * Reports a failed action to a room-enter callback by invoking it with one argument, the localized
 * action-failed string; both kinds do the same.
 */
package unnamed;

import com.R;

import cybemex.project.common.utils.MessageUtils;

public final class MessageFailedTask implements Runnable {
    public final int kind;
    public final RoomEnterCallback callback;

    public MessageFailedTask(RoomEnterCallback roomEnterCallback, int i) {
        this.kind = i;
        this.callback = roomEnterCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The string is resolved when run executes, not when the task is created, and is
                // passed as a one-element array.
                Object[] args = {MessageUtils.getString(R.string.string_action_failed)};
                this.callback.invoke(args);
                return;
            default:
                Object[] args2 = {MessageUtils.getString(R.string.string_action_failed)};
                this.callback.invoke(args2);
                return;
        }
    }
}
