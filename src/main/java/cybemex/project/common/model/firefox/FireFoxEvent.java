/*
 * Groups three event classes: a speak event that carries a uid string, and start and finish events
 * that carry no data. The no-arg constructor leaves uid null.
 */
package cybemex.project.common.model.firefox;

public class FireFoxEvent {

    public static class RankunSpeakEvent {
        private String uid;

        public RankunSpeakEvent() {
        }

        public RankunSpeakEvent(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }

    public static class RankStartEvent {
    }

    public static class RankFinishEvent {
    }
}
