/*
 * Gift manifest holding a cdn string, a revision, a category list and a gift list. Categories
 * resolve a display name from the device language tag, while the gift list can be searched by type
 * or have one entry swapped for another.
 */
package cybemex.project.common.exhibition.gift.model;

import android.text.TextUtils;

import com.garteria.ApkToolKit;
import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftManifest implements Keepable {
    public String cdn = "";
    public int rev;
    public List<GiftManifestCatTypeItem> cat_types;
    public List<GiftManifestItem> gifts;


    public static class GiftManifestCatTypeItem implements Keepable {
        public int cat_type;
        public String name;
        public String name_tw;
        public boolean enabled = false;
        public Map<String, String> name_i18n = new HashMap<>();

        /**
         * Lookup order: tag "zh-CN" gives name; null or empty name_i18n gives name; a tag
         * containing "en" with an "en" key gives that value; otherwise an exact tag-to-key match;
         * else name. Example: tag "en-US" with key "en" returns the English value, while tag "ja"
         * with only key "en" falls back to name.
         */
        public String getName() {

            /**
             * 国际化名字
             */
            {

                String languageCode = ApkToolKit.getLanguageTag();

                if (TextUtils.equals(languageCode, "zh-CN")) {
                    return name;
                }

                if (name_i18n != null && name_i18n.size() > 0) {

                    if (ApkToolKit.getLanguageTag().contains("en") && name_i18n.containsKey("en")) {
                        return name_i18n.get("en");
                    }

                    for (Map.Entry<String, String> iter
                            : name_i18n.entrySet()) {
                        String key = iter.getKey();
                        String value = iter.getValue();
                        if (TextUtils.equals(languageCode, key)) {
                            return value;
                        }
                    }
                } else {
                    return name;
                }
                return name;
            }
        }

        public String getNameNew() {
            // The simplified Chinese flag wins over the language tag; otherwise name_tw is used
            // unless it is null or empty, in which case the getName lookup decides.
            if (ToolKit.isSimplifiedChinese) {
                return name;
            } else {
                if (TextUtils.isEmpty(name_tw)) {
                    return getName();
                }
                return name_tw;
            }
        }
    }

    @Deprecated
    public GiftManifestItem find(String type) {
        if (gifts != null) {
            for (GiftManifestItem iter : gifts) {
                // Returns the first gift whose gift_type equals type, or null when gifts is null
                // or nothing matches.
                if (TextUtils.equals(type, iter.gift_type)) {
                    return iter;
                }
            }
        }
        return null;
    }

    public void setData(GiftManifestItem old, GiftManifestItem fresh) {
        if (gifts == null || old == null) {
            return;
        }
        // The fresh entry is appended at the end, so it does not take the old entry's position; if
        // old is not in the list, remove does nothing and fresh is still appended.
        gifts.remove(old);
        gifts.add(fresh);
    }
}
