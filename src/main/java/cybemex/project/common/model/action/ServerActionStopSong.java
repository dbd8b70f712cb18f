/*
 * Stop signal for a song, with a music id and loop flag, telling whether the server or the client
 * ordered the stop.
 */
package cybemex.project.common.model.action;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

public class ServerActionStopSong implements Keepable {

    public String stop_type = "";

    public String music_id = "";

    /**
     * 是否 循环播放
     */
    public boolean loop = false;

    /**
     * Both checks are null-safe; an empty or any other stop_type makes both return false.
     */
    public boolean isServer() {
        return TextUtils.equals("server", stop_type);
    }

    public boolean isClient() {
        return TextUtils.equals("client", stop_type);
    }

}
