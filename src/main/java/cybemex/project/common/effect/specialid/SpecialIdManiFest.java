/*
 * Looks up special id styling by level; each entry pairs an icon, chosen per Chinese script, with
 * shimmer color animation data.
 */
package cybemex.project.common.effect.specialid;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.effect.shimmerdecor.ShimmerDecorManiFest;

public class SpecialIdManiFest implements Keepable {

    public List<SpecialIdManiFestItem> list;

    /**
     * Returns the first entry whose lv equals the argument, or null for a null or empty list or no
     * match; for example, lv 3 against levels 1 and 2 gives null.
     */
    public SpecialIdManiFestItem getItem(int lv) {
        if (ToolKit.isCollectionEmpty(list)) {
            return null;
        }
        for (SpecialIdManiFestItem item : list) {
            if (item.lv == lv) {
                return item;
            }
        }
        return null;
    }

    public static class SpecialIdManiFestItem implements Keepable {
        public int lv;
        public SpecialIdIcon icon;
        public ShimmerDecorManiFest.ShimmerDecorColorData animate;
    }

    public static class SpecialIdIcon implements Keepable {
        public String zh_tw = "";
        public String zh = "";

        /**
         * Returns zh when ToolKit.isSimplifiedChinese is set and zh_tw otherwise; both start as
         * empty strings rather than null.
         */
        public String getIcon() {
            if (ToolKit.isSimplifiedChinese) {
                return zh;
            } else {
                return zh_tw;
            }
        }
    }
}
