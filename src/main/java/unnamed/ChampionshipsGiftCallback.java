/*
 * Relays a socket gift-send reply to the championships activity's UI thread by wrapping the event,
 * code and message in a SocketGiftCallbackTask. Kind picks the task's own kind: 0 passes 3 and any
 * other value passes 2. This lets one class serve two reply handlers.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.hig.championships.activity.ChampionshipsActivity;

public final class ChampionshipsGiftCallback implements SocketCallBack {
    public final int kind;
    public final ChampionshipsActivity activity;
    public final SocketEvent.SocketSendGiftEvent event;

    public ChampionshipsGiftCallback(ChampionshipsActivity activity, SocketEvent.SocketSendGiftEvent event, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void onCallBack(int code, String msg) {
        switch (this.kind) {
            case 0: {
                final ChampionshipsActivity activity = this.activity;
                // The reply may arrive off the UI thread, so the work is handed to
                // runOnUiThreadSafely rather than done here.
                activity.runOnUiThreadSafely(new SocketGiftCallbackTask(this.event, code, msg, 3));
                return;
            }
            default: {
                final ChampionshipsActivity activity2 = this.activity;
                activity2.runOnUiThreadSafely(new SocketGiftCallbackTask(this.event, code, msg, 2));
                return;
            }
        }
    }
}
