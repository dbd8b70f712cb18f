package cybemex.project.common.union;

/**
 * A message of the unified bridge for the web page on screen: commend is the bridge model as
 * JSON, which the page receives through sendNativeCommend.
 */
public class UnifiedBridgeJSEvent {

    public final String commend;

    public UnifiedBridgeJSEvent(String commend) {
        this.commend = commend;
    }

    public String getCommend() {
        return commend;
    }

    /**
     * A command for the page's sendJSCommend; json is its text.
     */
    public static class SendJsCommend {

        public final String json;

        public SendJsCommend(String json) {
            this.json = json;
        }
    }
}
