/*
 * Entrance effect manifest: a revision and a list of effects, each pairing a type string with its
 * animation, with lookup by type.
 */
package cybemex.project.common.effect.entereffect;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

public class EnterEffectManifestBean implements Keepable {
    public int rev = 0;
    public List<EnterEffectManiFestItem> enter_effects;

    /**
     * Returns null when ToolKit.isEmpty reports the list empty, otherwise the first item whose
     * type matches by TextUtils.equals, or null if none does.
     */
    public EnterEffectManiFestItem getItem(String type) {
        if (ToolKit.isEmpty(enter_effects)) {
            return null;
        }
        for (EnterEffectManiFestItem item : enter_effects) {
            if (TextUtils.equals(item.enter_effect_type, type)) {
                return item;
            }
        }
        return null;
    }

    public static class EnterEffectManiFestItem implements Keepable {
        public String enter_effect_type;
        public EnterEffectAnimBean animate;
    }
}
