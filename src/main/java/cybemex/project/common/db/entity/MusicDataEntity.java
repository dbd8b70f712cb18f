/*
 * Holds one song's metadata, its local download status and its recording details, and can be
 * passed through an Android Parcel. The Parcel constructor and writeToParcel read and write the
 * same fields in the same order; _mid and topicID are left out of both. refresh copies the
 * download status from another instance onto this one, and sizeDes and existLocal give a formatted
 * size and a check for a downloaded file. Everything else is plain accessors.
 */
package cybemex.project.common.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.garteria.FileToolKit;

import cybemex.project.common.utils.AppStorageUtils;
import com.mirezo.action.Keepable;

import cybemex.project.music.musiccompany.concrete.MusicState;

public class MusicDataEntity implements Parcelable, Keepable {

    /**
     * Nullable Long key. It is set only by the full constructor or set_mid, and it comes back null
     * after a parcel round trip.
     */
    private Long _mid;
    //content
    private String id = "";
    /**
     * Raw size that sizeDes hands to AppStorageUtils.formatFileSize.
     */
    private long filesize;
    private String img = "";
    private String play_url = "";
    private String lyric_url = "";
    private String song_name = "";
    private String timelength = "";
    private String author_name = "";
    /**
     * Starts at 128 unless a constructor or setter replaces it.
     */
    private int bitrate = 128;
    private String music_type = "";
    private String lyrics = "";

    /**
     * Public and not parceled, so a copy rebuilt from a Parcel has an empty topicID.
     */
    public String topicID = "";
    //content

    //local
    private String localPath = "";  //本地路径
    /**
     * Along with speed, localPath and state, this is overwritten by refresh.
     */
    private int progress = 0;       //下载进度
    private String speed = "";      //下载速度
    /**
     * Defaults to MusicState.getStateDownNon() (not downloaded) until a download state is copied in.
     */
    private int state = MusicState.getStateDownNon();        //状态
    //local

    //录制属性
    public Boolean isRecord = false;      //是否是录制的
    public String roomId = "";
    public long time;
    public String extraData = "";

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field in only one of the two methods shifts every later value into the wrong field.
     */
    protected MusicDataEntity(Parcel in) {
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
        isRecord = in.readByte() != 0;
        roomId = in.readString();
        time = in.readLong();
        extraData = in.readString();
    }

    /**
     * Lets Android rebuild instances and arrays of this class from a Parcel, by way of the
     * protected constructor.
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

    /**
     * Keeps every field initializer: empty strings, bitrate 128, progress 0 and the not-downloaded
     * state.
     */
    public MusicDataEntity() {
    }

    /**
     * Sets every field, _mid and topicID included, exactly as given, so a null argument replaces
     * the empty-string default.
     */
    public MusicDataEntity(Long _mid, String id, long filesize, String img,
                           String play_url, String lyric_url, String song_name, String timelength,
                           String author_name, int bitrate, String music_type, String lyrics,
                           String localPath, int progress, String speed, int state, Boolean isRecord,
                           String roomId, long time, String extraData, String topicID) {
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
        this.localPath = localPath;
        this.progress = progress;
        this.speed = speed;
        this.state = state;
        this.isRecord = isRecord;
        this.roomId = roomId;
        this.time = time;
        this.extraData = extraData;
        this.topicID = topicID;
    }

    public String sizeDes() {
        // Formats filesize for display using the shared storage helper.
        return AppStorageUtils.INSTANCE.formatFileSize(filesize);
    }

    /**
     * Checks the downloaded music file kept for play_url, not localPath.
     */
    public boolean existLocal() {
        return FileToolKit.loadMusicFile(play_url) != null;
    }

    /**
     * Copies only state, progress, speed and localPath from a download-side instance and keeps
     * this one's metadata. It returns this so calls can be chained. For example, an item at
     * progress 0 refreshed from one at progress 40 with a new speed ends with progress 40 and that
     * speed.
     */
    public MusicDataEntity refresh(MusicDataEntity musicDataEntityFromDownload) {
        state = musicDataEntityFromDownload.state;
        progress = musicDataEntityFromDownload.progress;
        speed = musicDataEntityFromDownload.speed;
        localPath = musicDataEntityFromDownload.localPath;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        // The flag is stored as one byte, 1 or 0, and the Parcel constructor reads any nonzero
        // byte back as true.
        dest.writeByte((byte) (isRecord ? 1 : 0));
        dest.writeString(roomId);
        dest.writeLong(time);
        dest.writeString(extraData);
    }

    public Long get_mid() {
        return this._mid;
    }

    public void set_mid(Long _mid) {
        this._mid = _mid;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getFilesize() {
        return this.filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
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

    public String getSong_name() {
        return this.song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getTimelength() {
        return this.timelength;
    }

    public void setTimelength(String timelength) {
        this.timelength = timelength;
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
     * Returns the Boolean field as a primitive boolean.
     */
    public boolean getIsRecord() {
        return this.isRecord;
    }

    /**
     * One of two setIsRecord overloads. A primitive argument selects this one, and a Boolean
     * argument selects the other.
     */
    public void setIsRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Lists every field except topicID.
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

    public void setIsRecord(Boolean isRecord) {
        this.isRecord = isRecord;
    }

    public String getTopicID() {
        return this.topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }
}
