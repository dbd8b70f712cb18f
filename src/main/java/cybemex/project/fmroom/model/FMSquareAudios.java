/*
 * Data model for a page of square audio posts: FMSquareAudios holds a list of SquareAudio entries,
 * each with a Poster, a Showed record and a list of Audio tracks. Every class is Serializable, so
 * the whole tree can go through Java serialization, which also requires the List objects placed in
 * datas and audios to be serializable. No serialVersionUID is declared, so the runtime derives one
 * from each class's shape, and adding or removing a field makes previously serialized data
 * unreadable.
 */
package cybemex.project.fmroom.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class FMSquareAudios implements Serializable, Keepable {

    public List<SquareAudio> datas;

    /**
     * Two raw long values with no conversion here; both default to 0.
     */
    public long to;
    public long now;

    public static class SquareAudio implements Serializable, Keepable {

        public String _id;

        public String created_at;

        public Poster poster;

        public Showed showed;

        public List<Audio> audios;

        /**
         * Prints poster, showed and each Audio through their own toString, so one entry prints its
         * full track list, and printing the top object prints every entry.
         */
        @Override
        public String toString() {
            return "SquareAudio{" +
                    "_id='" + _id + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", poster=" + poster +
                    ", showed=" + showed +
                    ", audios=" + audios +
                    '}';
        }
    }

    public static class Poster implements Serializable, Keepable {

        public String user_id;
        public String name;
        public String image;

        @Override
        public String toString() {
            return "Poster{" +
                    "user_id='" + user_id + '\'' +
                    ", name='" + name + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }

    public static class Showed implements Serializable, Keepable {

        public int showed_to;

        @Override
        public String toString() {
            return "Showed{" +
                    "showed_to=" + showed_to +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FMSquareAudios{" +
                "datas=" + datas +
                ", to=" + to +
                ", now=" + now +
                '}';
    }

    public static class Audio implements Serializable, Keepable {

        /**
         * Only img and song_type get non-default starting values: img is empty rather than null,
         * and song_type is -1. Every other field starts at null, 0 or false.
         */
        public Audio() {
            img = "";
            song_type = -1;
        }

        public int song_type;

        public String img;

        public String url;

        public String hash;

        public String song_id;

        public String song_name;

        public String room_id;

        public String local_id;

        public int length;

        public int size;

        public String song_img;

        public String default_img;

        public boolean is_storage;

        public long create_time;

        public long filesize;

        public String lyric_url;

        public String play_url;

        @Override
        public String toString() {
            return "Audio{" +
                    "" +
                    ", url='" + url + '\'' +
                    ", hash='" + hash + '\'' +
                    ", song_id='" + song_id + '\'' +
                    ", song_name='" + song_name + '\'' +
                    ", room_id='" + room_id + '\'' +
                    ", local_id='" + local_id + '\'' +
                    ", length=" + length +
                    ", size=" + size +
                    ", song_img='" + song_img + '\'' +
                    ", default_img='" + default_img + '\'' +
                    ", is_storage=" + is_storage +
                    ", create_time=" + create_time +
                    ", filesize=" + filesize +
                    ", img='" + img + '\'' +
                    ", lyric_url='" + lyric_url + '\'' +
                    ", play_url='" + play_url + '\'' +
                    ", song_type=" + song_type +
                    '}';
        }
    }
}
