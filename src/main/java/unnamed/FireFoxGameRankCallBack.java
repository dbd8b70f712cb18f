/*
 * Receives the result of a socket send-card request and posts it, together with the event, code
 * and desc, to the rank view's handler inside a SendCardCallbackRunnable, so the result is handled
 * through that handler instead of inside this callback.
 */
package unnamed;

import com.android.firefox.view.FireFoxGameRankView;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;

public final class FireFoxGameRankCallBack implements SocketCallBack
{

    public final FireFoxGameRankView rankView;

    public final SocketEvent.SocketSendCardEvent event;

    public final int type;


    public FireFoxGameRankCallBack(FireFoxGameRankView fireFoxGameRankView, SocketEvent.SocketSendCardEvent socketSendCardEvent, int flag)
    {
        this.type = flag;
        this.rankView = fireFoxGameRankView;
        this.event = socketSendCardEvent;
    }

    @Override
    public final void onCallBack(int code, String desc)
    {
        // Type 0 posts with runnable type 6, and any other type posts with 7; code and desc are
        // passed through unchanged.
        switch (this.type)
        {
            case 0:
                this.rankView.handler.postSafely(new SendCardCallbackRunnable(this.event, code, desc, 6));
                return;

            default:
                this.rankView.handler.postSafely(new SendCardCallbackRunnable(this.event, code, desc, 7));
        }
    }
}
