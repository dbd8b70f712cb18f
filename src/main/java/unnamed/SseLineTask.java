/*
 * Runnable tied to an SseSession, where kind chooses between delivering a received line and
 * reporting an error. Kind 0 wraps the text in a JSON envelope with a fixed success code and
 * message, plus the session's request id and event name, and hands its string form to the
 * listener. Other kinds call fail on the session with code -1 and the text as the message.
 */
package unnamed;

import sudai.SseListener;
import sudai.SseSession;

import org.json.JSONObject;

import tech.sud.logger.LogUtils;

public final class SseLineTask implements Runnable {

    public final int kind;

    public final String text;

    public final SseSession request;

    public SseLineTask(SseSession sseSession, String str, int kind) {
        this.kind = kind;
        this.request = sseSession;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String line = this.text;
                SseSession request = this.request;
                // When listenerRef.get() returns null, the line is dropped and nothing is
                // reported.
                SseListener sseListener = request.listenerRef.get();
                if (sseListener != null) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("ret_code", 0);
                        json.put("ret_msg", "success");
                        json.put("request_id", request.requestId);
                        json.put("event", request.eventName);
                        json.put("data", line);
                    } catch (Exception e) {
                        LogUtils.file("SudAiManager", LogUtils.getErrorInfo(e));
                    }
                    // If a put throws, the error is logged and the partly filled object is still
                    // sent.
                    sseListener.onSseLine(json.toString());
                    return;
                }
                return;
            }
            default: {
                String errMsg = this.text;
                SseSession request2 = this.request;
                request2.fail(-1, errMsg);
                return;
            }
        }
    }
}
