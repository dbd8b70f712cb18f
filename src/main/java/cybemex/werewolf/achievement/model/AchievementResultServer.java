/*
 * Server response shape for role achievement honors. Each entry pairs one honor description with a
 * list of users, and each user has a level and cur and max progress values. TYPE holds the
 * role_achieves type string.
 */
package cybemex.werewolf.achievement.model;

import android.text.TextUtils;

import com.garteria.ApkToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AchievementResultServer implements Keepable {

    public ArrayList<AchievementResultItemServer> honors;

    public static class AchievementResultItemServer implements Keepable {

        public AchievementResultItemHonorServer honor;
        public ArrayList<AchievementResultItemHonorUsersServer> users;
    }

    public static class AchievementResultItemHonorServer implements Keepable {
        public String role;
        public String type;
        public String name;
        public String desc;
        public String image;//勋章

        /* 多语言支持 */
        public HashMap<String, String> name_i18n;

        /**
         * Picks a name from the current language tag. zh-CN returns name directly. When name_i18n
         * has entries, a tag containing "en" returns the "en" value if that key exists; otherwise
         * an entry whose key equals the whole tag is used. For example, en-US with an "en" key
         * gives that value, while fr-FR with only "en" and "ja" keys falls back to name, as does a
         * null or empty map.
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
    }

    public static class AchievementResultItemHonorUsersServer implements Keepable {
        public String role_image;
        public String id;
        public int level;
        public int cur;
        public int max;
    }

    public final static String TYPE = "role_achieves";
}
