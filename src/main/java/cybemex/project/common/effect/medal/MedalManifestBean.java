/*
 * Holds a revision number and a list of medal entries, each with a type, display flags, tip texts,
 * an optional animation and a static image, and finds an entry by type.
 */
package cybemex.project.common.effect.medal;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.action.ServerActionSunSet;

public class MedalManifestBean implements Keepable {

    /**
     * MedalManager compares this with the previously known revision to decide between verifying
     * and redownloading.
     */
    public int rev = 0;
    public List<MedalManiFestItem> list;

    public static class MedalManiFestItem implements Keepable {
        public String type;
        public boolean show_hide = false;
        public ServerActionSunSet.ServerActionSunSetTips show_desc;
        public ServerActionSunSet.ServerActionSunSetTips show_text;
        public MedalAnimBean animate;
        public String img;
    }

    public MedalManiFestItem getItem(String target) {
        // Linear search where the first entry with an equal type wins; a null or empty list gives
        // null, and a null target matches an entry whose type is null.
        if (ToolKit.isCollectionEmpty(list)) return null;
        for (MedalManiFestItem item : list) {
            if (TextUtils.equals(item.type, target)) return item;
        }
        return null;
    }

}
