/*
 * Song to start playing, holding its name, author, several ids, cover image, type, hash and play
 * url, and it can be serialized.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class ServerActionStartSong implements Keepable, Serializable {
    /**
     * String fields default to empty and song_type to 0, so toString on a freshly built object
     * never prints null.
     */
    public String name = "";
    public String author = "";
    public String music_id = "";
    public boolean display;
    public String img = "";
    public int song_type = 0;
    public String song_id = "";
    public String wheat_music_id = "";
    public String hash = "";
    public String play_url = "";

    @Override
    public String toString() {
        // Lists every field in declaration order, wrapping string values in single quotes; for
        // example, a name of Hi prints as name='Hi'.
        final StringBuilder sb = new StringBuilder("ServerActionStartSong{");
        sb.append("name='").append(name).append('\'');
        sb.append(", author='").append(author).append('\'');
        sb.append(", music_id='").append(music_id).append('\'');
        sb.append(", display=").append(display);
        sb.append(", img='").append(img).append('\'');
        sb.append(", song_type=").append(song_type);
        sb.append(", song_id='").append(song_id).append('\'');
        sb.append(", wheat_music_id='").append(wheat_music_id).append('\'');
        sb.append(", hash='").append(hash).append('\'');
        sb.append(", play_url='").append(play_url).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
