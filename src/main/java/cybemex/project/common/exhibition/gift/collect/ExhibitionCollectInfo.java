/*
 * Models gift collections, each a group of items at successive levels. The lookups find which
 * group holds a gift type, that group's position, and item names by level. They scan groups in
 * order and stop at the first item whose type matches.
 */
package cybemex.project.common.exhibition.gift.collect;

import android.text.TextUtils;

import com.mirezo.ToolKit;

import com.mirezo.action.Keepable;

import java.util.List;

public class ExhibitionCollectInfo implements Keepable {

    public List<ExhibitionCollection> arr;

    public ExhibitionCollection getExhibitionCollection(String gift_type) {
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                for (int j = 0; j < arr.get(i).data.size(); j++) {
                    if (TextUtils.equals(arr.get(i).data.get(j).type, gift_type)) {
                        return arr.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Falls back to 0 when arr is null or no item matches, which is the same value a match in the
     * first group returns.
     */
    public int getExhibitionCollectionIndex(String gift_type) {
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                for (int j = 0; j < arr.get(i).data.size(); j++) {
                    if (TextUtils.equals(arr.get(i).data.get(j).type, gift_type)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Picks the item whose level equals the group's current level; for example, level 2 returns
     * the name of the item with level 2. It returns an empty string when the group is null, has no
     * data or has no such item.
     */
    public String getLevelUpGiftName(ExhibitionCollection config) {
        if (config != null && !ToolKit.isCollectionEmpty(config.data)) {
            for (int i = 0; i < config.data.size(); i++) {
                if (config.data.get(i).level == config.level) {
                    return config.data.get(i).name;
                }
            }
        }
        return "";
    }

    public static class ExhibitionCollection implements Keepable {
        public String from_id;
        public int level_count;
        public String name;
        public List<ExhibitionCollectItem> data;
        public String upgrade_text;
        public int left_count;
        public String current;
        public int level;

        /**
         * Finds the item one level below lastLevel: for lastLevel 3 it returns the first item
         * whose level is 2, and null otherwise.
         */
        public ExhibitionCollectItem getLastItemData(int lastLevel){
            if (!ToolKit.isCollectionEmpty(data)){
                for (int i = 0; i < data.size(); i++){
                    if (data.get(i).level + 1 == lastLevel){
                        return data.get(i);
                    }
                }
            }
            return null;
        }

        /**
         * True once level reaches the item count, for example three items and level 3. An empty
         * data list is never at max level.
         */
        public boolean isMaxLevel(){
            return !ToolKit.isCollectionEmpty(data) && (level >= data.size());
        }
    }
}
