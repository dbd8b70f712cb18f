package cybemex.project.common.effect.blesscard;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

/**
 * Bless card manifest data.
 */
public class BlessCardManifest implements Keepable {
    /**
     * Stays -1 until a revision is set.
     */
    public int rev = -1;
    public List<BlessCardItem> themes = new ArrayList<>();


    /**
     * return the item by type if not found return null;
     */
    public BlessCardItem getItem(String type) {
        // A null or empty theme list gives null.
        if (ToolKit.isCollectionEmpty(themes)) {
            return null;
        }
        for (BlessCardItem item : themes) {
            // The first matching item wins, and a null type matches an item whose type is null.
            if (TextUtils.equals(item.type, type)) {
                return item;
            }
        }
        return null;
    }

}
