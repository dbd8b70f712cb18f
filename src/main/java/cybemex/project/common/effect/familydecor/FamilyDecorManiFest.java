/*
 * Manifest model pairing a revision number, zero by default, with a list of items. Each item holds
 * a child type and its head-decor animation data.
 */
package cybemex.project.common.effect.familydecor;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;

public class FamilyDecorManiFest implements Keepable {

    public int rev;
    public List<FamilyDecorManiFestItem> data;

    public FamilyDecorManiFest() {
        rev = 0;
    }

    /**
     * Returns the first item whose child_type equals type, compared null-safely by
     * TextUtils.equals. Null or empty data, or no match, returns null.
     */
    public FamilyDecorManiFestItem getItem(String type) {
        if (ToolKit.isCollectionEmpty(data)) {
            return null;
        }
        for (FamilyDecorManiFestItem item : data) {
            if (TextUtils.equals(item.child_type, type)) {
                return item;
            }
        }
        return null;
    }

    public static class FamilyDecorManiFestItem implements Keepable {
        public String child_type;
        public HeadDecorAnimData animate;
    }
}
