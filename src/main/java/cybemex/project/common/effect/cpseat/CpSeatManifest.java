/*
 * Couple-seat effect manifest: a revision, which CpSeatEffectsManager.applyManifest compares with
 * the version it is given, and the effect items; find returns the first item whose type matches,
 * or null.
 */
package cybemex.project.common.effect.cpseat;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.util.List;

public class CpSeatManifest implements Keepable {

    public int rev;
    public List<CpSeatManifestItem> lover_effects;

    public CpSeatManifestItem find(String type) {
        if (lover_effects != null) {
            for (CpSeatManifestItem item : lover_effects) {
                if (TextUtils.equals(type, item.lover_effect_type)) {
                    return item;
                }
            }
        }
        return null;
    }
}
