/*
 * Event payloads: the type of an H5 share, and the url of a chosen picture.
 */
package cybemex.project.common.share;

public class ShareEvent {
    public static class OnShareH5Event{
        public String type;
        public OnShareH5Event(String type){
            this.type = type;
        }
    }
    public static class NotifyChoosePicEvent{
        public String url;
    }
}
