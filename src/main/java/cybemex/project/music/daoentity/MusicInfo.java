/*
 * Holds one track's metadata, download and playback state, and cloud-storage flags as a
 * Java-serializable object. A nested greenDAO PropertyConverter stores the Share sub-object as a
 * JSON string column. Identity goes through getUniqueId, which fills an empty uniqueId from
 * FileToolKit.md5Name(play_url) on first read; fuckSame and fuckServerSame compare on that value.
 * refreshState and refreshStateNoType copy the changing download fields from another instance into
 * this one. Several getters substitute fallbacks for unset values instead of returning the raw
 * field.
 */
package cybemex.project.music.daoentity;

import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.garteria.Environment;
import com.garteria.FileToolKit;
import com.mirezo.action.Keepable;

import java.io.Serializable;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.music.musiccompany.concrete.MusicState;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Java serialization uses the explicit serialVersionUID declared at the end of the class, and the
 * transient uri is left out of the serialized form.
 */
public class MusicInfo implements Keepable, Serializable {

    /**
     * A nullable Long; the constructor without a _mid parameter leaves it null.
     */
    public Long _mid;  //全局id
    public String t_id = "";
    public String author_name;//音乐作者
    public String song_name;//音乐名字
    public int timelength;  //音乐时长 可能没有
    public long filesize; //音乐大小 可能没有
    public String id = "";
    public String img = ""; //音乐图片
    public String play_url = ""; //播放链接
    public String lyric_url = ""; //歌词链接
    /**
     * 128 is only the default for the no-arg constructor; both field-setting constructors
     * overwrite it with their argument.
     */
    public int bitrate = 128; //可能没有
    public String music_type = "";
    public String lyrics = ""; //歌词
    public String localPath = "";
    public int progress = 0; //进度
    public String speed = ""; //下载速度

    /**
     * Initial state comes from MusicState; refreshState and refreshStateNoType overwrite it from
     * another instance.
     */
    public int state = MusicState.Companion.getStateDownNon();
    public String local_id = ""; //本地音乐库id
    public String extraData1 = "";
    public String extraData2 = "";
    public Long create_time = 0L;//创建时间
    public Share share;
    public String user_name;//所属人
    /**
     * May be null; getIsStorage and storage() both read null as false, while getIs_storage returns
     * the raw Boolean.
     */
    public Boolean is_storage;//表示云端库标识
    /**
     * Not set by any constructor and not serialized, so it is null after deserialization until
     * assigned again.
     */
    public transient Uri uri;
    /**
     * Reachable through two accessor pairs, getIsChecked/setIsChecked and getChecked/setChecked,
     * which read and write this same field.
     */
    private Boolean isChecked = false;
    /**
     * -1 is the unset marker; getSong_type also maps a null here to -1.
     */
    public Integer song_type = -1;

    public String hash = "";
    public String song_id = "";
    /**
     * An empty value is not final: getUniqueId fills it lazily from play_url.
     */
    public String uniqueId = "";//唯一id
    public String music_id = "";//可能没有
    public String lyrics_type = "";//歌词类型 可能没有

    /**
     * Not a parameter of either constructor, so it keeps its default false unless assigned
     * directly.
     */
    public boolean isNoMp3;//匹配不到MP3

    /**
     * refreshShareState changes status only when a Share is already attached; approve is never
     * changed by this class.
     */
    public static class Share implements Serializable, Keepable {
        public static final long serialVersionUID = 740740740740740740L;
        public boolean status;
        public boolean approve;
    }

    /**
     * Maps Share to a nullable String column, so that null stays null in both directions.
     */
    public static class ShareConvert implements PropertyConverter<Share, String>, Keepable {

        @Override
        public Share convertToEntityProperty(String databaseValue) {
            // TextUtils.isEmpty is true for null and for "", so both database values give a null
            // Share without any parse attempt.
            if (!TextUtils.isEmpty(databaseValue)) {
                return GsonTurnToolKit.fromJsonOrFastjson(Share.class, databaseValue);
            }
            return null;
        }

        @Override
        public String convertToDatabaseValue(Share entityProperty) {
            // A null Share is stored as a null column, not as serialized JSON. When read back,
            // that null column becomes a null Share again.
            if (entityProperty != null) {
                return GsonParser.toJsonOrEmpty(entityProperty);
            }
            return null;
        }
    }

    /**
     * Leaves all field initializers in effect: empty strings, bitrate 128, the MusicState initial
     * state, create_time 0, song_type -1, isChecked false and _mid null.
     */
    public MusicInfo() {
    }


    public String getFormatTime() {
        return FileToolKit.formatDuration(timelength);
    }

    public String getSizeDes() {
        // Passes Environment.app as the Context, so that value must be set before this is called.
        return Formatter.formatFileSize(Environment.app, filesize);
    }


