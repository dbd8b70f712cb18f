/*
 * Root of the room welcome effect manifest: a revision and a list of items, each mapping an effect
 * type to its animation, with lookup by type.
 */
package cybemex.project.common.effect.roomwelcome;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

public class RoomWelcomeEffectManifestBean implements Keepable {

    /**
     * Defaults to 1, so a bean parsed without a rev field still has revision 1.
     */
    public int rev = 1;
    public List<RoomWelcomeEffectManiFestItem> res;

    /**
     * Returns the first item whose effect_type equals the argument; a null or empty list, or no
     * match, gives null.
     */
    public RoomWelcomeEffectManiFestItem getItem(String effect_type) {
        if (ToolKit.isCollectionEmpty(res)) {
            return null;
        }
        for (RoomWelcomeEffectManiFestItem item : res) {
            if (TextUtils.equals(item.effect_type, effect_type)) {
                return item;
            }
        }
        return null;
    }

    public static class RoomWelcomeEffectManiFestItem implements Keepable {

        public String effect_type;
        public RoomWelcomeEffectAnimBean animate;

    }
}
