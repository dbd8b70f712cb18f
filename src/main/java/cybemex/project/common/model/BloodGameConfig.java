/*
 * Describes game configuration: a version, game types keyed by string, chat groups, backgrounds
 * and a hideChangeType flag. Each game type maps role keys to roles and lists its role keys per
 * group (Townsfolk, Outsiders, Minions, Demons). It also holds first-day and other-day option
 * lists, and recommended setups keyed by string that give per-group counts. Roles support clone,
 * which gives a separate object whose select flag can change without touching the source role.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.constant.WereWolfBackGround;

public class BloodGameConfig implements Keepable {

    /**
     * version is 0 unless the data supplies a value.
     */
    public int version = 0;
    public Map<String, BloodGameType> child_types;
    public Map<String, BloodChatGroup> chat_group;
    public List<WereWolfBackGround> backgrounds;
    public boolean hideChangeType;

    /**
     * Each _tw field sits beside a plain field of the same base name, for example name and
     * name_tw.
     */
    public static class BloodChatGroup implements Keepable {
        public String name_tw;
        public String name;
        public String image;
        public String text;
        public String text_tw;
    }

    public static class BloodGameType implements Keepable {
        public String key;
        public Map<String, BloodGameRole> roleMap;
        public BloodGameGroup group;
        public ArrayList<String> firstDayOptList;
        public ArrayList<String> otherDayOptList;
        public String name;
        public String name_tw;
        public String image;
        public String image_tw;
        public int sort_value;
        public Map<String, BloodRecommendConfig> recommendConfig;
    }

    public static class BloodGameGroup implements Keepable {
        public List<String> Townsfolk;
        public List<String> Outsiders;
        public List<String> Minions;
        public List<String> Demons;
    }

    public static class BloodGameRole implements Keepable, Cloneable {
        public String group;
        public String key;
        public String ability;
        public String ability_tw;
        public String name;
        public String name_tw;
        public boolean select;

        /**
         * super.clone copies every field, ability and ability_tw included, into a distinct object.
         * Setting select on the copy therefore leaves the original unchanged. The class implements
         * Cloneable, so super.clone does not throw CloneNotSupportedException here.
         */
        @Override
        public BloodGameRole clone() throws CloneNotSupportedException {
            BloodGameRole role = (BloodGameRole) super.clone();
            role.name = this.name;
            role.name_tw = this.name_tw;
            role.group = this.group;
            role.key = this.key;
            role.select = this.select;
            return role;
        }

    }

    /**
     * Holds one recommended setup: a list of strings plus integer counts for groups named like the
     * lists in BloodGameGroup.
     */
    public static class BloodRecommendConfig implements Keepable {
        public List<String> RecommendList;
        public int Townsfolk;
        public int Outsiders;
        public int Minions;
        public int Demons;
    }
}
