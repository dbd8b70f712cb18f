/*
 * Plain event objects: two carry no data, and OpenAlbumEvent holds a camera-picker flag that is
 * set once in its constructor and read through getCameraPicker.
 */
package cybemex.relationship.event;

public class IntimateEvent {

    public static class FlushedIntimateEvent {

        public FlushedIntimateEvent() {
        }

    }

    public static class FlushedFinishEvent {

        public FlushedFinishEvent() {
        }
    }
    public static class OpenAlbumEvent{
        private boolean isCameraPicker;
        public OpenAlbumEvent(boolean isCameraPicker){
            this.isCameraPicker=isCameraPicker;
        }
        public final boolean getCameraPicker(){
            return isCameraPicker;
        }
    }

}
