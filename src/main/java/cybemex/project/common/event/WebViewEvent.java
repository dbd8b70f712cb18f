package cybemex.project.common.event;

/**
 * Events for the web pages the app shows.
 */
public class WebViewEvent {

    /**
     * The end of a payment that a page started: the result code and message for the page's
     * payCallBack, and a command for the page, if any.
     */
    public static class WebViewPayResultEvent {
        public int code;
        public String message;
        public String commend;

        public WebViewPayResultEvent(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getCommend() {
            return commend;
        }
    }
}
