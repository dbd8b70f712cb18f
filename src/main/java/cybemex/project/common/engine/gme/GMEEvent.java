/*
 * Groups small event payloads as static nested classes: an immutable volume value, a room-entry
 * success flag, room quality figures (weight, delay, loss), a weak-quality weight and a room type.
 */
package cybemex.project.common.engine.gme;

public class GMEEvent {
    public static class Volume {

        private int volume;

        public Volume(int volume) {
            this.volume = volume;
        }

        /**
         * Final, so subclasses cannot change the reported volume.
         */
        public final int getVolume() {
            return volume;
        }
    }


    public static class GmeEnterEvent {

        public GmeEnterEvent(boolean enterGme) {
            this.success = enterGme;
        }

        public boolean success;
    }

    public static class GmeRoomQuality {
        public int weight;
        public int delay;
        public double loss;
    }

    public static class GMEWeakQualityEvent {
        public int weight;
    }

    public static class GMERoomTypeEvent {

        public int roomType;

        public GMERoomTypeEvent(int roomType) {
            this.roomType = roomType;
        }
    }
}