    /**
     * Sets every persisted field, including _mid, but not uri or isNoMp3. A null passed for a
     * String argument replaces the "" default with null.
     */
    public MusicInfo(Long _mid, String t_id, String author_name, String song_name, int timelength, long filesize, String id, String img,
                     String play_url, String lyric_url, int bitrate, String music_type, String lyrics, String localPath, int progress, String speed,
                     int state, String local_id, String extraData1, String extraData2, Long create_time, Share share, String user_name, Boolean is_storage,
                     Boolean isChecked, Integer song_type, String hash, String song_id, String uniqueId, String music_id, String lyrics_type) {
        this._mid = _mid;
        this.t_id = t_id;
        this.author_name = author_name;
        this.song_name = song_name;
        this.timelength = timelength;
        this.filesize = filesize;
        this.id = id;
        this.img = img;
        this.play_url = play_url;
        this.lyric_url = lyric_url;
        this.bitrate = bitrate;
        this.music_type = music_type;
        this.lyrics = lyrics;
        this.localPath = localPath;
        this.progress = progress;
        this.speed = speed;
        this.state = state;
        this.local_id = local_id;
        this.extraData1 = extraData1;
        this.extraData2 = extraData2;
        this.create_time = create_time;
        this.share = share;
        this.user_name = user_name;
        this.is_storage = is_storage;
        this.isChecked = isChecked;
        this.song_type = song_type;
        this.hash = hash;
        this.song_id = song_id;
        this.uniqueId = uniqueId;
        this.music_id = music_id;
        this.lyrics_type = lyrics_type;
    }

    /**
     * Same assignments as the constructor above except _mid, which stays null.
     */
    public MusicInfo(String t_id, String author_name, String song_name, int timelength, long filesize, String id, String img,
                     String play_url, String lyric_url, int bitrate, String music_type, String lyrics, String localPath, int progress, String speed,
                     int state, String local_id, String extraData1, String extraData2, Long create_time, Share share, String user_name, Boolean is_storage,
                     Boolean isChecked, Integer song_type, String hash, String song_id, String uniqueId, String music_id, String lyrics_type) {
        this.t_id = t_id;
        this.author_name = author_name;
        this.song_name = song_name;
        this.timelength = timelength;
        this.filesize = filesize;
        this.id = id;
        this.img = img;
        this.play_url = play_url;
        this.lyric_url = lyric_url;
        this.bitrate = bitrate;
        this.music_type = music_type;
        this.lyrics = lyrics;
        this.localPath = localPath;
        this.progress = progress;
        this.speed = speed;
        this.state = state;
        this.local_id = local_id;
        this.extraData1 = extraData1;
        this.extraData2 = extraData2;
        this.create_time = create_time;
        this.share = share;
        this.user_name = user_name;
        this.is_storage = is_storage;
        this.isChecked = isChecked;
        this.song_type = song_type;
        this.hash = hash;
        this.song_id = song_id;
        this.uniqueId = uniqueId;
        this.music_id = music_id;
        this.lyrics_type = lyrics_type;
    }

