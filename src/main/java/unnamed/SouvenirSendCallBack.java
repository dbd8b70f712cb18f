/*
 * Socket callback for sending a souvenir in the rob-sing room. It forwards the reply code and
 * message, together with the stored event, to a SouvenirEventRunner run through the activity's
 * runOnUiThreadSafely.
 */
package unnamed;

import com.cybemex.room_robsing.RobSingRoomActivity;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class SouvenirSendCallBack implements SocketCallBack {

    public final int mode;

    public final RobSingRoomActivity activity;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public SouvenirSendCallBack(RobSingRoomActivity activity, SocketEvent.SocketSendSouvenirEvent event, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void onCallBack(int code, String message) {
        SocketEvent.SocketSendSouvenirEvent event;
        SafeActivity activity;
        // Mode 0 gives the runner mode 16 and any other mode gives 17; nothing else differs
        // between the branches.
        switch (mode) {
            case 0:
                event = this.event;
                activity = this.activity;
                activity.runOnUiThreadSafely(
                        new SouvenirEventRunner(event, code, message, 16));
                break;
            default:
                event = this.event;
                activity = this.activity;
                activity.runOnUiThreadSafely(
                        new SouvenirEventRunner(event, code, message, 17));
                break;
        }
    }
}
