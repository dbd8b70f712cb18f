/*
 * Name decoration manifest: a revision and pendant effect entries, each with a type and head
 * decoration animation data, looked up by type.
 */
package cybemex.project.common.effect.namedecor;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;

public class NameDecorManiFest implements Keepable {


    public int rev = 0;
    public List<NameDecorManiFestItem> pendant_effects;

    /**
     * Returns the first entry whose pendant_effect_type equals type; null if ToolKit.isEmpty
     * reports no entries or none matches.
     */
    public NameDecorManiFestItem getItem(String type) {
        if (ToolKit.isEmpty(pendant_effects)) return null;
        for (NameDecorManiFestItem item : pendant_effects) {
            if (TextUtils.equals(item.pendant_effect_type, type))
                return item;
        }
        return null;
    }

    public static class NameDecorManiFestItem implements Keepable {
        public String pendant_effect_type;
        /**
         * Uses the head decoration animation format for its frames.
         */
        public HeadDecorAnimData animate;
    }
}
