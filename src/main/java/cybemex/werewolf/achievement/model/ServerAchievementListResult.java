/*
 * Server response for the achievement list. It holds groups, each with a type, a name and honors.
 * An honor carries images, a description, the player's level, cur and max progress, and first and
 * last times. HonorItem resolves its display name from the app's language setting.
 */
package cybemex.werewolf.achievement.model;

import android.text.TextUtils;

import com.garteria.ApkToolKit;
import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerAchievementListResult implements Keepable {
    public List<GroupsItem> groups;

    public static class GroupsItem implements Keepable {
        public String group_type;
        public String name;
        public List<HonorItem> honors;
    }

    public static class HonorItem implements Keepable {
        public String type;
        public String name;
        public String name_tw;
        public String image;
        public String icon;
        public String desc;
        public String group_type;
        //玩家勋章等级
        public int level;
        public int cur;
        public int max;
        public long first_time;
        public long last_time;

        /* 多语言支持 */
        public HashMap<String, String> name_i18n;

        /**
         * Same lookup as the honor name in AchievementResultServer: zh-CN takes name, a tag
         * containing "en" takes the "en" entry, and an exact tag key takes its value. Anything
         * else takes name.
         */
        public String getName() {
            if (TextUtils.equals(ApkToolKit.getLanguageTag(), "zh-CN")) {
                return name;
            }
            if (name_i18n != null && name_i18n.size() > 0) {
                if (ApkToolKit.getLanguageTag().contains("en") && name_i18n.containsKey("en")) {
                    return name_i18n.get("en");
                }
                for (Map.Entry<String, String> entry : name_i18n.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.equals(ApkToolKit.getLanguageTag(), key)) {
                        return value;
                    }
                }
                return name;
            }
            return name;

        }

        /**
         * Simplified Chinese returns name. Otherwise a non-empty name_tw wins over the tag lookup
         * in getName, so a ja-JP device gets name_tw whenever it is set.
         */
        public String getNameNew() {
            if (ToolKit.isSimplifiedChinese) return name;
            if (!TextUtils.isEmpty(name_tw)) {
                return name_tw;
            }
            return getName();
        }
    }
}