    public String getAuthor_name() {
        return this.author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public Long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public String getExtraData1() {
        return this.extraData1;
    }

    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    public String getExtraData2() {
        return this.extraData2;
    }

    public void setExtraData2(String extraData2) {
        this.extraData2 = extraData2;
    }

    public long getFilesize() {
        return this.filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocal_id() {
        return this.local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getLyric_url() {
        return this.lyric_url;
    }

    public void setLyric_url(String lyric_url) {
        this.lyric_url = lyric_url;
    }

    public String getLyrics() {
        return this.lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getMusic_type() {
        return this.music_type;
    }

    public void setMusic_type(String music_type) {
        this.music_type = music_type;
    }

    public String getPlay_url() {
        return this.play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSong_name() {
        return this.song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSpeed() {
        return this.speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getT_id() {
        return this.t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public int getTimelength() {
        return this.timelength;
    }

    public void setTimelength(int timelength) {
        this.timelength = timelength;
    }

    public Share getShare() {
        return this.share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public Long get_mid() {
        return this._mid;
    }

    public void set_mid(Long _mid) {
        this._mid = _mid;
    }

    /**
     * Copies only state, progress, song_name and song_type. URLs, paths, ids and uniqueId stay as
     * they were, and a null otherInfo throws NullPointerException.
     */
    public void refreshState(MusicInfo otherInfo) {
        this.state = otherInfo.state;
        this.progress = otherInfo.progress;
        this.song_name = otherInfo.song_name;
        this.song_type = otherInfo.song_type;
    }


    /**
     * Same copy as refreshState except song_type, so the receiver keeps its own type.
     */
    public void refreshStateNoType(MusicInfo musicInfo) {
        this.state = musicInfo.state;
        this.progress = musicInfo.progress;
        this.song_name = musicInfo.song_name;
    }

    public boolean getIsStorage() {
        return is_storage != null && is_storage;
    }

    @Override
    public String toString() {
        // t_id is printed under the label "_id", and the full lyrics text is included in the
        // output.
        return "MusicInfo{" +
                "_mid=" + _mid +
                ", _id='" + t_id + '\'' +
                ", author_name='" + author_name + '\'' +
                ", song_name='" + song_name + '\'' +
                ", timelength=" + timelength +
                ", filesize=" + filesize +
                ", id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", play_url='" + play_url + '\'' +
                ", lyric_url='" + lyric_url + '\'' +
                ", bitrate=" + bitrate +
                ", music_type='" + music_type + '\'' +
                ", lyrics='" + lyrics + '\'' +
                ", localPath='" + localPath + '\'' +
                ", progress=" + progress +
                ", speed='" + speed + '\'' +
                ", state=" + state +
                ", local_id='" + local_id + '\'' +
                ", extraData1='" + extraData1 + '\'' +
                ", extraData2='" + extraData2 + '\'' +
                ", create_time=" + create_time +
                ", share=" + share +
                ", user_name='" + user_name + '\'' +
                ", is_storage=" + is_storage +
                ", isChecked=" + isChecked +
                ", song_type=" + song_type +
                ", hash='" + hash + '\'' +
                ", song_id='" + song_id + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", music_id='" + music_id + '\'' +
                ", lyrics_type='" + lyrics_type + '\'' +
                '}';
    }

    /**
     * Falls back to id when song_id is null or empty. For example, with song_id "" and id "42",
     * this returns "42". The field itself keeps "", and toString still prints the raw field.
     */
    public String getSong_id() {
        if (!TextUtils.isEmpty(this.song_id))
            return this.song_id;
        else
            return getId();
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    /**
     * Does nothing when share is null; it does not create a Share.
     */
    public void refreshShareState(boolean status) {
        if (this.share != null) {
            this.share.status = status;
        }
    }

    public Boolean getIsChecked() {
        return this.isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Unboxes to int, so a null field yields -1 instead of throwing. The field can be set through
     * setSong_type(int), setSong_type(Integer) or setSongType, and the Integer forms accept null.
     */
    public int getSong_type() {
        return song_type == null ? -1 : song_type;
    }

    public void setSong_type(int song_type) {
        this.song_type = song_type;
    }

    public void setSong_type(Integer song_type) {
        this.song_type = song_type;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * 唯一id 为空时由播放链接生成
     */
    public String getUniqueId() {
        // This getter writes to the object. The first read of an empty uniqueId stores a value
        // derived from the current play_url. A later change to play_url does not change the stored
        // id until uniqueId is set back to empty.
        if (TextUtils.isEmpty(uniqueId)) {
            setUniqueId(FileToolKit.md5Name(play_url));
        }
        return this.uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getMusic_id() {
        return this.music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public String getLyrics_type() {
        return this.lyrics_type;
    }

    public void setLyrics_type(String lyrics_type) {
        this.lyrics_type = lyrics_type;
    }

    public void setSongType(Integer songType) {
        this.song_type = songType;
    }

    /**
     * Same field as getIsChecked; the two names stay interchangeable.
     */
    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public void setIsStorage(boolean isStorage) {
        this.is_storage = isStorage;
    }

    /**
     * Unlike the boolean overload, this one can store null, which the storage checks then read as
     * false.
     */
    public void setIsStorage(Boolean isStorage) {
        this.is_storage = isStorage;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public Boolean getIs_storage() {
        return this.is_storage;
    }

    public void setIs_storage(Boolean is_storage) {
        this.is_storage = is_storage;
    }

    /**
     * Same null-as-false logic as getIsStorage.
     */
    public boolean storage() {
        return is_storage != null && is_storage;
    }

    /**
     * Calls obtainOnlyId on both objects, so either one may have its uniqueId filled in as a side
     * effect. Two tracks with empty uniqueId and the same play_url compare equal, and a null
     * target throws NullPointerException.
     */
    public boolean fuckSame(MusicInfo target) {
        return TextUtils.equals(this.obtainOnlyId(), target.obtainOnlyId());
    }

    /**
     * Delegates to fuckSame with no extra criteria, so both methods give the same result for the
     * same pair.
     */
    public boolean fuckServerSame(MusicInfo target) {
        return fuckSame(target);
    }

    /**
     * Delegates to getUniqueId, so the lazy fill from play_url applies here as well.
     */
    public String obtainOnlyId() {
        return getUniqueId();
    }

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    public static final long serialVersionUID = 741741741741741740L;
}
