/*
 * Holds the wedding configuration as nested public-field models: couple state, the revisit list,
 * and a config block whose combos carry rooms, tasks, ring and display resources. Behaviour lives
 * in two places. ReweddingConfigCombo lazily splits task_list into grab-award packets and other
 * rewards and caches both lists in its own fields. ReweddingTaskReward picks a type name by a
 * language flag.
 */
package cybemex.project.voice.wedding;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// POJO models for wedding (rewedding) config data
public class ReweddingConfig implements Keepable {

    public CoupleData couple_data;
    public ReweddingInfoList all_revisit_info;
    public ReweddingConfigInfo config;

    /**
     * success starts false and married_day at 0 until assigned.
     */
    public static class CoupleData implements Keepable {
        public boolean success = false;
        public int married_day;
    }

    public static class ReweddingConfigInfo implements Keepable {
        public int wedding_day;
        public int time_len;
        public List<String> room_ids;
        public ReweddingClient client_resource;
        /**
         * Maps a string key to a combo; null until assigned, so callers reading it must check.
         */
        public Map<String, ReweddingConfigCombo> combo;
    }

    public static class ReweddingClient implements Keepable {
        public List<String> time_list;
    }

    /**
     * packet_list and reward_list double as a cache: once either is non-null, its getter returns
     * it without reading task_list again.
     */
    public static class ReweddingConfigCombo implements Keepable {
        public String type;
        public List<String> room_ids;
        public List<ReweddingTask> packet_list;
        public List<ReweddingTask> reward_list;
        public List<ReweddingTask> task_list;
        public int cost_dim;
        public ReweddingRing wedding_ring;
        public ReweddingResource resource;

        /**
         * The first call builds both lists in one pass, so a later getComboRewards finds
         * reward_list ready. Example: tasks whose award keys are grab, coin, grab give packet_list
         * [first, third] and reward_list [second]. Returns null when packet_list and task_list are
         * both null.
         */
        public List<ReweddingTask> getComboPackets() { // return 'tasks' with grab style awards
            if (packet_list != null) return packet_list;

            // Both lists are replaced here, so any reward_list assigned earlier is overwritten by
            // the recomputed one.
            if (task_list != null) {
                packet_list = new ArrayList<>();
                reward_list = new ArrayList<>();
                for (int i = 0; i < task_list.size(); i++) {
                    ReweddingTask task = task_list.get(i);
                    // A task with null awards goes into neither list.
                    if (task.awards != null) {
                        // TextUtils.equals returns false for a null key, so a task whose award key
                        // is null counts as a reward.
                        if (TextUtils.equals(task.awards.key, "grab")) {
                            packet_list.add(task);
                        } else {
                            reward_list.add(task);
                        }
                    }
                }
            }

            // Empty rather than null when task_list exists but holds no grab tasks.
            return packet_list;
        }

        /**
         * Mirrors getComboPackets but checks reward_list; a rebuild triggered here also replaces
         * packet_list with a fresh split of task_list.
         */
        public List<ReweddingTask> getComboRewards() { // return 'tasks' with non-grab style awards
            if (reward_list != null) return reward_list;

            if (task_list != null) {
                packet_list = new ArrayList<>();
                reward_list = new ArrayList<>();
                for (int i = 0; i < task_list.size(); i++) {
                    ReweddingTask task = task_list.get(i);
                    if (task.awards != null) {
                        if (TextUtils.equals(task.awards.key, "grab")) {
                            packet_list.add(task);
                        } else {
                            reward_list.add(task);
                        }
                    }
                }
            }

            // Null only when both reward_list and task_list are null.
            return reward_list;
        }
    }

    public static class ReweddingInfoList implements Keepable {
        public List<ReweddingInfo> list;
    }

    public static class ReweddingInfo implements Keepable {

        public String user_id;
        public String combo_id;
        public String target_id;
        public String couple_info_id;
        /**
         * Starts at -1 rather than the int default 0, so an unassigned status differs from a
         * status of 0.
         */
        public int status = -1;
        public String room_id;
        public String start_ymd;
    }

    public static class ReweddingTask implements Keepable {
        public String key;
        public ReweddingTaskReward awards;
        public long condition;
    }

    public static class ReweddingTaskReward implements Keepable {
        public String key;
        public String name;
        public String name_tw;
        public String url;
        public int amount;
        public String type_name;
        public String type_name_tw;
        public int day;
        public int count;

        /**
         * Reads ToolKit.isSimplifiedChinese at each call and returns the matching field as is. The
         * other name is never used as a fallback, even when the chosen one is null.
         */
        public String getTypeName() {
            if (ToolKit.isSimplifiedChinese) {
                return this.type_name;
            } else {
                return this.type_name_tw;
            }
        }
    }

    public static class ReweddingResource implements Keepable {
        public String name;
        public String name_tw;
        public String text_color;
        public String bg_color;
        public String seat;
        public String seat_bg;
        public String book_bg_big;
        public String book_bg_small;
        public String license_bg_big;
        public String license_bg_small;
        public String book_button;
        public String reward_decor;
        public String grab_bg;
        public String grab_result_bg;
        public String book_reward;
        public String book_decor;
        public String license_decor;
    }

    public static class ReweddingRing implements Keepable {
        public String gift_type;
    }
}
