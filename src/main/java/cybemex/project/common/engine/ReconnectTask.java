/*
 * For every type, marks the outer GlobalSocketEngine of the GlobalSocketEngine$1 callback as not
 * server-ready, sets its state to 5 and calls retryConnect, in that order. Both branches perform
 * the same three steps, so type does not change the outcome.
 */
package cybemex.project.common.engine;

public final class ReconnectTask implements Runnable {
    public final int type;
    public final GlobalSocketEngine$1 callBack;

    public ReconnectTask(GlobalSocketEngine$1 callBack, int type) {
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    GlobalSocketEngine$1 callBack = this.callBack;
                    GlobalSocketEngine.setServerReady(callBack.this$0, false);
                    GlobalSocketEngine.setState(callBack.this$0, 5);
                    GlobalSocketEngine.retryConnect(callBack.this$0);
                    return;
                }
            default:
                {
                    GlobalSocketEngine$1 callBack = this.callBack;
                    GlobalSocketEngine.setServerReady(callBack.this$0, false);
                    GlobalSocketEngine.setState(callBack.this$0, 5);
                    GlobalSocketEngine.retryConnect(callBack.this$0);
                    return;
                }
        }
    }
}
