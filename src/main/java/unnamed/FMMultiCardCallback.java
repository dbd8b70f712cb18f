/*
 * Relays a socket result for a sent card back to FMMultiUIWatcher. Type 0 goes to the success
 * relay and any other type to the failure relay. Both relays receive the watcher, the original
 * card event, the code and the message.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.fmroom.FMMultiUIWatcher;

public final class FMMultiCardCallback implements SocketCallBack {

    public final int type;

    public final FMMultiUIWatcher watcher;

    /**
     * The card event the callback was created for. It is passed unchanged to whichever relay runs.
     */
    public final SocketEvent.SocketSendCardEvent event;

    public FMMultiCardCallback(FMMultiUIWatcher fMMultiUIWatcher, SocketEvent.SocketSendCardEvent socketSendCardEvent, int i) {
        this.type = i;
        this.watcher = fMMultiUIWatcher;
        this.event = socketSendCardEvent;
    }

    @Override // cybemex.project.common.engine.task.SocketCallBack
    public final void onCallBack(int i, String str) {
        int i2 = this.type;
        FMMultiUIWatcher fMMultiUIWatcher = this.watcher;
        SocketEvent.SocketSendCardEvent socketSendCardEvent = this.event;
        switch (i2) {
            case 0:
                FMMultiUIWatcher.onSendCardSuccessRelay(fMMultiUIWatcher, socketSendCardEvent, i, str);
                break;
            default:
                FMMultiUIWatcher.onSendCardFailedRelay(fMMultiUIWatcher, socketSendCardEvent, i, str);
                break;
        }
    }
}
