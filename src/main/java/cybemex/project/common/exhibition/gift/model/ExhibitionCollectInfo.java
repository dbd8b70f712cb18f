/*
 * Plain data for gift collection groups, each holding a list of collect items and a current level,
 * with lookups that scan every group by gift type to find the group or its position. Within one
 * group, helpers test membership, pick the item one level below a count, read the item name at the
 * current level, and check whether the level has reached the item count.
 */
package cybemex.project.common.exhibition.gift.model;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.exhibition.gift.collect.ExhibitionCollectItem;

public class ExhibitionCollectInfo implements Keepable {


    /**
     * 所有收集组
     */
    public List<ExhibitionCollection> arr;

    public static class ExhibitionCollection implements Keepable {

        /**
         * 礼物赠送者的id
         */
        public String from_id;

        /**
         * 升级文案
         */
        public String upgrade_text;

        public int left_count;

        public String name;

        public int level;

        public int level_count;

        /**
         * 收集列表
         */
        public List<ExhibitionCollectItem> data;

        public String current;


        /**
         * Compares each item's type with TextUtils.equals, so a null giftType matches an item
         * whose type is also null; null or empty data gives false.
         */
        public boolean contains(String giftType) {
            if (!ToolKit.isCollectionEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    if (TextUtils.equals(data.get(i).type, giftType)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Returns the first item whose level is one below currentCount, e.g. currentCount 3
         * returns the first item at level 2; null when data is empty or nothing matches.
         */
        public ExhibitionCollectItem getLastItemData(int currentCount) {
            if (!ToolKit.isCollectionEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).level + 1 == currentCount) {
                        return data.get(i);
                    }
                }
            }
            return null;
        }

        public boolean isMaxLevel() {
            // True only when data has items and level has reached their count, e.g. 4 items and
            // level 4 gives true; empty data always gives false.
            return !ToolKit.isCollectionEmpty(data) && level >= data.size();
        }

    }

    public ExhibitionCollection getExhibitionCollection(String giftType) {
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                // The null check on data sits in the loop condition, so a group with null data is
                // skipped instead of throwing.
                for (int j = 0; arr.get(i).data != null && j < arr.get(i).data.size(); j++) {
                    if (TextUtils.equals(arr.get(i).data.get(j).type, giftType)) {
                        return arr.get(i);
                    }
                }
            }
        }
        return null;
    }

    public int getExhibitionCollectionIndex(String giftType) {
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                for (int j = 0; arr.get(i).data != null && j < arr.get(i).data.size(); j++) {
                    if (TextUtils.equals(arr.get(i).data.get(j).type, giftType)) {
                        return i;
                    }
                }
            }
        }
        // A miss also returns 0, the same value as a match in the first group, so this result
        // alone does not show whether the type was found.
        return 0;
    }


    //得到名字
    public String getLevelUpGiftName(ExhibitionCollection collection) {
        // Picks the item whose level equals the group's level and returns its name; a null group,
        // empty data or no match gives an empty string.
        if (collection != null && !ToolKit.isCollectionEmpty(collection.data)) {
            for (int i = 0; i < collection.data.size(); i++) {
                if (collection.data.get(i).level == collection.level) {
                    return collection.data.get(i).name;
                }
            }
        }
        return "";

    }
}
