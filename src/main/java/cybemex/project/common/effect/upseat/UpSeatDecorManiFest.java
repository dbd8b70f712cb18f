/*
 * Lists up-seat effects under a revision number; getItem returns the first item whose
 * upseat_effect_type equals the id, compared with TextUtils.equals, or null for a null or empty
 * list or no match.
 */
package cybemex.project.common.effect.upseat;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;

public class UpSeatDecorManiFest implements Keepable {

    public int rev = 0;

    public List<HeadDecorManiFestItem> upseat_effects;

    public HeadDecorManiFestItem getItem(String id) {
        if (ToolKit.isCollectionEmpty(upseat_effects)) {
            return null;
        }
        for (HeadDecorManiFestItem item : upseat_effects) {
            if (TextUtils.equals(item.upseat_effect_type, id)) {
                return item;
            }
        }
        return null;
    }


    /**
     * One up-seat effect entry, keyed by upseat_effect_type and carrying head-decoration animation
     * data.
     */
    public static class HeadDecorManiFestItem implements Keepable {
        public String image; // 相框资源名称
        public String upseat_effect_type;
        public HeadDecorAnimData animate;
    }

}
