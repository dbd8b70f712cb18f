/*
 * Holds an inviter's details (id, nickname, room id, numeric uid, avatar URL, optional room type)
 * as a serializable value. The bitmap field is transient, so it is not serialized and comes back
 * null after deserialization.
 */
package cybemex.project.voice.model;

import android.graphics.Bitmap;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoiceDeedShareBean implements Serializable, Keepable {
    /**
     * roomType is left null by this constructor.
     */
    public VoiceDeedShareBean(String id, String nickName, String roomId, int uid, String headUrl) {
        this.id = id;
        this.nickname = nickName;
        this.roomId = roomId;
        this.uid = uid;
        this.headImageUrl = headUrl;
    }

    /**
     * roomId is left null by this constructor.
     */
    public VoiceDeedShareBean(String id, String nickName, int uid, String headUrl, String roomType) {
        this.id = id;
        this.uid = uid;
        this.nickname = nickName;
        this.headImageUrl = headUrl;
        this.roomType = roomType;
    }

    public VoiceDeedShareBean() {
    }

    public String id;// 谁邀请
    public String nickname;// 谁邀请
    public String roomId;// 邀请人roomid
    /**
     * No constructor sets time, so it stays 0 unless assigned afterwards.
     */
    public long time;// 邀请时间
    public int uid;// 邀请人id
    public String headImageUrl;// 邀请人头像
    public String roomType;
    public transient Bitmap bitmap;

    @Override
    public String toString() {
        // roomType and bitmap are not printed.
        return "VoiceDeedShareBean{" +
                "id='" + id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", roomId='" + roomId + '\'' +
                ", uid=" + uid +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", time=" + time +
                '}';
    }
}
