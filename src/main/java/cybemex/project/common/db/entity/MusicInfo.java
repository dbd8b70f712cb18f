/*
 * Holds a song's metadata, download status, local identifiers and share status, and is
 * Serializable so that it and its nested Share can be serialized with Java serialization.
 * ShareConvert turns the Share object into a JSON string and back for greenDAO's
 * PropertyConverter, and it maps empty or null values to null in both directions. getSizeDes and
 * getFormatTime format filesize and timelength for display, and getOnly_id falls back to id when
 * only_id is empty. refreshState and refreshShareState copy status onto an existing instance
 * without replacing it.
 */
package cybemex.project.common.db.entity;

import android.text.TextUtils;

import cn.sytarex.support.JsonParser;

import com.garteria.TimeZoneToolKit;

import cybemex.project.common.utils.AppStorageUtils;
import com.mirezo.action.Keepable;

import java.io.Serializable;

import cybemex.project.common.tool.JsonUtils;
import cybemex.project.music.musiccompany.concrete.MusicState;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MusicInfo implements Keepable, Serializable {

    /**
     * Java serialization checks this value. Changing it makes instances serialized earlier fail to
     * deserialize.
     */
    public static final long serialVersionUID = 741741741741741740L;

    /**
     * Nullable key that only the full constructor or set_mid sets.
     */
    public Long _mid;
    //content
    public String author_name;
    public String song_name;
    /**
     * timelength is an int here and is passed to TimeZoneToolKit.formatDuration. MusicDataEntity keeps the
     * same field as a String.
     */
    public int timelength;

    public long filesize;
    /**
     * Starts empty, and is returned by getOnly_id whenever only_id is empty.
     */
    public String id = "";
    public String img = "";
    public String play_url = "";
    public String lyric_url = "";
    public int bitrate = 128;
    public String music_type = "";
    public String lyrics = "";
    //content

    //local
    public String localPath = "";   //本地路径
    public int progress = 0;        //下载进度
    public String speed = "";       //下载速度
    /**
     * Starts in the not-downloaded state that MusicState provides, and refreshState overwrites it.
     */
    public int state = MusicState.getStateDownNon();         //下载状态

    public String local_id = "";
    /**
     * Read only through getOnly_id, which returns id instead while this is empty or null.
     */
    public String only_id = "";

    public String extraData1 = "";
    public String extraData2 = "";
    /**
     * Boxed creation time that starts at 0.
     */
    public Long create_time = 0L;
    //local

    public Share share;
    public String user_name;

    /**
     * Serializable because MusicInfo holds it in its share field, and it declares its own
     * serialVersionUID.
     */
    public static class Share implements Keepable, Serializable {

        public static final long serialVersionUID = 740740740740740740L;

        /**
         * 是否已分享
         */
        public boolean status;
        public boolean approve;
    }

    /**
     * Converts the share field to and from a JSON column value. For example, a Share with status
     * true and approve false is stored as its JSON text and parsed back into a Share with the same
     * two flags.
     */
    public static class ShareConvert implements PropertyConverter<Share, String> {

        @Override
        public Share convertToEntityProperty(String databaseValue) {
            // TextUtils.isEmpty is true for both null and "", so either gives a null Share instead
            // of a parse attempt.
            if (!TextUtils.isEmpty(databaseValue)) {
                return JsonUtils.fromJson(databaseValue, Share.class);
            }
            return null;
        }

        @Override
        public String convertToDatabaseValue(Share entityProperty) {
            // A null Share is stored as a null value rather than as JSON text.
            if (entityProperty != null) {
                return JsonParser.toJson(entityProperty);
            }
            return null;
        }

    }

    public MusicInfo() {
    }

    /**
     * Sets every field exactly as given, so null arguments replace the empty-string defaults.
     */
    public MusicInfo(Long _mid, String author_name, String song_name, int timelength, long filesize,
                     String id, String img, String play_url, String lyric_url, int bitrate,
                     String music_type, String lyrics, String localPath, int progress, String speed,
                     int state, String local_id, String only_id, String extraData1, String extraData2,
                     Long create_time, Share share, String user_name) {
        this._mid = _mid;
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
        this.only_id = only_id;
        this.extraData1 = extraData1;
        this.extraData2 = extraData2;
        this.create_time = create_time;
        this.share = share;
        this.user_name = user_name;
    }

    public String getSizeDes() {
        // Formats filesize with the same storage helper that MusicDataEntity.sizeDes uses.
        return AppStorageUtils.INSTANCE.formatFileSize(filesize);
    }

    public String getFormatTime() {
        // The unit of timelength is set by how TimeZoneToolKit.formatDuration reads it.
        return TimeZoneToolKit.formatDuration(timelength);
    }

    public Long get_mid() {
        return this._mid;
    }

    public void set_mid(Long _mid) {
        this._mid = _mid;
    }

    public String getAuthor_name() {
        return this.author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getSong_name() {
        return this.song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public int getTimelength() {
        return this.timelength;
    }

    public void setTimelength(int timelength) {
        this.timelength = timelength;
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

    public String getPlay_url() {
        return this.play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getLyric_url() {
        return this.lyric_url;
    }

    public void setLyric_url(String lyric_url) {
        this.lyric_url = lyric_url;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getMusic_type() {
        return this.music_type;
    }

    public void setMusic_type(String music_type) {
        this.music_type = music_type;
    }

    public String getLyrics() {
        return this.lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    /**
     * Copies state, progress and song_name from the other instance. Unlike
     * MusicDataEntity.refresh, it leaves speed and localPath unchanged. For example, refreshing
     * from an item at progress 75 sets this one to 75 and takes that item's song name.
     */
    public void refreshState(MusicInfo musicInfo) {
        state = musicInfo.state;
        progress = musicInfo.progress;
        song_name = musicInfo.song_name;
    }

    /**
     * Updates the status flag only when a Share already exists, and never creates one.
     */
    public void refreshShareState(boolean shareState) {
        if (share != null) {
            share.status = shareState;
        }
    }

    @Override
    public String toString() {
        // Lists the content and download fields only, and leaves out local_id, only_id, the extra
        // data, create_time, share and user_name.
        return "MusicInfo{" +
                "_mid=" + _mid +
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
                '}';
    }

    public String getLocal_id() {
        return this.local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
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


    public String getOnly_id() {
        // Falls back to id when only_id is null or empty. For example, only_id "" with id "42"
        // returns "42". setOnly_id stores its value as given.
        return TextUtils.isEmpty(only_id) ? id : only_id;
    }

    public void setOnly_id(String only_id) {
        this.only_id = only_id;
    }

    public Long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public Share getShare() {
        return this.share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

}
