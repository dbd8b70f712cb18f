/*
 * Holds a paged list of user relation entries: datas, plus the paging counters limit, skip and
 * total and further integer settings. Each entry points to RelationItem records for its own, child
 * and parent relation, and to AddTimeConfig price options. RelationName stores a name in two
 * Chinese scripts, and getName picks one by the global ToolKit.isSimplifiedChinese flag.
 */
package cybemex.project.guard.event;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class UserIdsListBean implements Keepable {
    public ArrayList<UserIdsListBeanListItem> datas;
    public int limit;
    public int skip;
    public int total;
    public int carousel_duration;
    public int count_limit;
    public int base_relation_count;

    public class UserIdsListBeanListItem implements Keepable {
        public Long level;
        public Long exp;
        public String name;
        public String user_id;
        public String image;
        public Long days;
        public Long left_days;
        public RelationItem relation;
        public List<RelationItem> child_relation;
        public RelationItem parent_reation;
        public boolean is_special;
        public boolean no_expire;
        public String keepsake_type;
        public List<String> keepsakes;
        public List<AddTimeConfig> add_time_configs;
        public AddTimeConfig add_time_config;
        public String id;
        /**
         * Where the related user is: the room id as a decimal string, whether the user is on a
         * mic there, and which one.
         */
        public String room_id;
        public boolean is_on_mic;
        public int mic_index;
    }

    public class RelationItem implements Keepable {
        public String user_id;
        public String image;
        public RelationName name;
        public String type;
    }

    public class RelationName implements Keepable {
        public String zh_Hans;
        public String zh_Hant;


        /**
         * Reads the flag on each call, so a change of setting shows without rebuilding the object.
         * It returns the chosen field even when that field is null, with no fallback to the other
         * script.
         */
        public String getName() {
            if (ToolKit.isSimplifiedChinese) {
                return this.zh_Hans;
            } else {
                return this.zh_Hant;
            }
        }
    }

    public class AddTimeConfig implements Keepable {
        public long origin_price = 0;
        public long dim;
        public long day;
    }
}
