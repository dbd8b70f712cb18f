/*
 * Groups small event payload classes that each wrap one value, or none, for posting between
 * components. Each field is public and set once by its constructor.
 */
package cybemex.project.common.union;

import org.json.JSONObject;

public class RNNativeEvent {

    public static class RNShowPageEvent {
        public UnifiedBridgeModel.RNShowNativePage bean;

        /**
         * Wraps the parsed page request unchanged. Subscribers read it through the bean field.
         */
        public RNShowPageEvent(UnifiedBridgeModel.RNShowNativePage bean) {
            this.bean = bean;
        }
    }

    public static class RNReportFireBaseEvent {
        public String event;

        public RNReportFireBaseEvent(String event) {
            this.event = event;
        }
    }

    /**
     * Carries no data; the event type alone is the signal.
     */
    public static class RNShowWebEvent {
        public RNShowWebEvent() {
        }
    }

    public static class RNLiteVideoEvent {
        public JSONObject data;

        public RNLiteVideoEvent(JSONObject data) {
            this.data = data;
        }
    }

    public static class RNOpenPageEvent {
        public boolean open;

        /**
         * The Boolean argument is unboxed into the primitive field, so passing null throws
         * NullPointerException.
         */
        public RNOpenPageEvent(Boolean open) {
            this.open = open;
        }
    }

    public static class RNWebRefreshEvent {
        public JSONObject event;

        public RNWebRefreshEvent(JSONObject event) {
            this.event = event;
        }
    }

    public static class RNGLPetStatusEvent {
        public String containerId;
        public int status;

        /**
         * Pairs a container id with an integer status. Both are stored exactly as passed.
         */
        public RNGLPetStatusEvent(String containerId, int status) {
            this.containerId = containerId;
            this.status = status;
        }
    }

}
