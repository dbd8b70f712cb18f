/*
 * Holds one song or recording entry: track metadata, download progress and state, and recording
 * and publishing details such as room, topics and start and end times. Instances are filled by the
 * all-fields constructor, by setters, or from a Parcel through CREATOR. writeToParcel and the
 * Parcel constructor must keep one shared field order. Several getters add behaviour: boxed fields
 * read as false or 0 when null, the end time falls back to start plus track length, and onlyId is
 * derived once from play_url and then cached.
 */
package cybemex.project.music.daoentity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.garteria.Environment;
import com.garteria.FileToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.music.musiccompany.model.PrepareSingBean;

public class MusicDataEntity implements Keepable, Parcelable {

    /**
     * Required by Parcelable so Android can rebuild instances from a Parcel; it delegates to the
     * Parcel constructor, and newArray only allocates an array of the given size with every slot
     * null.
     */
    public static final Creator<MusicDataEntity> CREATOR = new Creator<MusicDataEntity>() {
        @Override
        public MusicDataEntity createFromParcel(Parcel in) {
            return new MusicDataEntity(in);
        }

        @Override
        public MusicDataEntity[] newArray(int size) {
            return new MusicDataEntity[size];
        }
    };

    private String id = "";
    private long filesize;
    /**
     * Not written to or read from a Parcel, so a copy rebuilt from one has this as null.
     */
    private Long _mid; //数据库主键
    private String img = "";
    private String play_url = "";
    private String lyric_url = "";
    private String song_name = "";
    private String timelength = "";
    private String author_name = "";
    private int bitrate = 128;
    private String music_type = "";
    private String lyrics = "";
    /**
     * Boxed, so it can hold null. Both getCloudRecord and getIsCloudRecord read null as false, and
     * both setter pairs write this same field. It is not parcelled.
     */
    private Boolean isCloudRecord = false;

    public Boolean getCloudRecord() {
        return isCloudRecord != null ? isCloudRecord : false;
    }

    public void setCloudRecord(Boolean cloudRecord) {
        isCloudRecord = cloudRecord;
    }

    private String localPath = "";
    private int progress = 0;
    private String speed = "";
    /**
     * Starts at MusicState's no-download state until a setter, refresh or a constructor replaces
     * it.
     */
    private int state = MusicState.Companion.getStateDownNon();

    /**
     * This field and book_type, bookMessage, booksJson, aitFriend, topics and sing_id are not
     * carried through a Parcel; a rebuilt copy gets their empty-string initial values.
     */
    private String music_id = "";
    private String lyrics_type = "";//歌词类型
    /**
     * Empty means not yet derived; getOnlyId fills it from play_url on first read.
     */
    public String onlyId = "";//唯一表性
    public String roomId = "";
    public String extraData = "";
    public long time;
    /**
     * Unboxed by writeToParcel, so it must be non-null when parcelling; only getIsRecord treats
     * null as false.
     */
    public Boolean isRecord = false;
    private String book_type = "";//伴奏类型
    public String topicID = "";//话题ID
    private String bookMessage = ""; //提示语
    private String booksJson = "";  //发布伴奏需要的接口数据
    private String aitFriend = "";//@朋友
    private String topics = "";//话题数据
    private String sing_id ="";//PK ID
    /**
     * Not parcelled, so a copy made through a Parcel has this null.
     */
    public List<PrepareSingBean.PrepareSongUser> books = null;//发布基本信息
    /**
     * recordStartTime, endTime, is_storage and create_time are unboxed by writeToParcel and must
     * not be null there, although their getters tolerate null.
     */
    public Long recordStartTime = 0L;
    public Long endTime = 0l;
    public Boolean is_storage = false; //是否保存曲库
    public Long create_time = 0L;


    public MusicDataEntity() {
    }

