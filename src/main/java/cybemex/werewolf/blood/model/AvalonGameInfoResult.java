/*
 * Gathers shared game state, the caller's own role, a duration and a speak-data flag into one
 * object of public fields. Nested types describe the game state, each player in the game and the
 * caller's own role.
 */
package cybemex.werewolf.blood.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.mirezo.action.Keepable;

import java.util.List;
import java.util.Map;

import cybemex.project.common.model.avalon.AvalonConfig;

public class AvalonGameInfoResult implements Keepable {

    public AvalonGameInfo game_info;
    public AvalonGameSelfRole player_info;
    public int duration;
    public boolean need_report_speak_data;

    public static class AvalonGameInfo implements Keepable {

        public String status;
        public List<Integer> task_team;
        /**
         * These default to -1, which no list index can be, when no value is set.
         */
        public int leader_index = -1;
        public int speak_index = -1;
        public int task_index;
        public int leader_turn;
        public int player_count;
        public List<Integer> task_result;
        /**
         * The default is "night", so isNight returns true until another scene_type is set.
         */
        public String scene_type = "night";
        public Map<String, AvalonGamePlayerRole> play_user_map;
        /**
         * This is kept as a raw JsonElement, so its shape is not fixed by this class.
         */
        public JsonElement last_send_data;

        public boolean isGaming() {
            // Any status other than exactly "init", including null, counts as gaming.
            return !TextUtils.equals(status, "init");
        }

        public boolean isNight() {
            return TextUtils.equals(scene_type, "night");
        }
    }

    public static class AvalonGamePlayerRole implements Keepable {

        public int index = -1;
        public String avatar;
        public String name;
        public String user_id;
        public int position = -1;

        public int getPosition() {
            // This returns a 1-based position, so the default of -1 gives 0 and a stored 2 gives
            // 3.
            return position + 1;
        }
    }

    public static class AvalonGameSelfRole implements Keepable {

        public int index = -1;
        public String type;
        public int group;
        public AvalonConfig.RoleConfig role_info;
        public String user_id;
        public List<Integer> can_see_index;
    }
}
