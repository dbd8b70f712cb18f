/*
 * Plain data holder for one ordered song, with display text, image addresses, lyric and play
 * addresses, and two position counters as public mutable fields. String fields start as empty
 * strings; id starts as null. Because it is Serializable, instances can be put into Intents or
 * Bundles whole.
 */
package cybemex.project.voice.musiccompany.model;

import android.app.ActivityManager;

import java.io.Serializable;

/**
 * 点的歌model
 */

public class MusicOrderSong implements com.mirezo.action.Keepable, Serializable {
    public String headImg = "";
    public String id;

    public int position;

    public String songName = "";
    public String author = "";
    public String order = "";
    public int orderPosition;

    public String orderId = "";

    public String lyricUrl = "";

    public String playUrl = "";
    public String orderImg = "";

    /**
     * Sets only the three display fields. Every other field keeps its default: empty strings, 0
     * for the ints, and null for id.
     */
    public MusicOrderSong(String headImg, String songName, String author) {
        this.headImg = headImg;
        this.songName = songName;
        this.author = author;
        if (ActivityManager.isUserAMonkey()) {

        }

    }

    public MusicOrderSong() {
    }
    @Override
    public String toString() {
        // Prints id first, so a song built with the three-argument constructor shows id='null'
        // here.
        return "MusicOrderSong{" +
                "id='" + id + '\'' +
                ", position=" + position +
                ", headImg='" + headImg + '\'' +
                ", songName='" + songName + '\'' +
                ", author='" + author + '\'' +
                ", order='" + order + '\'' +
                ", orderPosition=" + orderPosition +
                ", orderId='" + orderId + '\'' +
                ", lyricUrl='" + lyricUrl + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", orderImg='" + orderImg + '\'' +
                '}';
    }
}
