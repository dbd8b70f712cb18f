/*
 * Describes shimmer name effects as a revision number plus items, each pairing an image, a name
 * and a type key with color animation data that the special id manifest also uses.
 */
package cybemex.project.common.effect.shimmerdecor;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

public class ShimmerDecorManiFest implements Keepable {

    public int rev = 0;
    public List<ShimmerDecorManiFestItem> name_effects ;

    /**
     * Returns the first item whose type matches, or null for a null or empty list or no match;
     * TextUtils.equals treats two nulls as equal, so a null argument finds an item whose type is
     * null.
     */
    public ShimmerDecorManiFestItem getItem(String name_effect_type){
        if (ToolKit.isCollectionEmpty(name_effects)){
            return null;
        }
        for (ShimmerDecorManiFestItem item : name_effects){
            if (TextUtils.equals(item.name_effect_type,name_effect_type)){
                return item;
            }
        }
        return null;
    }


    public static class ShimmerDecorManiFestItem implements Keepable {
        public String image;
        public String name;
        public String name_effect_type;
        public ShimmerDecorColorData animate;
    }

    public static class ShimmerDecorColorData implements Keepable{
        public boolean blink;
        public int width;
        public float speed;
        public List<String> colors;
    }
}
