/*
 * Moves the socket reply for a sent championship card onto the activity's UI thread. onCallBack
 * wraps the error code and message, together with the stored send-card event, in a
 * SendCardCallbackRunnable and posts it through runOnUiThreadSafely. Kind only decides which
 * variant of that runnable is built.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.hig.championships.activity.ChampionshipsActivity;

public final class ChampionshipsSendCardCallback implements SocketCallBack {
    // Selects which variant this instance runs.
    public final int kind;
    public final ChampionshipsActivity activity;
    public final SocketEvent.SocketSendCardEvent event;

    public ChampionshipsSendCardCallback(ChampionshipsActivity championshipsActivity, SocketEvent.SocketSendCardEvent event, int i) {
        this.kind = i;
        this.activity = championshipsActivity;
        this.event = event;
    }

    @Override
    public final void onCallBack(int error, String message) {
        int i = this.kind;
        SocketEvent.SocketSendCardEvent event = this.event;
        ChampionshipsActivity activity = this.activity;
        // The kinds map unevenly: kind 0 builds runnable variant 3, and every other kind,
        // including 1, builds variant 2.
        switch (i) {
            case 0:
                activity.runOnUiThreadSafely(new SendCardCallbackRunnable(event, error, message, 3));
                return;
            default:
                activity.runOnUiThreadSafely(new SendCardCallbackRunnable(event, error, message, 2));
                return;
        }
    }
}
