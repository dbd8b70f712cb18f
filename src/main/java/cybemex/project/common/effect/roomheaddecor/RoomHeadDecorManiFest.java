/*
 * Holds the room head decor manifest: a revision number and a list of entries, each tying an owner
 * effect type to an image and head decor animation data.
 */
package cybemex.project.common.effect.roomheaddecor;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;

public class RoomHeadDecorManiFest implements Keepable {
    public int rev = 0;
    public List<RoomHeadDecorManiFestItem> owner_effects;


    /**
     * Scans the list in order and returns the first entry whose owner_effect_type equals
     * effect_type, with TextUtils.equals treating two nulls as equal; a null or empty list, or no
     * match, gives null.
     */
    public RoomHeadDecorManiFestItem getItem(String effect_type) {
        if (ToolKit.isCollectionEmpty(owner_effects)) {
            return null;
        }
        for (RoomHeadDecorManiFestItem item : owner_effects) {
            if (TextUtils.equals(item.owner_effect_type, effect_type)) {
                return item;
            }
        }

        return null;
    }

    public static class RoomHeadDecorManiFestItem implements Keepable {
        /** Ordering weight of the entry; a higher rank comes first. */
        public int rank;
        public String owner_effect_type;
        public String image;
        public HeadDecorAnimData animate;
    }
}
