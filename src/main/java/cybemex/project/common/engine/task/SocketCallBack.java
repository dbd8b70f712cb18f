/*
 * Callback for socket results: takes a numeric status code and an event string.
 */
package cybemex.project.common.engine.task;

public interface SocketCallBack {
    public void onCallBack(int statusCode, String event);
}
