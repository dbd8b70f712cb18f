/*
 * Groups plain event payload classes, each a nested static class carrying a music data entity with
 * a position, an order song, a file length, a topic, or nothing at all.
 */
package cybemex.project.music.musiccompany.event;

import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.model.MusicOrderSong;
import cybemex.project.music.musiccompany.model.MusicTopicBean;

public class MusicEvent {

    /**
     * Pairs an entity with an int position; both are set only through the constructor.
     */
    public static class MusicDownLoadEvent {
        public MusicDataEntity data;
        public int position;

        public MusicDownLoadEvent(MusicDataEntity data, int position) {
            this.data = data;
            this.position = position;
        }

        @Override
        public final String toString() {
            return "MusicDownLoadEvent{" +
                    "data=" + data +
                    ", position=" + position +
                    '}';
        }
    }

    /**
     * Carries the same two fields as the download event, but toString prints position before
     * entity.
     */
    public static class MusicUpLoadEvent {
        public MusicDataEntity entity;
        public int position;

        public MusicUpLoadEvent(MusicDataEntity entity, int position) {
            this.position = position;
            this.entity = entity;
        }

        @Override
        public final String toString() {
            return "MusicUpLoadEvent{" +
                    "position=" + position +
                    ", entity=" + entity +
                    '}';
        }
    }

    /**
     * Has no constructor, so orderSong stays null until a caller assigns it.
     */
    public static class MusicOrderEvent {
        public MusicOrderSong orderSong;
    }

    /**
     * Needs its entity at construction; the field is declared after the constructor but behaves
     * the same.
     */
    public static class AccompanyFinishEvent {
        public AccompanyFinishEvent(MusicDataEntity entity) {
            this.entity = entity;
        }

        public MusicDataEntity entity;
    }

    public static class MusicStartEvent{
        public MusicDataEntity musicData;
    }

    /**
     * Holds only a length value and starts at zero until assigned.
     */
    public static class MusicFileSetEvent{
        public long length;
    }

    /**
     * Has no fields, so only the event type itself carries meaning; the next two classes work the
     * same way.
     */
    public static class ExitKTVRoomEvent{

    }

    public static class MusicCompanyStart{

    }

    public static class ExitKTVFalseRoomEvent{

    }

    /**
     * Takes its topic at construction and exposes it as a public field.
     */
    public static class ChooseTopicEvent{
        public MusicTopicBean.MusicTopic topic;

        public ChooseTopicEvent(MusicTopicBean.MusicTopic topic){
            this.topic = topic;
        }

    }
}
