/*
 * Runnable holding an owner task; its run method performs no work.
 */
package cybemex.project.common.engine.task;

class SocketEngineNoOpRunnable implements Runnable {
    SocketEngineTask owner;

    @Override
    public final void run() {
    }
}
