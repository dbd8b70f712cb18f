/*
 * Receives a socket reply about a souvenir-sending event and hands the result code and message,
 * together with the event, to a SouvenirEventRunner that runs on the championships activity's UI
 * thread.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.hig.championships.activity.ChampionshipsActivity;

public final class ChampionshipsSocketCallback implements SocketCallBack {
    public final int type;
    public final ChampionshipsActivity activity;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public ChampionshipsSocketCallback(ChampionshipsActivity activity, SocketEvent.SocketSendSouvenirEvent event, int type) {
        this.type = type;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void onCallBack(int code, String message) {
        SocketEvent.SocketSendSouvenirEvent event = this.event;
        ChampionshipsActivity activity = this.activity;
        // Type 0 builds the runner with type 3 and every other type with type 2, so the runner's
        // own type decides what happens with the reply; nothing is handled here directly, it is
        // all passed through runOnUiThreadSafely.
        switch (this.type) {
            case 0:
                activity.runOnUiThreadSafely(new SouvenirEventRunner(event, code, message, 3));
                return;
            default:
                activity.runOnUiThreadSafely(new SouvenirEventRunner(event, code, message, 2));
                return;
        }
    }
}
