/*
 * Holds a page of mini game records: skip, limit and a list of entries, each with a game type, a
 * last played time and an opponent. GameReecords and MiNiGameData are inner, non-static classes,
 * so creating one directly needs an enclosing GameMiNiReecords instance.
 */
package cybemex.project.voice.lobby.data;

import com.mirezo.action.Keepable;

import java.util.List;

public class GameMiNiReecords implements Keepable {

    public int skip;
    public int limit;
    public List<MiNiGameData> data;

    @Override
    public String toString() {
        return "ServerGameMiNiReecords{" +
                "skip=" + skip +
                ", limit=" + limit +
                ", data=" + data +
                '}';
    }

    public class GameReecords implements Keepable {

        public String image;
        public String name;
        public String id;
        public String sex;
        /**
         * A boxed Boolean, so it may be null as well as true or false.
         */
        public Boolean isWin;

        @Override
        public String toString() {
            return "GameReecords{" +
                    "image='" + image + '\'' +
                    ", name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    public class MiNiGameData implements Keepable {

        public String type;
        public Long last_played_at;
        public GameReecords oppo;

        @Override
        public String toString() {
            return "MiNiGameData{" +
                    ", count=" + last_played_at +
                    ", type='" + type + '\'' +
                    ", oppo=" + oppo +
                    '}';
        }
    }
}
