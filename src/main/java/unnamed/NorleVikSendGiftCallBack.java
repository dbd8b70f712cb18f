/*
 * Socket callback for a send-gift event that wraps the event, code and desc in a
 * SocketGiftCallbackTask and passes it to the activity's runOnUiThreadSafely.
 */
package unnamed;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class NorleVikSendGiftCallBack implements SocketCallBack
{

    public final NorleVikActivity activity;

    public final SocketEvent.SocketSendGiftEvent event;

    public final int type;


    public NorleVikSendGiftCallBack(NorleVikActivity norleVikActivity, SocketEvent.SocketSendGiftEvent socketSendGiftEvent, int flag)
    {
        this.type = flag;
        this.activity = norleVikActivity;
        this.event = socketSendGiftEvent;
    }

    @Override
    public final void onCallBack(int code, String desc)
    {
        // The activity is held as a SafeActivity here because runOnUiThreadSafely is called
        // through that type.
        SafeActivity safeActivity = this.activity;
        switch (type)
        {
            case 0:
                int defaultCode = NorleVikActivity.DEFAULT_CODE;
                // Type 0 maps to task type 10 and any other type maps to 11; code and desc are
                // passed on unchanged.
                safeActivity.runOnUiThreadSafely(new SocketGiftCallbackTask(event, code, desc, 10));
                return;

            default:
                defaultCode = NorleVikActivity.DEFAULT_CODE;
                safeActivity.runOnUiThreadSafely(new SocketGiftCallbackTask(event, code, desc, 11));
        }
    }
}
