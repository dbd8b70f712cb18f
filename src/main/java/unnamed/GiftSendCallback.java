/*
 * Socket callback for a gift send. It passes the result code and string, together with the watcher
 * and the SocketSendGiftEvent captured at construction, to one of two static FMMultiUIWatcher
 * handlers. Type 0 goes to handleSendGiftResult and any other type to handleSendGiftResponse.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.fmroom.FMMultiUIWatcher;

public final class GiftSendCallback implements SocketCallBack {
    public final int type;
    public final FMMultiUIWatcher watcher;
    /**
     * Kept so the handler receives the request that this reply belongs to.
     */
    public final SocketEvent.SocketSendGiftEvent event;

    public GiftSendCallback(FMMultiUIWatcher fMMultiUIWatcher, SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int i) {
        this.type = i;
        this.watcher = fMMultiUIWatcher;
        this.event = socketSendGiftEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        int i2 = this.type;
        SocketEvent.SocketSendGiftEvent socketSendGiftEvent = this.event;
        FMMultiUIWatcher fMMultiUIWatcher = this.watcher;
        // No thread switch happens here. The handler runs on the thread that calls onCallBack.
        switch (i2) {
            case 0:
                FMMultiUIWatcher.handleSendGiftResult(fMMultiUIWatcher, socketSendGiftEvent, i, str);
                return;
            default:
                FMMultiUIWatcher.handleSendGiftResponse(fMMultiUIWatcher, socketSendGiftEvent, i, str);
                return;
        }
    }
}
