/*
 * Carries a notify type and a room_info record with a room's id, password settings, server,
 * counts, title, user images, opponent, mini-game, extra and background data.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerGet;

public class ServerVoiceSokcetUrlBean implements Keepable {
    public ServerVoiceGet room_info;
    public String notify_type;

    /**
     * ServerVoiceGet is a non-static inner class, so each instance is bound to an enclosing
     * ServerVoiceSokcetUrlBean.
     */
    public class ServerVoiceGet implements Keepable {
        /**
         * room_id, password, display_room_id and et start as empty strings and password_needed as
         * false, so these read as non-null until replaced.
         */
        public String room_id = "";
        public boolean password_needed = false;
        public String level;
        public String type;
        public String password = "";
        public String server;
        public int active_count;
        public int popular;
        public String title;
        public String display_room_id = "";
        public ArrayList<String> user_images;
        public int user_count;
        public ServerGet.MiniGameOpponent oppo;
        public boolean jump_enter;
        public ServerGet.ServerGetMiniGame mini_game;
        public ServerGet.ServerGetExtra extra;//连接情侣信息
        public EnterRoomResult.RoomConfigRoomInfoBackGround background;
        public String et = "";
        public String extraData;
    }
}
