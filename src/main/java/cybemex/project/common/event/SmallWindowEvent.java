/*
 * Groups six event classes. Only NotifySWChangeHead carries data: a head image URL held in a
 * public field.
 */
package cybemex.project.common.event;

public class  SmallWindowEvent {
    public static class RestoreRoomFromSWEvent {

    }

    public static class ComeInSWEvent {
    }

    public static class VoiceEngineReleasedEvent {
    }

    public static class DestroyRoomFromSwEvent {}

    public static class NotifySWChangeHead{
        public String headImgUrl;

        public NotifySWChangeHead(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        /**
         * The no-arg form leaves headImgUrl null until it is assigned.
         */
        public  NotifySWChangeHead() {
        }
    }

    public static class NotifyDesTorySW {}
}
