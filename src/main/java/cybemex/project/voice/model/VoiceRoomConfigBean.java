/*
 * Holds room game configuration: a type, level and user ranges, a list of level limitations,
 * undercover options, an export request config, an experience map and game rule flags.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import cybemex.project.common.model.EnterRoomResult;

public class VoiceRoomConfigBean implements Serializable, Keepable {

    public String type;
    public int min_level;
    public int max_level;
    public List<Integer> level_limitations;
    public UnderCoverConfig undercover;
    public EnterRoomResult.ExportConfig export_request;
    /**
     * Values are boxed Integers, so a missing key yields null from get, and unboxing that to int
     * throws NullPointerException.
     */
    public Map<String, Integer> experience;
    public boolean show_role_if_dead;
    public boolean has_sheriff;
    public int level;
    public boolean night_speak = false;
    public int min_user;
    public int max_user;
    /**
     * can_save_self is an int, while the other can_ flags are booleans.
     */
    public int can_save_self;
    public boolean can_cut_speaker;
    public int active_count;
    public boolean can_boom;
    public boolean kill_all;
    public int lock_start;


    /**
     * Undercover options: configuration state flags, rule switches and the undercover count, which
     * reads as 0 when unset.
     */
    public static class UnderCoverConfig implements Serializable, Keepable {
        public boolean configed;
        public boolean configing;
        public boolean more_undercover;
        public boolean has_ghost;
        public boolean can_guess;
        public int undercover_count;
    }

    public static class ExportConfig implements Serializable, Keepable {
        public EnterRoomResult.ExportCostConfig cost;
        public int level;
    }


    public static class ExportCostConfig implements Serializable, Keepable {
        public String type;
        public int value;
    }


}