    /**
     * Assigns every field exactly as given, with no defaults, so null arguments stay null and only
     * the null-safe getters cover them. Unlike the Parcel constructor, it also sets _mid,
     * isCloudRecord, music_id and the publishing fields.
     */
    public MusicDataEntity(Long _mid, String id, long filesize, String img, String play_url, String lyric_url, String song_name, String timelength, String author_name, int bitrate, String music_type, String lyrics, Boolean isCloudRecord, String localPath, int progress, String speed, int state, String music_id, String lyrics_type, String book_type, String bookMessage, String booksJson, String aitFriend, String topics, String sing_id, Boolean isRecord, String roomId, long time, String extraData, String topicID, Long recordStartTime, Long endTime, Boolean is_storage, String onlyId, Long create_time) {
        this._mid = _mid;
        this.id = id;
        this.filesize = filesize;
        this.img = img;
        this.play_url = play_url;
        this.lyric_url = lyric_url;
        this.song_name = song_name;
        this.timelength = timelength;
        this.author_name = author_name;
        this.bitrate = bitrate;
        this.music_type = music_type;
        this.lyrics = lyrics;
        this.isCloudRecord = isCloudRecord;
        this.localPath = localPath;
        this.progress = progress;
        this.speed = speed;
        this.state = state;
        this.music_id = music_id;
        this.lyrics_type = lyrics_type;
        this.book_type = book_type;
        this.bookMessage = bookMessage;
        this.booksJson = booksJson;
        this.aitFriend = aitFriend;
        this.topics = topics;
        this.sing_id = sing_id;
        this.isRecord = isRecord;
        this.roomId = roomId;
        this.time = time;
        this.extraData = extraData;
        this.topicID = topicID;
        this.recordStartTime = recordStartTime;
        this.endTime = endTime;
        this.is_storage = is_storage;
        this.onlyId = onlyId;
        this.create_time = create_time;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every later field is read from the wrong position. Fields not read
     * here keep their declared initial values.
     */
    public MusicDataEntity(Parcel in) {
        id = in.readString();
        filesize = in.readLong();
        img = in.readString();
        play_url = in.readString();
        lyric_url = in.readString();
        song_name = in.readString();
        timelength = in.readString();
        author_name = in.readString();
        bitrate = in.readInt();
        music_type = in.readString();
        lyrics = in.readString();
        localPath = in.readString();
        progress = in.readInt();
        speed = in.readString();
        state = in.readInt();
        // isRecord travels as a single byte and is_storage as an int, matching the write side; any
        // nonzero value reads back as true.
        isRecord = in.readByte() != 0;
        roomId = in.readString();
        time = in.readLong();
        extraData = in.readString();
        topicID = in.readString();
        recordStartTime = in.readLong();
        endTime = in.readLong();
        is_storage = in.readInt() !=0;
        onlyId = in.readString();
        create_time = in.readLong();
        lyrics_type = in.readString();
    }

    public String getAitFriend() {
        return aitFriend;
    }

    @Override
    public String toString() {
        // Covers only part of the fields: topic, publishing, end-time, cloud and id fields such as
        // onlyId are left out.
        return "MusicDataEntity{" +
            "_mid=" + _mid +
            ", id='" + id + '\'' +
            ", filesize=" + filesize +
            ", img='" + img + '\'' +
            ", play_url='" + play_url + '\'' +
            ", lyric_url='" + lyric_url + '\'' +
            ", song_name='" + song_name + '\'' +
            ", timelength='" + timelength + '\'' +
            ", author_name='" + author_name + '\'' +
            ", bitrate=" + bitrate +
            ", music_type='" + music_type + '\'' +
            ", lyrics='" + lyrics + '\'' +
            ", localPath='" + localPath + '\'' +
            ", progress=" + progress +
            ", speed='" + speed + '\'' +
            ", state=" + state +
            ", isRecord=" + isRecord +
            ", roomId='" + roomId + '\'' +
            ", time=" + time +
            ", extraData='" + extraData + '\'' +
            '}';
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    /**
     * Adds the track length, parsed from the timelength string, to the start time. For a start of
     * 1000 and timelength "30000" it returns 31000. An empty, null or non-numeric timelength such
     * as "03:20" makes parseLong throw, and only the start time is returned.
     */
    public long getAllEndTime() {
        try {
            return getRecordStartTime() + Long.parseLong(timelength);
        } catch (NumberFormatException e) {
            return getRecordStartTime();
        }
    }

    public void setLyric_url(String lyric_url) {
        this.lyric_url = lyric_url;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public void setTimelength(String timelength) {
        this.timelength = timelength;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setMusic_type(String music_type) {
        this.music_type = music_type;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void set_mid(Long _mid) {
        this._mid = _mid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getImg() {
        return img;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getLyric_url() {
        return lyric_url;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getTimelength() {
        return timelength;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getMusic_type() {
        return music_type;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getSing_id() {
        return sing_id;
    }

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public Long get_mid() {
        return _mid;
    }

    public long getFilesize() {
        return filesize;
    }

    public boolean existLocal() {
        // Counts the track as present only when the cache lookup keyed by play_url yields at least
        // one byte; null and empty results both mean absent. The whole cached content is read just
        // for this test.
        byte[] data = FileToolKit.readCachedBytes(play_url);
        if (data != null && data.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    public String sizeDes() {
        // Turns the byte count into a human-readable size string, with Environment.app supplying
        // the Context that formatFileSize needs.
        return Formatter.formatFileSize(Environment.app, filesize);
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getBookMessage() {
        return bookMessage;
    }


    /**
     * Copies only the download-related fields from mic into this object and returns this for
     * chaining; metadata, ids and publishing data stay unchanged. A null mic throws
     * NullPointerException.
     */
    public MusicDataEntity refresh(MusicDataEntity mic) {
        this.state = mic.state;
        this.progress = mic.progress;
        this.speed = mic.speed;
        this.localPath = mic.localPath;
        return this;
    }

    public void setAitFriend(String aitFriend) {
        this.aitFriend = aitFriend;
    }

    public void setBookMessage(String bookMessage) {
        this.bookMessage = bookMessage;
    }

    public void setBooksJson(String booksJson) {
        this.booksJson = booksJson;
    }

    public String getBooksJson() {
        return booksJson;
    }

    public List<PrepareSingBean.PrepareSongUser> getBooks() {
        return books;
    }

    public void setBooks(List<PrepareSingBean.PrepareSongUser> books) {
        this.books = books;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fixed field order that the Parcel constructor reads back. The boxed isRecord,
        // recordStartTime, endTime, is_storage and create_time are unboxed here, so a null in any
        // of them throws NullPointerException.
        dest.writeString(id);
        dest.writeLong(filesize);
        dest.writeString(img);
        dest.writeString(play_url);
        dest.writeString(lyric_url);
        dest.writeString(song_name);
        dest.writeString(timelength);
        dest.writeString(author_name);
        dest.writeInt(bitrate);
        dest.writeString(music_type);
        dest.writeString(lyrics);
        dest.writeString(localPath);
        dest.writeInt(progress);
        dest.writeString(speed);
        dest.writeInt(state);
        dest.writeByte((byte) (isRecord ? 1 : 0));
        dest.writeString(roomId);
        dest.writeLong(time);
        dest.writeString(extraData);
        dest.writeString(topicID);
        dest.writeLong(recordStartTime);
        dest.writeLong(endTime);
        dest.writeInt(is_storage ? 1 : 0);
        dest.writeString(onlyId);
        dest.writeLong(create_time);
        dest.writeString(lyrics_type);
    }

    /**
     * 给主题添加新的ID
     */
    public String addTopicID(String topicID) {
        // Builds a comma-separated list. Starting from empty, adding "7" gives "7", then adding
        // "9" gives "7,9". An empty argument leaves a non-empty list unchanged. Duplicates are not
        // checked. When the current value is empty or null, the argument is stored as is, even if
        // it is null.
        if (TextUtils.isEmpty(getTopicID())) {
            setTopicID(topicID);
        } else {
            if (!TextUtils.isEmpty(topicID)) {
                this.topicID = this.topicID + ",";
                this.topicID = this.topicID + topicID;
            }
        }
        return getTopicID();
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setRecordStartTime(Long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public Long getRecordStartTime() {
        return recordStartTime != null ? recordStartTime : 0L;
    }

    public Long getEndTime() {
        // endTime starts at 0 and the Parcel path always sets it, so the start-plus-length
        // fallback applies only after it has been set to null, through setEndTime(null) or the
        // full constructor. A stored 0 is returned as is.
        if (endTime != null) {
            return endTime;
        } else {
            return getAllEndTime();
        }
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Boolean getIs_storage() {
        return is_storage != null ? is_storage : false;
    }

    public void setIs_storage(Boolean is_storage) {
        this.is_storage = is_storage;
    }

    public String getOnlyId() {
        // On the first read while empty or null, derives the id from FileToolKit.md5Name(play_url)
        // and caches it. Later changes to play_url do not alter an id already set.
        if (!TextUtils.isEmpty(onlyId)) {
            return onlyId;
        }
        setOnlyId(FileToolKit.md5Name(play_url));
        return onlyId;
    }

    public void setOnlyId(String onlyId) {
        this.onlyId = onlyId;
    }

    public void setIsCloudRecord(Boolean isCloudRecord) {
        this.isCloudRecord = isCloudRecord;
    }

    public Boolean getIsCloudRecord() {
        return isCloudRecord != null ? isCloudRecord : false;
    }

    public Long getCreate_time() {
        return create_time != null ? create_time : 0L;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public String getLyrics_type() {
        return lyrics_type;
    }

    public void setLyrics_type(String lyrics_type) {
        this.lyrics_type = lyrics_type;
    }

    /**
     * This boxed overload stores the value as given, null included; the primitive overload always
     * stores a non-null value.
     */
    public void setIsRecord(Boolean record) {
        isRecord = record;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setIsRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public boolean getIsRecord() {
        return isRecord != null ? isRecord.booleanValue() : false;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setSing_id(String sing_id) {
        this.sing_id = sing_id;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }
}
