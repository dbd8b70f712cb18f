/*
 * Relays the result of sending a souvenir event over the socket to the mini-game activity. Each
 * callback wraps the event, the error code and the message in a SouvenirEventRunner and passes it
 * to the activity's runOnUiThreadSafely.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.minigame.MiniGameActivity;

/**
 * Socket callback for sending souvenir/gift events.
 */
public final class SouvenirSocketCallback implements SocketCallBack {

    /**
     * Fixed at construction; picks the runner kind in onCallBack.
     */
    public final int type;
    public final MiniGameActivity activity;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public SouvenirSocketCallback(MiniGameActivity activity,
                                  SocketEvent.SocketSendSouvenirEvent event,
                                  int type) {
        this.type = type;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void onCallBack(int errorCode, String errorMessage) {
        // Type 0 builds the runner with kind 15; any other type uses kind 14.
        switch (this.type) {
            case 0: {
                SouvenirEventRunner runner = new SouvenirEventRunner(this.event, errorCode, errorMessage, 15);
                this.activity.runOnUiThreadSafely(runner);
                break;
            }
            default: {
                SouvenirEventRunner runner = new SouvenirEventRunner(this.event, errorCode, errorMessage, 14);
                this.activity.runOnUiThreadSafely(runner);
                break;
            }
        }
    }
}
