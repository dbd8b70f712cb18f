/*
 * A head-decoration manifest: a rev number and a list of avatar-box entries, each with a type, an
 * image and HeadDecorAnimData. getItem looks entries up by type.
 */
package cybemex.project.common.effect.headdecor;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

public class HeadDecorManiFest implements Keepable {

    public int rev = 0;
    public List<HeadDecorManiFestItem> avatar_boxs;

    public static class HeadDecorManiFestItem implements Keepable {
        /** Ordering weight of the entry; a higher rank comes first. */
        public int rank;
        public String avatar_box_type;
        public String image;
        public HeadDecorAnimData animate;
    }

    /**
     * Linear scan that returns the first entry whose type equals itemType, or null for an empty
     * list or no match. TextUtils.equals lets a null itemType match an entry with a null type.
     */
    public HeadDecorManiFestItem getItem(String itemType) {
        if (ToolKit.isEmpty(avatar_boxs))
            return null;
        for (HeadDecorManiFestItem item : avatar_boxs) {
            if (TextUtils.equals(item.avatar_box_type, itemType))
                return item;
        }
        return null;
    }
}
