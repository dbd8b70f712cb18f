/*
 * Runs a Runnable carried as a message's obj on the handler's thread; messages with any other obj
 * are ignored.
 */
package cybemex.project.common.effect.msgdecor;

import android.os.Message;

import cybemex.project.common.utils.SafeHandler;

public class MsgDecorHandler extends SafeHandler {
    @Override
    public final void handleMessage(Message msg) {
        Object obj = msg.obj;
        if (obj != null && obj instanceof Runnable) {
            ((Runnable) obj).run();
        }
    }
}
