/*
 * Holds one song's display data, its place and ID in the ordering queue, and its booking and
 * chorus details, and is Serializable so it can be passed as a whole object. Most string fields
 * start as empty strings, while id and the three lists start as null. The three-argument
 * constructor sets only the head image, name and author. toString prints the basic and order
 * fields but not the booking, chorus, music, sing or lyric fields.
 */
package cybemex.project.music.musiccompany.model;

import android.app.ActivityManager;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class MusicOrderSong implements Keepable, Serializable {
    /**
     * Unlike most string fields, id has no default and stays null until assigned.
     */
    public String id;
    public int position;//歌曲本身的位置
    public String headImg = "";
    public String songName = "";
    public String author = "";

    public String order = "";//是否预约
    public int orderPosition;//已点的位置
    public String orderId = "";//点歌后返回的列表ID

    public String lyricUrl = "";
    public String playUrl = "";//点歌用的地址
    public String orderImg = "";//点歌头像

    public String book_type = ""; //预约类型

    public String large_chorus_type = "";  // 大合唱类型

    /**
     * These lists default to null rather than empty, so callers must null-check before iterating.
     */
    public List<String> large_chorus_allow_ids = null;//允许演唱者的id列表

    public List<PrepareSingBean.PrepareSongUser> large_chorus_users = null; // 演唱者信息

    public List<PrepareSingBean.PrepareSongUser> bookers = null;  //预约者信息

    public String music_id = "";
    public String singId = "";//这次演唱的id
    public String lyrics_type = "";//歌词类型

    public MusicOrderSong() {
    }

    @Override
    public String toString() {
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

    public MusicOrderSong(String headImg, String songName, String author) {
        this.headImg = headImg;
        this.songName = songName;
        this.author = author;
        ActivityManager.isUserAMonkey();
    }
}
