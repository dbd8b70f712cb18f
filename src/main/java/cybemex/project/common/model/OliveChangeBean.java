/*
 * Holds the media server settings sent when the room's media backend changes. The two checks test
 * server_type against fixed strings, and toString prints every field.
 */
package cybemex.project.common.model;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class OliveChangeBean implements Keepable, Serializable {

    public String server_type = "";   //媒体服务类型 gme || orbit
    public String media_server = "";   //媒体服务
    public String room_id = "";        //媒体服务房间号
    public String gme_id = "";         //gme Id
    public String gme_secret = "";     //gme 秘钥
    public long msg_id;
    /**
     * Defaults to 3 when the message omits a quality.
     */
    public int quality = 3;     //音质

    /**
     * Exact, case-sensitive match on "gme". With the "" default, this and isOlive both return
     * false.
     */
    public boolean isGme() {
        return TextUtils.equals("gme", server_type);
    }

    /**
     * True only when server_type is exactly "orbit".
     */
    public boolean isOlive() {
        return TextUtils.equals("orbit", server_type);
    }

    @Override
    public String toString() {
        return "OliveChangeBean{" +
                "server_type='" + server_type + '\'' +
                ", media_server='" + media_server + '\'' +
                ", room_id='" + room_id + '\'' +
                ", gme_id='" + gme_id + '\'' +
                ", gme_secret='" + gme_secret + '\'' +
                ", msg_id=" + msg_id +
                ", quality=" + quality +
                '}';
    }
}
