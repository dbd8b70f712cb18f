/*
 * Groups small video event payloads: a count, a video id to sync with an optional delete flag, and
 * an empty pause marker.
 */
package cybemex.liteVideo.model;

public class VideoEvent {

    public static class NewQuantities {
        public int count;

        public NewQuantities(int count) {
            this.count = count;
        }
    }

    public static class SyncVideoInfo {
        public String id;
        public boolean delete;

        public SyncVideoInfo(String id) {
            this.id = id;
        }

        /**
         * The int argument is never read. Choosing this overload is what sets delete to true,
         * while the one-argument form leaves it false.
         */
        public SyncVideoInfo(String id, int temp) {
            this.id = id;
            this.delete = true;
        }
    }

    public static class PauseVideo {

    }
}
