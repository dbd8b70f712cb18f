/*
 * Lists the mic decoration effects available at a manifest revision, with a lookup of an entry by
 * its type.
 */
package cybemex.project.common.effect.micdecor;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

public class MicDecorManifest implements Keepable {

    public int rev = 0;
    public List<MicDecorManiFestItem> mic_effects;

    /**
     * Linear search returning the first item whose mic_effect_type equals type. It returns null if
     * ToolKit.isEmpty reports the list empty or nothing matches. TextUtils.equals lets a null type
     * match an item with a null type.
     */
    public MicDecorManiFestItem getItem(String type) {
        if (ToolKit.isEmpty(mic_effects)) return null;
        for (MicDecorManiFestItem item : mic_effects) {
            if (TextUtils.equals(item.mic_effect_type, type))
                return item;
        }
        return null;
    }

    public static class MicDecorManiFestItem implements Keepable {
        /** Ordering weight of the entry; a higher rank comes first. */
        public int rank;

        public String mic_effect_type;
        public String image;
        public MicDecorAnimData animate;
    }
}
