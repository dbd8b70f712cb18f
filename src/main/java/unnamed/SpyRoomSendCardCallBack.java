/*
 * Socket callback for a send-card event in a spy room that wraps the event, code and desc in a
 * SendCardCallbackRunnable and passes it to the activity's runOnUiThreadSafely.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.spyroom.SpyRoomActivity;

public final class SpyRoomSendCardCallBack implements SocketCallBack
{

    public final SpyRoomActivity activity;

    public final SocketEvent.SocketSendCardEvent event;

    public final int type;


    public SpyRoomSendCardCallBack(SpyRoomActivity spyRoomActivity, SocketEvent.SocketSendCardEvent socketSendCardEvent, int cmd)
    {
        this.type = cmd;
        this.activity = spyRoomActivity;
        this.event = socketSendCardEvent;
    }

    @Override
    public final void onCallBack(int code, String desc)
    {
        switch (this.type)
        {
            case 0:
                int defaultCode = SpyRoomActivity.DEFAULT_CODE;
                // Type 0 maps to runnable type 19 and any other type maps to 18, which reverses
                // the numeric order; FireFoxGameRankCallBack uses runnable types 6 and 7 for the
                // same two callback types.
                this.activity.runOnUiThreadSafely(new SendCardCallbackRunnable(this.event, code, desc, 19));
                return;

            default:
                defaultCode = SpyRoomActivity.DEFAULT_CODE;
                this.activity.runOnUiThreadSafely(new SendCardCallbackRunnable(this.event, code, desc, 18));
        }
    }
}
