/*
 * Carries one red packet's sender, id, title, avatar, name, room fields, word, copy flag and
 * special type, and moves them between Android components as a Parcel. writeToParcel flattens the
 * eleven fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The all-arguments constructor and the setters fill the object directly
 * instead. Strings travel as they are, null included, while the boolean copy travels as a single
 * byte.
 */
package cybemex.project.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirezo.action.Keepable;

public class RedPacketInfo implements Parcelable, Keepable {
    private String sender;//发送者
    private String id;
    private String title;
    private String avatar;
    private String name;
    //房间ID
    private String roomId;
    //房间密码
    private String psw;
    //房间类型
    private String roomType;
    private String word;
    private boolean copy;
    private String specialType;

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return new RedPacketInfo(in);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };

    /**
     * Takes every field in declaration order; roomId, psw and roomType are all Strings, so
     * swapping two adjacent arguments still compiles.
     */
    public RedPacketInfo(String sender, String id, String title, String avatar, String name, String roomId, String psw, String roomType, String word, boolean copy, String specialType) {
        this.sender = sender;
        this.id = id;
        this.title = title;
        this.avatar = avatar;
        this.name = name;
        this.roomId = roomId;
        this.psw = psw;
        this.roomType = roomType;
        this.word = word;
        this.copy = copy;
        this.specialType = specialType;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel holds no field names,
     * so adding, removing or reordering a field in one method but not the other shifts every later
     * value into the wrong field.
     */
    public RedPacketInfo(Parcel in) {
        sender = in.readString();
        id = in.readString();
        title = in.readString();
        avatar = in.readString();
        name = in.readString();
        roomId = in.readString();
        psw = in.readString();
        roomType = in.readString();
        word = in.readString();
        // Any non-zero byte counts as true, which matches writeToParcel writing 1 for true and 0
        // for false.
        copy = in.readByte() != 0;
        specialType = in.readString();
    }

    public String getSender() {
        return sender;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPsw() {
        return psw;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getWord() {
        return word;
    }

    public boolean isCopy() {
        return copy;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    /**
     * Returns 0 because the object writes no file descriptors into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sender);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeString(roomId);
        dest.writeString(psw);
        dest.writeString(roomType);
        dest.writeString(word);
        // The boolean is stored as one byte, 1 or 0, and must sit between word and specialType to
        // line up with the Parcel constructor.
        dest.writeByte((byte) (copy ? 1 : 0));
        dest.writeString(specialType);
    }

    /**
     * Prints all eleven fields by name, with strings in single quotes, so a null string shows as
     * 'null' and copy prints unquoted.
     */
    @Override
    public String toString() {
        return "RedPacketInfo{" +
                "sender='" + sender + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", roomId='" + roomId + '\'' +
                ", psw='" + psw + '\'' +
                ", roomType='" + roomType + '\'' +
                ", word='" + word + '\'' +
                ", copy=" + copy +
                ", specialType='" + specialType + '\'' +
                '}';
    }
}
